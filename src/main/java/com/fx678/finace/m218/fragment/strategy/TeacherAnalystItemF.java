/*
 * Shows one tab of analyst rows as a paged, pull-to-refresh list filtered by a star level picked
 * from radio buttons built from TeacherAnalystF.starsList, and lets the user open a row, upvote it
 * or collect it. Loading starts once the view exists and the tab is visible. Checking the first
 * star button makes the first request, scrolling to the end asks for the next page, and a refresh
 * or another star empties the list and starts again from page "0". All requests go through the
 * shared FinanceDataCache: list replies are merged into its stored upvotes before they are shown,
 * and upvote and collect replies update the row's item and bind its row again. A MessageEvent with
 * page "2", arriving while the cache's position is 1, copies the stored upvote state back into the
 * rows.
 */
package com.fx678.finace.m218.fragment.strategy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fx678.finace.R;
import com.fx678.finace.m000.ui.BaseFragment;
import com.fx678.finace.m000.util.DensityUtil;
import com.fx678.finace.m000.util.Navigator;
import com.fx678.finace.m000.util.NetworkUtil;
import com.fx678.finace.m151.ui.UserLoginA;
import com.fx678.finace.m151.util.UserSession;
import com.fx678.finace.m218.adapter.TeacherAnalystAdapter;
import com.fx678.finace.m218.callback.DataCallback;
import com.fx678.finace.m218.callback.ResultCallback;
import com.fx678.finace.m218.data_1706.LocalUpvote;
import com.fx678.finace.m218.data_1706.MessageEvent;
import com.fx678.finace.m218.data_1706.TeacherListResponse_1706;
import com.fx678.finace.analyst.tools.CollectStateToggle;
import com.fx678.finace.analyst.tools.FinanceDataCache;
import com.fx678.finace.m218.ui.AnalystDetailA;
import com.fx678.finace.m218.ui.AnalystHomepageA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the pull-to-refresh listener of its swipe layout, which is set in setupViews.
 */
