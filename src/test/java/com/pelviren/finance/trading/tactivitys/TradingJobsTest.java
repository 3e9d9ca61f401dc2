/*
 * Robolectric tests run the trading screens against the test server through TradingSession's
 * static helpers (hub, open, tab, server, outcome, waitFor, idle, stopHubs). setUp starts a TMainA
 * hub for USER before every test. tearDown destroys the UDP quote threads and stops the hubs, so
 * pushes and refreshes do not carry into the next test. Orders are made through the screens or
 * with raw server commands such as "MarketOpen" and "LimitOpen". They are read back with
 * "Orders|type|…" queries, where type "1" is used for open positions, "2" for pending orders and
 * "3" for closed ones. The lay helper gives lists a fixed size so that their rows exist before the
 * tests click them.
 */
package com.pelviren.finance.trading.tactivitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.m122.ui.PriceInfoDrawA;
import com.fx678.finace.trading.adapter.UserCenterAdapter;
import com.fx678.finace.trading.common.AccountUtils;
import com.fx678.finace.trading.tdata.TUserOrderItem;
import com.fx678.finace.trading.tfragments.OrderListFragment;
import com.fx678.finace.trading.tfragments.PriceListFragment;
import com.fx678.finace.trading.tfragments.TRankListF;
import com.fx678.finace.trading.tfragments.TTradeOperateF;
import com.fx678.finace.trading.util.TradeConfigManager;
import com.fx678.finace.m121.threads.UDPThreadManage;
import com.pelviren.finance.trading.tservice.TLogoutIS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import stubserver.QuoteEndpoints;
import stubserver.StubServer;

import static com.pelviren.finance.trading.tactivitys.TradingSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trading jobs as a user runs them: hub, open, close/modify, account page, live quotes, ranking and feed. */
@RunWith(RobolectricTestRunner.class)
public class TradingJobsTest {

    /**
     * The hub activity made in setUp; the Back test presses it directly.
     */
    private TMainA hub;

    @Before
    public void setUp() {
        // hub returns the activity's controller, and get() takes the built activity from it.
        hub = hub(USER, TOKEN).get();
    }

