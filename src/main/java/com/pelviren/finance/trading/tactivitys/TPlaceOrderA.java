/*
 * Hosts two fragment tabs, for market and limit opening of a trade. Both fragments get this
 * activity's intent extras, and the first tab is selected by default. A BR_TabHostClose receiver
 * for the trading close broadcast is registered in onCreate and unregistered in onDestroy.
 */
package com.pelviren.finance.trading.tactivitys;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelviren.finance.base.activity.BaseTradingActivity;
import com.fx678.finace.trading.tfragments.LimitOpenFragment;
import com.fx678.finace.trading.tfragments.MarketOpenFragment;
import com.umeng.analytics.MobclickAgent;
import com.mimera.finance.R;

public class TPlaceOrderA extends BaseTradingActivity
{

    private FragmentTabHost tabHost;
    private IntentFilter filter;
    private BR_TabHostClose closeReceiver;
    private View emptyView = null;

    /**
     * Inflates the order tab layout and sets only the text. The image view is looked up but keeps
     * the layout's content.
     */
    private View createTabView(final String text)
    {
        View view = LayoutInflater.from(this).inflate(R.layout.t_order_tabwidget, null);
        TextView textView = (TextView) view.findViewById(R.id.textView_tabwidget);
        ImageView imageView = (ImageView) view.findViewById(R.id.tabwidget_img);
        textView.setText(text);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_security_baselist);

        // Registered before the tabs are built. onDestroy unregisters it and nulls the field, so
        // it is unregistered at most once.
        closeReceiver = new BR_TabHostClose(this);
        filter = new IntentFilter();
        filter.addAction("android.intent.action.fx678trading.tmainclose");
        registerReceiver(closeReceiver, filter);

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // Both tabs get the same extras bundle, which is null when the intent carries no extras.
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(createTabView("市价建仓")), MarketOpenFragment.class, getIntent().getExtras());
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(createTabView("指价建仓")), LimitOpenFragment.class, getIntent().getExtras());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
    }

    /**
     * The home (up) item finishes the screen. Other items go to the base class, and its result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Closes the analytics session that onResume opens.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
