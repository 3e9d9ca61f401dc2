/*
 * Shows a ranking for a number of days in a pull-to-refresh list, and loads it only once the
 * fragment both has a view and is visible. onCreateView and setUserVisibleHint each set one flag,
 * and onViewCreated and setUserVisibleHint both call loadIfReady, so the first load starts on
 * whichever event completes the pair. The signed request runs on an IO thread and its reply is
 * handled on the main thread. There the rows replace the contents of rankList, the list the
 * adapter shows. onDestroyView clears the view flag, but rankList survives, so a recreated view
 * shows the same rows without a new request.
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
import com.fx678.finace.network.ApiClient;
import com.fx678.finace.trading.adapter.RankListAdapter;
import com.fx678.finace.trading.util.TradeApi;
import com.fx678.finace.trading.tdata.TRankListResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TRankListF extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * This is returned by ButterKnife.bind. onDestroyView calls unbind on it, which sets the two
     * view fields below back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * onViewCreated replaces this value from the arguments before it calls loadIfReady. getInt
     * yields 0 when the arguments have no "day" key, and a null arguments Bundle throws.
     */
    private int day = 7;
    private List<TRankListResponse.DataBean> rankList;
    private RankListAdapter rankAdapter;
    private boolean viewCreated;
    private boolean visibleToUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.t_ranklist_f, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Set before the view is returned and cleared in onDestroyView. The bound views exist only
        // between those two points, which is why loadIfReady checks this flag.
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        day = getArguments().getInt("day");
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the hint arrives before onCreateView, the flag is only remembered, and the load waits
        // for the loadIfReady call in onViewCreated.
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
            // An empty list counts as no data. After a failed first request, or a refresh whose
            // reply was not a success, showing the page again sends a new request.
            if (rankList == null || rankList.size() <= 0) {
                initView();
                requestRankList();
            } else if (recyclerView.getAdapter() == null) {
                // A new view (the pager destroyed the old one) shows the rows already loaded.
                initView();
            }
        }
    }

    private void initView() {
        // The list is created only once, and each call builds a new adapter around that same list,
        // so the rows outlive a destroyed view.
        if (rankList == null) {
            rankList = new ArrayList<>();
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getAppContext().getResources().getColor(R.color.primary2));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        rankAdapter = new RankListAdapter(getActivity(), rankList);
        recyclerView.setAdapter(rankAdapter);
    }


    private void requestRankList() {
        // The signature covers the day count followed by the time string; for day 30 it signs "30"
        // plus the time. The time and the sign are both sent with the request, so they must come
        // from the same call.
        String time = DateFormatter.getTime(getActivity());
        String sign_all = day + time;
        String sign = DateFormatter.sign(sign_all);
        Observable<TRankListResponse> observable = ApiClient.getInstance().create(TradeApi.class).
                getRankList("YOUR_API_KEY", "" + day, time, sign);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TRankListResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On an error the list is left unchanged and only a toast is shown.
                        MyApplication.setToast("网络异常，请稍后再试");
                    }

                    @Override
                    public void onNext(TRankListResponse response) {
                        onRankResponse(response);
                    }

                    private void onRankResponse(TRankListResponse response) {
                        // A null reply, or one with a non-zero code, leaves the list and adapter
                        // as they were.
                        if (response != null && response.getCode() == 0) {
                            if (rankList == null) {
                                rankList = new ArrayList<TRankListResponse.DataBean>();
                            }
                            // The rows replace the list, so two requests that overlap (a refresh, or
                            // a new view asking while the first reply is on its way) show them once.
                            rankList.clear();
                            rankList.addAll(response.getData());
                            rankAdapter.notifyDataSetChanged();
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
        if (rankList == null) {
            rankList = new ArrayList<TRankListResponse.DataBean>();
        }
        // The rows are cleared at once, so the list stays empty until the new reply arrives.
        if (rankList.size() > 0) {
            rankList.clear();
        }
        if (rankAdapter != null) {
            rankAdapter.notifyDataSetChanged();
        }
        requestRankList();
        // The spinner stops right after the request is sent, not when the reply comes back.
        swipeRefreshLayout.setRefreshing(false);
    }
}
