/*
 * Robolectric tests of the custom-quote home-screen widget. Each test starts the quote server
 * through NewsFlashLiveTest.server, inserts codes into CustomCodesDb and creates a widget through
 * the shadow AppWidgetManager. It then drives that widget with broadcasts or view clicks and idles
 * the main looper so the queued work runs before the assertions. Rows are read back by building
 * WidgetService and applying each factory view. Refresh state is checked through WidgetPrefs, the
 * widget's refresh label and the next alarm held by the shadow AlarmManager.
 */
package com.fx678.finace.m124;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.m123.db.CustomCodesDb;
import com.fx678.finace.m124.receiver.AppWidgetCustomProvider;
import com.fx678.finace.m124.services.WidgetService;
import com.fx678.finace.m132.NewsFlashLiveTest;
import com.fx678.finace.m152.util.WidgetPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

import stubserver.QuoteEndpoints;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetCustomTest {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the app's AppWidgetManager; createWidget gives each test a widget id and
	 * getViewFor gives that widget's applied views.
	 */
	final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	@After
	public void stop() {
		// Stopping the server after each test frees its ports, so the next test's retrying start
		// can succeed.
		StubServer.stop();
	}

	/** APPWIDGET_UPDATE draws the custom list's current quotes from the quote server, coloured by change; none: no rows. */
	@Test
	public void updateDrawsTheCustomQuotesOfTheServer() {
		NewsFlashLiveTest.server();
		int id = widgets.createWidget(AppWidgetCustomProvider.class, R.layout.m124app_widget_custom_provide);
		// With no codes inserted yet, the factory yields zero rows.
		assertEquals(0, rows(id).size());
		codes("WH|EURUSD", "COMEX|GC");
		// Quotes are read before and after the update because the server's prices can step
		// meanwhile; the later checks compare against whichever snapshot the widget actually
		// shows.
		QuoteEndpoints.Quote before = QuoteEndpoints.quote("GC");
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, AppWidgetCustomProvider.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
		// sendBroadcast only queues delivery; idling the main looper runs the provider's receive.
		shadowOf(Looper.getMainLooper()).idle();
		List<TextView[]> rows = rows(id);
		assertEquals(2, rows.size());
		assertEquals("欧元美元", rows.get(0)[0].getText().toString());
		QuoteEndpoints.Quote after = QuoteEndpoints.quote("GC");
		TextView[] gc = rows.get(1);
		String last = gc[1].getText().toString();
		// Choosing the snapshot by the shown last price keeps the change, rate and colour checks
		// consistent with that same quote.
		QuoteEndpoints.Quote q = last.equals(after.price_last) ? after : before;
		assertEquals(q.price_last, last);
		assertEquals(q.price_updown, gc[2].getText().toString());
		assertEquals(q.price_updownrate + "%", gc[3].getText().toString());
		// PriceData.textColorOf returns an index into this array, so a result of 1 expects
		// green_graph; the array order has to match those indices.
		int[] colors = {R.color.red_graph, R.color.green_graph, R.color.grey_graph};
		assertEquals(app.getResources().getColor(colors[PriceData.textColorOf(q.price_updown)]), gc[3].getCurrentTextColor());
	}

	/** The refresh button fetches new values and redraws every widget: the ",," id list with one widget and with two. */
	@Test
	public void refreshFetchesNewQuotesForEveryWidget() throws Exception {
		NewsFlashLiveTest.server();
		codes("NYMEX|CL");
		int first = widgets.createWidget(AppWidgetCustomProvider.class, R.layout.m124app_widget_custom_provide);
		// The codes string stored at widget creation; the refresh has to replace it with a newer
		// fetch.
		String stored = WidgetPrefs.getCustomCodes(app);
		// Waiting one server step plus 200 ms (stepSeconds 5 gives 5200 ms) makes the refreshed
		// prices differ from the stored ones.
		Thread.sleep(QuoteEndpoints.stepSeconds() * 1000 + 200); // the server's prices move on
		// Set before the click so the refresh reads "30", relabels the widget and schedules a
		// 30000 ms repeating alarm.
		interval("30");
		String before = QuoteEndpoints.quote("CL").price_quotetime;
		click(first, R.id.btn_refresh);
		String after = QuoteEndpoints.quote("CL").price_quotetime;
		assertNotEquals(stored, WidgetPrefs.getCustomCodes(app));
		String fetched = priceDataOf(WidgetPrefs.getCustomCodes(app)).getPrice_quotetime();
		assertTrue(fetched, fetched.equals(before) || fetched.equals(after)); // the server may step during the click
		assertEquals("30秒自动刷新", label(first));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		assertEquals(30000, alarm.getIntervalMs());

		// A second widget with a manual interval: clicking its refresh relabels both widgets,
		// which shows the redraw covers every widget id.
		int second = widgets.createWidget(AppWidgetCustomProvider.class, R.layout.m124app_widget_custom_provide);
		interval("refresh_non_auto");
		click(second, R.id.btn_refresh);
		assertEquals("手动刷新", label(first));
		assertEquals("手动刷新", label(second));
	}

	/** A row tap opens the quote detail with that row's quote; the icon opens MainA. */
	@Test
	public void rowOpensQuoteDetailAndIconOpensMain() {
		NewsFlashLiveTest.server();
		codes("WH|EURUSD", "COMEX|GC");
		int id = widgets.createWidget(AppWidgetCustomProvider.class, R.layout.m124app_widget_custom_provide);
		// Position 1 is the second inserted code, COMEX|GC, which the detail intent carries split
		// into ex and code.
		app.sendBroadcast(new Intent(AppWidgetCustomProvider.TO_HQ_DETAIL).setClass(app, AppWidgetCustomProvider.class).putExtra("position", 1));
		shadowOf(Looper.getMainLooper()).idle();
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals("com.fx678.finace.m122.ui.PriceInfoDrawA", detail.getComponent().getClassName());
		assertEquals("GC", detail.getStringExtra("code"));
		assertEquals("COMEX", detail.getStringExtra("ex"));
		click(id, R.id.img);
		assertEquals("com.fx678.finace.m100.ui.MainA", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Inserts each "exchange|code" entry under flag hq; in these tests, insertion order is the
	 * widget's row order.
	 */
	private void codes(String... entries) {
		SQLiteDatabase db = new CustomCodesDb(app, "hq").getWritableDatabase();
		for (String e : entries) {
			ContentValues v = new ContentValues();
			v.put("flag", "hq");
			v.put("code", e);
			db.insert(CustomCodesDb.TABLE, null, v);
		}
	}

	private void interval(String value) {
		// commit writes synchronously, so the provider sees the value on the very next click.
		app.getSharedPreferences(WidgetPrefs.PREFS, Context.MODE_PRIVATE).edit().putString("refresh_interval", value).commit();
	}

	private void click(int widget, int view) {
		// The click fires the view's pending intent; idling then delivers it to the provider.
		widgets.getViewFor(widget).findViewById(view).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String label(int widget) {
		return ((TextView) widgets.getViewFor(widget).findViewById(R.id.tv_refresh)).getText().toString();
	}

	private static PriceData priceDataOf(String stored) {
		// Parses the stored codes string and takes the first PriceData; with only CL inserted,
		// that is CL's quote.
		return com.fx678.finace.market.tools.PriceParser.parse(null, stored, false).get(0);
	}

	/** The factory's rows (name, last, change, change %), as WidgetService gives them to the list. */
	private List<TextView[]> rows(int widget) {
		RemoteViewsService.RemoteViewsFactory f = Robolectric.buildService(WidgetService.class).create().get()
				.onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
		// Called first so the factory loads its data before getCount is asked.
		f.onDataSetChanged();
		List<TextView[]> rows = new ArrayList<>();
		for (int i = 0; i < f.getCount(); i++) {
			// Applying each RemoteViews into a FrameLayout parent gives real TextViews whose text
			// and colour can be read.
			View v = f.getViewAt(i).apply(app, new FrameLayout(app));
			rows.add(new TextView[] {(TextView) v.findViewById(R.id.price_name), (TextView) v.findViewById(R.id.price_last),
					(TextView) v.findViewById(R.id.price_other), (TextView) v.findViewById(R.id.price_rate)});
		}
		return rows;
	}
}
