/*
 * Shows the recommended answers in a swipe-to-refresh list that is loaded in one request, without
 * paging. Loading waits until the page is both visible and has a view. loadDataIfNeeded then
 * builds the adapter in initList, shows the progress bar and calls loadRecommend, whose reply
 * refills dataList in place. Swipe refresh empties the list and loads again, and row taps open the
 * analyst detail screen.
 */
package com.fx678.finace.m218.fragment.strategy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fx678.finace.R;
import com.fx678.finace.m000.ui.BaseFragment;
import com.fx678.finace.m151.util.UserSession;
import com.fx678.finace.m218.adapter.AnswerRecommendAdapter;
import com.fx678.finace.m218.callback.DataCallback;
import com.fx678.finace.m218.data_1706.AnswerRecomendResponse_1706;
import com.fx678.finace.analyst.tools.FinanceDataCache;
import com.fx678.finace.m218.ui.AnalystDetailA;

import java.util.ArrayList;
import java.util.List;

public class AnswerRecomendF extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.pb)
    ProgressBar pb;
    Unbinder unbinder;


    private AnswerRecommendAdapter adapter;
    private boolean visibleToUser;
    private boolean viewCreated;
    /**
     * The adapter is built on this list object, so replies clear and refill it instead of
     * replacing it.
     */
    private List<AnswerRecomendResponse_1706.DataBean> dataList;
    private View rootView;
    private String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m218analyst_answer_recommend_f, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Loads here if the page was made visible before its view existed.
        loadDataIfNeeded();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.visibleToUser = true;
        } else {
            this.visibleToUser = false;
        }
        // Nothing loads until viewCreated is also true.
        loadDataIfNeeded();
    }

    /**
     * 加载数据
     */
    private void loadDataIfNeeded() {
        if (visibleToUser && viewCreated) {
            // A non-empty list is kept across tab switches, unless the view was made again (the
            // pager drops the views of pages far away): the new list view has no adapter yet.
            if (dataList != null && dataList.size() > 0 && recyclerView.getAdapter() == adapter) {
                return;
            }
            initList();
            // Either callback hides the progress bar again.
            pb.setVisibility(View.VISIBLE);
            loadRecommend();
        }
    }

    /**
     * 初始化view
     */
    private void initList() {
        dataList = new ArrayList<>();
        tv_nodata.setText(getHostContext().getResources().getString(R.string.no_data_analyst));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getHostContext().getResources().getColor(R.color.primary2));
        adapter = new AnswerRecommendAdapter(getActivity(), dataList);
        adapter.setOnItemClickListener(new AnswerRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), AnalystDetailA.class);
                Bundle bundle = new Bundle();
                // Opens the analyst detail for the row's anal_id. The other extras are fixed for
                // this list.
                bundle.putString("anal_id",dataList.get(position).getAnal_id());
                bundle.putString("type","answer");
                bundle.putString("selectType","");
                bundle.putInt("select",0);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取推荐数据
     */
    private void loadRecommend() {
        // The token is read fresh for each request, so a login made in between takes effect.
        token = UserSession.getToken(getActivity());
        FinanceDataCache.getInstance().loadRecommendList(getHostContext(), token, new DataCallback<AnswerRecomendResponse_1706.DataBean>() {
            @Override
            public void onSuccess(List<AnswerRecomendResponse_1706.DataBean> list, int total) {
                // A reply coming after the view went is dropped: the view made again loads anew.
                if (pb == null) {
                    return;
                }
                // Each reply replaces the whole list. There is no request counter, so if two
                // requests are in flight, the reply that arrives last decides what is shown.
                if (list != null) {
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    }
                    if (dataList.size() > 0) {
                        dataList.clear();
                    }
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                if (dataList == null || dataList.size() == 0) {
                    tv_nodata.setVisibility(View.VISIBLE);
                } else {
                    tv_nodata.setVisibility(View.GONE);
                }
                // Hidden only after a reply, which also covers the empty-list case.
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                // unbind nulls pb, so a null pb means the view is gone.
                if (pb == null) {
                    return;
                }
                if (dataList == null || dataList.size() == 0) {
                    tv_nodata.setVisibility(View.VISIBLE);
                } else {
                    tv_nodata.setVisibility(View.GONE);
                }
                pb.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRefresh() {
        tv_nodata.setVisibility(View.GONE);
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (dataList.size() > 0) {
            dataList.clear();
        }
        // Notified even when the list was already empty, so the adapter redraws against the
        // cleared list before the reply.
        adapter.notifyDataSetChanged();
        pb.setVisibility(View.VISIBLE);
        loadRecommend();
        // The spinner is stopped right away rather than in the callbacks, while pb shows the
        // pending load.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls pb, which the callbacks test to drop late replies.
        unbinder.unbind();
        // The next load waits for the view made again.
        viewCreated = false;
    }

}
