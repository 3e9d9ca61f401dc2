/*
 * Robolectric tests of the calendar tab's activity and its pages, run against StubServer's data,
 * whose days are counted from today. @Before starts the server and sets up MainCalendarEventA.
 * Each test finds a page fragment by class, drives the date strip, the date picker or broadcasts,
 * then polls with await until the adapters show the expected rows. The activity and pages talk
 * through CalendarPageF broadcasts: ACTION_UPDATE_DATE carries the chosen date, and lastDate reads
 * it back from the shadow application's record of sent broadcasts. The static helpers are shared
 * with CalendarReminderTest.
 */
package com.fx678.finace.m141;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m000.ui.BaseWebView;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m141.fragment.CalendarPageF;
import com.fx678.finace.m141.fragment.CountryIndexFragment;
import com.fx678.finace.m141.fragment.FinanceCalendarF;
import com.fx678.finace.m141.fragment.FinanceEventF;
import com.fx678.finace.m141.fragment.FinanceHolidayF;
import com.fx678.finace.m141.model.CalendarEventItem;
import com.fx678.finace.m141.model.CountryKpiItem;
import com.fx678.finace.m141.model.DayCalendarItem;
import com.fx678.finace.m141.ui.CountryIndexUnscrambleA;
import com.fx678.finace.m141.ui.MainCalendarEventA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calendar tab against the stand-in server (data: stubs/server/data/calendar-*.json, days from today). */
@RunWith(RobolectricTestRunner.class)
public class CalendarScreenTest {
    /**
     * Package-private so CalendarReminderTest can assign an activity it built itself.
     */
    MainCalendarEventA activity;

