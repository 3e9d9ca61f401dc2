package com.fx678.finace.m141.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m141.model.CalendarEventItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 大事与假期的列表：大事显示时间、国家、事件和重要性；假期显示国家、节日、休市的市场和安排。
 */
public class CalendarEventAdapter extends BaseAdapter {
    private final Context context;
    private List<CalendarEventItem> items = new ArrayList<CalendarEventItem>();

    public CalendarEventAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<CalendarEventItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CalendarEventItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.m141calendar_event_item, parent, false);
        }
        CalendarEventItem item = items.get(position);
        boolean holiday = "2".equals(item.type);
        ((TextView) convertView.findViewById(R.id.calendar_time)).setText(holiday ? item.country : item.time);
        ((TextView) convertView.findViewById(R.id.calendar_country)).setText(holiday ? "" : item.country);
        ((TextView) convertView.findViewById(R.id.calendar_title)).setText(holiday ? item.market + " " + item.title : item.title);
        ((TextView) convertView.findViewById(R.id.calendar_detail)).setText(holiday ? item.detail : DayCalendarAdapter.stars(item.importance));
        return convertView;
    }
}
