/*
 * Builds the analyst section as a pager with a single page. It fetches the strategy types, keeps
 * only the first type and stores the star levels in the static starsList. It then creates one
 * TeacherAnalystItemF for that type at position 0 through StrategyStarTabs.itemArgs, titled with
 * the type's name.
 */
package com.fx678.finace.m218.fragment.strategy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.finace.R;
import com.fx678.finace.analyst.tools.FinanceDataCache;
import com.fx678.finace.m000.ui.BaseFragment;
import com.fx678.finace.m218.adapter.AnalystPagerAdapter;
import com.fx678.finace.m218.callback.StrategyDataCallback;
import com.fx678.finace.m218.data_1706.StrategyTypeResponse_1706;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The analyst section of the Q&A home: the analysts of all strategy types (TeacherAnalystItemF).
 * starsList holds the star levels its tabs filter by.
 */
public class TeacherAnalystF extends BaseFragment {
    /**
     * Static and replaced by a copy on each load, so all instances share the star levels of the
     * last load.
     */
    public static List<StrategyTypeResponse_1706.StarsBean> starsList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m218analyst_pager_f, container, false);
        final List<StrategyTypeResponse_1706.StrategyBean> all = new ArrayList<>();
        FinanceDataCache.getInstance().fetchStrategyTypes(getHostContext(), new StrategyDataCallback() {
            @Override
            public void onLoaded(List<StrategyTypeResponse_1706.StrategyBean> types, List<StrategyTypeResponse_1706.StarsBean> stars) {
                starsList = new ArrayList<>(stars);
                // Only the first type is kept; an empty types list makes get(0) throw
                // IndexOutOfBoundsException.
                all.add(types.get(0));
            }
        });
        // all.get(0) needs the callback to have added a type before this line; while all is empty,
        // it throws IndexOutOfBoundsException.
        Fragment page = StrategyStarTabs.itemArgs(new TeacherAnalystItemF(), 0, all.get(0));
        ((ViewPager) view.findViewById(R.id.viewpager)).setAdapter(new AnalystPagerAdapter(getChildFragmentManager(),
                Collections.singletonList(page), Collections.singletonList(all.get(0).getName())));
        return view;
    }
}
