/*
 * Loads the day's calendar events into the page list. load() attaches a CalendarEventAdapter once,
 * then requests events of the type from type(), signing the type, date and time joined in that
 * order, and hands the result to the adapter.
 */
package com.fx678.finace.m141.fragment;

import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m141.adapter.CalendarEventAdapter;
import com.fx678.finace.m141.model.CalendarEventItem;

import java.util.List;

import rx.functions.Action1;

/**
 * 重大事件：当天的财经大事（FinanceApi.getCalendarEvent，type "1"）。
 */
public class FinanceEventF extends CalendarPageF {
    private CalendarEventAdapter adapter;

    public FinanceEventF() {
    }

    /** The type parameter of event.php: "1" events, "2" holidays. */
    protected String type() {
        return "1";
    }

    @Override
    protected void load() {
        if (adapter == null) {
            adapter = new CalendarEventAdapter(getActivity());
            listView.setAdapter(adapter);
        }
        // The type is read once so the request and its signature use the same value; subclasses
        // change only this.
        String type = type();
        String time = time();
        request(api().getCalendarEvent(API_KEY, type, date, time, DateFormatter.sign(type + date + time)), new Action1<List<CalendarEventItem>>() {
            @Override
            public void call(List<CalendarEventItem> items) {
                adapter.setItems(items);
            }
        });
    }
}
