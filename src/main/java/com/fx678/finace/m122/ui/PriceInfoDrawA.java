/*
 * Shows one quote's head values and one chart at a time in a container, chosen by tabs: the
 * intraday chart, the 5-day chart, or the K-line of a period. Creation reads the extras, fills the
 * head, builds the tabs, then selects the intraday tab. While resumed, the activity subscribes its
 * code on the shared UDP channel; each push for this code updates the head and goes to the current
 * chart through onPriceUpdate. Charts call back through HighOpenPanel to fill the crosshair panel,
 * whose time pattern depends on the selected tab. Before a chart is replaced or the screen is
 * destroyed, release is called on the old chart.
 */
package com.fx678.finace.m122.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m000.callback.LoadingCallback;
import com.fx678.finace.m000.listener.UdpPushListener;
import com.fx678.finace.m000.ui.BaseACA;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.m121.threads.UDPThreadManage;
import com.fx678.finace.m122.bean.KLineBean;
import com.fx678.finace.m122.fragment.DrawKLineF;
import com.fx678.finace.m122.fragment.DrawTime5F;
import com.fx678.finace.m122.fragment.DrawTimeF;
import com.fx678.finace.m122.fragment.PriceFragment;
import com.fx678.finace.m122.listener.HighOpenPanel;
import com.fx678.finace.m125.indicator.IndicatorConfig;
import com.fx678.finace.market.tools.ObjectStore;

import java.math.BigDecimal;

/**
 * The quote detail screen: the quote's values and one chart at a time (intraday, 5-day or the
 * K-line of a period), fed by the live quotes of the code. Started by the quote lists and by the
 * widget with the quote's values as extras (flag, code, name, selected/ex = exchange, ex_name,
 * decimal, last, open, high, low, lastclose, updown, updownrate, time, p_start, p_middle, p_end,
 * p_draw).
 */
public class PriceInfoDrawA extends BaseACA implements LoadingCallback, HighOpenPanel, UdpPushListener {
    /** The K-line periods, in tab order after the intraday and 5-day tabs (the index is the fragment's k_MinValue). */
    public static final String[] K_PERIODS = {"min1", "min5", "min15", "min30", "min60", "hr2", "hr4", "day", "week", "month"};

