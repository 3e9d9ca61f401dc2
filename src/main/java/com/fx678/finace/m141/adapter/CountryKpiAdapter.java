/*
 * Fills one row of a country's indicator list: title, latest and previous values, and release
 * date.
 */
package com.fx678.finace.m141.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m141.model.CountryKpiItem;

/**
 * 国家经济指标的列表：指标名、最新值与前值、公布日期。
 */
public class CountryKpiAdapter extends ItemsAdapter<CountryKpiItem> {
    public CountryKpiAdapter(Context context) {
        super(context, R.layout.m141country_kpi_item);
    }

    /**
     * Empty values become "--" through DayCalendarAdapter.orDash before they go into the formatted
     * strings; the date is passed as it is.
     */
    @Override
    protected void bind(View convertView, CountryKpiItem item) {
        ((TextView) convertView.findViewById(R.id.calendar_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.calendar_values)).setText(context.getString(R.string.m141calendar_kpi_values,
                DayCalendarAdapter.orDash(item.value), DayCalendarAdapter.orDash(item.previous)));
        ((TextView) convertView.findViewById(R.id.calendar_time)).setText(context.getString(R.string.m141calendar_kpi_date, item.date));
    }
}
