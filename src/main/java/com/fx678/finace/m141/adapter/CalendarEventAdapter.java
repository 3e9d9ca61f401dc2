/*
 * Fills one row of the events and holidays list; an item whose type is "2" is laid out as a
 * holiday, any other as an event.
 */
package com.fx678.finace.m141.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m141.model.CalendarEventItem;

/**
 * 大事与假期的列表：大事显示时间、国家、事件和重要性；假期显示国家、节日、休市的市场和安排。
 */
public class CalendarEventAdapter extends ItemsAdapter<CalendarEventItem> {
    public CalendarEventAdapter(Context context) {
        super(context, R.layout.m141calendar_event_item);
    }

    @Override
    protected void bind(View convertView, CalendarEventItem item) {
        // A holiday row puts the country in the time slot, leaves the country slot empty, prefixes
        // the title with the closed market and shows its detail text in place of importance stars.
        boolean holiday = "2".equals(item.type);
        ((TextView) convertView.findViewById(R.id.calendar_time)).setText(holiday ? item.country : item.time);
        ((TextView) convertView.findViewById(R.id.calendar_country)).setText(holiday ? "" : item.country);
        ((TextView) convertView.findViewById(R.id.calendar_title)).setText(holiday ? item.market + " " + item.title : item.title);
        ((TextView) convertView.findViewById(R.id.calendar_detail)).setText(holiday ? item.detail : DayCalendarAdapter.stars(item.importance));
    }
}
