/*
 * Loads one day's economic data releases into the page list. load() attaches a DayCalendarAdapter
 * on first use, then requests the releases for the page's date and time, signed over the date
 * followed by the time, and passes the returned list to the adapter.
 */
package com.fx678.finace.m141.fragment;

import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m141.adapter.DayCalendarAdapter;
import com.fx678.finace.m141.model.DayCalendarItem;

import java.util.List;

import rx.functions.Action1;

/**
 * 经济日历：当天的经济数据公布（FinanceApi.getDayCalendar），可标记提醒。
 */
public class FinanceCalendarF extends CalendarPageF {
    private DayCalendarAdapter adapter;

    public FinanceCalendarF() {
    }

    @Override
    protected void load() {
        // The adapter is made once, so later loads only replace its items.
        if (adapter == null) {
            adapter = new DayCalendarAdapter(getActivity());
            listView.setAdapter(adapter);
        }
        String time = time();
        request(api().getDayCalendar(API_KEY, date, time, DateFormatter.sign(date + time)), new Action1<List<DayCalendarItem>>() {
            @Override
            public void call(List<DayCalendarItem> items) {
                adapter.setItems(items);
            }
        });
    }
}
