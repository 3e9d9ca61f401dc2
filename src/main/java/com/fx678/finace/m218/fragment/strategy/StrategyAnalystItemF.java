/*
 * Shows one pager page: a list of strategy analysts filtered by a star tab, with upvoting. Loading
 * waits until the page is both visible and has a view, since loadIfReady is called from
 * onViewCreated and from setUserVisibleHint. setupViews then builds the adapter and the star radio
 * buttons, and checking the first button fires the listener that calls loadData. Replies fill the
 * items list that the adapter shows. Vote states are mirrored into the FinanceDataCache singleton,
 * and a MessageEvent received between onStart and onStop redraws changed counts from that cache.
 */
package com.fx678.finace.m218.fragment.strategy;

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
import com.fx678.finace.m151.ui.UserLoginA;
import com.fx678.finace.m151.util.UserSession;
import com.fx678.finace.m218.adapter.StrategyAnalystAdapter;
import com.fx678.finace.m218.callback.DataCallback;
import com.fx678.finace.m218.callback.ResultCallback;
import com.fx678.finace.m218.data_1706.LocalUpvote;
import com.fx678.finace.m218.data_1706.MessageEvent;
import com.fx678.finace.m218.data_1706.StrategyListResponse_1706;
import com.fx678.finace.analyst.tools.CollectStateToggle;
import com.fx678.finace.analyst.tools.FinanceDataCache;
import com.fx678.finace.m218.ui.AnalystDetailA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StrategyAnalystItemF extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_nodata;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    /**
     * Rows shown by the adapter, the same list given to its constructor; setupViews replaces it,
     * and star changes, refreshes and replies change it in place.
     */
    private List<StrategyListResponse_1706.DataBean> items;
    private StrategyAnalystAdapter adapter;
    /**
     * Strategy type from the arguments, sent with every list request.
     */
    private String type;
    /**
     * viewCreated and visibleToUser must both be true for loadIfReady to build the page.
     */
    private boolean viewCreated;
    private boolean visibleToUser;
    /**
     * Star of the checked tab, null until a tab is checked; onRefresh reloads with it.
     */
    private String star;
    private String title;
    private int position;
    Unbinder binder;
    View rootView;

    private String userToken;
    /**
     * Counts the list requests, so that a reply to an earlier one (another star picked or the list
     * refreshed since) is dropped.
     */
    private int loads;

    final Bitmap emptyBitmap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.m218analyst_strategy_item_f, container, false);
        binder = ButterKnife.bind(this, rootView);
        viewCreated = true;

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // getArguments() must not be null here; the three keys are read without defaults.
        Bundle data = getArguments();
        position = data.getInt("ANALYST_STRATEGY_POSITION");
        title = data.getString("ANALYST_STRATEGY_TITLE");
        type = data.getString("ANALYST_STRATEGY_TYPE");

        // Covers the page becoming visible before its view existed.
        loadIfReady();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so handleMessage runs only in that span.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(MessageEvent event) {
        // Acts only for page "1" events while rows are loaded and the cache position flag is 2;
        // loadData and saveLocalVote set that flag to 1.
        if (event.getPage().equals("1") && items != null && items.size() > 0 && FinanceDataCache.getInstance().getPosition() == 2) {
            refreshVisibleVotes();
            // Reset to 0 so a later event does not redraw again until the flag is set to 2 once
            // more.
            FinanceDataCache.getInstance().setPosition(0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            visibleToUser = true;
        } else {
            visibleToUser = false;
        }

        // Called on every visibility change, possibly before onCreateView; loadIfReady checks
        // viewCreated before recyclerView, so the unbound view is not touched.
        loadIfReady();
    }

    private void loadIfReady() {
        // Rebuilds only while the list is empty or the view was made again (the pager drops the
        // views of pages far away; the new list view has no adapter yet). A load that returned
        // nothing is retried on every later visibility change.
        if (visibleToUser && viewCreated && (items == null || items.size() <= 0 || recyclerView.getAdapter() != adapter)) {
            setupViews();
        }
    }

    private void setupViews() {
        // New list and adapter on each rebuild; replies to requests made earlier are dropped by
        // the loads counter once the first tab's load below starts.
        items = new ArrayList<>();
        tv_nodata.setText(getHostContext().getResources().getString(R.string.no_data_analyst));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getHostContext().getResources().getColor(R.color.primary2));
        adapter = new StrategyAnalystAdapter(getHostContext(), items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.setAdapter(adapter);

        // Opens the detail screen for the tapped row, passing its id and checked index.
        adapter.setOnItemClickListener(new StrategyAnalystAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle data = new Bundle();
                data.putString("anal_id", items.get(position).getAnal_id());
                data.putString("type", "strategy");
                data.putInt("select", items.get(position).getCheckedIndex());
                data.putString("selectType", "");
                Navigator.open(getActivity(), data, AnalystDetailA.class);
            }
        });

        adapter.setOnVoteClickListener(new StrategyAnalystAdapter.OnVoteClickListener() {
            @Override
            public void onVoteClick(int position) {
                // Logged in with a row at that index: the next state is computed from the current
                // one and sent. Not logged in: the login screen opens. Logged in with the index
                // out of range: nothing happens.
                if (UserSession.isLoggedIn(getActivity()) && items != null && items.size() > position) {
                    String clickCode = CollectStateToggle.nextState(getVoteStatus(position));
                    submitVote(position, clickCode);
                } else if (!UserSession.isLoggedIn(getActivity()))
                    Navigator.open(getActivity(), UserLoginA.class);
            }
        });


        if (StrategyStarTabs.tabs.size() >= 0) {
            RadioButton[] rb = new RadioButton[StrategyStarTabs.tabs.size()];
            // Buttons from an earlier setupViews are removed before the tabs are added again.
            radioGroup.removeAllViews();
            for (int i = 0; i < StrategyStarTabs.tabs.size(); i++) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rb[i] = new RadioButton(getHostContext());
                rb[i].setLayoutParams(params);
                // Each button's id is its tab index, which the listener below compares with
                // checkedId.
                rb[i].setId(i);
                rb[i].setButtonDrawable(new BitmapDrawable(emptyBitmap));
                rb[i].setText(StrategyStarTabs.tabs.get(i).getName());
                rb[i].setTextSize(14);
                rb[i].setTextColor(getHostContext().getResources().getColor(R.color.m218answer_strategy_list_recommend_font));
                rb[i].setPadding(10, 0, 10, 0);
                rb[i].setGravity(Gravity.CENTER);
                radioGroup.addView(rb[i], i);
            }

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                    // Recolours every button: the checked one gets the highlight colour and sets
                    // star, the rest get the off colour.
                    for (int j = 0; j < StrategyStarTabs.tabs.size(); j++) {
                        if (rb[j].getId() == checkedId) {
                            rb[j].setTextColor(getHostContext().getResources().getColor(R.color.m000btn_bg));
                            star = StrategyStarTabs.tabs.get(j).getStar();
                            if (items == null)
                                items = new ArrayList<>();
                            // The list is emptied and the adapter told before the request, so rows
                            // for the previous star are not shown while the new ones load.
                            if (items.size() > 0)
                                items.clear();
                            tv_nodata.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            loadData(type, star);
                        } else {
                            rb[j].setTextColor(getHostContext().getResources().getColor(R.color.m218upvote_off));
                        }
                    }
                }
            });

            if (StrategyStarTabs.tabs.size() > 0) {
                // Checking the first button fires the listener above, which makes the first load;
                // with no tabs no load starts and the list stays empty.
                rb[0].setChecked(true);
            }
        }
    }

    private void loadData(String type, final String star) {
        // The token is read on each request, so a login or logout since the last one is picked up.
        userToken = UserSession.getToken(getActivity());
        // This request's number, compared with loads in both callbacks.
        final int load = ++loads;

        FinanceDataCache.getInstance().loadStrategies(getHostContext(), userToken, type, star,
                new DataCallback<StrategyListResponse_1706.DataBean>() {
                    @Override
                    public void onSuccess(List<StrategyListResponse_1706.DataBean> item, int pageSize) {
                        // A reply to an earlier request, or one coming after the view went, is
                        // dropped.
                        if (load != loads || tv_nodata == null)
                            return;
                        if (item != null) {

                            // Records each row's server state in the cache before the rows are
                            // shown.
                            syncLocalVotes(item);

                            items.addAll(item);

                            // Sets the shared cache position flag to 1 after each non-null reply.
                            FinanceDataCache.getInstance().setPosition(1);

                            if (items.size() > 0)
                                adapter.notifyDataSetChanged();
                        }

                        // A null reply leaves items as it was, so the no-data text follows
                        // whatever is already listed.
                        if (items == null || items.size() == 0) {
                            tv_nodata.setVisibility(View.VISIBLE);
                        } else {
                            tv_nodata.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the rows stay as they are; only the no-data text is updated.
                        if (load != loads || tv_nodata == null)
                            return;
                        if (items == null || items.size() == 0) {
                            tv_nodata.setVisibility(View.VISIBLE);
                        } else {
                            tv_nodata.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void submitVote(final int position, String clickCode) {
        userToken = UserSession.getToken(getActivity());
        // Held as an object so the reply finds the row by identity even if the list changed.
        final StrategyListResponse_1706.DataBean row = items.get(position);

        // The requested state is sent as clickCode. The row changes only when result "1" pairs with
        // clickCode "1", or "0" pairs with "2". The row is looked up again when the reply arrives:
        // another star, a refresh or a new view may have reloaded the list meanwhile.
        FinanceDataCache.getInstance().upvoteAnalyst(getActivity(), userToken, items.get(position).getAnal_id(), clickCode,
                new ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        updateVoteView(items.indexOf(row), clickCode, result);
                    }
                });
    }

    // A locally cached upvote state takes precedence over the one from the list
    private String getVoteStatus(int position) {
        // Scans cached upvotes in order; the first with this row's id gives the status, and an
        // empty status falls back to the row's own click value.
        String status = "";
        for (int i = 0; i < FinanceDataCache.getInstance().getUpvotes().size(); i++) {
            if (items.get(position).getAnal_id().equals(FinanceDataCache.getInstance().getUpvotes().get(i).getId())) {
                status = FinanceDataCache.getInstance().getUpvotes().get(i).getStatus();
                break;
            }
        }
        if (status.equals(""))
            return items.get(position).getClick();
        else return status;
    }

    private void refreshVisibleVotes() {
        if (items != null && items.size() > 0) {
            // Visible range of rows; the cast holds because setupViews sets a LinearLayoutManager.
            int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

            for (int i = 0; i < items.size(); i++) {
                for (int j = 0; j < FinanceDataCache.getInstance().getUpvotes().size(); j++) {
                    if (items.get(i).getAnal_id().equals(FinanceDataCache.getInstance().getUpvotes().get(j).getId())) {
                        // Rows whose click and count already equal the cached ones are skipped;
                        // otherwise the item takes the cached values, and only rows inside the
                        // visible range are redrawn here by setting text, colour and a 20dp icon
                        // on their view holder.
                        if (items.get(i).getClick().equals(FinanceDataCache.getInstance().getUpvotes().get(j).getStatus())
                                && items.get(i).getFavour().equals(FinanceDataCache.getInstance().getUpvotes().get(j).getNum())) {
                            continue;
                        } else {
                            items.get(i).setFavour(FinanceDataCache.getInstance().getUpvotes().get(j).getNum());
                            items.get(i).setClick(FinanceDataCache.getInstance().getUpvotes().get(j).getStatus());

                            if (i >= firstVisibleItem && i <= lastVisibleItem) {
                                StrategyAnalystAdapter.AnalystViewHolder viewHolder = (StrategyAnalystAdapter.AnalystViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
                                Drawable drawable;
                                if (items.get(i).getClick().equals("1")) {
                                    drawable = getResources().getDrawable(R.drawable.m218ic_click_checked);
                                    viewHolder.tvUpvote.setTextColor(getResources().getColor(R.color.m218upvote_on));
                                } else {
                                    drawable = getResources().getDrawable(R.drawable.m218ic_click_normal);
                                    viewHolder.tvUpvote.setTextColor(getResources().getColor(R.color.m218upvote_off));
                                }

                                viewHolder.tvUpvote.setText(items.get(i).getFavour());
                                drawable.setBounds(0, 0, DensityUtil.dp2px(getActivity(), 20), DensityUtil.dp2px(getActivity(), 20));
                                viewHolder.tvUpvote.setCompoundDrawables(drawable, null, null, null);
                            }

                            // Only the first cache entry matching this row is used.
                            break;
                        }
                    }
                }
            }
        }
    }

    public void updateVoteView(int position, String clickCode, String result) {
        // -1: the row is no longer in the list.
        if (position < 0)
            return;
        // The count is adjusted in the row's item, then the row is bound again from its item: in
        // its own view if it is shown, else when it is shown again, as the row may have no view
        // when the reply comes (scrolled away, or the page left).
        if (result.equals("1") && clickCode.equals("1")) {
            // The count must parse as an int.
            items.get(position).setFavour(adjustVoteCount(items.get(position).getFavour(), true));
            items.get(position).setClick("1");
            saveLocalVote(position, items.get(position).getFavour(), "1");
        } else if (result.equals("0") && clickCode.equals("2")) {
            items.get(position).setFavour(adjustVoteCount(items.get(position).getFavour(), false));
            items.get(position).setClick("0");
            saveLocalVote(position, items.get(position).getFavour(), "0");
        }
        adapter.notifyItemChanged(position, "upvote");
    }

    public void saveLocalVote(int position, String count, String status) {
        // Sets the shared position flag to 1 on every save.
        FinanceDataCache.getInstance().setPosition(1);
        // Updates the cache entry with this row's id, or adds one when the last entry is reached
        // with no match.
        for (int j = 0; j < FinanceDataCache.getInstance().getUpvotes().size(); j++) {
            if (items.get(position).getAnal_id().equals(FinanceDataCache.getInstance().getUpvotes().get(j).getId())) {
                FinanceDataCache.getInstance().updateUpvote(new LocalUpvote(items.get(position).getAnal_id(), status, count));
                break;
            } else {
                if (j == FinanceDataCache.getInstance().getUpvotes().size() - 1 && !items.get(position).getAnal_id().equals(FinanceDataCache.getInstance().getUpvotes().get(j).getId())) {
                    FinanceDataCache.getInstance().addUpvote(new LocalUpvote(items.get(position).getAnal_id(), status, count));
                }
            }
        }
    }

    /**
     * For example "5" with increment true gives "6", and "3" with false gives "2". "0" with false
     * stays "0", because the count never goes below zero. Non-numeric text throws
     * NumberFormatException.
     */
    public String adjustVoteCount(String count, boolean increment) {
        if (increment)
            return Integer.parseInt(count) + 1 + "";
        else
            return (Integer.parseInt(count) > 0 ? Integer.parseInt(count) - 1 : 0) + "";
    }

    /**
     * Example: with a cache entry for A only and rows A and B, A's entry is updated from the row
     * and B is added. With an empty cache each row goes straight to addUpvote.
     */
    public void syncLocalVotes(List<StrategyListResponse_1706.DataBean> item) {
        if (item != null && item.size() > 0) {
            for (int i = 0; i < item.size(); i++) {
                if (FinanceDataCache.getInstance().getUpvotes().size() != 0) {
                    for (int j = 0; j < FinanceDataCache.getInstance().getUpvotes().size(); j++) {
                        if (item.get(i).getAnal_id().equals(FinanceDataCache.getInstance().getUpvotes().get(j).getId())) {
                            FinanceDataCache.getInstance().updateUpvote(new LocalUpvote(item.get(i).getAnal_id(), item.get(i).getClick(), item.get(i).getFavour()));
                            break;
                        } else {
                            if (j == FinanceDataCache.getInstance().getUpvotes().size() - 1 && !item.get(i).getAnal_id().equals(FinanceDataCache.getInstance().getUpvotes().get(j).getId())) {
                                FinanceDataCache.getInstance().addUpvote(new LocalUpvote(item.get(i).getAnal_id(), item.get(i).getClick(), item.get(i).getFavour()));
                            }
                        }
                    }
                } else {
                    FinanceDataCache.getInstance().addUpvote(new LocalUpvote(item.get(i).getAnal_id(), item.get(i).getClick(), item.get(i).getFavour()));
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Clears and reloads with the current type and star, as a star change does.
        tv_nodata.setVisibility(View.GONE);
        if (items == null)
            items = new ArrayList<>();
        if (items.size() > 0)
            items.clear();
        adapter.notifyDataSetChanged();
        loadData(type, star);
        // The spinner stops right away, not when the reply arrives.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding sets the bound views to null, which is why the load callbacks check tv_nodata
        // for null.
        binder.unbind();
        // The next load waits for the view made again.
        viewCreated = false;
    }
}
