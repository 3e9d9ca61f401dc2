/*
 * Base for the calendar pages: it holds the shown date, reloads when the activity broadcasts a new
 * one, and runs one server request at a time while driving the progress bar and the no-data text.
 * The date comes from the "date" argument or else today. onViewCreated and each date broadcast
 * call reload, which toggles the today button and then the subclass's load. Subclasses build their
 * call with api(), time() and API_KEY and pass it to request with a callback that fills their
 * list.
 */
package com.fx678.finace.m141.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.network.ApiClient;
import com.fx678.finace.network.FinanceApi;
import com.fx678.finace.network.RestModel;
import com.fx678.finace.network.RxExecutor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 日历各页的基类：读取参数 "date"，接收 update_date 广播并按新日期重新加载。
 */
public abstract class CalendarPageF extends Fragment {
    public static final String ACTION_UPDATE_DATE = "com.mimera.finance.m141.receiver.update_date";
    public static final String ACTION_SELECT = "com.mimera.finance.m141.receiver.select";
    protected static final String API_KEY = "YOUR_API_KEY";

    protected String date;
    protected ListView listView;
    protected TextView noDataView;
    private ProgressBar progressBar;
    private TextView todayView;
    private Subscription subscription;

    /**
     * Registered for the fragment's whole life (onCreate to onDestroy), so a date that arrives
     * while the view is gone is kept and used when the view is next created.
     */
    private final BroadcastReceiver updateDateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String d = intent.getStringExtra("date");
            if (d != null) {
                date = d;
                // Without a view there is no list or progress bar, so loading waits for
                // onViewCreated.
                if (getView() != null) {
                    reload();
                }
            }
        }
    };

    /** The page's layout (the plain list by default): it holds calendar_list, calendar_nodata and calendar_progress. */
    protected int layoutId() {
        return R.layout.m141calendar_list_f;
    }

    /** Asks the server for the page's items of the current date. */
    protected abstract void load();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument bundle or a missing key falls back to today's date.
        date = getArguments() != null ? getArguments().getString("date") : null;
        if (date == null) {
            date = today();
        }
        // Registered on the activity, so it must be unregistered from the same activity in
        // onDestroy.
        getActivity().registerReceiver(updateDateReceiver, new IntentFilter(ACTION_UPDATE_DATE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(layoutId(), container, false);
        listView = (ListView) v.findViewById(R.id.calendar_list);
        noDataView = (TextView) v.findViewById(R.id.calendar_nodata);
        progressBar = (ProgressBar) v.findViewById(R.id.calendar_progress);
        // Only some layouts have the today button, so this may be null and is checked before each
        // use.
        todayView = (TextView) v.findViewById(R.id.calendar_today);
        if (todayView != null) {
            todayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // MainCalendarEventA resets the strip to today and broadcasts that date.
                    getActivity().sendBroadcast(new Intent(ACTION_SELECT));
                }
            });
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reload();
    }

    @Override
    public void onDestroyView() {
        // Stops a request still running so its callback does not touch views that are gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(updateDateReceiver);
        super.onDestroy();
    }

    private void reload() {
        if (todayView != null) {
            // The today button is hidden on today's date and shown on any other.
            todayView.setVisibility(today().equals(date) ? View.GONE : View.VISIBLE);
        }
        load();
    }

    protected FinanceApi api() {
        return ApiClient.getInstance().getService(getActivity());
    }

    protected String time() {
        return DateFormatter.getTime(getActivity());
    }

    /**
     * Runs a request of the page (a newer one replaces one still running) and hands its items to
     * show, the empty list when there are none or it failed; the no-data text shows then.
     */
    protected <T> void request(Observable<RestModel.RestData<T>> call, final Action1<List<T>> show) {
        // A new request cancels the old one, so a slow earlier reply never overwrites a newer one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        progressBar.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        subscription = RxExecutor.execute(call, new Subscriber<RestModel.RestData<T>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                done(new ArrayList<T>(), R.string.m141calendar_failed);
            }

            @Override
            public void onNext(RestModel.RestData<T> reply) {
                // Success needs code "0" as a string and non-null data; anything else counts as a
                // failure with an empty list.
                boolean ok = reply != null && "0".equals(reply.code) && reply.data != null;
                // For example, code "0" with an empty list shows the no-data text, while code "1"
                // or an error shows the failure text.
                done(ok ? reply.data : new ArrayList<T>(), ok ? R.string.m141calendar_nodata : R.string.m141calendar_failed);
            }

            private void done(List<T> items, int emptyText) {
                progressBar.setVisibility(View.GONE);
                noDataView.setText(emptyText);
                // The text is set in both cases but is shown only when there are no items.
                noDataView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                show.call(items);
            }
        });
    }

    static String today() {
        Calendar c = Calendar.getInstance();
        // Passes the month as Calendar gives it, zero-based.
        return DateFormatter.formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }
}
