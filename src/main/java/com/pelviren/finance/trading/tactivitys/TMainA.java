/*
 * Trading home screen: a TabHost of five tabs, each started from an intent that carries the
 * username, token and market code taken from the launching intent. onCreate builds the tabs,
 * registers receivers for the change-host and close broadcasts, starts the TConfigIS service with
 * the same three values, and schedules TMainRefreshTask on a Timer. onDestroy unregisters both
 * receivers and cancels the timer. A second Back press within 2000 ms starts TLogoutIS with the
 * three values and finishes the screen. The static tabHost lets selectFirstTab switch tabs from
 * other classes.
 */
package com.pelviren.finance.trading.tactivitys;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviren.finance.base.activity.BaseTradingFragmentActivity;
import com.mimera.finance.mxxxx.util.AppPreferences;
import com.pelviren.finance.trading.tservice.TConfigIS;
import com.pelviren.finance.trading.tservice.TLogoutIS;
import com.mimera.finance.R;

import java.util.Timer;
import java.util.TimerTask;

public class TMainA extends BaseTradingFragmentActivity
{

    /**
     * Static and set in setupTabs. selectFirstTab acts on the instance that set it last, and needs
     * one to exist.
     */
    static TabHost tabHost;

    /**
     * Wall-clock time of the press that last showed the exit toast; 0 until the first press.
     */
    private long lastBackPressTime;
    private String[] tabTags = {"tab1", "tab2", "tab3", "tab4", "tab5"};

    private Class[] tabClasses = {TradeTabFragment.class, QuoteTabFragment.class, PositionTabFragment.class, OrderTabFragment.class, HistoryTabFragment.class};
    private int[] tabIcons = {R.drawable.selector_trading_trade, R.drawable.selector_trading_quote, R.drawable.selector_trading_position, R.drawable.selector_trading_order, R.drawable.selector_trading_history};
    private String[] tabTitles = {"交易", "行情", "持仓", "委托", "历史"};

    String username;
    String token;
    /**
     * Like username and token, taken from the launching intent and passed on to every tab, the
     * config service and the logout service.
     */
    public String marketCode;

    private IntentFilter marketOpenFilter;
    private BR_MarketOpenOK marketOpenReceiver;

    private IntentFilter closeFilter;
    private BR_TabHostClose closeReceiver;

    Intent intent;
    private Intent logoutIntent;

    public static void selectFirstTab()
    {
        tabHost.setCurrentTab(0);
    }

    private View createTabView(int tabIndex)
    {
        View view = LayoutInflater.from(this).inflate(R.layout.main_bottom_tabwidget, null);
        TextView textView = (TextView) view.findViewById(R.id.tabwidget_txt);
        ImageView imageView = (ImageView) view.findViewById(R.id.tabwidget_img);
        imageView.setImageDrawable(getResources().getDrawable(tabIcons[tabIndex]));
        textView.setText(tabTitles[tabIndex]);
        return view;
    }

    /**
     * Must run after username, token and marketCode are read, because each tab intent copies them
     * when it is built. The listener is added after setCurrentTab(0), so the first selection does
     * not go through it.
     */
    private void setupTabs()
    {
        tabHost = getTabHost();
        for (int i = 0; i < 5; i++) {
            Intent intent = new Intent(this, tabClasses[i]);
            intent.putExtra("username", username);
            intent.putExtra("token", token);
            intent.putExtra("marketcode", marketCode);
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTags[i]).setIndicator(createTabView(i)).setContent(intent);
            tabHost.addTab(tabSpec);
        }
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(new TMainTabChangeListener(this));
    }

    @Override
    public void onBackPressed()
    {
        // The first press, or one 2000 ms or more after the last, only shows the toast. A second
        // press within 2000 ms starts the logout service with the credentials and finishes.
        if ((lastBackPressTime == 0L) || (System.currentTimeMillis() - lastBackPressTime >= 2000L)) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出交易", Toast.LENGTH_SHORT).show();
        }
        else {
            logoutIntent = new Intent(this, TLogoutIS.class);
            logoutIntent.putExtra("username", username);
            logoutIntent.putExtra("token", token);
            logoutIntent.putExtra("marketcode", marketCode);
            startService(logoutIntent);
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_main);

        timer = new Timer();

        timerTask = new TMainRefreshTask(this);

        // Read before setupTabs and before the config service starts, since both forward them.
        username = getIntent().getStringExtra("username");
        token = getIntent().getStringExtra("token");
        marketCode = getIntent().getStringExtra("marketcode");

        setupTabs();

        marketOpenReceiver = new BR_MarketOpenOK(this);
        marketOpenFilter = new IntentFilter();
        marketOpenFilter.addAction("android.intent.action.fx678trading.tmainchangehost");
        // Registered in onCreate and unregistered in onDestroy, which nulls each field so
        // unregistering happens at most once.
        registerReceiver(marketOpenReceiver, marketOpenFilter);

        closeReceiver = new BR_TabHostClose(this);
        closeFilter = new IntentFilter();
        closeFilter.addAction("android.intent.action.fx678trading.tmainclose");
        registerReceiver(closeReceiver, closeFilter);

        Intent intent = new Intent(this, TConfigIS.class);
        intent.putExtra("username", username);
        intent.putExtra("token", token);
        intent.putExtra("marketcode", marketCode);
        startService(intent);

        timerTask = new TMainRefreshTask(this);
        // The first run is immediate, then one run every 7000 ms on the Timer's own background
        // thread, not the main thread.
        timer.schedule(timerTask, 0L, 7000L);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (marketOpenReceiver != null) {
            unregisterReceiver(marketOpenReceiver);
            marketOpenReceiver = null;
        }

        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }

        // This stops further refresh runs and ends the Timer's thread; a run already in progress
        // is not interrupted.
        timerTask.cancel();
        timer.cancel();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Tab 1 (QuoteTabFragment) gets the dark or white top bar and status bar from the theme
        // setting, read again on each resume. Other tabs keep what they have.
        if (tabHost.getCurrentTab() == 1) {
            if (AppPreferences.isDarkTheme(this)) {
                findViewById(R.id.home_top_bar_container).setBackgroundResource(R.drawable.sp_title_bg_dark);
                setStatusBarColor(R.color.sys_title_textcolor_statusbar_dark);
            }
            else {
                findViewById(R.id.home_top_bar_container).setBackgroundResource(R.drawable.sp_title_bg_white);
                setStatusBarColor(R.color.sys_title_textcolor_statusbar_white);
            }
        }
    }

    final Handler handler = new TMainHandler(this);

    /**
     * Created in onCreate and cancelled in onDestroy.
     */
    private Timer timer;
    private TimerTask timerTask;
}
