/*
 * Shows one analyst's profile, fetched by the id in the launch extras, above a four-tab pager.
 * onCreate reads "analystId", wires the collect and like checkboxes, and starts a load.
 * getAnalystDetail sends a signed request, and its handler stores the result in the analyst field.
 * The first successful load binds the header and builds the pager. Later loads only rewrite the
 * counts on the question and comment tabs. Every tab fragment gets the same extras Bundle, into
 * which the adapter puts the latest analyst, and updateAnalyst reloads in refresh mode.
 */
package com.fx678.finace.m218.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fx678.finace.MyApplication;
import com.fx678.finace.R;
import com.fx678.finace.m000.callback.LoadingCallback;
import com.fx678.finace.m000.util.Navigator;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.network.ApiClient;
import com.fx678.finace.network.RestModel;
import com.fx678.finace.network.RxExecutor;
import com.fx678.finace.m000.ui.BaseACA;
import com.fx678.finace.m131.image.ImageLoader;
import com.fx678.finace.m151.util.UserSession;
import com.fx678.finace.m151.ui.UserLoginA;
import com.fx678.finace.m218.listener.AnalystUpdateListener;
import com.fx678.finace.analyst.tools.AnalystActions;
import com.fx678.finace.m218.data.AnswerAnalyst;
import com.fx678.finace.m218.fragment.analyst.ADSAnswerF;
import com.fx678.finace.m218.fragment.analyst.ADSAnswerSayF;
import com.fx678.finace.m218.fragment.analyst.ADSCommentF2;
import com.fx678.finace.m218.fragment.analyst.AnalystIntroduceF;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

public class AnswerAnalystDetailsA extends BaseACA implements ViewPager.OnPageChangeListener, View.OnClickListener, LoadingCallback, AnalystUpdateListener {

    /**
     * Tab labels in pager order. bindAnalystInfo and refreshTabTitles overwrite entries 0 and 2
     * with counts, for example "问答(12)". The adapter takes its page count (4) and page titles from
     * this array, so its order must match the fragments array.
     */
    private String[] tabTitles = {"问答", "分析师说", "评论", "简介"};
    private String[] tabKeys = {"answer", "say", "comment", "introduce"};

