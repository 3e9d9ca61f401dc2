/*
 * Drives the quote-list screens under Robolectric against a local stub server and checks what they
 * show against the stub's own pricing function. Each test starts the stub server, builds an
 * activity, then polls with waitFor, which idles the main looper between checks so background
 * replies and pushes reach the UI. Rows are read from the list adapter's items, so most assertions
 * compare model fields rather than rendered text; a row view is built only where colour or
 * displayed name is checked. The push manager is a singleton shared across tests, so tearDown
 * destroys it after each one.
 */
package com.fx678.finace.m121.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.m121.fragment.PriceListF;
import com.fx678.finace.m121.threads.UDPThreadManage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.QuoteEndpoints;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quote lists: the price tab, the global-index list, live pushes, the row tap. */
@RunWith(RobolectricTestRunner.class)
public class MainPriceListATest {

	@After
	public void tearDown() {
		// Destroying the singleton keeps one test's push threads from delivering into the next
		// test; the pause test relies on getInstance returning a new object once the activity is
		// destroyed.
		UDPThreadManage.getInstance().destroy();
	}

	/**
	 * Polls every 30 ms until the condition holds or ms milliseconds pass, idling the main looper
	 * after each sleep so posted callbacks run. The final call decides the result, so a condition
	 * that becomes true right at the deadline still passes; with ms 5000 this is at most about 160
	 * rounds.
	 */
	public static void waitFor(Callable<Boolean> done, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!done.call() && System.currentTimeMillis() < end) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("condition not met in " + ms + " ms", done.call());
	}

	private static PriceListF list(FragmentActivity a) {
		// The price list is either the fragment in fragment_container itself or a child of that
		// fragment held in quotes_list_container.
		Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		return f instanceof PriceListF ? (PriceListF) f
				: (PriceListF) f.getChildFragmentManager().findFragmentById(R.id.quotes_list_container);
	}

	private static ListView listView(FragmentActivity a) {
		return (ListView) list(a).getView().findViewById(R.id.quotes_list);
	}

	private static List<PriceData> rows(FragmentActivity a) {
		// Collects the adapter's items in order, each cast to PriceData; the pushed-update test
		// keeps one of these objects and waits for its fields to change, so a test sees later
		// pushes through a row it already holds.
		List<PriceData> r = new ArrayList<PriceData>();
		ListView lv = listView(a);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) r.add((PriceData) lv.getAdapter().getItem(i));
		return r;
	}

	private static ActivityController<MainPriceListA> priceTab() throws Exception {
		StubServer.start();
		// The static flag must be set before the activity is built, because the activity reads it
		// as it starts; "hq" opens the price tab.
		MainPriceListA.flag = "hq";
		final ActivityController<MainPriceListA> c = Robolectric.buildActivity(MainPriceListA.class).setup();
		waitFor(() -> !rows(c.get()).isEmpty(), 5000);
		return c;
	}

	private static String title(FragmentActivity a) {
		return ((TextView) a.findViewById(R.id.title)).getText().toString();
	}

	/** Each row holds the server's instrument and the price the server computed for its time. */
	private static void assertServerRows(List<PriceData> rows, String... codes) {
		assertEquals(codes.length, rows.size());
		for (int i = 0; i < codes.length; i++) {
			PriceData p = rows.get(i);
			assertEquals(codes[i], p.getPrice_code());
			// The expected last price is recomputed from the row's own quote time, so the check
			// holds whatever second the server answered at.
			assertEquals(QuoteEndpoints.priceAt(codes[i], Long.parseLong(p.getPrice_quotetime())),
					Double.parseDouble(p.getPrice_last()), 1e-9);
			// The change must equal last minus previous close; for example last 1.1 and lastclose
			// 1.0 give 0.1, and the 1e-6 tolerance absorbs double rounding.
			double change = Double.parseDouble(p.getPrice_last()) - Double.parseDouble(p.getPrice_lastclose());
			assertEquals(change, Double.parseDouble(p.getPrice_updown()), 1e-6);
		}
	}

	@Test
	public void priceTabShowsServerQuotesAndSwitchesMarkets() throws Exception {
		final MainPriceListA a = priceTab().get();
		assertServerRows(rows(a), "EURUSD", "USDJPY", "GBPUSD", "AUDUSD", "USDCNH");
		assertEquals("外汇", title(a));
		assertEquals(View.GONE, a.findViewById(R.id.pb).getVisibility());
		// Builds the first row's view straight from the adapter, with no recycled view, to read
		// the name it displays.
		View row = listView(a).getAdapter().getView(0, null, listView(a));
		assertEquals("欧元美元", ((TextView) row.findViewById(R.id.quotes_name)).getText().toString());

		ListView menu = (ListView) a.findViewById(R.id.quotes_market_menu);
		// Clicks the third market in the menu (position and id 2); the wait then requires GC as
		// the first code, so it cannot pass on the previous market's rows.
		menu.performItemClick(menu, 2, 2);
		waitFor(() -> !rows(a).isEmpty() && "GC".equals(rows(a).get(0).getPrice_code()), 5000);
		assertServerRows(rows(a), "GC", "SI", "HG");
		assertEquals("纽约金属", title(a));
	}

	@Test
	public void globalIndexListShowsGjzs() throws Exception {
		StubServer.start();
		// The single-list activity reads its own static flag, so it is set to "single" before
		// building.
		MainPriceListA_Single.flag = "single";
		final MainPriceListA_Single a = Robolectric.buildActivity(MainPriceListA_Single.class).setup().get();
		waitFor(() -> !rows(a).isEmpty(), 5000);
		assertServerRows(rows(a), "DJI", "SPX", "IXIC", "N225", "HSI", "GDAXI");
		assertEquals("全球股指", title(a));
	}

	@Test
	public void pushUpdatesAndFlashesTheRowUntilTheScreenIsLeft() throws Exception {
		ActivityController<MainPriceListA> c = priceTab();
		final MainPriceListA a = c.get();
		final PriceData row = rows(a).get(0);
		final String time = row.getPrice_quotetime();
		// A changed quote time on the kept row shows that a push arrived and was applied; the new
		// price must match the server's price for that new time.
		waitFor(() -> !time.equals(row.getPrice_quotetime()), 6000);
		assertEquals(QuoteEndpoints.priceAt(row.getPrice_code(), Long.parseLong(row.getPrice_quotetime())),
				Double.parseDouble(row.getPrice_last()), 1e-9);
		assertTrue(row.isUdp_flag());
		View v = listView(a).getAdapter().getView(0, null, listView(a));
		assertEquals(a.getResources().getColor(R.color.quotes_flash), ((ColorDrawable) v.getBackground()).getColor());
		// The flash flag set by the push must clear within 650 ms of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
		assertFalse(row.isUdp_flag());

		c.pause();
		String last = row.getPrice_quotetime();
		// Waits two server steps plus 500 ms of real time while paused, so at least one push would
		// have been due; the row's quote time must not move.
		long end = System.currentTimeMillis() + 2 * 1000L * QuoteEndpoints.stepSeconds() + 500;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(last, row.getPrice_quotetime());
		UDPThreadManage udp = UDPThreadManage.getInstance();
		c.stop().destroy();
		// Destroying the activity must discard the push manager so the next getInstance builds a
		// new one.
		assertNotSame(udp, UDPThreadManage.getInstance());
	}

	@Test
	public void pushForAnotherCodeChangesNothing() throws Exception {
		MainPriceListA a = priceTab().get();
		// Idling 650 ms afterwards also lets the flash flag from earlier pushes clear, so the flag
		// check below sees only these pushes.
		UDPThreadManage.getInstance().stopUDP(); // only the pushes below arrive
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
		PriceData row = rows(a).get(0);
		String last = row.getPrice_last();
		PriceListF f = list(a);
		// The first payload differs from the row in code, the second in exchange, and the third is
		// a bare string; none may change the row.
		String other = "{\"price_code\":\"XAUUSD\",\"price_excode\":\"WH\",\"price_last\":\"1.0\",\"price_quotetime\":\"1\"}";
		String otherEx = "{\"price_code\":\"EURUSD\",\"price_excode\":\"GJZS\",\"price_last\":\"1.0\",\"price_quotetime\":\"1\"}";
		f.onUDP_push(other);
		f.onUDP_push(otherEx);
		f.onUDP_push("2001");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(last, row.getPrice_last());
		assertFalse(row.isUdp_flag());
		// Same code with the row's exchange WH matches the row, so its last price becomes "1.0".
		f.onUDP_push(otherEx.replace("GJZS", "WH"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1.0", row.getPrice_last());
	}

	@Test
	public void rowTapOpensQuoteDetailWithTheRowsValues() throws Exception {
		MainPriceListA a = priceTab().get();
		PriceData p = rows(a).get(1);
		ListView lv = listView(a);
		// Tapping the second row must start the detail activity with that row's values as string
		// extras.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("com.fx678.finace.m122.ui.PriceInfoDrawA", i.getComponent().getClassName());
		assertEquals("USDJPY", i.getStringExtra("code"));
		assertEquals("美元日元", i.getStringExtra("name"));
		assertEquals("WH", i.getStringExtra("ex"));
		assertEquals("WH", i.getStringExtra("selected"));
		assertEquals("外汇", i.getStringExtra("ex_name"));
		assertEquals("2", i.getStringExtra("decimal"));
		// Each price extra must equal the row's own field; p_draw is fixed at 288.
		String[][] keys = { { "last", p.getPrice_last() }, { "open", p.getPrice_open() }, { "high", p.getPrice_high() },
				{ "low", p.getPrice_low() }, { "lastclose", p.getPrice_lastclose() }, { "updown", p.getPrice_updown() },
				{ "updownrate", p.getPrice_updownrate() }, { "time", p.getPrice_quotetime() }, { "p_draw", "288" } };
		for (String[] k : keys) assertEquals(k[0], k[1], i.getStringExtra(k[0]));
	}

	@Test
	public void rowsAreRedUpGreenDown() {
		// One parsed row with updown 1 and updownrate -0.5: the last price and change take the up
		// colour, while the rate takes the down colour.
		List<PriceData> rows = com.fx678.finace.market.tools.PriceParser.parse(RuntimeEnvironment.getApplication(),
				"[{\"price_name\":\"A\",\"price_last\":\"2\",\"price_updown\":\"1\",\"price_updownrate\":\"-0.5\"}]", false);
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		View v = new com.fx678.finace.m121.adapter.PriceListAdapter(RuntimeEnvironment.getApplication(), rows).getView(0, null, parent);
		int red = parent.getResources().getColor(R.color.quotes_up), green = parent.getResources().getColor(R.color.quotes_down);
		assertEquals(red, ((TextView) v.findViewById(R.id.quotes_last)).getCurrentTextColor());
		assertEquals(red, ((TextView) v.findViewById(R.id.quotes_updown)).getCurrentTextColor());
		assertEquals(green, ((TextView) v.findViewById(R.id.quotes_updownrate)).getCurrentTextColor());
	}

	@Test
	public void withoutServerTheListStaysEmpty() throws Exception {
		// With the server stopped the load fails, and within 10 s the empty view must show, with
		// no rows and the progress bar gone.
		StubServer.stop();
		MainPriceListA_Single.flag = "single";
		final MainPriceListA_Single a = Robolectric.buildActivity(MainPriceListA_Single.class).setup().get();
		final View empty = a.findViewById(R.id.quotes_empty);
		waitFor(() -> empty.getVisibility() == View.VISIBLE, 10000);
		assertTrue(rows(a).isEmpty());
		assertEquals(View.GONE, a.findViewById(R.id.pb).getVisibility());
	}
}
