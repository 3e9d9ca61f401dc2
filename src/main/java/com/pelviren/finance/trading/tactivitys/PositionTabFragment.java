/*
 * Shows OrderListFragment under a title bar and refreshes its orders on every resume. setTitle,
 * from HostCallback, takes the given text as a value and shows it formatted after the label 浮动盈亏.
 */
package com.pelviren.finance.trading.tactivitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.fx678.finace.base.callback.HostCallback;
import com.fx678.finace.trading.common.TradeFormatUtils;
import com.fx678.finace.trading.tfragments.OrderListFragment;
import com.mimera.finance.R;

/**
 * The hub's "持仓" tab: the account page (summary, open positions, pending orders), with the
 * floating P/L in the title.
 */
public class PositionTabFragment extends FragmentActivity implements HostCallback {

    private OrderListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_tab_titled);
        fragment = new OrderListFragment();
        // commitNow attaches the fragment synchronously, so it is added before onResume calls
        // refreshOrders.
        getSupportFragmentManager().beginTransaction().add(R.id.t_tab_content, fragment).commitNow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragment.refreshOrders();
    }

    /**
     * The argument is shown as the P/L value, formatted by TradeFormatUtils.formatValue, not as a
     * title.
     */
    @Override
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.t_tab_title)).setText("浮动盈亏 " + TradeFormatUtils.formatValue(title));
    }
}
