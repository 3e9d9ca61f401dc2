package com.fx678.finace.m141.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m141.model.CountryKpiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家经济指标的列表：指标名、最新值与前值、公布日期。
 */
public class CountryKpiAdapter extends BaseAdapter {
    private final Context context;
    private List<CountryKpiItem> items = new ArrayList<CountryKpiItem>();

    public CountryKpiAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<CountryKpiItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CountryKpiItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.m141country_kpi_item, parent, false);
        }
        CountryKpiItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.calendar_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.calendar_values)).setText(context.getString(R.string.m141calendar_kpi_values,
                DayCalendarAdapter.orDash(item.value), DayCalendarAdapter.orDash(item.previous)));
        ((TextView) convertView.findViewById(R.id.calendar_time)).setText(context.getString(R.string.m141calendar_kpi_date, item.date));
        return convertView;
    }
}
