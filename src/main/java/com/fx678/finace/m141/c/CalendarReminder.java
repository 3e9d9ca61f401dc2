/*
 * Keeps the releases the user marked as a Gson list in shared preferences and turns them into
 * system calendar events with an alert. mark stores a reminder with its start time;
 * scheduleReminders later writes each pending one, finding or creating a writable calendar, and
 * records the event id; unmark deletes the event if it was written and drops the entry. Every
 * public method loads the whole list, changes it and saves it back, so the prefs are the only
 * state.
 */
package com.fx678.finace.m141.c;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.fx678.finace.m141.model.DayCalendarItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 闹钟提醒：日历页上标记的数据发布，先存起来，获得日历权限后写入系统日历（CalendarContract）并设提醒。
 */
public class CalendarReminder {
    private static final String PREFS = "m141calendar_reminders";
    private static final String KEY = "reminders";
    /** The alarm goes off this many minutes before the release. */
    static final int MINUTES_BEFORE = 5;
    private static final String LOCAL_ACCOUNT = "calendar_reminders";

    /**
     * Serialized by Gson, so the field names are the stored JSON keys; renaming one loses the
     * saved marks.
     */
    static class Reminder {
        String id;
        String title;
        String description;
        long start;
        /** The system calendar's event id once written, 0 before. */
        long eventId;
    }

    public static boolean isMarked(Context context, String id) {
        return find(load(context), id) != null;
    }

    /** Marks a release for a reminder; it is written by the next scheduleReminders. */
    public static void mark(Context context, DayCalendarItem item) {
        List<Reminder> list = load(context);
        // A repeated mark is ignored, so an existing entry and its eventId are kept.
        if (find(list, item.id) != null) {
            return;
        }
        Reminder r = new Reminder();
        r.id = item.id;
        r.title = item.country + " " + item.title;
        r.description = "前值 " + item.previous + "，预期 " + item.forecast;
        try {
            // Parses date and time as "yyyy-MM-dd HH:mm" in the device's default time zone; an
            // item whose date or time does not fit the pattern is not stored at all.
            r.start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(item.date + " " + item.time).getTime();
        } catch (ParseException e) {
            return;
        }
        list.add(r);
        save(context, list);
    }

    /** Drops a mark, and the calendar event if it was written. */
    public static void unmark(Context context, String id) {
        List<Reminder> list = load(context);
        Reminder r = find(list, id);
        if (r == null) {
            return;
        }
        // Only a written event has a calendar row to delete; eventId 0 means the mark never
        // reached the calendar.
        if (r.eventId > 0) {
            context.getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, r.eventId), null, null);
        }
        list.remove(r);
        save(context, list);
    }

    /**
     * Writes every marked release not written yet and still ahead into the system calendar, each
     * with an alert. Needs READ_CALENDAR and WRITE_CALENDAR.
     */
    public static void scheduleReminders(Context context) {
        List<Reminder> list = load(context);
        ContentResolver resolver = context.getContentResolver();
        // Stays -1 until the first reminder needs a calendar, so the lookup runs only when
        // something is to be written.
        long calendarId = -1;
        for (Iterator<Reminder> it = list.iterator(); it.hasNext(); ) {
            Reminder r = it.next();
            // Already written; it stays in the list unchanged.
            if (r.eventId > 0) {
                continue;
            }
            // A release already past is dropped from the list instead of being written.
            if (r.start < System.currentTimeMillis()) {
                it.remove();
                continue;
            }
            if (calendarId < 0) {
                calendarId = calendarId(resolver);
                // With no calendar found or created, the loop stops; the remaining marks stay
                // pending for a later call, and the list, minus the dropped ones, is still saved.
                if (calendarId < 0) {
                    break;
                }
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, r.title);
            event.put(CalendarContract.Events.DESCRIPTION, r.description);
            event.put(CalendarContract.Events.DTSTART, r.start);
            // Each event lasts 30 minutes: 30 × 60 × 1000 = 1,800,000 ms after the start.
            event.put(CalendarContract.Events.DTEND, r.start + 30 * 60 * 1000L);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            // A failed insert leaves eventId 0, so the mark is tried again on the next call.
            if (uri == null) {
                continue;
            }
            r.eventId = ContentUris.parseId(uri);
            ContentValues alarm = new ContentValues();
            alarm.put(CalendarContract.Reminders.EVENT_ID, r.eventId);
            alarm.put(CalendarContract.Reminders.MINUTES, MINUTES_BEFORE);
            alarm.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // The alert fires MINUTES_BEFORE (five) minutes before DTSTART.
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, alarm);
        }
        // Saved even when nothing was written, which keeps the removal of past releases and the
        // new event ids.
        save(context, list);
    }

    /** The first calendar events can be written to; a local one is added when there is none. */
    private static long calendarId(ContentResolver resolver) {
        // Selects calendars whose access level is at least contributor, the level that allows
        // adding events.
        Cursor c = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    // Takes the first row the provider returns; the cursor is closed either way.
                    return c.getLong(0);
                }
            } finally {
                c.close();
            }
        }
        // A local calendar can only be created as a sync adapter, so the caller-is-syncadapter
        // flag goes on the URI together with the account name and type.
        Uri asSyncAdapter = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, LOCAL_ACCOUNT)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Calendars.ACCOUNT_NAME, LOCAL_ACCOUNT);
        v.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        v.put(CalendarContract.Calendars.NAME, LOCAL_ACCOUNT);
        v.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "财经日历");
        v.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF1E5AA8);
        v.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        v.put(CalendarContract.Calendars.OWNER_ACCOUNT, LOCAL_ACCOUNT);
        v.put(CalendarContract.Calendars.VISIBLE, 1);
        v.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        v.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        Uri uri = resolver.insert(asSyncAdapter, v);
        return uri == null ? -1 : ContentUris.parseId(uri);
    }

    /**
     * Linear search by id; returns null when there is no match.
     */
    private static Reminder find(List<Reminder> list, String id) {
        for (Reminder r : list) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }

    private static List<Reminder> load(Context context) {
        String json = prefs(context).getString(KEY, null);
        // A missing saved value, or one that parses to null, gives an empty list, so callers can
        // always add and save.
        List<Reminder> list = json == null ? null : new Gson().<List<Reminder>>fromJson(json, new TypeToken<List<Reminder>>() {
        }.getType());
        return list == null ? new ArrayList<Reminder>() : list;
    }

    private static void save(Context context, List<Reminder> list) {
        prefs(context).edit().putString(KEY, new Gson().toJson(list)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
