/*
 * Serves as the base of the analyst detail pages. onCreateView inflates a list with a text
 * adapter, reads the arguments and analyst id, then calls the subclass's load. load reports its
 * rows through show, which replaces the adapter content and toggles the no-data text.
 */
package com.fx678.finace.m218.fragment.analyst;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of AnswerAnalystDetailsA: a plain list of text rows loaded for the analyst of the
 * arguments ("analystId", "analyst", "analyst_type").
 */
public abstract class ADSListF extends Fragment {
    protected Bundle args;
    protected String analystId;
    private ArrayAdapter<String> adapter;
    private TextView noData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m218ads_list_f, container, false);
        noData = (TextView) view.findViewById(R.id.tv_no_data);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) view.findViewById(R.id.list)).setAdapter(adapter);
        args = getArguments();
        // The arguments must be set, since getString on a null Bundle throws; load runs only after
        // adapter, args and analystId are ready, because subclasses read them.
        analystId = args.getString("analystId");
        load();
        return view;
    }

    protected abstract void load();

    protected void show(List<String> rows) {
        // Without an adapter, onCreateView has not run yet, so the rows are dropped.
        if (adapter == null) {
            return;
        }
        adapter.clear();
        adapter.addAll(rows);
        // An empty list, such as the one loaders pass on error, shows the no-data text; any rows
        // hide it.
        noData.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
