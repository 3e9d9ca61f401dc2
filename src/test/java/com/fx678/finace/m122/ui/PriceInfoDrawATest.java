/*
 * Starts the quote detail activity with the extras a list row passes, against the stub server, and
 * checks its intraday, five-day and K-line charts against the stub's bar functions evaluated at
 * the current second. Helpers find the shown chart fragment in charts_container and switch tabs:
 * tab 0 is intraday, tab 1 five-day, and tab 2 + period opens a K-line, as with 3 for min5, 9 for
 * day and 10 for week. Most tests stop the shared push manager, feed quotes built by push straight
 * into onPriceData, and idle the main looper so the update is applied. start waits out a
 * 300-second bar edge so the bars the screen loaded and the bars recomputed by the test fall in
 * the same period.
 */
package com.fx678.finace.m122.ui;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.m121.threads.UDPThreadManage;
import com.fx678.finace.m122.fragment.DrawKLineF;
import com.fx678.finace.m122.fragment.DrawTime5F;
import com.fx678.finace.m122.fragment.DrawTimeF;
import com.fx678.finace.market.tools.ObjectStore;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.ChartEndpoints;
import stubserver.QuoteEndpoints;
import stubserver.StubServer;

import static com.fx678.finace.m121.ui.MainPriceListATest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quote detail screen started with a row's extras: its three charts hold the server's bars and follow pushes. */
@RunWith(RobolectricTestRunner.class)
public class PriceInfoDrawATest {
    /**
     * Every test uses this exchange and instrument; push stamps both into each pushed quote so the
     * screen accepts it.
     */
    private static final String EX = "WH", CODE = "EURUSD";

    @After
    public void tearDown() {
        // Destroys the push manager singleton so its threads and listeners do not carry into the
        // next test.
        UDPThreadManage.getInstance().destroy();
    }

    /** The screen as the widget starts it (AppWidgetCustomProvider.toHQDetailsIntent's extras). */
    private static PriceInfoDrawA start() throws InterruptedException {
        return start(null);
    }