    private AnswerPagerAdapter pagerAdapter;
    /**
     * The launch Intent's extras. onCreate reads "analystId" from this Bundle, and getItem writes
     * the analyst into this same object before handing it to each fragment.
     */
    private Bundle arguments;
    private Fragment[] fragments;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.analystImage)
    ImageView iv_analyst;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.cb_keep)
    CheckBox cb_keep;
    @BindView(R.id.cb_click)
    CheckBox cb_click;
    @BindView(R.id.tv_today_answer)
    TextView tv_today_answer;
    @BindView(R.id.tv_answer_instance)
    TextView tv_answer_instance;
    @BindView(R.id.tv_questions)
    TextView tv_questions;
    @BindView(R.id.tv_reply_rate)
    TextView tv_reply_rate;
    @BindView(R.id.tv_visit_num)
    TextView tv_visit;

    private AnalystActions analystHelper;
    private AnswerAnalyst analyst;
    private String analystId;
    /**
     * The custom label views of tabs 0 and 2. They stay null until initViewPager runs, which is
     * why refreshTabTitles checks them before writing.
     */
    TextView answerTabText, commentTabText;

    @Override
    public void progressVisible() {
        pb.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressGone() {
        pb.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // This also runs on first launch, right after onCreate's request. That load passes
        // refresh=true, so it never builds the pager a second time: it builds it only when no
        // load has built it yet (onCreate's failed), else it refreshes the tab counts.
        getAnalystDetail(analystId, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1008_answer_analyst_detail_scroll_a);
        ButterKnife.bind(this);
        pb.setVisibility(View.GONE);
        arguments = getIntent().getExtras();
        analystId = arguments.getString("analystId");

        analystHelper = new AnalystActions(getContext());

        cb_keep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the user is not logged in, the tick is undone and the login screen opens.
                // The nested setChecked does not notify this listener again, because
                // CompoundButton suppresses broadcasts while one is in progress. A tick that
                // matches the analyst's state (bindAnalystInfo showing it) sends nothing.
                if (UserSession.isLoggedIn(getContext())) {
                    if (isChecked != analyst.isCollected())
                        analystHelper.toggleAnswerAnalystCollect(analyst, isChecked, cb_keep, null);
                } else {
                    cb_keep.setChecked(!isChecked);
                    Navigator.open(getContext(), UserLoginA.class);
                }
            }
        });

        cb_click.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (UserSession.isLoggedIn(getContext())) {
                    if (isChecked != analyst.isClicked())
                        analystHelper.toggleAnalystClick(analyst, isChecked, cb_click, null);
                } else {
                    cb_click.setChecked(!isChecked);
                    Navigator.open(getContext(), UserLoginA.class);
                }
            }
        });

        // Only this call passes refresh=false. bindAnalystInfo and initViewPager run once, on the
        // first successful load, this one or a later one if this fails.
        getAnalystDetail(analystId, false);
    }

    /**
     * 初始化 ViewPager 项目
     */
    private void initViewPager() {
        // The array index is the tab index, so the fragments line up with tabTitles: questions,
        // analyst says, comments, introduction.
        fragments = new Fragment[4];
        fragments[0] = new ADSAnswerF();
        fragments[1] = new ADSAnswerSayF();
        fragments[2] = new ADSCommentF2();
        fragments[3] = new AnalystIntroduceF();

        pagerAdapter = new AnswerPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // With four pages and a limit of 4, every page stays alive once created, so getItem runs
        // at most once per tab while this adapter lives.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Scales pages by distance from the centre. For f = ||position| - 1|, the scale is
                // f/5 + 0.8. At position 0, f = 1 and the scale is 1.0. At ±1, f = 0 and the scale
                // is 0.8. At 0.5, f = 0.5 and the scale is 0.9.
                float f = Math.abs(Math.abs(position) - 1.0f);
                page.setScaleX(f / 5 + 0.8f);
                page.setScaleY(f / 5 + 0.8f);
            }
        });
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager creates one tab per adapter page. This loop replaces each tab with an
        // inflated view showing the plain title and keeps the views of tabs 0 and 2 for later
        // count updates. bindAnalystInfo has already put the counts into those titles.
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            View tabView = LayoutInflater.from(this).inflate(R.layout.m000tablayout_tab_bg, null);
            TextView text = (TextView) tabView.findViewById(R.id.tablayout_text);
            text.setText(tabTitles[i]);
            if (i == 0) answerTabText = text;
            if (i == 2) commentTabText = text;
            tabLayout.getTabAt(i).setCustomView(tabView);
        }
    }

    @Override
    public void updateAnalyst() {
        // From AnalystUpdateListener. This reloads with refresh=true, so once the pager exists,
        // only the tab counts change.
        getAnalystDetail(analystId, true);
    }

    private void bindAnalystInfo() {
        ImageLoader.load(getContext(), analyst.image, iv_analyst, R.drawable.m151user_default_img);
        String name;
        // A blank or null nickname gives just the analyst name. Otherwise the text is
        // "name(nick)", and the span from analystName.length() to the end greys only the bracketed
        // part. For "Li" and "Wei", indices 2 to 7 are grey. With no nickname the range is empty.
        if (null == analyst.nickName || "".equals(analyst.nickName.trim())) {
            name = analyst.analystName;
        } else {
            name = analyst.analystName + "(" + analyst.nickName + ")";
        }
        SpannableString ss = new SpannableString(name);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_grey)), analyst.analystName.length(), name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_name.setText(ss);
        tv_today_answer.setText("今日答疑：" + analyst.todayAnswerCount);
        tv_answer_instance.setText("答疑及时率：" + analyst.instanceRate);
        tv_questions.setText("答疑总数：" + analyst.answerCount);
        tv_reply_rate.setText("答疑率：" + analyst.replyRate);
        tv_visit.setText(analyst.visitCount);
        cb_click.setText(analyst.clickCount);
        // This only ever turns the boxes on, and only for a logged-in user. The "已收藏" label is set
        // only here.
        if (UserSession.isLoggedIn(getContext())) {
            if (analyst.isClicked())
                cb_click.setChecked(true);
            if (analyst.isCollected()) {
                cb_keep.setChecked(true);
                cb_keep.setText("已收藏");
            }
        }
        // The counts go into the titles before initViewPager so that the tabs are created showing
        // them.
        tabTitles[0] = "问答(" + analyst.answerCount + ")";
        tabTitles[2] = "评论(" + analyst.commentCount + ")";
        // For a strategy analyst, the buy button opens AnalystDetailsScrollA with the same
        // analystId. Otherwise INVISIBLE hides the button but keeps its space in the layout.
        if (analyst.isStrategyAnalyst()) {
            findViewById(R.id.btn_buy_strategy).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_buy_strategy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("analystId", analystId);
                    Navigator.open(getContext(), bundle, AnalystDetailsScrollA.class);
                }
            });
        } else {
            findViewById(R.id.btn_buy_strategy).setVisibility(View.INVISIBLE);
        }
        // This runs last, after analyst is set, because getItem copies analyst into each
        // fragment's arguments.
        initViewPager();
    }

    /**
     * 重置 Tabs 标题
     */
    private void refreshTabTitles() {
        if (answerTabText != null) {
            tabTitles[0] = "问答(" + analyst.answerCount + ")";
            SpannableString ss = new SpannableString(tabTitles[0]);
            // Indices 0 and 1 are the two-character label, which keeps full size. Everything after
            // it is drawn at 80%. For "问答(12)", which has length 6, the span covers 2 to 6.
            ss.setSpan(new RelativeSizeSpan(0.8f), 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            answerTabText.setText(ss);

        }
        if (commentTabText != null) {
            tabTitles[2] = "评论(" + analyst.commentCount + ")";
            SpannableString ss = new SpannableString(tabTitles[2]);
            ss.setSpan(new RelativeSizeSpan(0.8f), 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentTabText.setText(ss);
        }

    }

    private int currentPosition = -1;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * 获取大咖详情
     */
    public void getAnalystDetail(String anId, final boolean refresh) {
        // Until one has succeeded, a successful load binds the whole screen. After that, one with
        // refresh=true only refreshes the tab counts, and one with refresh=false does nothing.
        pb.setVisibility(View.VISIBLE);
        final String userId = UserSession.getUserId(getContext());
        String deviceId = DateFormatter.getDeviceId(getContext());
        // The signature covers userId, analyst id and device id concatenated in that order.
        // getAnswerAnalyst receives the three values and this signature.
        String sign = DateFormatter.sign(userId + anId + deviceId);
        RxExecutor.execute(ApiClient.getInstance().getService(getContext()).getAnswerAnalyst("YOUR_API_KEY", userId, anId, deviceId, sign), new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The screen is left as it was. After a failed first load the pager stays unbuilt
                // until onResume or updateAnalyst loads again.
                pb.setVisibility(View.GONE);
                MyApplication.setToast("网络异常，请稍后再试");
            }

            @Override
            public void onNext(Object object) {
                RestModel.RestSingleData<AnswerAnalyst> response = (RestModel.RestSingleData<AnswerAnalyst>) object;
                handleAnalystData(response);
            }

            public void handleAnalystData(RestModel.RestSingleData<AnswerAnalyst> response) {
                pb.setVisibility(View.GONE);
                // Only code "0" counts as success. A null response or any other code just hides
                // the progress bar, with no toast and no state change.
                if (response != null && "0".equals(response.code)) {
                    analyst = response.data;
                    if (refresh && pagerAdapter != null) {
                        refreshTabTitles();
                    } else if (pagerAdapter == null)
                        bindAnalystInfo();
                }
            }
        });
    }

    /**
     * Serves the fragments built in initViewPager, with titles and page count taken from
     * tabTitles.
     */
    class AnswerPagerAdapter extends FragmentPagerAdapter {

        public AnswerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Every fragment receives the same Bundle instance, holding the analyst stored at the
            // moment getItem runs, and "analyst_type" is always "answer".
            arguments.putSerializable("analyst", analyst);
            arguments.putString("analyst_type", "answer");
            fragments[position].setArguments(arguments);
            return fragments[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes this screen. Other items go to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
