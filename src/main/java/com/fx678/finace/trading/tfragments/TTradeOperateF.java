/*
 * Shows a paged list of trading operations, with pull-to-refresh and more pages loaded when the
 * user scrolls to the last row. Loading waits until the view exists and the fragment is visible.
 * Each request carries a num: "0" for the first page, then the num of the last row shown. A
 * successful reply's page goes into pageList and is appended to dataList, which the adapter
 * displays. The reply's more value and the page size then decide whether scrolling asks again. The
 * scroll listener, the reply handler and onRefresh all share lastNum, moreCount and noMoreData.
 */
package com.fx678.finace.trading.tfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fx678.finace.MyApplication;
import com.fx678.finace.R;
import com.fx678.finace.common.ui.BaseFragment;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m000.util.NetworkUtil;
import com.fx678.finace.network.ApiClient;
import com.fx678.finace.trading.adapter.TradeOperateAdapter;
import com.fx678.finace.trading.util.TradeApi;
import com.fx678.finace.trading.tdata.TTradeOperateResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TTradeOperateF extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * dataList holds every row shown, in page order. pageList holds only the rows of the latest
     * successful reply, and its size is compared with moreCount.
     */
    private List<TTradeOperateResponse.DataBean> dataList;
    private List<TTradeOperateResponse.DataBean> pageList;
    private TradeOperateAdapter adapter;
    private boolean viewCreated;
    private boolean visibleToUser;

    /**
     * "0" asks for the first page. After that it holds the num last requested, and the scroll
     * listener uses it to avoid repeats; a failed request empties it, so that page may be asked for
     * again.
     */
    private String lastNum;//默认参数0
    /**
     * The more value from the latest successful reply. It is 0 until then, which keeps the scroll
     * listener from paging.
     */
    private int moreCount;
    /**
     * Set when a reply brings an empty page, which stops paging until onRefresh clears it.
     */
    private boolean noMoreData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the rank list, so the same two IDs are bound.
        View rootView = inflater.inflate(R.layout.t_ranklist_f, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
        } else {
            visibleToUser = false;
        }
        loadIfReady();
    }

    // 视图已创建且可见、尚无数据时才加载
    private void loadIfReady() {
        if (viewCreated && visibleToUser) {
            if (dataList == null || dataList.size() <= 0) {
                initView();
                // The field is set before the call, so the scroll listener compares the last row's
                // num against the first-page value.
                lastNum = 0 + "";
                requestPage(lastNum);
            } else if (recyclerView.getAdapter() == null) {
                // A new view (the pager destroyed the old one) shows the rows already loaded.
                initView();
            }
        }
    }

    private void initView() {
        // pageList is created together with dataList, so both exist from the first initView
        // onward.
        if (dataList == null) {
            dataList = new ArrayList<>();
            pageList = new ArrayList<>();
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getAppContext().getResources().getColor(R.color.primary2));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TradeOperateAdapter(getActivity(), dataList);
        // The listener is added to this view's RecyclerView. A recreated view gets a new
        // RecyclerView and therefore a new listener.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Pages only when the last page was full. With more = 20 and 20 rows in the last
                // page, scrolling until row 19 of 20 is the last visible one asks for the next
                // page. A last page of 12 rows is shorter than 20 and stops paging.
                if (moreCount > 0 && dataList.size() > 0 && pageList.size() >= moreCount && lastVisibleItem == dataList.size() - 1) {
                    if (!noMoreData && NetworkUtil.isNetworkAvailable(getActivity())) {
                        // While a page's request is pending or done, lastNum equals the last row's
                        // num, so repeated scroll events send it only once. After an error lastNum
                        // is "", so the same num is sent again.
                        if (lastNum.equals ("" +dataList.get(dataList.size() - 1).getNum() )){
                            // 该num对应的页已请求过
                            return;
                        }
                        lastNum = "" + dataList.get(dataList.size() - 1).getNum();
                        requestPage(lastNum);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

    }


    /**
     * The lastNum parameter shadows the field. The reply handler below reads this parameter, the
     * num of its own request, not any later value of the field.
     */
    private void requestPage(String lastNum) {
        String time = DateFormatter.getTime(getActivity());
        // The sign covers the num followed by the time string, for example "0" plus the time for
        // the first page.
        String sign_all = lastNum + time;
        String sign = DateFormatter.sign(sign_all);
        Observable<TTradeOperateResponse> observable = ApiClient.getInstance().create(TradeApi.class).
                getOperateList("YOUR_API_KEY", lastNum, time, sign);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TTradeOperateResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The next scroll to the last row asks for this page again.
                        TTradeOperateF.this.lastNum = "";
                        MyApplication.setToast("网络异常，请稍后再试");
                    }

                    @Override
                    public void onNext(TTradeOperateResponse response) {
                        onPageResponse(response);
                    }

                    private void onPageResponse(TTradeOperateResponse response) {
                        if (response != null && response.getCode() == 0) {
                            // Updated on every success, including later pages, so the paging
                            // threshold can change from one page to the next.
                            moreCount = response.getMore();

                            // The previous page is dropped, so pageList.size() reflects only this
                            // reply.
                            if (pageList.size() > 0) {
                                pageList.clear();
                            }
                            pageList.addAll(response.getData());
                            // A first page replaces the rows, so two first requests that overlap
                            // (a refresh, or a new view asking while the first reply is on its
                            // way) show them once.
                            if ("0".equals(lastNum)) {
                                dataList.clear();
                            }
                            // An empty page marks the end of the data, and a non-empty one turns
                            // paging back on.
                            if (pageList.size() == 0) {
                                noMoreData = true;
                            } else {
                                noMoreData = false;
                            }
                            // Appended after the clear above, so a first page replaces the rows
                            // and a later page adds to them.
                            dataList.addAll(pageList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The view fields are null now: a visible hint before the next view must not load.
        viewCreated = false;
    }

    @Override
    public void onRefresh() {
        // Reset first so paging works again on the refreshed list. moreCount keeps its old value
        // until the new reply replaces it.
        noMoreData = false;
        if (dataList == null) {
            dataList = new ArrayList<TTradeOperateResponse.DataBean>();
        }
        if (dataList.size() > 0) {
            dataList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Set to "0" before the request, so the reply clears the rows and the scroll listener does
        // not match an old num.
        lastNum = 0 + "";
        requestPage(lastNum);
        // The spinner stops right after the request is sent, not when its reply arrives.
        swipeRefreshLayout.setRefreshing(false);
    }
}
