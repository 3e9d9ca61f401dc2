/*
 * Robolectric tests of CalendarReminder, which keeps marked calendar releases and writes each one
 * as a system calendar event with an alarm. The shadow ContentResolver answers the Calendars query
 * with one canned row and records inserts and deletes, so assertions run on the recorded
 * ContentValues. One test goes through the screen: it reuses CalendarScreenTest's page lookup, day
 * taps and await against StubServer, marks a row, then feeds permission results to the activity.
 * The other test calls mark, scheduleReminders and unmark directly.
 */
package com.fx678.finace.m141;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fx678.finace.R;
import com.fx678.finace.m141.c.CalendarReminder;
import com.fx678.finace.m141.fragment.FinanceCalendarF;
import com.fx678.finace.m141.model.DayCalendarItem;
import com.fx678.finace.m141.ui.MainCalendarEventA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;

import static com.fx678.finace.m141.CalendarScreenTest.await;
import static com.fx678.finace.m141.CalendarScreenTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarReminderTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the canned Calendars cursor and records every insert and delete the reminder code
     * makes.
     */
    final ShadowContentResolver calendar = shadowOf(app.getContentResolver());

    @Before
    public void oneCalendar() {
        // Every test sees one calendar: moveToFirst always succeeds and any getLong returns 7, so
        // whichever column is read as the id gives 7, later checked as CALENDAR_ID.
        calendar.setCursor(CalendarContract.Calendars.CONTENT_URI, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public long getLong(int column) {
                return 7;
            }

            @Override
            public void close() {
            }
        });
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /** A release marked on the calendar page is written with its alarm once the permission is granted. */
    @Test
    public void markedReleaseIsWrittenAfterTheGrant() {
        // Only this test loads pages, so only it starts the server.
        StubServer.start();
        // Used only for its helpers; its @Before does not run here, so activity is assigned by
        // hand.
        CalendarScreenTest screen = new CalendarScreenTest();
        screen.activity = Robolectric.buildActivity(MainCalendarEventA.class).setup().get();
        FinanceCalendarF page = screen.page(FinanceCalendarF.class);
        // Index 16 is tomorrow: on the strip 15 is today, 14 yesterday and 17 today + 2.
        screen.tapDay(16); // tomorrow: r16 07:50, r17 20:00
        await(() -> "r17".equals(id(CalendarScreenTest.list(page), 1)));
        ListView list = (ListView) page.getView().findViewById(R.id.calendar_list);
        // Row 1 is built straight from the adapter so its remind checkbox can be clicked without
        // list layout.
        View row = list.getAdapter().getView(1, null, list);
        ((CheckBox) row.findViewById(R.id.calendar_remind)).performClick();
        assertTrue(CalendarReminder.isMarked(app, "r17"));
        assertEquals(0, calendar.getInsertStatements().size()); // no permission yet

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        String[] perms = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        // Request code 14 with both permissions denied: a toast asks for the grant and nothing is
        // written, though the mark stays.
        screen.activity.onRequestPermissionsResult(14, perms, denied);
        ShadowLooper.idleMainLooper();
        assertEquals("如需设置闹钟提醒，请授权", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calendar.getInsertStatements().size());

        // grantPermissions makes later checks pass; 0 in the results array is PERMISSION_GRANTED
        // for both.
        shadowOf(app).grantPermissions(perms);
        screen.activity.onRequestPermissionsResult(14, perms, new int[]{0, 0});
        List<ShadowContentResolver.InsertStatement> in = calendar.getInsertStatements();
        assertEquals(2, in.size()); // the event and its alarm
        ContentValues event = in.get(0).getContentValues();
        assertEquals(CalendarContract.Events.CONTENT_URI, in.get(0).getUri());
        assertEquals(7, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertEquals("英国 英国央行利率决议", event.getAsString(CalendarContract.Events.TITLE));
        // at(1, 20, 0) is tomorrow at 20:00:00.000, r17's release time.
        assertEquals(at(1, 20, 0), (long) event.getAsLong(CalendarContract.Events.DTSTART));
        ContentValues alarm = in.get(1).getContentValues();
        // The alarm refers to the event id 1, the first row the shadow resolver inserted.
        assertEquals(1, (long) alarm.getAsLong(CalendarContract.Reminders.EVENT_ID));
        assertEquals(CalendarContract.Reminders.METHOD_ALERT, (int) alarm.getAsInteger(CalendarContract.Reminders.METHOD));
        assertEquals(5, (int) alarm.getAsInteger(CalendarContract.Reminders.MINUTES));
    }

    /** Written reminders are not written twice, past ones are dropped, and unmarking deletes the event. */
    @Test
    public void writtenOnceAndRemovedOnUnmark() {
        // "a" is two days ahead and "old" was yesterday, both at 12:00.
        CalendarReminder.mark(app, item("a", 2));
        CalendarReminder.mark(app, item("old", -1));
        // Only "a" is written (event plus alarm = 2 inserts); the past "old" is unmarked instead.
        CalendarReminder.scheduleReminders(app);
        assertEquals(2, calendar.getInsertStatements().size());
        assertFalse(CalendarReminder.isMarked(app, "old"));
        // A second pass finds "a" already written and inserts nothing.
        CalendarReminder.scheduleReminders(app);
        assertEquals(2, calendar.getInsertStatements().size());
        CalendarReminder.unmark(app, "a");
        assertFalse(CalendarReminder.isMarked(app, "a"));
        // Unmarking deletes the event by the id it got on insert, 1.
        assertEquals(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, 1), calendar.getDeletedUris().get(0));
    }

    static String id(ListAdapter a, int i) {
        // Returns null while the adapter has fewer than i + 1 items, so await can poll before data
        // arrives.
        return a.getCount() > i ? ((DayCalendarItem) a.getItem(i)).id : null;
    }

    static DayCalendarItem item(String id, int offset) {
        // A release on day(offset) at a fixed 12:00, with its title equal to its id so events are
        // easy to match.
        DayCalendarItem it = new DayCalendarItem();
        it.id = id;
        it.date = day(offset);
        it.time = "12:00";
        it.country = "美国";
        it.title = id;
        return it;
    }

    static long at(int offset, int hour, int minute) {
        // Today plus offset days at hour:minute with seconds and milliseconds cleared, in the
        // default time zone; Calendar.add rolls over month ends.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
