/*
 * Fills economic calendar rows and lets the user mark releases that have no actual value yet for a
 * reminder through CalendarReminder. It also holds the star and dash helpers that the sibling
 * adapters share.
 */
package com.fx678.finace.m141.adapter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m141.c.CalendarReminder;
import com.fx678.finace.m141.model.DayCalendarItem;

/**
 * 经济日历的列表：时间、国家、指标、重要性、前值/预期/公布值，以及未公布数据的提醒标记。
 */
public class DayCalendarAdapter extends ItemsAdapter<DayCalendarItem> {
    public DayCalendarAdapter(Context context) {
        super(context, R.layout.m141day_calendar_item);
    }

    @Override
    protected void bind(View convertView, final DayCalendarItem item) {
        ((TextView) convertView.findViewById(R.id.calendar_time)).setText(item.time);
        ((TextView) convertView.findViewById(R.id.calendar_country)).setText(item.country);
        ((TextView) convertView.findViewById(R.id.calendar_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.calendar_star)).setText(stars(item.importance));
        ((TextView) convertView.findViewById(R.id.calendar_values)).setText(context.getString(R.string.m141calendar_values,
                orDash(item.previous), orDash(item.forecast), orDash(item.actual)));
        CheckBox remind = (CheckBox) convertView.findViewById(R.id.calendar_remind);
        // The recycled row's old listener is removed before setChecked; otherwise setting the box
        // for this item would fire the previous item's listener and mark or unmark the wrong
        // release.
        remind.setOnCheckedChangeListener(null);
        remind.setChecked(CalendarReminder.isMarked(context, item.id));
        // Only releases still to come (no actual value yet) can be marked.
        remind.setVisibility(TextUtils.isEmpty(item.actual) ? View.VISIBLE : View.INVISIBLE);
        // The listener captures this row's item: a check stores the mark, an uncheck drops it
        // together with any calendar event already written for it.
        remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    CalendarReminder.mark(context, item);
                    // Without the permission the mark waits for the grant (MainA, request code 14).
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                        // Writes the new mark, and any others still pending, into the system
                        // calendar right away.
                        CalendarReminder.scheduleReminders(context);
                    }
                } else {
                    CalendarReminder.unmark(context, item.id);
                }
            }
        });
    }

    /**
     * Builds three stars filled up to importance: 2 gives ★★☆, 0 or less gives all hollow, 3 or
     * more gives all filled.
     */
    static String stars(int importance) {
        StringBuilder s = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            s.append(i <= importance ? '★' : '☆');
        }
        return s.toString();
    }

    /**
     * Null or empty becomes "--"; any other text is returned unchanged.
     */
    static String orDash(String s) {
        return TextUtils.isEmpty(s) ? "--" : s;
    }
}