    @Before
    public void start() {
        // The server starts before the activity so the pages' first loads reach it.
        StubServer.start();
        activity = Robolectric.buildActivity(MainCalendarEventA.class).setup().get();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void calendarPageListsTheDaysReleases() {
        FinanceCalendarF page = page(FinanceCalendarF.class);
        // Today has four releases; the one at position 1 must carry today's date.
        await(() -> list(page).getCount() == 4);
        assertEquals("英国11月CPI年率", ((DayCalendarItem) list(page).getItem(1)).title);
        assertEquals(day(0), ((DayCalendarItem) list(page).getItem(1)).date);
        tapDay(17); // today + 2 has no releases
        // Today + 2 has no releases, so the page shows its no-data view and an empty list.
        await(() -> noData(page).getVisibility() == View.VISIBLE);
        assertEquals(0, list(page).getCount());
    }

    @Test
    public void dateSelectionBroadcastsTheDay() {
        FinanceCalendarF page = page(FinanceCalendarF.class);
        await(() -> list(page).getCount() == 4);
        // Index 14 is yesterday: the tap broadcasts day(-1), the page reloads two rows and the
        // search button shows that date.
        tapDay(14);
        await(() -> day(-1).equals(lastDate()));
        await(() -> list(page).getCount() == 2);
        assertEquals(DateFormatter.toDisplayText(day(-1)).toString(), ((TextView) activity.findViewById(R.id.searchbtn)).getText().toString());

        activity.findViewById(R.id.searchbtn).performClick();
        // The search button opens a date picker, taken here as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 3);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Confirming three days ahead loads r18 first and recentres the strip, so today's position
        // 16 is checked.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        await(() -> list(page).getCount() == 2 && "r18".equals(((DayCalendarItem) list(page).getItem(0)).id));
        assertEquals(day(3), lastDate());
        // the strip is centred on the picked day
        assertTrue(((RadioButton) activity.findViewById(R.id.text16)).isChecked());

        // ACTION_SELECT without a date brings the page back to today and its four rows.
        activity.sendBroadcast(new Intent(CalendarPageF.ACTION_SELECT));
        await(() -> day(0).equals(lastDate()) && list(page).getCount() == 4);
    }

    @Test
    public void eventAndHolidayPagesListTheirItems() {
        FinanceEventF events = page(FinanceEventF.class);
        FinanceHolidayF holidays = page(FinanceHolidayF.class);
        // the screen's own first broadcast (today, 200 ms after start) goes out before the test's
        await(() -> day(0).equals(lastDate()) && list(events).getCount() == 2 && list(holidays).getCount() == 2);
        assertEquals("国新办举行国民经济运行情况新闻发布会", ((CalendarEventItem) list(events).getItem(0)).title);
        assertEquals("孟买证券交易所", ((CalendarEventItem) list(holidays).getItem(0)).market);
        // Six days ahead has no events and one holiday, so the event page shows no-data.
        activity.sendBroadcast(new Intent(CalendarPageF.ACTION_UPDATE_DATE).putExtra("date", day(6)));
        await(() -> list(events).getCount() == 0 && list(holidays).getCount() == 1);
        assertEquals(View.VISIBLE, noData(events).getVisibility());
        assertEquals("伦敦证券交易所", ((CalendarEventItem) list(holidays).getItem(0)).market);
    }

    @Test
    public void countryIndicatorOpensItsExplanation() {
        CountryIndexFragment page = page(CountryIndexFragment.class);
        ListView countries = (ListView) page.getView().findViewById(R.id.country_list);
        // Initially 4 countries and 3 indicators; tapping position 1 narrows the indicators to 2.
        await(() -> countries.getCount() == 4 && list(page).getCount() == 3);
        countries.performItemClick(null, 1, 1); // 中国
        await(() -> list(page).getCount() == 2);
        CountryKpiItem kpi = (CountryKpiItem) list(page).getItem(0);
        assertEquals("CNGDP", kpi.idx);
        ListView kpis = (ListView) page.getView().findViewById(R.id.calendar_list);
        kpis.performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountryIndexUnscrambleA.class.getName(), open.getComponent().getClassName());
        assertEquals("CNGDP", open.getStringExtra("SHARE_IXIDX"));

        // Built from the captured intent so the detail screen gets the same extras, url included.
        CountryIndexUnscrambleA screen = Robolectric.buildActivity(CountryIndexUnscrambleA.class, open).setup().get();
        assertEquals(kpi.url, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(kpi.url.endsWith("unscramble.php?idx=CNGDP"));
        assertEquals("中国GDP年率", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // The share button starts a chooser wrapping a send intent whose text contains the
        // indicator id.
        screen.findViewById(R.id.browser_imgbut).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("CNGDP"));
        assertEquals(kpi.url, open.getStringExtra(BaseWebView.EXTRA_URL));
    }

    <T extends Fragment> T page(Class<T> type) {
        // Exact class match, so a subclass of type would not be found; a missing page fails the
        // test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) return type.cast(f);
        }
        throw new AssertionError("no page " + type);
    }

    static ListAdapter list(Fragment page) {
        // Every page's list uses the calendar_list id, the country page's indicator list included.
        return ((ListView) page.getView().findViewById(R.id.calendar_list)).getAdapter();
    }

    static View noData(Fragment page) {
        return page.getView().findViewById(R.id.calendar_nodata);
    }

    void tapDay(int index) {
        ((RadioButton) ((android.view.ViewGroup) activity.findViewById(R.id.marklist_rg)).getChildAt(index)).performClick();
    }

    /** The date of the last update_date broadcast. */
    static String lastDate() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Scans newest first so the most recent date wins; null when no update was sent yet.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (CalendarPageF.ACTION_UPDATE_DATE.equals(sent.get(i).getAction())) return sent.get(i).getStringExtra("date");
        }
        return null;
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // day(-1) on a month's first day gives the previous month's last day, because Calendar.add
        // rolls the month.
        return DateFormatter.formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** Runs the main looper (its clock and real time both pass) until the condition holds. */
    static void await(BooleanSupplier done) {
        // Gives up after 10 s of real time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Advancing the looper clock 50 ms runs delayed posts, such as the screen's own first
            // broadcast; the sleep lets network replies arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
