/*
 * Shows the country list on one side and the selected country's indicators in the base list. load
 * fetches the countries and refills both the names and the parallel countries list. It then loads
 * indicators for the country chosen before, if it is still present, or else for the first one.
 * Clicking a country loads its indicators and clicking an indicator opens its explanation page.
 * Both requests go through the base request, so a new one cancels any still running.
 */
package com.fx678.finace.m141.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fx678.finace.R;
import com.fx678.finace.m000.ui.BaseWebView;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m141.adapter.CountryKpiAdapter;
import com.fx678.finace.m141.model.CountryCalendarItem;
import com.fx678.finace.m141.model.CountryKpiItem;
import com.fx678.finace.m141.ui.CountryIndexUnscrambleA;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 国家：各国（FinanceApi.getCountryCalendar）及所选国家的经济指标（getCountryKpi）；点指标打开解读页。
 */
public class CountryIndexFragment extends CalendarPageF {
    private ListView countryList;
    private ArrayAdapter<String> countryAdapter;
    private CountryKpiAdapter kpiAdapter;
    /**
     * Kept in the same order as countryAdapter, so a list position maps to its country.
     */
    private final List<CountryCalendarItem> countries = new ArrayList<CountryCalendarItem>();
    /**
     * Code of the chosen country; it outlives reloads, so a date change keeps the selection.
     */
    private String country;

    public CountryIndexFragment() {
    }

    @Override
    protected int layoutId() {
        return R.layout.m141country_index_f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base inflates this page's layout and binds the shared views; only the country list
        // is added here.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        countryList = (ListView) v.findViewById(R.id.country_list);
        countryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.m141country_item, R.id.country_name);
        countryList.setAdapter(countryAdapter);
        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadKpi(countries.get(position).code);
            }
        });
        kpiAdapter = new CountryKpiAdapter(getActivity());
        listView.setAdapter(kpiAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openExplanation(kpiAdapter.getItem(position));
            }
        });
        return v;
    }

    @Override
    protected void load() {
        String time = time();
        // The country list is signed over the time alone.
        request(api().getCountryCalendar(API_KEY, time, DateFormatter.sign(time)), new Action1<List<CountryCalendarItem>>() {
            @Override
            public void call(List<CountryCalendarItem> items) {
                countries.clear();
                countries.addAll(items);
                countryAdapter.clear();
                // Defaults to the first country; with countries A, B, C and B chosen before, the
                // loop ends with next set to B.
                String next = items.isEmpty() ? null : items.get(0).code;
                for (CountryCalendarItem c : items) {
                    countryAdapter.add(c.name);
                    if (c.code.equals(country)) {
                        next = country;
                    }
                }
                if (next != null) {
                    loadKpi(next);
                } else {
                    // No countries: the indicator list is emptied.
                    kpiAdapter.setItems(new ArrayList<CountryKpiItem>());
                }
            }
        });
    }

    private void loadKpi(String code) {
        // Stored before the request so the next load keeps this country.
        country = code;
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).code.equals(code)) {
                // Checks the row whose code matches, so the selection shows in the country list.
                countryList.setItemChecked(i, true);
            }
        }
        String time = time();
        // The indicator request is signed over the code followed by the time.
        request(api().getCountryKpi(API_KEY, code, time, DateFormatter.sign(code + time)), new Action1<List<CountryKpiItem>>() {
            @Override
            public void call(List<CountryKpiItem> items) {
                kpiAdapter.setItems(items);
            }
        });
    }

    private void openExplanation(CountryKpiItem kpi) {
        Intent intent = new Intent(getActivity(), CountryIndexUnscrambleA.class);
        // The indicator's URL, title and idx go to the explanation page; the title also serves as
        // the share title.
        intent.putExtra(BaseWebView.EXTRA_URL, kpi.url);
        intent.putExtra(BaseWebView.EXTRA_TITLE, kpi.title);
        intent.putExtra("SHARE_TITLE", kpi.title);
        intent.putExtra("SHARE_IXIDX", kpi.idx);
        startActivity(intent);
    }
}