    /**
     * Values taken from the extras; several are passed on unchanged to each chart's arguments, and
     * lastClose stays the extras value even after pushes arrive.
     */
    private String flag, code, name, ex, decimal, lastClose, pStart, pMiddle, pEnd, pDraw;
    /**
     * Stays 2 when "decimal" is missing or not a number; fmt later clamps it to the range 0..4.
     */
    private int decimalPlaces = 2;
    /**
     * Starts at -1 so the first selectTab(0) always builds a chart; K-line tab t maps to
     * K_PERIODS[t - 2].
     */
    private int selectedTab = -1;
    /**
     * Indices into IndicatorConfig.shortNames and oscillatorNames, kept here so a newly built
     * K-line chart starts with the same choice.
     */
    private int masterIndicator = 0, deputyIndicator = 0;
    private PriceFragment current;
    private TextView[] tabs;
    private TextView tvLast, tvUpdown, tvUpdownrate, tvTime, tvOpen, tvHigh, tvLow, tvLastClose;
    private View panel;
    private TextView pTime, pClose, pChange, pOpen, pHigh, pLow, pAverage;
    private View progress;
    private TextView tvMaster, tvDeputy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m122price_info_draw_a);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // An empty flag is treated like a missing one and becomes "hq".
        flag = TextUtils.isEmpty(extras.getString("flag")) ? "hq" : extras.getString("flag");
        code = extras.getString("code");
        name = extras.getString("name");
        ex = extras.getString("ex", extras.getString("selected"));
        decimal = extras.getString("decimal");
        lastClose = extras.getString("lastclose");
        pStart = extras.getString("p_start");
        pMiddle = extras.getString("p_middle");
        pEnd = extras.getString("p_end");
        pDraw = extras.getString("p_draw");
        // Integer.parseInt throws on null as well as on text that is not a number, so both cases
        // keep the default of 2.
        try {
            decimalPlaces = Integer.parseInt(decimal);
        } catch (Exception ignored) {
        }

        ((TextView) findViewById(R.id.charts_title)).setText((name == null ? "" : name) + "  " + (code == null ? "" : code));
        progress = findViewById(R.id.charts_progress);
        tvLast = (TextView) findViewById(R.id.charts_last);
        tvUpdown = (TextView) findViewById(R.id.charts_updown);
        tvUpdownrate = (TextView) findViewById(R.id.charts_updownrate);
        tvTime = (TextView) findViewById(R.id.charts_time);
        tvOpen = (TextView) findViewById(R.id.charts_open);
        tvHigh = (TextView) findViewById(R.id.charts_high);
        tvLow = (TextView) findViewById(R.id.charts_low);
        tvLastClose = (TextView) findViewById(R.id.charts_lastclose);
        panel = findViewById(R.id.charts_panel);
        pTime = (TextView) findViewById(R.id.charts_panel_time);
        pClose = (TextView) findViewById(R.id.charts_panel_close);
        pChange = (TextView) findViewById(R.id.charts_panel_change);
        pOpen = (TextView) findViewById(R.id.charts_panel_open);
        pHigh = (TextView) findViewById(R.id.charts_panel_high);
        pLow = (TextView) findViewById(R.id.charts_panel_low);
        pAverage = (TextView) findViewById(R.id.charts_panel_average);
        tvMaster = (TextView) findViewById(R.id.charts_master);
        tvDeputy = (TextView) findViewById(R.id.charts_deputy);
        // Shows the quote values carried by the extras until the first push arrives.
        showQuote(extras.getString("last"), extras.getString("updown"), extras.getString("updownrate"), extras.getString("time"),
                extras.getString("open"), extras.getString("high"), extras.getString("low"));

        findViewById(R.id.charts_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshChart();
            }
        });
        tvMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the master indicator through indices 0..4, so after 4 it goes back to 0.
                setIndicators((masterIndicator + 1) % 5, deputyIndicator);
            }
        });
        tvDeputy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIndicators(masterIndicator, (deputyIndicator + 1) % IndicatorConfig.oscillatorNames.length);
            }
        });
        // Order matters: selectTab loops over tabs and reads tvLast, so the tabs must be built and
        // the head filled before it runs.
        showIndicatorNames();
        buildTabs();
        selectTab(0);
    }

    private void buildTabs() {
        String[] names = getResources().getStringArray(R.array.charts_period_names);
        LinearLayout bar = (LinearLayout) findViewById(R.id.charts_tabs);
        tabs = new TextView[names.length];
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(names[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            // 12 dp are turned into pixels; at density 2.0 this gives 24 px of padding on each
            // side.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            bar.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            tabs[i] = tab;
        }
    }

    /** Tab 0 the intraday chart, 1 the 5-day chart, 2.. the K-line of K_PERIODS[tab - 2]. */
    public void selectTab(int index) {
        // Tapping the selected tab again neither rebuilds nor reloads the chart.
        if (index == selectedTab) return;
        selectedTab = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.charts_tab_selected : R.color.charts_tab_text));
        }
        hideHighOpenValue();
        // The master and deputy indicator row is only shown on K-line tabs.
        findViewById(R.id.charts_indicators).setVisibility(index >= 2 ? View.VISIBLE : View.GONE);
        // Moving between two K-line periods reuses the shown DrawKLineF and reloads it with the
        // new period, instead of replacing the fragment.
        if (index >= 2 && current instanceof DrawKLineF) {
            ((DrawKLineF) current).reloadWith(K_PERIODS[index - 2], index - 2, masterIndicator, deputyIndicator, false, false);
            return;
        }
        PriceFragment next;
        Bundle args = new Bundle();
        args.putString("flag", flag);
        args.putString("code", code);
        args.putString("decimal", decimal);
        args.putString("lastclose", lastClose);
        // K-line charts get the exchange under "selected", while the time charts get it under "ex"
        // along with the session values.
        if (index >= 2) {
            next = new DrawKLineF();
            args.putString("selected", ex);
            args.putString("timeflag", K_PERIODS[index - 2]);
            args.putInt("k_MinValue", index - 2);
            args.putInt("indexMaster", masterIndicator);
            args.putInt("indexDeputy", deputyIndicator);
            args.putBoolean("isGoneMaster", false);
            args.putBoolean("isGoneDeputy", false);
        } else {
            next = index == 0 ? new DrawTimeF() : new DrawTime5F();
            args.putString("ex", ex);
            args.putString("name", name);
            // Passes the head's current last price, so a chart built after some pushes starts from
            // the latest value instead of the extras.
            args.putString("last", tvLast.getText().toString());
            args.putString("p_draw", pDraw);
            args.putString("p_start", pStart);
            args.putString("p_middle", pMiddle);
            args.putString("p_end", pEnd);
        }
        next.setArguments(args);
        // The old chart is released before the new one takes its place, so its late replies and
        // pushes are dropped.
        release(current);
        current = next;
        // commitAllowingStateLoss does not throw if the state has already been saved, but such a
        // change may be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.charts_container, next).commitAllowingStateLoss();
    }

    /** Late replies and pushes of a chart that is taken away are dropped. */
    private static void release(Fragment f) {
        if (f instanceof DrawKLineF) ((DrawKLineF) f).release();
        else if (f instanceof DrawTimeF) ((DrawTimeF) f).release();
        else if (f instanceof DrawTime5F) ((DrawTime5F) f).release();
    }

    private void refreshChart() {
        // Each chart type has its own reload call; the K-line branch reloads the period of the
        // selected tab with the current indicators.
        if (current instanceof DrawTimeF) ((DrawTimeF) current).refresh();
        else if (current instanceof DrawTime5F) ((DrawTime5F) current).reload();
        else if (current instanceof DrawKLineF)
            ((DrawKLineF) current).reloadWith(K_PERIODS[selectedTab - 2], selectedTab - 2, masterIndicator, deputyIndicator, false, false);
    }

    private void setIndicators(int master, int deputy) {
        masterIndicator = master;
        deputyIndicator = deputy;
        showIndicatorNames();
        // Only a shown K-line chart is told about the change; other charts get the choice as
        // arguments when a K-line tab is next built.
        if (current instanceof DrawKLineF) ((DrawKLineF) current).setIndicators(master, deputy);
    }

    private void showIndicatorNames() {
        tvMaster.setText(getString(R.string.charts_master) + " " + IndicatorConfig.shortNames[masterIndicator]);
        tvDeputy.setText(getString(R.string.charts_deputy) + " " + IndicatorConfig.oscillatorNames[deputyIndicator]);
    }

    private void showQuote(String last, String updown, String updownrate, String time, String open, String high, String low) {
        tvLast.setText(last);
        tvUpdown.setText(updown);
        // The "%" is added only when there is a rate, so an empty or missing rate shows nothing
        // instead of a bare "%".
        tvUpdownrate.setText(TextUtils.isEmpty(updownrate) ? "" : updownrate + "%");
        tvOpen.setText(getString(R.string.charts_open) + " " + text(open));
        tvHigh.setText(getString(R.string.charts_high) + " " + text(high));
        tvLow.setText(getString(R.string.charts_low) + " " + text(low));
        tvLastClose.setText(getString(R.string.charts_lastclose) + " " + text(lastClose));
        // A time that is not a number of seconds, or is null, is shown as given, or as an empty
        // string.
        try {
            tvTime.setText(DateFormatter.format(Long.parseLong(time), "MM-dd HH:mm:ss"));
        } catch (Exception e) {
            tvTime.setText(text(time));
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData gives the shared channel a new listener and code set, so pushes go to this
        // screen instead of the list that opened it.
        if (!TextUtils.isEmpty(code)) UDPThreadManage.getInstance().initData(flag, code, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The whole shared channel is closed; onResume subscribes again.
        UDPThreadManage.getInstance().stopUDP();
    }

    /** A pushed quote (any thread): this code's moves the head values and the chart. */
    @Override
    public void onUDP_push(String json) {
        // Pushes carry every subscribed code, so a quote for another code is ignored here before
        // any work is posted to the UI thread.
        final PriceData p = ObjectStore.parsePriceData(json, null);
        if (p == null || code == null || !code.equals(p.getPrice_code())) return;
        // Pushes arrive on the UDP receive thread, but the views may only be touched on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPriceData(p);
            }
        });
    }

    /** Shows a live quote of this code and hands it to the chart shown. */
    public void onPriceData(PriceData p) {
        showQuote(p.getPrice_last(), p.getPrice_updown(), p.getPrice_updownrate(), p.getPrice_quotetime(),
                p.getPrice_open(), p.getPrice_high(), p.getPrice_low());
        // No chart exists before the first tab is selected, so the null check guards that case.
        if (current != null) current.onPriceUpdate(p);
    }

    @Override
    public void progressVisible() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressGone() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public boolean isVisible() {
        return panel.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showHighOpenValue() {
        panel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHighOpenValue() {
        panel.setVisibility(View.GONE);
    }

    @Override
    public void setHighOpenValue(KLineBean bean, float prevClose) {
        int period = selectedTab - 2;
        // K-line tabs min1..hr4 (period 0..6) show date and time, while day, week and month show
        // only the date; on the 5-day tab the period is -1, so the date pattern is used.
        showBar(bean, prevClose, period >= 0 && period < 7 ? "MM-dd HH:mm" : "yyyy-MM-dd");
        pAverage.setText("");
    }

    @Override
    public void setHighOpenValue(KLineBean bean, float prevClose, float average) {
        showBar(bean, prevClose, "HH:mm");
        pAverage.setText(getString(R.string.charts_average) + " " + fmt(average));
    }

    private void showBar(KLineBean bean, float prevClose, String timePattern) {
        pTime.setText(DateFormatter.format(bean.dateUnix, timePattern));
        pClose.setText(getString(R.string.charts_close) + " " + fmt(bean.close));
        // For example, close 102 against a previous close of 100 gives (102 - 100) / 100 * 100 =
        // 2, shown as "2.00%"; a previous close of 0 shows "--" instead of dividing by zero.
        String rate = prevClose == 0 ? "--" : formatRate((bean.close - prevClose) / prevClose * 100) + "%";
        pChange.setText(getString(R.string.charts_change) + " " + rate);
        pOpen.setText(getString(R.string.charts_open) + " " + fmt(bean.open));
        pHigh.setText(getString(R.string.charts_high) + " " + fmt(bean.high));
        pLow.setText(getString(R.string.charts_low) + " " + fmt(bean.low));
    }

    private String fmt(float v) {
        // Clamps the digits to 0..4, so a decimal of "6" prints 4 places and a negative one prints
        // 0.
        return DrawKLineF.formatFloat(v, Math.max(0, Math.min(4, decimalPlaces)));
    }

    private static String formatRate(float v) {
        // Rounds half up to two places; for example 1.235 gives "1.24", and toPlainString never
        // uses exponent notation.
        return new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** A tap on the chart turns the screen to landscape, and back. */
    @Override
    public void toPriceLand() {
        setRequestedOrientation(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onDestroy() {
        // Releases the last chart shown so nothing reaches it after the screen is gone.
        release(current);
        super.onDestroy();
    }
}
