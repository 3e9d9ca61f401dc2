/*
 * Builds the Q&A home's three sections and switches among them from a bottom radio bar. The answer
 * section is a pager: the recommended page comes first, then one AnswerAnalystItemF per strategy
 * type fetched from FinanceDataCache, and the pager is bound to the host's tab strip 0. The
 * strategy and analyst sections are child fragments added once into their containers. Every switch
 * goes through showSection, which records the index, sets visibility, updates the host toolbar and
 * posts that section's event, if it has one.
 */
package com.fx678.finace.m218.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.fx678.finace.R;
import com.fx678.finace.analyst.tools.FinanceDataCache;
import com.fx678.finace.m000.ui.BaseFragment;
import com.fx678.finace.m218.adapter.AnalystPagerAdapter;
import com.fx678.finace.m218.callback.StrategyDataCallback;
import com.fx678.finace.m218.data_1706.MessageEvent;
import com.fx678.finace.m218.data_1706.StrategyTypeResponse_1706;
import com.fx678.finace.m218.fragment.strategy.AnswerAnalystItemF;
import com.fx678.finace.m218.fragment.strategy.AnswerRecomendF;
import com.fx678.finace.m218.fragment.strategy.StrategyStarTabs;
import com.fx678.finace.m218.fragment.strategy.TeacherAnalystF;
import com.fx678.finace.m218.listener.ConfigNewsListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of the Q&A home (HTAskMainA): three sections chosen in a bottom bar. 问答: recommended
 * answers and the answers of each strategy type (host's first tab strip); 策略: StrategyStarTabs
 * (second strip); 分析师: TeacherAnalystF (plain title). Showing the strategies or the analysts posts
 * MessageEvent "1" or "2" so that list takes up upvotes changed in the other.
 */
public class AskContentF extends BaseFragment {
    /** The host's toolbar state of each section (HTAskMainA.setTopNewsTitle). */
    private static final int[] SECTION_POSITIONS = {0, 2, 3};
    /**
     * Indexed like sections; null means the answer section posts no event.
     */
    private static final String[] SECTION_EVENTS = {null, "1", "2"};

    private ConfigNewsListener config;
    private View[] sections;
    /**
     * Index of the shown section; it starts at 0 (answers), and onViewCreated applies it again
     * once the view exists.
     */
    private int section;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ConfigNewsListener; otherwise this cast throws
        // ClassCastException on attach.
        config = (ConfigNewsListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m218ask_content_f, container, false);
        ViewPager answerPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The order (answers, strategies, analysts) must match SECTION_POSITIONS, SECTION_EVENTS
        // and the id mapping in onCheckedChanged.
        sections = new View[]{answerPager, view.findViewById(R.id.strategy_container), view.findViewById(R.id.teacher_container)};
        final List<Fragment> pages = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        // The recommended page always comes first, so the type pages start at position 1.
        pages.add(new AnswerRecomendF());
        titles.add("推荐");
        FinanceDataCache.getInstance().fetchStrategyTypes(getHostContext(), new StrategyDataCallback() {
            @Override
            public void onLoaded(List<StrategyTypeResponse_1706.StrategyBean> types, List<StrategyTypeResponse_1706.StarsBean> stars) {
                for (int i = 0; i < types.size(); i++) {
                    Bundle args = new Bundle();
                    // The position is i + 1 because the recommended page takes position 0; for
                    // example, the third type (i = 2) gets position 3.
                    args.putInt("ANALYST_STRATEGY_POSITION", i + 1);
                    args.putString("ANALYST_STRATEGY_TITLE", types.get(i).getName());
                    args.putString("ANALYST_STRATEGY_TYPE", types.get(i).getId());
                    Fragment page = new AnswerAnalystItemF();
                    page.setArguments(args);
                    pages.add(page);
                    titles.add(types.get(i).getName());
                }
            }
        });
        answerPager.setAdapter(new AnalystPagerAdapter(getChildFragmentManager(), pages, titles));
        // Strip 0 is the host's answer tab strip; StrategyStarTabs binds strip 2.
        TabLayout strip = config.getTabLayoutTitle(0);
        strip.setTabMode(TabLayout.MODE_SCROLLABLE);
        strip.setupWithViewPager(answerPager);
        ((RadioGroup) view.findViewById(R.id.section_bar)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the strategy or analyst button maps to section 0 (answers).
                showSection(checkedId == R.id.section_strategy ? 1 : checkedId == R.id.section_teacher ? 2 : 0);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This runs only on a first creation, because after a state restore the child fragment
        // manager brings both fragments back, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.strategy_container, new StrategyStarTabs())
                    .add(R.id.teacher_container, new TeacherAnalystF())
                    .commit();
        }
        // Reapplies the stored section so that visibility, toolbar and event match it as soon as
        // the view exists.
        showSection(section);
    }

    /** Shows one section (the others stay laid out, so their lists load too). */
    void showSection(int index) {
        section = index;
        for (int i = 0; i < sections.length; i++) {
            // Only the chosen index becomes VISIBLE; for example, index 2 shows the analyst
            // container and leaves the pager and the strategy container INVISIBLE.
            sections[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
        // Maps the section to the host toolbar state: sections 0, 1 and 2 become 0, 2 and 3. The
        // second argument is always 0 here.
        config.setTopNewsTitle(SECTION_POSITIONS[index], 0);
        if (SECTION_EVENTS[index] != null) {
            EventBus.getDefault().post(new MessageEvent(SECTION_EVENTS[index]));
        }
    }
}