    /**
     * Measures the view exactly 480 wide and h high and lays it out, so a RecyclerView binds
     * holders for the rows that fit; findViewHolderForAdapterPosition returns null for rows that
     * are not bound.
     */
    private static void lay(View v, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, h);
    }

    /**
     * Returns the first fragment of the given type; a negative day accepts any, otherwise its
     * "day" argument must match (7 and 30 pick the week and month rankings); null if none matches.
     */
    private static <F> F fragment(android.support.v4.app.FragmentActivity a, Class<F> type, int day) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && (day < 0 || f.getArguments().getInt("day") == day)) return type.cast(f);
        }
        return null;
    }

    /** The row count of a feed or ranking page's current view; -1 while its list has no adapter. */
    private static int rows(android.support.v4.app.Fragment page) {
        RecyclerView.Adapter a = ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getAdapter();
        return a == null ? -1 : a.getItemCount();
    }

    @After
    public void tearDown() {
        // Stops the quote push threads so they do not keep updating lists after the test.
        UDPThreadManage.getInstance().destroy();
        stopHubs();
    }

    private static PositionTabFragment positions() {
        // Opens the positions tab with no extras.
        return open(PositionTabFragment.class, null);
    }

    private static UserCenterAdapter accountPage(PositionTabFragment p) {
        // The account page adapter holds the summary, the positions and the pending orders of the
        // account.
        return (UserCenterAdapter) ((RecyclerView) p.findViewById(R.id.recyclerview)).getAdapter();
    }

    /** The positions tab once its account page holds n positions, the first one's row tapped (its popup shown). */
    private static PositionTabFragment firstPositionTapped(int n) throws Exception {
        PositionTabFragment p = positions();
        final UserCenterAdapter page = accountPage(p);
        // Waits until the adapter holds the expected number of open positions, giving up after
        // 5000 ms.
        waitFor(() -> page.getOpenOrderCount() == n, 5000);
        RecyclerView list = (RecyclerView) p.findViewById(R.id.recyclerview);
        lay(list, 2000);
        // Adapter position 2 is the first position's row; the bindHolder calls in the recycled-row
        // test use the same numbering.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        return p;
    }

    /** The server's record of the account's only open position. */
    private static String[] position() {
        // The reply is trimmed and split on "|"; it is only one record while the account has a
        // single position.
        return server("Orders|1|" + USER + "|" + ACCOUNT + "|" + TOKEN).trim().split("\\|");
    }

    @Test
    public void hubOpensItsTabsLoadsTheSessionAndLogsOutOnSecondBack() {
        Class<?>[] tabs = {TradeTabFragment.class, QuoteTabFragment.class, PositionTabFragment.class, OrderTabFragment.class, HistoryTabFragment.class};
        // tabHost is a static field of TMainA, filled by the hub built in setUp.
        ShadowTabHost host = Shadow.extract(TMainA.tabHost);
        for (int i = 0; i < 5; i++) {
            // Each tab's content is an intent naming the tab's activity, and every one of them
            // carries the user name.
            Intent tab = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(host.getSpecByTag("tab" + (i + 1)))).getContentAsIntent();
            assertEquals(tabs[i].getName(), tab.getComponent().getClassName());
            assertEquals(USER, tab.getStringExtra("username"));
        }
        // TConfigIS stored the session, the configuration and the account of the data file
        assertEquals("XAUUSD|XAGUSD|USOIL|EURUSD|HK50", String.join("|", TradeConfigManager.getInstance().getCodeList(app())));
        assertEquals(1.0, TradeConfigManager.getInstance().getMinVolume(app(), "USOIL"), 0);
        assertEquals(50.0, TradeConfigManager.getInstance().getMaxVolume(app(), "XAUUSD"), 0);
        assertEquals(ACCOUNT, AccountUtils.getAccountId(app()));
        assertEquals("GC", TradeConfigManager.getInstance().getCodeName(app(), "XAUUSD"));
        // a done trade switches the hub to the positions tab
        app().sendBroadcast(new Intent("android.intent.action.fx678trading.tmainchangehost"));
        idle();
        assertEquals(2, TMainA.tabHost.getCurrentTab());
        // first Back only warns, the second logs out (TLogoutIS) and closes the trading screens
        TPlaceOrderA order = open(TPlaceOrderA.class, new Intent().putExtra("ExCodeT", "XAUUSD"));
        hub.onBackPressed();
        assertFalse(hub.isFinishing());
        hub.onBackPressed();
        assertTrue(hub.isFinishing());
        // Robolectric only records a started service, so the test builds TLogoutIS itself and runs
        // onHandleIntent directly.
        Intent logout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TLogoutIS.class.getName(), logout.getComponent().getClassName());
        org.robolectric.Robolectric.buildIntentService(TLogoutIS.class, logout).create().get().onHandleIntent(logout);
        idle();
        assertFalse(AccountUtils.isLoggedIn(app()));
        assertTrue(order.isFinishing());
    }

    @Test
    public void asATabOfTheMainScreenTheHubTradesForTheAppsLogin() throws Exception {
        // Stops setUp's hub, so the hub built here has no user extra and must use the app's saved
        // login.
        stopHubs();
        com.fx678.finace.m151.util.UserSession.save(app(), "10002", "tk-10002");
        keep(org.robolectric.Robolectric.buildActivity(TMainA.class, new Intent(app(), TMainA.class)).setup());
        // User 10002's account is 880002; the wait ends once the hub has stored it.
        waitFor(() -> "880002".equals(AccountUtils.getAccountId(app())), 5000);
        assertEquals("10002", AccountUtils.getUserId(app()));
    }

    @Test
    public void buyingOneLotAtMarketFillsAtTheServersPriceAndShowsInThePositions() throws Exception {
        TPlaceOrderA a = open(TPlaceOrderA.class, new Intent().putExtra("ExCodeT", "XAUUSD"));
        View panel = tab(a, "tab1");
        ((EditText) panel.findViewById(R.id.units_et)).setText("0");
        panel.findViewById(R.id.submit_buy).performClick();
        idle();
        // Zero lots are refused on the screen, so the server holds no position.
        assertEquals("", server("Orders|1|" + USER + "|" + ACCOUNT + "|" + TOKEN)); // 0 lots: nothing sent
        ((EditText) panel.findViewById(R.id.units_et)).setText("1");
        // Seconds before and after the order bracket the second in which the server filled it.
        long t0 = System.currentTimeMillis() / 1000;
        panel.findViewById(R.id.submit_buy).performClick();
        AlertDialog d = outcome();
        long t1 = System.currentTimeMillis() / 1000;
        assertTrue(title(d), title(d).startsWith("市价建仓\n买 1\n"));
        double price = Double.parseDouble(position()[8]);
        boolean atServerPrice = false;
        // The fill counts as the buy quote if it equals the GC price plus 0.5 for any second in
        // the bracket, widened by 2 s on each side because the exact second is not known.
        for (long t = t0 - 2; t <= t1 + 2; t++) {
            atServerPrice |= Math.abs(QuoteEndpoints.priceAt("GC", t) + 0.5 - price) < 1e-6;
        }
        assertTrue("filled at the buy quote " + price, atServerPrice);
        // Confirming the result dialog finishes the order screen.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());

        PositionTabFragment p = positions();
        final UserCenterAdapter page = accountPage(p);
        waitFor(() -> page.getOpenOrderCount() == 1, 5000);
        // The first open order on the page is the position the server recorded, with the same fill
        // price.
        assertEquals(position()[0], page.getOpenOrder(0).getId());
        assertEquals(price, Double.parseDouble(page.getOpenOrder(0).getKeepPrice()), 1e-6);
        // the summary row: used margin = 1 lot x 100 x price x 5 %, floating P/L from the server's price
        waitFor(() -> ((TextView) p.findViewById(R.id.t_uc_used_margin)) != null
                && !"0.00".equals(((TextView) p.findViewById(R.id.t_uc_used_margin)).getText().toString()), 8000);
        // The used margin is 1 × 100 × price × 0.05, so a fill at 1950 shows "9750.00".
        assertEquals(String.format(java.util.Locale.ROOT, "%.2f", price * 100 * 0.05), ((TextView) p.findViewById(R.id.t_uc_used_margin)).getText().toString());
        assertTrue(((TextView) p.findViewById(R.id.t_tab_title)).getText().toString().startsWith("浮动盈亏 "));
    }

    @Test
    public void closingAPositionMovesItToHistoryAndModifySetsItsStopLoss() throws Exception {
        // Two raw market opens make the two positions the modify step needs; each reply must be
        // "-1018" before the test goes on.
        assertEquals("-1018", server("MarketOpen|XAUUSD|2|1|0|" + USER + "|" + ACCOUNT));
        assertEquals("-1018", server("MarketOpen|XAUUSD|1|1|0|" + USER + "|" + ACCOUNT));
        // modify: the popup's 修改 opens TCloseOrderA on its second tab
        PositionTabFragment p = firstPositionTapped(2);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.priceModify).performClick();
        Intent modify = shadowOf(p).getNextStartedActivity();
        // The popup's modify button selects the second tab through the "typeTab" extra.
        assertEquals("tab2", modify.getStringExtra("typeTab"));
        TCloseOrderA m = org.robolectric.Robolectric.buildActivity(TCloseOrderA.class, modify).setup().get();
        idle();
        TabHost tabs = (TabHost) m.findViewById(android.R.id.tabhost);
        assertEquals(1, tabs.getCurrentTab());
        View modifyPanel = tab(m, "tab2");
        // The new stop is field 12 of the position minus 20, written with one decimal; 1962.5
        // would give "1942.5".
        String stop = String.format(java.util.Locale.ROOT, "%.1f", Double.parseDouble(position()[12]) - 20);
        ((EditText) modifyPanel.findViewById(R.id.sl_et)).setText(stop);
        modifyPanel.findViewById(R.id.submit).performClick();
        String shown = title(outcome());
        assertTrue(shown, shown.startsWith("修改订单"));
        String ticket = modify.getStringExtra("ticketId");
        assertTrue(server("Orders|1|" + USER + "|" + ACCOUNT + "|" + TOKEN).contains(ticket + "|"));
        // Only the modified ticket's line is checked, and its field 9 must hold the new stop.
        for (String line : server("Orders|1|" + USER + "|" + ACCOUNT + "|" + TOKEN).split("\n")) {
            if (line.startsWith(ticket + "|")) assertEquals(Double.parseDouble(stop), Double.parseDouble(line.split("\\|")[9]), 1e-6);
        }
        // Clears the recorded dialogs so that later dialog lookups come only from the close.
        ShadowAlertDialog.reset();

        // close: 平仓 opens the market-close tab; the whole position closes at the server's price
        Intent close = new Intent(modify).putExtra("typeTab", "tab1");
        TCloseOrderA c = org.robolectric.Robolectric.buildActivity(TCloseOrderA.class, close).setup().get();
        idle();
        assertEquals(0, ((TabHost) c.findViewById(android.R.id.tabhost)).getCurrentTab());
        View closePanel = tab(c, "tab1");
        assertTrue(((TextView) closePanel.findViewById(R.id.submit)).getText().toString().startsWith("平仓 盈亏 "));
        closePanel.findViewById(R.id.submit).performClick();
        assertTrue(title(outcome()).startsWith("市价平仓\n#" + ticket));
        // The ticket is gone from the open list and appears first among the closed orders.
        assertFalse(server("Orders|1|" + USER + "|" + ACCOUNT + "|" + TOKEN).contains(ticket + "|"));
        String[] closed = server("Orders|3|" + USER + "|" + ACCOUNT + "|" + TOKEN).split("\n")[0].split("\\|");
        double units = Double.parseDouble(closed[7]);
        // For this buy the profit is (field 9 − field 8) × lots × 100; 1 lot from 1950 to 1952
        // gives 200, checked to within 0.01.
        assertEquals((Double.parseDouble(closed[9]) - Double.parseDouble(closed[8])) * units * 100, Double.parseDouble(closed[10]), 0.01);

        HistoryTabFragment h = open(HistoryTabFragment.class, null);
        final ListView history = (ListView) h.findViewById(R.id.t_history_list);
        // Three rows, counting the order just closed.
        waitFor(() -> history.getAdapter().getCount() == 3, 5000);
        TUserOrderItem first = (TUserOrderItem) history.getAdapter().getItem(0);
        assertEquals(closed[0], first.getId());
        // The first history row carries the closed ticket and the profit the server recorded for
        // it.
        assertEquals(closed[10], first.getFloatProfitLoss());
    }

    /** 详情 of a position opens the chart of its quote code (HK50 trades at HSI) with that quote's head values and bars. */
    @Test
    public void aPositionsDetailsOpenItsQuoteChart() throws Exception {
        // One HK50 position is opened directly on the server.
        assertEquals("-1018", server("MarketOpen|HK50|1|1|0|" + USER + "|" + ACCOUNT));
        PositionTabFragment p = firstPositionTapped(1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.priceInfo).performClick();
        Intent info = shadowOf(p).getNextStartedActivity();
        // The detail intent carries the quote code "HSI" and the exchange "GJZS", not the trading
        // code HK50.
        assertEquals("HSI", info.getStringExtra("code"));
        assertEquals("GJZS", info.getStringExtra("ex"));
        PriceInfoDrawA chart = org.robolectric.Robolectric.buildActivity(PriceInfoDrawA.class, info).setup().get();
        assertEquals("恒生指数  HSI", ((TextView) chart.findViewById(R.id.charts_title)).getText().toString());
        assertFalse(((TextView) chart.findViewById(R.id.charts_last)).getText().toString().isEmpty());
        final com.github.mikephil.charting.charts.LineChart line = (com.github.mikephil.charting.charts.LineChart) chart.findViewById(R.id.drawTime);
        // The chart counts as loaded once it has data and a positive highest value, waiting up to
        // 8000 ms.
        waitFor(() -> line.getData() != null && line.getHighLightMax() > 0, 8000);
    }

    @Test
    public void aPendingOrderAwayFromThePriceShowsAsPendingAndCanBeCancelled() throws Exception {
        TPlaceOrderA a = open(TPlaceOrderA.class, new Intent().putExtra("ExCodeT", "XAUUSD"));
        ((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle();
        View panel = tab(a, "tab2");
        waitFor(() -> !"0".equals(((TextView) panel.findViewById(R.id.sellcut)).getText().toString()), 5000);
        // A buy limit at 1950.0 lies outside the band, so it is accepted at the default 0.01 lot.
        String price = "1950.0";
        ((EditText) panel.findViewById(R.id.price_tv)).setText(price);
        panel.findViewById(R.id.submit).performClick();
        String shown = title(outcome());
        assertTrue(shown, shown.startsWith("委托建仓\n买 0.01"));

        PositionTabFragment p = positions();
        final UserCenterAdapter page = accountPage(p);
        waitFor(() -> page.getPendingOrderCount() == 1, 5000);
        assertEquals(1950.0, Double.parseDouble(page.getPendingOrder(0).getLimitPrice()), 1e-6);
        RecyclerView list = (RecyclerView) p.findViewById(R.id.recyclerview);
        lay(list, 2000);
        // The loop keeps the last row of view type 4, the pending-order row, and reads its price
        // field.
        TextView limit = null;
        for (int i = 0; i < page.getItemCount(); i++) {
            if (page.getItemViewType(i) == 4) limit = (TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.t_uc_last_price);
        }
        assertTrue(limit.isShown());                                       // the row shows its price after 委托价:
        assertEquals("1950.0", limit.getText().toString());
        // frozen margin of the summary: 0.01 lot x 100 x 1950 x 5 % = 97.50
        waitFor(() -> "97.50".equals(((TextView) p.findViewById(R.id.t_uc_frozen_margin)).getText().toString()), 8000);

        // The positions tab's first support fragment is the order list; calling onOrderUpdate with
        // type 4 raises the pending order's popup, as tapping its row would.
        com.fx678.finace.trading.tfragments.OrderListFragment f =
                (com.fx678.finace.trading.tfragments.OrderListFragment) p.getSupportFragmentManager().getFragments().get(0);
        f.onOrderUpdate(page.getPendingOrder(0), 0, 4);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.priceDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait ends only when the page and the server both have no pending order.
        waitFor(() -> page.getPendingOrderCount() == 0 && server("Orders|2|" + USER + "|" + ACCOUNT + "|" + TOKEN).isEmpty(), 5000);
    }

    /** 委托: the limit panel, made when its tab is first shown, quotes and orders the code picked above it. */
    @Test
    public void theOrderTabsLimitPanelTakesThePickedCode() throws Exception {
        OrderTabFragment o = open(OrderTabFragment.class, null);
        ((android.widget.Spinner) o.findViewById(R.id.t_order_code)).setSelection(3); // EURUSD
        idle();
        ((TabHost) o.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle();
        View panel = tab(o, "tab2");
        waitFor(() -> !"0".equals(((TextView) panel.findViewById(R.id.sellcut)).getText().toString()), 5000);
        // A sell price under 2 cannot be gold's, so the panel quotes the picked code.
        assertTrue(Double.parseDouble(((TextView) panel.findViewById(R.id.price_tv_sell)).getText().toString()) < 2); // not gold's
        ((EditText) panel.findViewById(R.id.price_tv)).setText("1.0000");
        panel.findViewById(R.id.submit).performClick();
        outcome();
        // Field 5 of the pending record is the code the order was sent for.
        assertEquals("EURUSD", server("Orders|2|" + USER + "|" + ACCOUNT + "|" + TOKEN).split("\\|")[5]);
    }

    /** A position whose floating P/L is empty shows none, not that of the order its recycled row showed. */
    @Test
    public void aPositionWithoutFloatingProfitShowsNoneInARecycledRow() {
        java.util.List<TUserOrderItem> orders = new java.util.ArrayList<>();
        // Two positions from the same record line differ only in field 13, the floating P/L: one
        // has "12.5", the other is empty.
        for (String pl : new String[]{"12.5", ""}) {
            TUserOrderItem o = new TUserOrderItem();
            o.setUserOrderItem("1", "7|1|7|XAUUSD|2026-12-16 10:00|XAUUSD|0|1|0|0|0|1950|1962.5|" + pl + "|0.05|9750");
            orders.add(o);
        }
        // The adapter is given only the open orders; the other sources are null.
        UserCenterAdapter page = new UserCenterAdapter(app(), null, orders, null, null, null);
        com.fx678.finace.trading.holder.UserCenterViewHolder row = page.createHolder(new android.widget.FrameLayout(app()), 2);
        // Positions 2 and 3 are bound into the same holder, as when a row is recycled; the first
        // shows "12.50" with two decimals.
        page.bindHolder(row, 2);
        assertEquals("12.50", row.floatProfitView.getText().toString());
        page.bindHolder(row, 3);
        // The empty P/L must clear the text rather than leave "12.50" from the previous bind.
        assertEquals("", row.floatProfitView.getText().toString());
    }

    /** A cancel the server refuses (the session ended) leaves the pending order's row: the order is still active. */
    @Test
    public void aRefusedCancelLeavesThePendingOrder() throws Exception {
        stopHubs(); // the hub's 7 s refresh would reload the account page with the ended session
        // The pending order is placed straight on the server, not through the screen.
        assertEquals("-1018", server("LimitOpen|XAUUSD|0.01|1950.0|0|0|0|" + USER + "|" + ACCOUNT));
        PositionTabFragment p = positions();
        final UserCenterAdapter page = accountPage(p);
        waitFor(() -> page.getPendingOrderCount() == 1, 5000);
        ((OrderListFragment) p.getSupportFragmentManager().getFragments().get(0)).onOrderUpdate(page.getPendingOrder(0), 0, 4);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.priceDelete).performClick();
        // The token is replaced before the cancel is confirmed, so the server refuses it with the
        // ended-session reason.
        AccountUtils.setSession(app(), USER, "tk-ended");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(1, page.getPendingOrderCount());
        // The server still lists the pending order, matching the row kept on the page.
        assertFalse(server("Orders|2|" + USER + "|" + ACCOUNT + "|" + TOKEN).isEmpty());
    }

    /** The feed and a ranking show their rows again in the new view the pager makes after it destroyed theirs. */
    @Test
    public void theTradeTabsPagesShowTheirRowsInANewView() throws Exception {
        TradeTabFragment t = open(TradeTabFragment.class, null);
        ViewPager pager = (ViewPager) t.findViewById(R.id.t_trade_pager);
        // A negative day takes the feed fragment whatever its arguments.
        final TTradeOperateF feed = fragment(t, TTradeOperateF.class, -1);
        // The first feed page holds 10 rows.
        waitFor(() -> rows(feed) == 10, 5000);
        pager.setCurrentItem(2, false); // the month's ranking asks for its rows; the feed's view goes
        pager.setCurrentItem(0, false); // the ranking's view goes before its rows came; the feed's view is new
        assertEquals(10, rows(feed));
        pager.setCurrentItem(2, false); // the ranking is shown again before its new view exists
        // Day 30 picks the month ranking among the ranking fragments.
        final TRankListF month = fragment(t, TRankListF.class, 30);
        waitFor(() -> rows(month) == 3, 5000);
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(2, false);
        // Leaving and returning makes a new view again; it must get its 3 rows without a new
        // request finishing first.
        assertEquals(3, rows(month));
    }

    /** A feed page that could not be had (no server) is asked for again at the next scroll to the end. */
    @Test
    public void aFeedPageThatFailedIsAskedForAgain() throws Exception {
        TradeTabFragment t = open(TradeTabFragment.class, null);
        final RecyclerView feed = (RecyclerView) fragment(t, TTradeOperateF.class, -1).getView().findViewById(R.id.recyclerView);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 10, 5000);
        // With the server stopped, the next page request fails and shows the network error toast.
        StubServer.stop();
        lay(feed, 800);
        // Scrolling to row 9, the last loaded one, and laying out again starts the next page
        // request.
        feed.scrollToPosition(9);
        lay(feed, 800);
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 5000);
        startServer();
        // Scrolling back to the top and to the end again starts a second request for the same
        // page.
        feed.scrollToPosition(0);
        lay(feed, 800);
        feed.scrollToPosition(9);
        lay(feed, 800);
        // 13 rows are the first 10 plus the 3 of the page that failed before.
        waitFor(() -> feed.getAdapter().getItemCount() == 13, 5000);
    }

    /** A pushed quote with an empty last price leaves its row as it was. */
    @Test
    public void aQuotePushWithoutALastPriceLeavesTheRow() throws Exception {
        QuoteTabFragment q = open(QuoteTabFragment.class, null);
        final RecyclerView list = (RecyclerView) q.findViewById(R.id.priceListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5, 5000);
        PriceListFragment f = (PriceListFragment) q.getSupportFragmentManager().getFragments().get(0);
        // priceList is private, so it is read by reflection to get the row's data object.
        java.lang.reflect.Field field = PriceListFragment.class.getDeclaredField("priceList");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        PriceData gold = ((java.util.List<PriceData>) field.get(f)).get(0);
        // The push has an empty last price and quote time "1"; if any of it were applied, the
        // row's quote time would become "1".
        f.updatePrice(com.fx678.finace.market.tools.ObjectStore.parsePriceData("{\"price_code\":\"" + gold.getPrice_code()
                + "\",\"price_excode\":\"" + gold.getPrice_excode() + "\",\"price_last\":\"\",\"price_quotetime\":\"1\"}", null));
        assertFalse("1".equals(gold.getPrice_quotetime()));
    }

    @Test
    public void theQuoteListShowsLivePushedQuotesWithTheBuySpread() throws Exception {
        QuoteTabFragment q = open(QuoteTabFragment.class, null);
        final RecyclerView list = (RecyclerView) q.findViewById(R.id.priceListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5, 5000);
        java.lang.reflect.Field f = com.fx678.finace.trading.tfragments.PriceListFragment.class.getDeclaredField("priceList");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        final java.util.List<PriceData> rows = (java.util.List<PriceData>) f.get(q.getSupportFragmentManager().getFragments().get(0));
        final String first = rows.get(0).getPrice_quotetime();
        // a UDP push of GC (every change, one step of 2 s) gives the row sell = last, buy = last + 0.5
        waitFor(() -> !first.equals(rows.get(0).getPrice_quotetime()), 8000);
        PriceData gold = rows.get(0);
        assertEquals("XAUUSD", gold.getPriceExCodeT());
        // Buy is sell plus 0.5, and sell equals the GC price at the pushed quote time.
        assertEquals(Double.parseDouble(gold.getPriceTTJsell()) + 0.5, Double.parseDouble(gold.getPriceTTJbuy()), 1e-9);
        assertEquals(QuoteEndpoints.priceAt("GC", Long.parseLong(gold.getPrice_quotetime())), Double.parseDouble(gold.getPriceTTJsell()), 1e-9);
        lay(list, 1200);
        double last = Double.parseDouble(gold.getPriceTTJsell()), close = Double.parseDouble(gold.getPrice_lastclose());
        // The sell text is red above the last close, green below it and the plain colour when
        // equal; 1951 against 1950 gives red.
        int colour = last > close ? R.color.red_graph : last < close ? R.color.green_graph : R.color.item_title_color2;
        assertEquals(q.getResources().getColor(colour),
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.t_pl_sell)).getCurrentTextColor());
        // a tapped row opens the order screen for its code
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent order = shadowOf(q).getNextStartedActivity();
        assertEquals(TPlaceOrderA.class.getName(), order.getComponent().getClassName());
        assertEquals("XAUUSD", order.getStringExtra("ExCodeT"));
    }

    @Test
    public void theTradeTabPagesTheFeedAndRanksTheTraders() throws Exception {
        TradeTabFragment t = open(TradeTabFragment.class, null);
        ViewPager pager = (ViewPager) t.findViewById(R.id.t_trade_pager);
        final RecyclerView feed = (RecyclerView) fragment(t, com.fx678.finace.trading.tfragments.TTradeOperateF.class, -1).getView().findViewById(R.id.recyclerView);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 10, 5000);
        lay(feed, 800);
        feed.scrollToPosition(9);
        lay(feed, 800);
        // Scrolling to the end loads the second page, so the count grows from 10 to 13.
        waitFor(() -> feed.getAdapter().getItemCount() == 13, 5000); // the data file's 13 trades, 10 a page
        pager.setCurrentItem(1);
        idle();
        // Day 7 picks the week ranking, made once the pager has moved to page 1.
        final RecyclerView rank = (RecyclerView) fragment(t, com.fx678.finace.trading.tfragments.TRankListF.class, 7).getView().findViewById(R.id.recyclerView);
        waitFor(() -> rank.getAdapter() != null && rank.getAdapter().getItemCount() == 3, 5000);
        lay(rank, 800);
        // 7 days: 张明 760 + 105, 王芳 120 - 60, 李华 -60 (his silver trade is older)
        View top = rank.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("张明", ((TextView) top.findViewById(R.id.t_rank_name)).getText().toString());
        // The top row's profit is the sum of that trader's two trades within 7 days, 760 + 105 =
        // 865, shown with two decimals.
        assertEquals("865.00", ((TextView) top.findViewById(R.id.t_rank_profit)).getText().toString());
        // The lowest row is the trader at −60; an older trade of theirs falls outside the 7 days
        // and is not counted.
        assertEquals("李华", ((TextView) rank.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.t_rank_name)).getText().toString());
    }
}
