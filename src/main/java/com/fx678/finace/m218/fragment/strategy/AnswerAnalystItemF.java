/*
 * Shows one type of answers in a swipe-to-refresh list and loads it page by page from
 * FinanceDataCache as the user scrolls to the end. Loading starts only when the page is both
 * visible (setUserVisibleHint) and has a view (onCreateView). Both paths go through
 * loadDataIfNeeded, which builds the list state and adapter in initList and then asks for the
 * first page with lastId "0". Each reply is appended to dataList by way of cacheList, and the id
 * of the last row becomes lastId for the next page. Row taps open the analyst detail screen, and
 * the comment button goes to the host's DialogListener. The collect button sends a request and
 * then updates that row's flag and icon.
 */
package com.fx678.finace.m218.fragment.strategy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fx678.finace.R;
import com.fx678.finace.m000.ui.BaseFragment;
import com.fx678.finace.m000.util.Navigator;
import com.fx678.finace.m000.util.NetworkUtil;
import com.fx678.finace.m151.ui.UserLoginA;
import com.fx678.finace.m151.util.UserSession;
import com.fx678.finace.m218.adapter.AnswerAnalystAdapter;
import com.fx678.finace.m218.callback.DataCallback;
import com.fx678.finace.m218.callback.DialogListener;
import com.fx678.finace.m218.callback.ResultCallback;
import com.fx678.finace.m218.data_1706.AnswerListResponse_1706;
import com.fx678.finace.analyst.tools.CollectStateToggle;
import com.fx678.finace.analyst.tools.FinanceDataCache;
import com.fx678.finace.m218.ui.AnalystDetailA;

import java.util.ArrayList;
import java.util.List;