    /** The same, with the given decimal places (null: the quote's own). */
    private static PriceInfoDrawA start(String decimal) throws InterruptedException {
        // s is the number of seconds into the current 300-second window; past 270 the method
        // sleeps to one second after the edge, so at s 280 it sleeps 21 s and the test begins near
        // the start of a fresh window.
        long s = System.currentTimeMillis() / 1000 % 300;
        if (s > 270) Thread.sleep((301 - s) * 1000); // no 300 s bar edge (intraday, min5, day, week) falls within a test
        StubServer.start();
        // The extras are taken from the stub's current quote for the instrument, so the screen
        // starts with the same values the server holds.
        QuoteEndpoints.Quote q = QuoteEndpoints.quote(CODE);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PriceInfoDrawA.class);
        // Key and value pairs in one flat array; decimal is replaced only when a value is given.
        String[] kv = {"come4", "notification", "flag", "hq", "code", CODE, "name", q.price_name, "selected", EX, "ex", EX,
                "ex_name", "外汇", "decimal", decimal == null ? q.price_decimal : decimal, "last", q.price_last, "open", q.price_open, "high", q.price_high,
                "low", q.price_low, "lastclose", q.price_lastclose, "updown", q.price_updown, "updownrate", q.price_updownrate,
                "time", q.price_quotetime, "p_start", q.p_start, "p_middle", q.p_middle, "p_end", q.p_end, "p_draw", q.p_draw};
        // Steps by two so each key is put with the value that follows it.
        for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
        return Robolectric.buildActivity(PriceInfoDrawA.class, i).setup().get();
    }

    private static float num(Map<String, Object> bar, String key) {
        // Goes through Number so integer and floating bar fields both read as float.
        return ((Number) bar.get(key)).floatValue();
    }

    /** A pushed quote, read as the app reads a push. */
    private static PriceData push(long time, String last) {
        // The %4$s specifier reuses the fourth argument, so last, open, high and low all carry the
        // same price and a pushed bar is flat at that price.
        return ObjectStore.parsePriceData(String.format("{\"price_code\":\"%s\",\"price_excode\":\"%s\",\"price_quotetime\":\"%d\","
                + "\"price_last\":\"%4$s\",\"price_open\":\"%4$s\",\"price_high\":\"%4$s\",\"price_low\":\"%4$s\"}", CODE, EX, time, last), null);
    }

    @Test
    public void intradayChartHoldsTheSessionAndFollowsPushes() throws Exception {
        final PriceInfoDrawA a = start();
        final LineChart chart = (LineChart) shown(a).getView().findViewById(R.id.drawTime);
        assertTrue(shown(a) instanceof DrawTimeF);
        waitFor(() -> chart.getData() != null, 8000);
        // The expected bars are recomputed from the stub at the current second; the 300-second
        // guard in start keeps them equal to what the screen loaded.
        List<Map<String, Object>> bars = ChartEndpoints.intraday(EX, CODE, System.currentTimeMillis() / 1000);
        LineData d = chart.getData();
        // getHighLightMax counts the real points; the data set also holds padding points up to
        // 288.
        int real = chart.getHighLightMax();
        assertEquals(bars.size(), real);
        assertEquals(288, d.getDataSetByIndex(0).getEntryCount());            // padded to the session's p_draw points
        // The chart's centre value is the previous close from the quote.
        assertEquals(Float.parseFloat(QuoteEndpoints.quote(CODE).price_lastclose), d.getmCenterValue(), 0);
        float sum = 0;
        // The last real point is skipped because the running pushes may already have moved it.
        for (int k = 0; k < real - 1; k++) {
            assertEquals(num(bars.get(k), "close"), d.getDataSetByIndex(0).getEntryForIndex(k).getVal(), 0);
            sum += num(bars.get(k), "close");
            // With equal volumes the average line at point k is the running mean of the closes;
            // closes 1, 2, 3 give 1, 1.5 and 2.
            assertEquals(sum / (k + 1), d.getDataSetByIndex(1).getEntryForIndex(k).getVal(), 1e-4);  // average line (equal volumes)
        }
        // a live push (UDP) moves the last point to the pushed price
        final TextView time = (TextView) a.findViewById(R.id.charts_time);
        final String before = time.getText().toString();
        // A change in the time label shows that a live push was applied; the last point must then
        // equal the displayed last price.
        waitFor(() -> !time.getText().toString().equals(before), 8000);
        float last = Float.parseFloat(((TextView) a.findViewById(R.id.charts_last)).getText().toString());
        assertEquals(last, chart.getData().getDataSetByIndex(0).getEntryForIndex(chart.getHighLightMax() - 1).getVal(), 0);
        // a quote after the last point's time opens one new point
        UDPThreadManage.getInstance().stopUDP();
        shadowOf(Looper.getMainLooper()).idle();
        int n = chart.getHighLightMax();
        // The server's time for the last real point; a quote one second later falls after it and
        // must add one point.
        long lastStamp = ((Number) ChartEndpoints.intraday(EX, CODE, System.currentTimeMillis() / 1000).get(n - 1).get("time")).longValue();
        a.onPriceData(push(lastStamp + 1, "1.2345"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));       // the redraw that sets the highlight limit
        assertEquals(n + 1, chart.getHighLightMax());
        assertEquals(1.2345f, chart.getData().getDataSetByIndex(0).getEntryForIndex(n).getVal(), 0);
    }

    @Test
    public void fiveDayChartHoldsFiveDays() throws Exception {
        final PriceInfoDrawA a = start();
        // Tab 1 is the five-day chart; idling lets the fragment transaction run before the shown
        // fragment is read.
        a.selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof DrawTime5F);
        final LineChart chart = (LineChart) shown(a).getView().findViewById(R.id.drawTime);
        waitFor(() -> chart.getData() != null, 8000);
        List<Map<String, Object>> days = ChartEndpoints.fiveDays(EX, CODE, System.currentTimeMillis() / 1000);
        List<Map<String, Object>> all = new ArrayList<>();
        // Five slots for the points of each day, then 288 in the sixth, matching the separator
        // array the line data set holds.
        int[] counts = new int[6];
        for (int i = 0; i < 5; i++) {
            @SuppressWarnings("unchecked") List<Map<String, Object>> list = (List<Map<String, Object>>) days.get(i).get("list");
            counts[i] = list.size();
            all.addAll(list);
            // Each day's label must be its first bar's time formatted as MM-dd.
            String label = ((TextView) shown(a).getView().findViewById(new int[]{R.id.tvTime0, R.id.tvTime1,
                    R.id.tvTime2, R.id.tvTime3, R.id.tvTime4}[i])).getText().toString();
            assertEquals(DateFormatter.format(((Number) list.get(0).get("time")).longValue(), "MM-dd"), label);
        }
        counts[5] = 288;
        LineDataSet line = (LineDataSet) chart.getData().getDataSetByIndex(0);
        assertArrayEquals(counts, line.getDrawPointInterrupt());                 // day separators
        assertEquals(all.size(), chart.getHighLightMax());
        // Skips the last point, which live pushes may have moved.
        for (int k = 0; k < all.size() - 1; k++) {
            assertEquals(num(all.get(k), "close"), line.getEntryForIndex(k).getVal(), 0);
        }
    }

    /** The chart fragment now shown (intraday, 5-day or K-line). */
    private static Fragment shown(PriceInfoDrawA a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.charts_container);
    }

    private static CombinedChart master(PriceInfoDrawA a) {
        return (CombinedChart) shown(a).getView().findViewById(R.id.kline_chart_master);
    }

    private static ICandleDataSet candles(PriceInfoDrawA a) {
        // The first candle data set of the master chart's combined data.
        return master(a).getData().getCandleData().getDataSetByIndex(0);
    }

    /** Shows the K-line of tab index (2 + period) and waits for its bars. */
    private static void showKLine(final PriceInfoDrawA a, int tab) throws Exception {
        // Remembers the data of an already shown K-line, so the wait requires a new data object
        // and not the previous period's, together with the progress view gone.
        final Object old = shown(a) instanceof DrawKLineF ? master(a).getData() : null;
        a.selectTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> master(a).getData() != null && master(a).getData() != old
                && a.findViewById(R.id.charts_progress).getVisibility() == View.GONE, 8000);
    }

    @Test
    public void klineChartHoldsTheBarsWithMaAndMacd() throws Exception {
        PriceInfoDrawA a = start();
        UDPThreadManage.getInstance().stopUDP();
        showKLine(a, 9);                                                          // day
        List<Map<String, Object>> bars = ChartEndpoints.kline(CODE, "day", System.currentTimeMillis() / 1000);
        ICandleDataSet set = candles(a);
        // The day K-line must hold exactly the stub's BARS bars, in the server's order.
        assertEquals(ChartEndpoints.BARS, set.getEntryCount());
        float[] c = new float[set.getEntryCount()];
        for (int k = 0; k < c.length; k++) {
            CandleEntry e = set.getEntryForIndex(k);
            c[k] = e.getClose();
            assertEquals(num(bars.get(k), "close"), c[k], 0);
            assertEquals(num(bars.get(k), "open"), e.getOpen(), 0);
        }
        int last = c.length - 1;
        CombinedData data = master(a).getData();
        // MA5 at the newest bar is the plain mean of the last five closes.
        float ma5 = (c[last] + c[last - 1] + c[last - 2] + c[last - 3] + c[last - 4]) / 5;
        assertEquals(ma5, data.getLineData().getDataSetByIndex(0).getEntryForIndex(last).getVal(), 1e-4);
        // MACD(12,26,9) DIF by hand: EMAs seeded with their simple means
        double e12 = 0, e26 = 0;
        for (int k = 0; k < c.length; k++) {
            // The first 12 (or 26) closes are summed divided by the period, which seeds each EMA
            // with the simple mean at k 11 (or 25); from then on each close is weighted 2/13 (or
            // 2/27).
            e12 = k < 11 ? e12 + c[k] / 12.0 : k == 11 ? e12 + c[k] / 12.0 : e12 + 2 / 13.0 * (c[k] - e12);
            e26 = k < 25 ? e26 + c[k] / 26.0 : k == 25 ? e26 + c[k] / 26.0 : e26 + 2 / 27.0 * (c[k] - e26);
        }
        CombinedChart deputy = (CombinedChart) shown(a).getView().findViewById(R.id.kline_chart_deputy);
        // DIF, the 12-period EMA minus the 26-period EMA, is the first line of the deputy chart at
        // the newest bar.
        assertEquals(e12 - e26, deputy.getData().getLineData().getDataSetByIndex(0).getEntryForIndex(last).getVal(), 1e-4);
        // the crosshair on a bar fills the head panel and the indicator values
        master(a).highlightValue(new Highlight(last - 1, 0), true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.charts_panel).getVisibility());
        assertEquals("收 " + DrawKLineF.formatFloat(c[last - 1], 4), ((TextView) a.findViewById(R.id.charts_panel_close)).getText().toString());
        float ma5prev = (c[last - 1] + c[last - 2] + c[last - 3] + c[last - 4] + c[last - 5]) / 5;
        TextView p1 = (TextView) shown(a).getView().findViewById(R.id.parameter_master1);
        assertEquals("MA5:" + DrawKLineF.formatFloat(ma5prev, 4), p1.getText().toString());
    }

    private static long lastBarTime(String period) {
        List<Map<String, Object>> bars = ChartEndpoints.kline(CODE, period, System.currentTimeMillis() / 1000);
        // The time of the newest bar the stub serves for the period at this second.
        return ((Number) bars.get(bars.size() - 1).get("time")).longValue();
    }

    /** A push inside the last bar's period updates it; one in the next period appends a bar. */
    private static void assertBarRule(PriceInfoDrawA a, long inside, long next) {
        a.onPriceData(push(inside, "1.5"));
        shadowOf(Looper.getMainLooper()).idle();
        // A push inside the period keeps the count and sets the newest close to 1.5.
        assertEquals(ChartEndpoints.BARS, candles(a).getEntryCount());
        assertEquals(1.5f, candles(a).getEntryForIndex(ChartEndpoints.BARS - 1).getClose(), 0);
        a.onPriceData(push(next, "1.6"));
        shadowOf(Looper.getMainLooper()).idle();
        // A push in the next period adds one bar whose open and close are both 1.6, because the
        // pushed quote is flat.
        assertEquals(ChartEndpoints.BARS + 1, candles(a).getEntryCount());
        CandleEntry added = candles(a).getEntryForIndex(ChartEndpoints.BARS);
        assertEquals(1.6f, added.getOpen(), 0);
        assertEquals(1.6f, added.getClose(), 0);
    }

    @Test
    public void pushesUpdateTheLastBarOrAppendOne() throws Exception {
        PriceInfoDrawA a = start();
        UDPThreadManage.getInstance().stopUDP();
        showKLine(a, 9);                                                          // day bars, stamped at their start
        long day = lastBarTime("day");
        // Day bars carry their start time, so one hour later is inside the bar and one day plus a
        // minute is in the next.
        assertBarRule(a, day + 3600, day + 86400 + 60);
        showKLine(a, 10);                                                         // week: a new bar after 604800 s
        long week = lastBarTime("week");
        // A push six days into the week stays in the bar; 604800 s plus an hour opens the next.
        assertBarRule(a, week + 6 * 86400, week + 604800 + 3600);
        showKLine(a, 3);                                                          // min5 bars, stamped at their end
        long min5 = lastBarTime("min5");
        // min5 bars carry their end time, so a minute before it is inside the newest bar and a
        // minute after it is in the next.
        assertBarRule(a, min5 - 60, min5 + 60);
    }

    /** The last n bars of a period, as the server's K-line reply. */
    private static String klineReply(String period, int n) {
        List<Map<String, Object>> bars = ChartEndpoints.kline(CODE, period, System.currentTimeMillis() / 1000);
        // Wraps the bars under "list" and serialises them with the stub server's Gson, the reply
        // shape that onDataLoaded takes.
        return StubServer.GSON.toJson(Collections.singletonMap("list", bars.subList(bars.size() - n, bars.size())));
    }

    @Test
    public void fiveDecimalQuoteOpensItsCharts() throws Exception {
        // Five decimal places instead of the quote's own; the test checks only that each chart
        // loads and the K-line panel appears.
        final PriceInfoDrawA a = start("5");                                    // common for currency quotes
        UDPThreadManage.getInstance().stopUDP();
        waitFor(() -> ((LineChart) shown(a).getView().findViewById(R.id.drawTime)).getData() != null, 8000);
        a.selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> ((LineChart) shown(a).getView().findViewById(R.id.drawTime)).getData() != null, 8000);
        showKLine(a, 9);
        master(a).highlightValue(new Highlight(ChartEndpoints.BARS - 1, 0), true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.charts_panel).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command runs (the legacy matrix loses a zoom set onto itself)
    public void klineZoomStartsAt45BarsStopsAt25AndResetsOnAPeriodSwitch() throws Exception {
        PriceInfoDrawA a = start();
        UDPThreadManage.getInstance().stopUDP();
        showKLine(a, 9);                                                          // day
        ViewPortHandler vp = master(a).getViewPortHandler();
        // The first zoom shows 45 bars across the width, so the scale is BARS divided by 45.
        assertEquals(ChartEndpoints.BARS / 45f, vp.getScaleX(), 1e-4);
        showKLine(a, 10);                                                         // week: the same start, not one on top of the other
        // Switching to week must set the same scale again rather than multiply it onto the day
        // chart's.
        assertEquals(ChartEndpoints.BARS / 45f, vp.getScaleX(), 1e-4);
        Matrix pinch = new Matrix(vp.getMatrixTouch());
        pinch.postScale(10, 1);                                                   // a wide pinch, as the chart's touch listener applies it
        // refresh applies the chart's zoom limits to the tenfold pinch.
        vp.refresh(pinch, master(a), true);
        // After the limit, BARS over the scale is 25.4 (127/5) visible bars.
        assertEquals(127 / 5f, ChartEndpoints.BARS / vp.getScaleX(), 1e-3);       // stops with about 25 bars across
    }

    @Test
    public void newestBarSelectedAfterAPushWithTheDeputyHidden() throws Exception {
        final PriceInfoDrawA a = start();
        UDPThreadManage.getInstance().stopUDP();
        showKLine(a, 9);
        final Object old = master(a).getData();
        ((DrawKLineF) shown(a)).reloadWith("day", 7, 0, 0, false, true);         // the host hides the deputy
        // The reload replaces the data, so the wait is for a new data object.
        waitFor(() -> master(a).getData() != old, 8000);
        // A day plus a minute after the newest bar opens bar index BARS; highlighting it must show
        // its close, 1.6.
        a.onPriceData(push(lastBarTime("day") + 86400 + 60, "1.6"));             // a new bar
        shadowOf(Looper.getMainLooper()).idle();
        master(a).highlightValue(new Highlight(ChartEndpoints.BARS, 0), true);
        assertEquals("收 " + DrawKLineF.formatFloat(1.6f, 4), ((TextView) a.findViewById(R.id.charts_panel_close)).getText().toString());
    }

    @Test
    public void pushMovesTheLastCandleOfAShortChart() throws Exception {
        PriceInfoDrawA a = start();
        UDPThreadManage.getInstance().stopUDP();
        showKLine(a, 9);
        ((DrawKLineF) shown(a)).onDataLoaded(klineReply("day", 50));             // a reply of 50 bars (a young instrument)
        a.onPriceData(push(lastBarTime("day") + 3600, "1.5"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, candles(a).getEntryCount());
        assertEquals(1.5f, candles(a).getEntryForIndex(49).getClose(), 0);
    }

    @Test
    public void lateIntradayReplyAfterTheTabChangesIsDropped() throws Exception {
        final PriceInfoDrawA a = start();
        UDPThreadManage.getInstance().stopUDP();
        // The refresh starts a new intraday load, and the tab switch comes before its reply.
        a.findViewById(R.id.charts_refresh).performClick();                       // 刷新, then 五日 before the reply
        a.selectTab(1);
        waitFor(() -> ((LineChart) shown(a).getView().findViewById(R.id.drawTime)).getData() != null, 8000);
        // Half a second of real time and an idle let the late intraday reply arrive; the shown
        // fragment must still be the five-day chart.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();                                  // the intraday reply comes in
        assertTrue(shown(a) instanceof DrawTime5F);
    }
}
