/*
 * Shows a home news feed: a pull-to-refresh RecyclerView whose first row holds a banner ViewPager
 * that rotates through the first three news items. requestNews fetches a page with a cursor
 * (lastId); cursor "0" replaces the shared static list and any other cursor appends to it. The
 * adapter's binder callbacks capture the banner and footer holders, which later drive banner
 * setup, the load-more text and the spinner. A Handler runs timed work: the banner advances every
 * 5 seconds, row 0 is re-notified after a refresh, and banner items can be re-set. The canLoadMore
 * flag stops getMoreData from starting a page while another request is under way.
 */
package com.fx678.finace.m111.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RadioButton;

import com.fx678.finace.R;
import com.fx678.finace.home.adapter.NewsBannerPagerAdapter;
import com.fx678.finace.home.adapter.NewsListAdapter;
import com.fx678.finace.home.holder.NewsListViewHolder;
import com.fx678.finace.home.action.HomeMenuRouter;
import com.fx678.finace.home.listener.NewsViewBinder;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m000.util.Navigator;
import com.fx678.finace.m000.util.NetworkUtil;
import com.fx678.finace.m000.util.ScreenUtils;
import com.fx678.finace.network.ApiClient;
import com.fx678.finace.network.RxExecutor;
import com.fx678.finace.m000.ui.BaseACA;
import com.fx678.finace.m000.view.ViewPagerScroller;
import com.fx678.finace.m001.util.AdManager;
import com.fx678.finace.m001.util.EventTracker;
import com.fx678.finace.m131.data.NewsItem;
import com.fx678.finace.m131.data.NewsResponse;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
* 首页
*/
public class MainHomeA extends BaseACA implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private NewsListAdapter newsAdapter;
    private NewsListViewHolder topHolder; //轮播头部
    private NewsListViewHolder footerHolder; //底部更多
    private NewsBannerPagerAdapter bannerAdapter;

    //轮播图holder
    private NewsListViewHolder bannerHolder;

    //轮播图自动滚动及延时刷新
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 273 advances the banner. Each guard that finds the banner missing or hidden
            // re-posts 273 through scheduleBannerAutoScroll, so the loop keeps retrying as long as
            // the list has data.
            switch (msg.what) {
                case 273: //图片自动轮播
                    if (recyclerView == null) {
                        scheduleBannerAutoScroll();
                        break;
                    } else if (topHolder == null) {
                        scheduleBannerAutoScroll();
                        break;
                    } else if (topHolder.imagePager == null) {
                        scheduleBannerAutoScroll();
                        break;
                    }
                    if (topHolder.rootView.getVisibility() != View.VISIBLE) {
                        //栏目可能不显示
                        scheduleBannerAutoScroll();
                        break;
                    }
                    try {
                        int currItem = topHolder.imagePager.getCurrentItem();
                        // Wraps modulo bannerCount: with 3 banners, item 2 goes to 0, while items
                        // 0 and 1 go to 1 and 2.
                        int nextItem = (currItem + 1) % bannerCount;

                        if (nextItem == 0) {
                            //回到第一张时不使用动画
                            topHolder.imagePager.setCurrentItem((nextItem), false);
                        } else {
                            topHolder.imagePager.setCurrentItem((nextItem), true);
                        }
                    } catch (Exception e) {
                        // A failed page change re-arms the timer here. After a successful change,
                        // the next tick is posted by onPageSelected instead.
                        scheduleBannerAutoScroll();
                    }
                    break;
                case 903: //延时刷新
                    if (newsAdapter != null) {
                        // Rebinds only row 0, 5 seconds after refreshAdapter posted message 903.
                        newsAdapter.notifyItemChanged(0);
                    }
                    break;
                case 1203:
                    // Message 1203 pushes the current first bannerCount items into the existing
                    // banner adapter.
                    if (bannerAdapter != null) {
                        bannerAdapter.setItems(getTopItems());
                    }
                    break;
            }
        }
    };
    /**
     * 轮播图数量
     */
    private final int bannerCount;
    //新闻列表数据
    private static List<NewsItem> newsItems = new ArrayList<>();
    private Context context;
    /**
     * Refresh interval taken from the last response. It stays -1 until a response arrives, which
     * keeps isRefreshDue false.
     */
    private int refreshSeconds = -1;
    /**
     * Time of the last handled response, read from DateFormatter.getCurrentTime and compared with
     * refreshSeconds in isRefreshDue.
     */
    private int lastRefreshTime = -1;
    /**
     * Cursor sent to the service: "0" asks for the first page; otherwise it is the nid of the last
     * loaded item.
     */
    private String lastId = "0";
    /**
     * Gate for getMoreData. It is cleared while a request runs and when the last page is detected,
     * and set again by updateFooter, handleResponse and onResume.
     */
    private boolean canLoadMore = true;
    /**
     * Updated only when the scroll state changes; onResume reads it to decide whether to restart
     * the banner.
     */
    private int firstVisiblePosition = 0;

    public MainHomeA() {
        // Fixed at 3; the handler, onPageSelected and getTopItems all wrap or cap by this count.
        this.bannerCount = 3;
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes the response replace the list instead of appending to it.
        lastId = "0";
        loadNews();
    }

    private void scheduleBannerAutoScroll() {
        // With an empty list no tick is armed, so the rotation pauses until data arrives. Removing
        // pending 273 messages first keeps at most one tick queued.
        if (hasData()) {
            handler.removeMessages(273);
            handler.sendEmptyMessageDelayed(273, 5000);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m111home_page_a);
        // Must be set before initViews, because the layout manager and the adapter are built with
        // it.
        context = this;
        initViews();
        initAds();
        lastId = "0";
        loadNews();
    }

    private void initViews() {
        //刷新控件
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        //刷新控件背景
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        final LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter receives the static newsItems list, and each binder callback routes one row
        // kind to a method here.
        newsAdapter = new NewsListAdapter(context, newsItems, new NewsViewBinder() {
            @Override
            public void bindBanner(NewsListViewHolder newsViewHolder, int position) {
                // Kept so the handler's 273 case can page this holder's pager.
                topHolder = newsViewHolder;
                setupBannerHolder(newsViewHolder, position);
            }

            @Override
            public void bindTopic(NewsListViewHolder newsViewHolder, int position) {
                onBannerBind(newsViewHolder, position);
            }

            @Override
            public void bindSpecial(NewsListViewHolder newsViewHolder, int position) {
                bindAd(newsViewHolder, position);
            }

            @Override
            public void bindNews(NewsListViewHolder newsViewHolder, int position) {
                bindItemClick(newsViewHolder, position);
            }

            @Override
            public void bindLoadMore(NewsListViewHolder newsViewHolder, int position) {
                // Kept so updateFooter, getMoreData and handleResponse can change the footer text
                // and spinner.
                footerHolder = newsViewHolder;
                bindMoreFooter(newsViewHolder, position);
            }
        });
        recyclerView.setAdapter(newsAdapter);
        //滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = ((LinearLayoutManager) layoutManager);
                    int last = linearManager.findLastVisibleItemPosition();
                    // First and last visible positions are read only when scrolling starts or
                    // stops, not on every scroll step.
                    firstVisiblePosition = linearManager.findFirstVisibleItemPosition();
                    if (firstVisiblePosition == 0) {
                        //轮播图可见时恢复自动轮播
                        scheduleBannerAutoScroll();
                    } else if (firstVisiblePosition < 5) {
                        //只关注前5项
                        handler.removeMessages(273);
                    }
                    // When the last visible row has view type 3, the next page is requested.
                    // Repeats are suppressed by the canLoadMore check in getMoreData.
                    int type = recyclerView.getAdapter().getItemViewType(last);
                    if (3 == type) {
                        getMoreData();
                    }
                }
            }
        });
    }

    /**
     * The reflected mScroller field and the custom scroller installed into the banner pager.
     */
    Field scrollerField;
    ViewPagerScroller scroller;

    private void setupBannerHolder(NewsListViewHolder newsViewHolder, int position) {
        bannerHolder = newsViewHolder;
        bannerHolder.imagePager.setLayoutParams(ScreenUtils.getBannerLayoutParams(getContext()));
        try {
            // Replaces ViewPager's private mScroller through reflection so the page-change
            // duration can be set. Any failure is swallowed and the pager keeps its own scroller.
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new ViewPagerScroller(bannerHolder.imagePager.getContext(), new AccelerateInterpolator());
            scrollerField.set(bannerHolder.imagePager, scroller);
            // 800 ms is used for automatic paging; touching the pager switches it to 300 ms.
            scroller.setScrollDuration(800);
        } catch (Exception ignored) {
        }
        // The banner is built here only if data is already loaded. Otherwise refreshAdapter builds
        // it when the first response arrives.
        if (hasData()) {
            initViewList();
        }
    }

    private void onBannerBind(NewsListViewHolder newsViewHolder, int position) {
    }

    //右侧单个广告
    private void bindAd(NewsListViewHolder newsViewHolder, int position) {
        View adView = newsViewHolder.itemView.findViewById(R.id.adViewRight);
        // Loads the single ad for this row under its ad slot key.
        AdManager.loadItemAd(context, adView, "ADVERT_HOME_T1");
    }

    private void bindItemClick(NewsListViewHolder newsViewHolder, final int position) {
        newsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time, so clickNewItem re-checks it against the
                // current list size.
                clickNewItem(position);
            }
        });
    }

    public void clickNewItem(int pos) {
        if (newsItems == null) {
            return;
        } else if (newsItems.size() == 0) {
            return;
        } else if (pos < 0 || pos >= newsItems.size()) {
            return;
        }


        NewsItem item = newsItems.get(pos);

        // An item whose nid is "0" and whose url is non-empty opens its link. Every other item
        // opens the news detail screen for channel FX01.
        if (item.nid.equals("0") && !TextUtils.isEmpty(item.url)) {
            EventTracker.openLink(getContext(), item.key, item.title, item.url);
        } else {

            Navigator.openNewsDetail(context, item.nid,
                    item.title, item.publish,
                    item.picture, "FX01", "FX01");
        }
    }

    private void bindMoreFooter(NewsListViewHolder newsViewHolder, int pos) {
        if (footerHolder != null) {
            // A freshly bound footer starts without a spinner.
            footerHolder.loadMoreProgress.setVisibility(View.GONE);
        }
        newsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMoreData();
            }
        });
    }

    public void getMoreData() {
        if (!canLoadMore) {
            return;
        }
        // Closed before the request so a scroll event and a footer tap can't both start a page.
        canLoadMore = false;
        if (footerHolder != null) {
            footerHolder.loadMoreProgress.setVisibility(View.VISIBLE);
        }
        if (hasData()) {
            // The last item's nid becomes the cursor. For example, a list ending with nid "1045"
            // asks for the items after "1045".
            lastId = newsItems.get(newsItems.size() - 1).nid;
        }
        loadNews();
    }

    private void updateFooter(String text, boolean hide) {
        // Reopens the gate after a failed or skipped request so a footer tap can retry.
        canLoadMore = true;
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if (footerHolder != null) {
            // When hide is true the text is hidden and left unchanged; otherwise it is replaced
            // but its visibility is not touched.
            if (hide) {
                footerHolder.loadMoreText.setVisibility(View.GONE);
            } else {
                footerHolder.loadMoreText.setText(text);
            }
            footerHolder.loadMoreProgress.setVisibility(View.GONE);
        }
    }

    private void refreshAdapter() {
        if (newsAdapter != null) {
            newsAdapter.setItems(newsItems);
            // The first response builds the banner; later responses only swap its items.
            if (bannerAdapter == null) {
                initViewList();
            } else {
                bannerAdapter.setItems(getTopItems());
            }
            //延时发生刷新
            handler.sendEmptyMessageDelayed(903, 5000);
        }
    }

    protected void setRefreshEnabled(boolean enable) {
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(enable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reopens paging on return, whether or not a request was left unfinished.
        canLoadMore = true;
        //如果已经加载过数据,只有在间隔大于指定值才重新加载
        if (hasData() && isRefreshDue()) {
            // A due refresh reloads the first page. Otherwise only the banner rotation restarts,
            // and only when the banner row is near the top.
            lastId = "0";
            loadNews();
        } else {
            if (firstVisiblePosition < 2) {
                scheduleBannerAutoScroll();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stops banner ticks while the screen is not in the foreground.
        handler.removeMessages(273);
    }

    private boolean isRefreshDue() {
        // True only after a response set both values. With refreshSeconds 60 and lastRefreshTime
        // 1000, time 1061 gives 1 > 0 and reloads, while time 1060 gives 0 and does not.
        return refreshSeconds > 0 && lastRefreshTime > 0 && DateFormatter.getCurrentTime(context) - lastRefreshTime - refreshSeconds > 0;
    }


    private void loadNews() {
        // Every request uses channel FX01; only the cursor varies.
        requestNews("FX01", lastId);
    }

    private void requestNews(String channel, final String cursor) {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            // Closed only when a request is actually sent; the offline branch reopens it through
            // updateFooter.
            canLoadMore = false;
            String time = DateFormatter.getTime(context);
            // The signature covers channel, cursor and time concatenated, so for a first page it
            // signs "FX01" + "0" + time.
            String sign = DateFormatter.sign(channel + cursor + time);

            //请求网络
            RxExecutor.execute(ApiClient.getInstance()
                    .getService(getContext())
                    .getNewsList("YOUR_API_KEY", channel, cursor, time, sign), new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Shows a retry message; tapping the footer calls getMoreData again.
                    updateFooter("加载失败，点击重试！", false);
                    scheduleBannerAutoScroll();
                }

                @Override
                public void onNext(Object o) {
                    handleResponse((NewsResponse) o);
                }

                public void handleResponse(NewsResponse response) {
                    // Reopened first, so even a null response lets paging resume.
                    canLoadMore = true;
                    if (response == null) {
                        return;
                    }
                    refreshSeconds = response.refresh;
                    lastRefreshTime = DateFormatter.getCurrentTime(context);
                    // The server timestamp is stored only for first-page responses.
                    if (cursor.equals("0")) {
                        DateFormatter.saveTimestamp(context, response.timestamp);
                    }
                    List<NewsItem> lists = response.listNews;
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
                    int more = response.more;
                    if (lists == null) {
                        return;
                    }
                    if (newsItems == null) {
                        newsItems = new ArrayList<>();
                    }
                    // A first-page request replaces the list; a later page is appended, even when a
                    // refresh has reset lastId while it was under way.
                    if (cursor.equals("0") && newsItems.size() > 0) {
                        // Clearing in place keeps the same list object that the adapter already
                        // holds.
                        newsItems.clear();
                    }
                    newsItems.addAll(lists);
                    if (footerHolder != null && footerHolder.loadMoreText != null) {
                        // A page smaller than more is treated as the last one. For example, more
                        // 20 with 12 items stops paging and blanks the text, while 20 items shows
                        // the load-more prompt. This check only runs when the footer is bound.
                        if (lists.size() < more) {
                            canLoadMore = false;
                            footerHolder.loadMoreText.setText("");
                            footerHolder.loadMoreProgress.setVisibility(View.GONE);
                        } else {
                            footerHolder.loadMoreText.setText("加载更多...");
                            footerHolder.loadMoreProgress.setVisibility(View.GONE);
                        }
                    }
                    // Pushes the list to the adapter and banner, then schedules the delayed row-0
                    // rebind.
                    refreshAdapter();
                }
            });
        } else {
            // No request is sent while offline; the footer shows a network error instead.
            updateFooter("网络异常,请稍后重试！", false);
        }
    }


    private boolean hasData() {
        return newsItems != null && newsItems.size() > 0;
    }

    //轮播图相关内容
    public synchronized void initViewList() {

        // Returns early before the activity has set context, or when the holder has no pager.
        if (context == null) {
            return;
        }

        if (bannerHolder.imagePager == null) {
            return;
        }

        // Drops the old page views before a new adapter is set.
        bannerHolder.imagePager.removeAllViews();

        //如果有数据
        if (hasData()) {
            if (bannerHolder.bannerTitle != null) {
                // The title and first indicator button start on item 0, matching the pager's
                // initial page.
                bannerHolder.bannerTitle.setText((newsItems.get(0).title));
                if (bannerHolder.pageIndicator != null) {
                    ((RadioButton) bannerHolder.pageIndicator.getChildAt(0)).setChecked(true);
                }
            }
        }

        //显示顶部轮播图的数量
        bannerAdapter = new NewsBannerPagerAdapter(context, "FX01", getTopItems());
        // Each call creates a new banner adapter and adds another page-change listener to the same
        // pager.
        bannerHolder.imagePager.setAdapter(bannerAdapter);
        bannerHolder.imagePager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch shortens the scroll duration to 300 ms and stops parent views from
                // intercepting the gesture. Returning false lets the pager still handle the touch.
                scroller.setScrollDuration(300);
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        bannerHolder.imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                if (!hasData()) {
                    return;
                }
                // Restores 800 ms after a touch-driven change, so automatic paging stays slower.
                scroller.setScrollDuration(800);
                // Maps the page to an item index: with bannerCount 3, page 4 shows item 1.
                int pos = position % bannerCount;
                bannerHolder.bannerTitle.setText(newsItems.get(pos).title);
                ((RadioButton) bannerHolder.pageIndicator.getChildAt(pos)).setChecked(true);

                // Each page selection re-arms the 5-second tick, so manual swipes restart the
                // countdown.
                scheduleBannerAutoScroll();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is disabled while the pager is dragging or settling, so
                // horizontal swipes can't trigger a refresh.
                setRefreshEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }
        });
        //开始滚动
        scheduleBannerAutoScroll();
    }

    private List<NewsItem> getTopItems() {
        List<NewsItem> lists = new ArrayList<>();
        // Takes up to bannerCount items from the front of the list, fewer if the list is shorter.
        // With 2 items, the banner gets 2 pages.
        for (int i = 0; i < bannerCount; i++) {
            if (newsItems != null && newsItems.size() > i) {
                lists.add(newsItems.get(i));
            }
        }
        return lists;
    }

    /**
     * 头部按钮
     */
    public void onClick(View view) {
        // Header buttons are routed by their view id.
        HomeMenuRouter.routeButtonClick(context, view.getId());
    }

    //初始化广告
    private void initAds() {
        final View adViewLeft = findViewById(R.id.adViewLeft);
        final View adViewRight = findViewById(R.id.adViewRight);
        AdManager.loadAd(context, adViewLeft, "ADVERT_HOME_LEFT");
        AdManager.loadAd(context, adViewRight, "ADVERT_HOME_RIGHT");
    }

    @Override
    public void onBackPressed() {
        // Back presses are passed to the parent activity that embeds this one, instead of being
        // handled here.
        getParent().onBackPressed();
    }
}