public class AnswerAnalystItemF extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.layout)
    LinearLayout layout;
    Unbinder unbinder;

    private AnswerAnalystAdapter adapter;
    private boolean visibleToUser;//用于表示该fragment是否对用户可见
    /**
     * Set in onCreateView and cleared in onDestroyView. Together with visibleToUser it gates the
     * first load.
     */
    private boolean viewCreated;
    /**
     * Rows shown by the adapter. The adapter is built on this same list object, so outside
     * initList it is only cleared and appended in place, never replaced.
     */
    private List<AnswerListResponse_1706.DataBean> dataList;
    /**
     * Holds only the latest page reply. The scroll listener compares its size with totalCount to
     * tell whether that page was full, so a short page stops further paging.
     */
    private List<AnswerListResponse_1706.DataBean> cacheList;
    /**
     * Set when a page reply is empty. It stops the scroll listener from asking again until
     * onRefresh resets it.
     */
    private boolean noMoreData;
    /**
     * Id of the row after which the latest page was requested, where "0" asks for the first page.
     * The scroll listener also compares it with the current last row's id, so repeated scroll
     * events do not ask for the same page twice.
     */
    private String lastId;
    private View rootView;
    private String title;
    private String type;
    private int position;
    /**
     * Total reported by the data callback with each reply. A page of at least this many rows
     * counts as full, and zero stops paging.
     */
    private int totalCount;
    /**
     * Counts the list requests, so that a reply to an earlier one (the list refreshed since) is
     * dropped.
     */
    private int loads;
    private String userToken;
    private DialogListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement DialogListener. Each
        // row's comment button depends on this listener.
        listener = (DialogListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m218analyst_answer_question_f, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // getArguments() returns null if no arguments were set, and the reads below then throw.
        // type selects which answer list is requested.
        Bundle bundle = this.getArguments();
        position = bundle.getInt("ANALYST_STRATEGY_POSITION");
        title = bundle.getString("ANALYST_STRATEGY_TITLE");
        type = bundle.getString("ANALYST_STRATEGY_TYPE");
        // Covers the case where the page was already visible before its view existed.
        loadDataIfNeeded();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // loadDataIfNeeded does nothing until viewCreated is also true, so a hint arriving before
        // the view only records the flag.
        if (isVisibleToUser) {
            this.visibleToUser = true;
        } else {
            this.visibleToUser = false;
        }
        loadDataIfNeeded();
    }

    /**
     * 加载数据
     */
    private void loadDataIfNeeded() {
        if (visibleToUser && viewCreated) {
            // A non-empty list is kept across tab switches, so lists and adapter are not rebuilt,
            // unless the view was made again (the pager drops the views of pages far away): the
            // new list view has no adapter yet.
            if (dataList != null && dataList.size() > 0 && recyclerView.getAdapter() == adapter) {
                return;
            }
            // Rebuilding drops any rows loaded before, so paging starts again from the first page.
            initList();
            lastId = "0";
            loadAnswers(type, lastId);
        }
    }

    /**
     * 初始化列表
     */
    private void initList() {
        // New list objects each time, because the adapter below is built on this dataList.
        dataList = new ArrayList<>();
        cacheList = new ArrayList<>();
        tv_nodata.setText(getHostContext().getResources().getString(R.string.no_data_analyst));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getHostContext().getResources().getColor(R.color.primary2));
        adapter = new AnswerAnalystAdapter(getHostContext(), dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.setAdapter(adapter);
        //部分控件点击事件回调
        adapter.setOnCollectClickListener(new AnswerAnalystAdapter.OnCollectClickListener() {
            @Override
            public void onCollectClick(int position) {
                // The size check skips a position past the current list, for example after a
                // refresh emptied it. CollectStateToggle.nextState maps the row's current flag to
                // the collect type sent.
                if (UserSession.isLoggedIn(getActivity()) && dataList != null && dataList.size() > position) {
                    String collectType = CollectStateToggle.nextState(dataList.get(position).getCollect_question());
                    collectQuestion(position, collectType);
                } else if (!UserSession.isLoggedIn(getActivity())) {
                    Navigator.open(getActivity(), UserLoginA.class);
                }
            }
        });
        adapter.setOnItemClickListener(new AnswerAnalystAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("anal_id", dataList.get(position).getAnal_id());
                bundle.putString("type", "answer");
                bundle.putString("selectType", "");
                bundle.putInt("select", 0);
                Navigator.open(getActivity(),bundle,AnalystDetailA.class);
            }
        });
        adapter.setOnCommentClickListener(new AnswerAnalystAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(int position) {
                if (UserSession.isLoggedIn(getActivity())) {
                    // The host activity shows the comment dialog, given the row's anal_id and
                    // type.
                    listener.show(dataList.get(position).getAnal_id(), dataList.get(position).getType());
                } else {
                    Navigator.open(getActivity(), UserLoginA.class);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because initList always sets a LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // load the next page once the last item is reached and the previous page was full
                if (totalCount > 0 && cacheList.size() >= totalCount && lastVisibleItemPosition == dataList.size() - 1 && NetworkUtil.isNetworkAvailable(getActivity())
                        && !noMoreData && dataList.size() > 0 && !dataList.get(dataList.size() - 1).getId().equals(lastId)) {
                    lastId = dataList.get(dataList.size() - 1).getId();
                    loadAnswers(type, lastId);
                }
            }
        });
    }

    /**
     * 加载回答内容
     */
    private void loadAnswers(String type, String lastId) {
        // The token is read fresh for each request, so a login made in between takes effect.
        userToken = UserSession.getToken(getActivity());
        // Example: the first page is request 1. A refresh before its reply makes request 2, so
        // request 1's reply finds 1 != 2 and returns.
        final int load = ++loads;
        FinanceDataCache.getInstance().loadAnswerList(getHostContext(), userToken, type, lastId, new DataCallback<AnswerListResponse_1706.DataBean
                >() {

            @Override
            public void onSuccess(List<AnswerListResponse_1706.DataBean> list, int total) {
                // A reply to an earlier request, or one coming after the view went, is dropped.
                if (load != loads || tv_nodata == null) {
                    return;
                }
                // A null list leaves totalCount, noMoreData and the rows unchanged and only
                // updates the empty text.
                if (list != null) {
                    totalCount = total;
                    if (list.size() == 0) {
                        noMoreData = true;
                    } else {
                        noMoreData = false;
                    }
                    // cacheList then holds just this page for the full-page test, while dataList
                    // keeps every row shown so far.
                    if (cacheList.size() > 0) {
                        cacheList.clear();
                    }
                    cacheList.addAll(list);
                    dataList.addAll(cacheList);
                    if (dataList.size() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                }
                if (dataList == null || dataList.size() == 0) {
                    tv_nodata.setVisibility(View.VISIBLE);
                } else {
                    tv_nodata.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request changes no rows or paging state. Only the empty text is
                // updated.
                if (load != loads || tv_nodata == null) {
                    return;
                }
                if (dataList == null || dataList.size() == 0) {
                    tv_nodata.setVisibility(View.VISIBLE);
                } else {
                    tv_nodata.setVisibility(View.GONE);
                }
            }
        });

    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    /**
     * 收藏question
     * @param collectType  收藏状态‘1’  取消收藏状态'2'
     */
    private void collectQuestion(final int position, final String collectType) {
        userToken = UserSession.getToken(getActivity());
        // The row object is kept so the reply can find its current position by identity.
        final AnswerListResponse_1706.DataBean row = dataList.get(position);
        FinanceDataCache.getInstance().collectQuestion(getActivity(), userToken, dataList.get(position).getId(), collectType, new ResultCallback() {
            @Override
            public void onResult(String result) {
                // The row is looked up again when the reply arrives: a refresh or a new view may
                // have reloaded the list meanwhile (-1: the row is no longer shown).
                updateCollectIcon(dataList.indexOf(row), collectType, result);
            }
        });
    }

    /**
     * 更新是否收藏图标
     */
    private void updateCollectIcon(int position, String collectType, String result) {
        // indexOf returns -1 when the row has left the list, and then there is nothing to update.
        if (position < 0) {
            return;
        }
        // The holder is null when the row is off-screen or the view is gone. The data flag below
        // is updated either way.
        AnswerAnalystAdapter.ViewHolder holder = recyclerView == null ? null : (AnswerAnalystAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        // Only a reply matching the request changes state: "1" for a collect request ("1"), or "0"
        // for a cancel ("2"). Any other reply leaves the icon and flag as they were.
        if (result.equals("1") && collectType.equals("1")) {
            if (holder != null) {
                holder.collectIcon.setImageResource(R.drawable.m218ic_collect_checked);
            }
            dataList.get(position).setCollect_question("1");
        } else if (result.equals("0") && collectType.equals("2")) {
            if (holder != null) {
                holder.collectIcon.setImageResource(R.drawable.m218ic_collect_normal);
            }
            dataList.get(position).setCollect_question("0");
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging and empties the shown rows before asking for the first page again.
        // loadAnswers bumps loads, so any earlier reply still in flight is dropped.
        noMoreData = false;
        tv_nodata.setVisibility(View.GONE);
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        lastId = "0";
        loadAnswers(type, lastId);
        // The spinner is stopped right away rather than in the callbacks, so it never waits for
        // the network.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views. The callbacks test tv_nodata for exactly this reason.
        unbinder.unbind();
        // The next load waits for the view made again.
        viewCreated = false;
    }

}
