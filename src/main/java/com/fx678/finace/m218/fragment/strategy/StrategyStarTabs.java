/*
 * Builds the strategy section. It asks FinanceDataCache for the strategy types, adds one
 * StrategyAnalystItemF page and title per type, and stores the star levels in the static tabs. It
 * then attaches the pager to the host's tab strip 2. itemArgs is the shared way to give a list
 * page its position, title and type id, and TeacherAnalystF uses it too.
 */
package com.fx678.finace.m218.fragment.strategy;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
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
import com.fx678.finace.m218.listener.ConfigNewsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The strategy section of the Q&A home: one StrategyAnalystItemF per strategy type, its tabs in the
 * host's second tab strip. tabs holds the star levels the pages filter by.
 */
public class StrategyStarTabs extends BaseFragment {
    /**
     * Static, so every instance shares the star levels of the last load; each load replaces the
     * list rather than adding to it.
     */
    public static List<StrategyTypeResponse_1706.StarsBean> tabs = new ArrayList<>();

    ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m218analyst_pager_f, container, false);
        pager = (ViewPager) view.findViewById(R.id.viewpager);
        final List<Fragment> pages = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        FinanceDataCache.getInstance().fetchStrategyTypes(getHostContext(), new StrategyDataCallback() {
            @Override
            public void onLoaded(List<StrategyTypeResponse_1706.StrategyBean> types, List<StrategyTypeResponse_1706.StarsBean> stars) {
                // Copying into a new list keeps later changes to the passed stars list out of
                // tabs.
                tabs = new ArrayList<>(stars);
                for (int i = 0; i < types.size(); i++) {
                    // Positions here start at 0, unlike the answer pages in AskContentF, which
                    // start at 1 behind the recommended page.
                    pages.add(itemArgs(new StrategyAnalystItemF(), i, types.get(i)));
                    titles.add(types.get(i).getName());
                }
            }
        });
        pager.setAdapter(new AnalystPagerAdapter(getChildFragmentManager(), pages, titles));
        // The host activity must implement ConfigNewsListener, or this cast throws
        // ClassCastException.
        TabLayout strip = ((ConfigNewsListener) getActivity()).getTabLayoutTitle(2);
        strip.setTabMode(TabLayout.MODE_SCROLLABLE);
        strip.setupWithViewPager(pager);
        return view;
    }

    /** The arguments the analyst list pages read. */
    static Fragment itemArgs(Fragment page, int position, StrategyTypeResponse_1706.StrategyBean type) {
        Bundle args = new Bundle();
        // AskContentF writes the keys ANALYST_STRATEGY_POSITION, ANALYST_STRATEGY_TITLE and
        // ANALYST_STRATEGY_TYPE by hand, so both places must keep the same strings.
        args.putInt("ANALYST_STRATEGY_POSITION", position);
        args.putString("ANALYST_STRATEGY_TITLE", type.getName());
        args.putString("ANALYST_STRATEGY_TYPE", type.getId());
        page.setArguments(args);
        return page;
    }
}