public class TeacherAnalystItemF extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.tag)
    TextView tag;
    /**
     * Read again from UserSession before every request, so each request uses the token current at
     * that moment.
     */
    private String token;
    /**
     * The list that is shown. The same object is handed to the adapter in setupViews, so it is
     * changed in place (clear, addAll) and then notified rather than replaced.
     */
    private List<TeacherListResponse_1706.DataBean> items;
    /**
     * Holds only the rows of the latest list reply. It is cleared before each reply is copied in,
     * and its size drives the scroll check for the next page.
     */
    private List<TeacherListResponse_1706.DataBean> pageItems;
    private TeacherAnalystAdapter adapter;
    /**
     * Page value sent with the last list request: "0" for the first page, later the page field of
     * the last row loaded.
     */
    private String currentPage;
    /**
     * Read from the arguments. The click listeners below take their own position parameter, which
     * hides this field inside them.
     */
    private int position;
    private int totalCount; // 记录全部数量
    private boolean noMoreData;//保存后台有没有数据，只有服务器端返回0时，该值才是true
    private String title, strategyType;
    /**
     * Value of the checked star button, sent with every list request; null until a button is
     * checked.
     */
    private String star;
    final Bitmap bitmap = null;
    /**
     * Set in onCreateView and used in onDestroyView to clear the bound view fields.
     */
    Unbinder unbinder;
    View rootView;

    private boolean visibleToUser;//用于记录是否可见，false表示不可见，true表示可见
    /**
     * True between onCreateView and onDestroyView; together with visibleToUser it gates tryLoad.
     */
    private boolean viewCreated;
    /**
     * Counts the list requests, so that a reply to an earlier one (another star picked or the list
     * refreshed since) is dropped.
     */
    private int loads;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m218analyst_strategy_item_f, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The arguments must be set with these keys before the view is made; a null getArguments()
        // would throw here.
        Bundle bundle = getArguments();
        position = bundle.getInt("ANALYST_STRATEGY_POSITION");
        title = bundle.getString("ANALYST_STRATEGY_TITLE");
        strategyType = bundle.getString("ANALYST_STRATEGY_TYPE");
        tryLoad();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so MessageEvents posted while the fragment
        // is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(MessageEvent msgEvent) {
        // Acts only on page "2" events, and only while the cache's position is 1. Resetting it to
        // 0 means a repeated event does nothing until position is set to 1 again; loadPage and
        // saveUpvoteLocal set it to 2, which also blocks this refresh.
        if (msgEvent.getPage().equals("2")) {
            if (items != null && items.size() > 0 && FinanceDataCache.getInstance().getPosition() == 1) {
                //刷新点赞
                refreshUpvoteViews();
                FinanceDataCache.getInstance().setPosition(0);
            }
        }
    }

    //每当Fragment从隐藏到显示时的生命周期可以在该方法里,只要保证该方法执行时view已经被create出来就OK
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag follows every call, so hiding the tab only clears it, and tryLoad then does
        // nothing because it needs both flags.
        if (isVisibleToUser) {//可见
            visibleToUser = true;
        } else {
            visibleToUser = false;
        }
        tryLoad();
    }


    /**
     * Loading needs both the view and visibility, and either may come last, so onViewCreated and
     * setUserVisibleHint both call this. A non-empty list is kept, so switching back to this tab
     * does not reload, unless the view was made again (as a pager does with the views of pages far
     * away): the new list view has no adapter yet.
     */
    private void tryLoad() {
        if (visibleToUser && viewCreated) {
            if (items == null || items.size() <= 0 || recyclerView.getAdapter() != adapter) {
                currentPage = "0";
                setupViews();
            }
        }
    }

    private void setupViews() {
        // Fresh lists and a fresh adapter are made together, so the adapter holds the list this
        // fragment fills; anything loaded before is dropped.
        items = new ArrayList<>();
        pageItems = new ArrayList<>();
        tv_nodata.setText(getHostContext().getResources().getString(R.string.no_data_analyst));
        tag.setVisibility(View.VISIBLE);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getHostContext().getResources().getColor(R.color.primary2));
        adapter = new TeacherAnalystAdapter(getHostContext(), items);
        //分析师点击回调
        adapter.setOnItemClickListener(new TeacherAnalystAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the analyst's page with the row's anal_id, and its typelist as "goodAt".
                Intent intent = new Intent(getActivity(), AnalystHomepageA.class);
                Bundle bundle = new Bundle();
                bundle.putString("anal_id", items.get(position).getAnal_id());
                bundle.putString("goodAt",items.get(position).getTypelist());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        //收藏回调
        adapter.setOnCollectClickListener(new TeacherAnalystAdapter.OnCollectClickListener() {
            @Override
            public void onCollectClick(int position) {
                // Logged in with a row at that index: collect is toggled from the row's current
                // collect_strategy. Not logged in: the login screen opens. Logged in with an index
                // past the end: nothing happens.
                if (UserSession.isLoggedIn(getActivity()) && items != null && items.size() > position) {
                    toggleCollect(position, CollectStateToggle.nextState(items.get(position).getCollect_strategy()));
                } else if (!UserSession.isLoggedIn(getActivity())) {
                    Navigator.open(getActivity(), UserLoginA.class);
                }
            }
        });
        //点赞回调
        adapter.setOnUpvoteClickListener(new TeacherAnalystAdapter.OnUpvoteClickListener() {
            @Override
            public void onUpvoteClick(int position) {
                if (UserSession.isLoggedIn(getActivity())) {
                    // Unlike collect, the current state comes from getUpvoteStatus, which prefers
                    // the locally stored upvote over the row's own click value.
                    toggleUpvote(position, CollectStateToggle.nextState(getUpvoteStatus(position)));
                } else if (!UserSession.isLoggedIn(getActivity())) {
                    Navigator.open(getActivity(), UserLoginA.class);
                }
            }
        });
        //回答回调
        adapter.setOnAnswerClickListener(new TeacherAnalystAdapter.OnAnswerClickListener() {
            @Override
            public void onAnswerClick(int position) {
                // Answer and strategy clicks open the same detail screen with an empty selectType
                // and select 0; only the "type" value differs.
                Bundle bundle = new Bundle();
                bundle.putString("anal_id", items.get(position).getAnal_id());
                bundle.putString("type", "answer");
                bundle.putString("selectType", "");
                bundle.putInt("select", 0);
                Navigator.open(getActivity(), bundle, AnalystDetailA.class);
            }
        });
        //策略详情回调
        adapter.setOnStrategyClickListener(new TeacherAnalystAdapter.OnStrategyClickListener() {
            @Override
            public void onStrategyClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("anal_id", items.get(position).getAnal_id());
                bundle.putString("type", "strategy");
                bundle.putString("selectType", "");
                bundle.putInt("select", 0);
                Navigator.open(getActivity(), bundle, AnalystDetailA.class);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // 判断是否滚动到底部
                if (totalCount > 0) {
                    // The next page is requested only when all of these hold: the server count is
                    // above 0, the latest reply held at least that many rows, the last row is
                    // visible, the network is up, the last reply was not empty, and the last row's
                    // page value differs from currentPage. For example, with totalCount 10, a
                    // reply of 10 rows whose last row has page "3", after a request for "0", sets
                    // currentPage to "3" and loads it; scrolling again before that reply does
                    // nothing, because the page values now match.
                    if (pageItems.size() >= totalCount && (lastVisibleItem == items.size() - 1)) {
                        //加载更多功能的代码
                        if (NetworkUtil.isNetworkAvailable(getActivity())) {
                            if (!noMoreData) {
                                if (items.size() > 0 && !items.get(items.size() - 1).getPage().equals(currentPage)) {
                                    // The next request uses the page value the server put on the
                                    // last row, not a counter kept here.
                                    currentPage = items.get(items.size() - 1).getPage();
                                    loadPage(strategyType, star, currentPage);
                                }
                            }

                        }

                    }

                }

            }
        });
        // One radio button per entry of TeacherAnalystF.starsList, with its index as view id, so
        // the check listener can map the checked id back to its entry.
        int groupRadioSize = TeacherAnalystF.starsList.size();
        if (groupRadioSize >= 0) {
            final RadioButton[] rdo = new RadioButton[groupRadioSize];
            // setupViews runs again whenever tryLoad finds the list empty, so old buttons are
            // removed before new ones are added.
            radioGroup.removeAllViews();
            //动态加载组
            for (int i = 0; i < groupRadioSize; i++) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rdo[i] = new RadioButton(getHostContext());
                rdo[i].setLayoutParams(params);
                rdo[i].setId(i);
                rdo[i].setButtonDrawable(new BitmapDrawable(bitmap));
                rdo[i].setText(TeacherAnalystF.starsList.get(i).getName());
                rdo[i].setTextSize(14);
                rdo[i].setTextColor(getHostContext().getResources().getColor(R.color.m218upvote_off));
                rdo[i].setPadding(10, 0, 10, 0);
                rdo[i].setGravity(Gravity.CENTER);
                radioGroup.addView(rdo[i], i);
            }

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkId) {
                    // Walks all buttons. The checked one gets the highlight colour and its star
                    // value, and the list is emptied and shown empty before its first page is
                    // requested; every other button gets the normal colour back.
                    for (int i = 0; i < TeacherAnalystF.starsList.size(); i++) {
                        if (rdo[i].getId() == checkId) {
                            rdo[i].setTextColor(getHostContext().getResources().getColor(R.color.m000btn_bg));
                            star=TeacherAnalystF.starsList.get(i).getStar();
                            if (items == null) {
                                items = new ArrayList<>();
                            }
                            if(items.size()>0){
                                items.clear();
                            }
                            tv_nodata.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            // A new star starts again from the first page.
                            currentPage = "0";
                            loadPage(strategyType, star, currentPage);
                        } else {
                            rdo[i].setTextColor(getHostContext().getResources().getColor(R.color.m218upvote_off));
                        }
                    }
                }
            });
            if(TeacherAnalystF.starsList.size()>0){
                // Checking the first button fires the listener above, which makes the first list
                // request of this setup; with no star entries no request is made.
                rdo[0].setChecked(true);
            }
        }
    }


    private void loadPage(final String strategyType, String star, String currentPage) {
        token = UserSession.getToken(getActivity());
        // Each request takes the next number, and the callbacks compare it with loads when they
        // run.
        final int load = ++loads;
        FinanceDataCache.getInstance().loadTeachers(getHostContext(), token, strategyType,star, currentPage, new DataCallback<TeacherListResponse_1706.DataBean>() {
            @Override
            public void onSuccess(List<TeacherListResponse_1706.DataBean> items, int count) {
                // A reply to an earlier request, or one coming after the view went, is dropped.
                if (load != loads || tv_nodata == null) {
                    return;
                }
                // The items parameter holds this reply's rows, while
                // TeacherAnalystItemF.this.items is the shown list they are appended to.
                if (items != null) {
                    totalCount = count;
                    if (items.size() == 0) {
                        // An empty reply stops scroll loading until a non-empty reply or onRefresh
                        // clears the flag.
                        noMoreData = true;
                    } else {
                        noMoreData = false;
                    }
                    // Rows are merged into the cache's stored upvotes before they are shown, so
                    // the server's click and favour values are written for those ids.
                    syncLocalUpvotes(items);
                    if (pageItems.size() > 0) {
                        pageItems.clear();
                    }
                    pageItems.addAll(items);
                    TeacherAnalystItemF.this.items.addAll(pageItems);
                    FinanceDataCache.getInstance().setPosition(2);
                    // With no rows nothing is notified, and the empty-list text below is shown
                    // instead.
                    if (TeacherAnalystItemF.this.items.size() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // This also runs for a null reply, so a null reply counts like an empty one for
                // the text.
                if (TeacherAnalystItemF.this.items == null || TeacherAnalystItemF.this.items.size() == 0) {
                    tv_nodata.setVisibility(View.VISIBLE);
                } else {
                    tv_nodata.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Throwable e) {
                // A failed request leaves the list as it was and only sets the empty-list text
                // from it.
                if (load != loads || tv_nodata == null) {
                    return;
                }
                if (TeacherAnalystItemF.this.items == null || TeacherAnalystItemF.this.items.size() == 0) {
                    tv_nodata.setVisibility(View.VISIBLE);
                } else {
                    tv_nodata.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 点赞、取消点赞
     */
    private void toggleUpvote(final int position, final String clickCode) {
        token = UserSession.getToken(getActivity());
        // The row is looked up again when the reply arrives: another star, a refresh or a new view
        // may have reloaded the list meanwhile.
        final TeacherListResponse_1706.DataBean row = items.get(position);
        // The request uses the anal_id of the row at the clicked index. clickCode goes back
        // unchanged to applyUpvoteResult, which pairs it with the reply's code.
        FinanceDataCache.getInstance().upvoteAnalyst(getActivity(), token, items.get(position).getAnal_id(), clickCode, new ResultCallback() {
            @Override
            public void onResult(String code) {
                applyUpvoteResult(items.indexOf(row), clickCode, code);
            }
        });

    }

    /**
     * 收藏、取消收藏
     */
    private void toggleCollect(final int position, final String collectCode) {
        token = UserSession.getToken(getActivity());
        // Items with anal_type "2" use collectAnswerAnalyst and all others use collectStrategyAnalyst. Both
        // report back through applyCollectResult with the requested state, for the row looked up
        // again (as in toggleUpvote).
        final TeacherListResponse_1706.DataBean row = items.get(position);
        if (items.get(position).getAnal_type().equals("2")) {
            FinanceDataCache.getInstance().collectAnswerAnalyst(getActivity(), token, items.get(position).getAnal_id(), collectCode, new ResultCallback() {
                @Override
                public void onResult(String code) {
                    applyCollectResult(items.indexOf(row), collectCode, code);
                }
            });
        } else {
            FinanceDataCache.getInstance().collectStrategyAnalyst(getActivity(), token, items.get(position).getAnal_id(), collectCode, new ResultCallback() {
                @Override
                public void onResult(String code) {
                    applyCollectResult(items.indexOf(row), collectCode, code);
                }
            });
        }
    }

    /**
     * 点赞成功后的处理，点赞成功、取消点赞成功
     */
    private void applyUpvoteResult(final int position, String clickCode, String resultCode) {
        // -1: the row is no longer in the list.
        if (position < 0) {
            return;
        }
        // Only two pairs change the row: result "1" for request "1" (upvoted) and result "0" for
        // request "2" (upvote removed). Any other reply leaves the row and the item untouched. The
        // count is adjusted in the row's item, then stored locally with the new state, and the row
        // is bound again from its item: in its own view (the payload) if it is shown, else when it
        // is shown again, as the row may have no view when the reply comes (scrolled away).
        if (resultCode.equals("1") && clickCode.equals("1")) {//点赞成功
            items.get(position).setFavour(adjustCount(items.get(position).getFavour(), true));
            items.get(position).setClick("1");
            saveUpvoteLocal(position, items.get(position).getFavour(), "1");
        } else if (resultCode.equals("0") && clickCode.equals("2")) {//取消点赞
            items.get(position).setFavour(adjustCount(items.get(position).getFavour(), false));
            items.get(position).setClick("0");
            saveUpvoteLocal(position, items.get(position).getFavour(), "0");
        }
        adapter.notifyItemChanged(position, "upvote");
    }

    //保存点赞数据
    public void saveUpvoteLocal(int position, String favour, String click) {
        FinanceDataCache.getInstance().setPosition(2);
        // Walks the stored upvotes. The first one with this row's anal_id is replaced through
        // updateUpvote and the loop stops; reaching the last entry without a match adds a new
        // entry with the row's anal_id, click and favour.
        for (int i = 0; i < FinanceDataCache.getInstance().getUpvotes().size(); i++) {
            if (items.get(position).getAnal_id().equals(FinanceDataCache.getInstance().getUpvotes().get(i).getId())) {
                FinanceDataCache.getInstance().updateUpvote(new LocalUpvote(items.get(position).getAnal_id(), click, favour));
                break;
            }
            if (i == FinanceDataCache.getInstance().getUpvotes().size() - 1) {
                if (!items.get(position).getAnal_id().equals(FinanceDataCache.getInstance().getUpvotes().get(i).getId())) {
                    FinanceDataCache.getInstance().addUpvote(new LocalUpvote(items.get(position).getAnal_id(), click, favour));
                }
            }

        }

    }

    /**
     * 收藏成功后的处理，收藏成功、取消收藏成功
     */
    private void applyCollectResult(final int position, String collectCode, String resultCode) {
        // -1: the row is no longer in the list. Otherwise the row's item takes the state and the
        // row is bound again from it, as for an upvote (the row may have no view as the reply comes).
        if (position < 0) {
            return;
        }
        // Same pairs as for upvotes: result "1" for request "1" collects, result "0" for request
        // "2" removes, and the row is bound again even when neither pair matched.
        if (resultCode.equals("1") && collectCode.equals("1")) {
            items.get(position).setCollect_strategy("1");
        } else if (resultCode.equals("0") && collectCode.equals("2")) {
            items.get(position).setCollect_strategy("0");
        }
        adapter.notifyItemChanged(position, "collect");
    }

    // 和本地点赞数据进行同步
    public void syncLocalUpvotes(List<TeacherListResponse_1706.DataBean> newItems) {
        if (newItems != null) {
            // For each new row: with no stored upvotes it is added straight away. Otherwise the
            // first stored entry with its anal_id is replaced, or a new entry is added once the
            // last entry has been checked without a match. Either way, the row's own click and
            // favour are what is written.
            for (int i = 0; i < newItems.size(); i++) {
                if (FinanceDataCache.getInstance().getUpvotes().size() != 0) {
                    for (int j = 0; j < FinanceDataCache.getInstance().getUpvotes().size(); j++) {
                        if (newItems.get(i).getAnal_id().equals(FinanceDataCache.getInstance().getUpvotes().get(j).getId())) {
                            FinanceDataCache.getInstance().updateUpvote(new LocalUpvote(newItems.get(i).getAnal_id(), newItems.get(i).getClick(), newItems.get(i).getFavour()));
                            break;
                        }
                        if (j == FinanceDataCache.getInstance().getUpvotes().size() - 1) {
                            if (!newItems.get(i).getAnal_id().equals(FinanceDataCache.getInstance().getUpvotes().get(j).getId())) {
                                FinanceDataCache.getInstance().addUpvote(new LocalUpvote(newItems.get(i).getAnal_id(), newItems.get(i).getClick(), newItems.get(i).getFavour()));
                            }
                        }

                    }
                } else {
                    FinanceDataCache.getInstance().addUpvote(new LocalUpvote(newItems.get(i).getAnal_id(), newItems.get(i).getClick(), newItems.get(i).getFavour()));
                }
            }
        }
    }

    /**
     * 点赞
     */
    private String getUpvoteStatus(int position) {
        String status = "";
        for (int i = 0; i < FinanceDataCache.getInstance().getUpvotes().size(); i++) {
            if (items.get(position).getAnal_id().equals(FinanceDataCache.getInstance().getUpvotes().get(i).getId())) {
                status = FinanceDataCache.getInstance().getUpvotes().get(i).getStatus();
                break;// 记录到了就退出
            }
        }
        // An empty status means no stored entry was found for this anal_id (or the entry held an
        // empty status), so the row's click value is used. For example, a stored "1" wins over a
        // row click of "0".
        if (status.equals("")) {
            status = items.get(position).getClick();
        }
        return status;
    }

    //刷新可视区域点赞View
    private void refreshUpvoteViews() {
        if (items != null && items.size() > 0) {
            // Only rows between the first and last visible positions have their views redrawn
            // here; the others carry the new values in their items and show them when bound.
            int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            for (int i = 0; i < items.size(); i++) {
                for (int j = 0; j < FinanceDataCache.getInstance().getUpvotes().size(); j++) {
                    // A row changes only when a stored entry with its anal_id holds a different
                    // status or count. The first matching entry is used and the search for that
                    // row stops.
                    if (items.get(i).getAnal_id().equals(FinanceDataCache.getInstance().getUpvotes().get(j).getId())
                            && (!items.get(i).getClick().equals(FinanceDataCache.getInstance().getUpvotes().get(j).getStatus())
                            || !items.get(i).getFavour().equals(FinanceDataCache.getInstance().getUpvotes().get(j).getNum()))) {
                        items.get(i).setFavour(FinanceDataCache.getInstance().getUpvotes().get(j).getNum());
                        items.get(i).setClick(FinanceDataCache.getInstance().getUpvotes().get(j).getStatus());
                        if (i >= firstVisibleItem && i <= lastVisibleItem) {
                            TeacherAnalystAdapter.ViewHolder holder = (TeacherAnalystAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
                            Drawable drawable = null;
                            // Click "1" gets the checked icon and the on colour, anything else
                            // gets the normal icon and the off colour; the icon is sized to 20 dp
                            // square.
                            if (items.get(i).getClick().equals("1")) {//已经点赞
                                drawable = getResources().getDrawable(R.drawable.m218ic_click_checked);
                                holder.tvUpvote.setTextColor(getResources().getColor(R.color.m218upvote_on));
                            } else {
                                drawable = getResources().getDrawable(R.drawable.m218ic_click_normal);
                                holder.tvUpvote.setTextColor(getResources().getColor(R.color.m218upvote_off));
                            }
                            holder.tvUpvote.setText(items.get(i).getFavour());
                            drawable.setBounds(0, 0, DensityUtil.dp2px(getActivity(), 20), DensityUtil.dp2px(getActivity(), 20));
                            holder.tvUpvote.setCompoundDrawables(drawable, null, null, null);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Works on the count as text. Counting up adds one, so "5" gives "6". Counting down stops at
     * zero, so "5" gives "4" and "0" stays "0". Text that is not a whole number makes
     * Integer.parseInt throw NumberFormatException.
     */
    public String adjustCount(String count, boolean increment) {
        if (increment) {
            return (Integer.parseInt(count) + 1) + "";
        } else {
            return ((Integer.parseInt(count) > 0 ? Integer.parseInt(count) - 1 : 0) + "");
        }
    }

    @Override
    public void onRefresh() {
        // Same restart as picking a star, with the current star, plus clearing noMoreData so
        // scroll loading works again. The spinner is hidden at once, not when the reply arrives.
        tv_nodata.setVisibility(View.GONE);
        if (items == null) {
            items = new ArrayList<>();
        }
        if (items.size() > 0) {
            items.clear();
        }
        adapter.notifyDataSetChanged();
        noMoreData = false;
        currentPage = "0";
        loadPage(strategyType, star, currentPage);
        swipeLayout.setRefreshing(false);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the register call in onStart, so every start registers once and every stop
        // unregisters once.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound view fields to null; the list callbacks test tv_nodata for null to
        // notice this.
        unbinder.unbind();
        // The next load waits for the view made again.
        viewCreated = false;
    }
}
