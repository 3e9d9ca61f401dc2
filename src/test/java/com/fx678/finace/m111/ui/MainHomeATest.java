package com.fx678.finace.m111.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.home.adapter.NewsBannerPagerAdapter;
import com.fx678.finace.home.adapter.NewsListAdapter;
import com.fx678.finace.home.holder.NewsListViewHolder;
import com.fx678.finace.m000.ui.BaseWebView;
import com.fx678.finace.m121.ui.MainPriceListA_Single;
import com.fx678.finace.m131.data.Const131;
import com.fx678.finace.m131.data.NewsItem;
import com.fx678.finace.m131.data.NewsResponse;
import com.fx678.finace.m131.ui.NewsDetailA;
import com.fx678.finace.m132.ui.NewsFlashLiveA;
import com.fx678.finace.m133.ui.NewsLiveAMarketA;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Tab 0 (MainHomeA, started from MainA's tab spec as SecMainHomeA/MainHomeA) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeATest {

    @Before
    @SuppressWarnings("unchecked")
    public void clearSharedList() throws Exception {
        Field f = MainHomeA.class.getDeclaredField("newsItems"); // static list shared by instances
        f.setAccessible(true);
        ((List<NewsItem>) f.get(null)).clear();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private MainHomeA home;
    private RecyclerView list;
    private NewsListAdapter adapter;

    private void startHome() {
        StubServer.start();
        home = Robolectric.buildActivity(MainHomeA.class).setup().get();
        list = (RecyclerView) home.findViewById(R.id.recyclerview);
        adapter = (NewsListAdapter) list.getAdapter();
        await(() -> adapter.getItemCount() > 3);
    }

    /** Rows by style with the data file's titles; refresh reloads page 1; load-more pages by the last nid until a short page. */
    @Test
    public void newsListShowsRowsRefreshesAndPagesByNid() {
        startHome();
        assertEquals(3 + 11 + 1, adapter.getItemCount()); // headers, 10 news + 1 advert, footer
        assertEquals("美联储维持利率不变 美元指数小幅走高", adapter.getItem(0).title);
        assertEquals(4, adapter.getItemViewType(3)); // style "1"
        assertEquals(5, adapter.getItemViewType(6)); // item 3 has style "2"
        assertEquals(3, adapter.getItemViewType(adapter.getItemCount() - 1));
        NewsListViewHolder row = (NewsListViewHolder) list.findViewHolderForAdapterPosition(3);
        assertEquals("美联储维持利率不变 美元指数小幅走高", row.titleText.getText().toString());
        assertEquals("浏览 1200", row.infoText.getText().toString());

        home.getMoreData(); // the footer / end of the list asks for the items below the last nid
        await(() -> adapter.getItemCount() == 3 + 21 + 1);
        assertEquals("100150", adapter.getItem(11).nid);
        home.getMoreData();
        await(() -> adapter.getItemCount() == 3 + 26 + 1);
        assertEquals("100010", adapter.getItem(25).nid);
        home.getMoreData(); // 5 < 10: paging has ended, no request
        idle(500);
        assertEquals(3 + 26 + 1, adapter.getItemCount());

        home.onRefresh();
        await(() -> adapter.getItemCount() == 3 + 11 + 1);
        assertEquals("100250", adapter.getItem(0).nid);
    }

    /** The first three items are the banner; message 273 turns the page and the title and dot follow. */
    @Test
    public void bannerRotatesThroughTheFirstThreeItems() {
        startHome();
        NewsListViewHolder banner = (NewsListViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(3, banner.imagePager.getAdapter().getCount());
        for (int s = 0; s < 15 && banner.imagePager.getCurrentItem() == 0; s++) { // every 5 s; a row redraw (903) restarts it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            banner = (NewsListViewHolder) list.findViewHolderForAdapterPosition(0);
        }
        assertEquals(1, banner.imagePager.getCurrentItem());
        assertEquals(adapter.getItem(1).title, banner.bannerTitle.getText().toString());
        assertTrue(((RadioButton) banner.pageIndicator.getChildAt(1)).isChecked());
        NewsBannerPagerAdapter pages = (NewsBannerPagerAdapter) banner.imagePager.getAdapter();
        pages.setItems(java.util.Arrays.asList(adapter.getItem(0), adapter.getItem(1), adapter.getItem(2))); // as a reload does
        assertEquals(3, pages.getCount());
    }

    /** A reload with other items puts new pages in the banner: no old page (old picture, other item) stays shown. */
    @Test
    public void bannerReloadReplacesItsPages() {
        startHome();
        android.support.v4.view.ViewPager pager = ((NewsListViewHolder) list.findViewHolderForAdapterPosition(0)).imagePager;
        List<View> old = new java.util.ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) old.add(pager.getChildAt(i));
        ((NewsBannerPagerAdapter) pager.getAdapter()).setItems(java.util.Arrays.asList(adapter.getItem(3), adapter.getItem(4), adapter.getItem(5)));
        assertTrue(pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) assertFalse(old.contains(pager.getChildAt(i)));
    }

    /** Pull to refresh while the next page is loading, the refresh answered first: the late page follows page 1 and does not replace it. */
    @Test
    public void pageAnsweredAfterARefreshIsAppended() {
        startHome();
        List<Runnable> requests = new java.util.ArrayList<>(); // held network work, run in the order chosen below
        rx.plugins.RxJavaHooks.setOnIOScheduler(s -> rx.schedulers.Schedulers.from(requests::add));
        try {
            home.getMoreData();
            home.onRefresh();
            requests.get(1).run(); // the refresh's reply
            idle(200);
            requests.get(0).run(); // the older page's reply
            await(() -> adapter.getItemCount() == 3 + 21 + 1);
            assertEquals("100250", adapter.getItem(0).nid);
            assertEquals("100150", adapter.getItem(11).nid);
        } finally {
            rx.plugins.RxJavaHooks.reset();
        }
    }

    /** A row opens the detail of its item (title shown, comments loaded); the advert item opens its link; a style "11" row too. */
    @Test
    public void rowOpensDetailAndAdvertOpensLink() {
        startHome();
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailA.class.getName(), detail.getComponent().getClassName());
        assertEquals("100250", detail.getStringExtra(Const131.MODEL_NEWS_ID));
        NewsDetailA d = Robolectric.buildActivity(NewsDetailA.class, detail).setup().get();
        assertEquals("美联储维持利率不变 美元指数小幅走高", text(d, R.id.news_detail_title));
        assertTrue(shadowOf((android.webkit.WebView) d.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("detail.php?nc=FX01&nid=100250"));
        android.widget.LinearLayout comments = (android.widget.LinearLayout) d.findViewById(R.id.news_detail_comments);
        await(() -> comments.getChildCount() == 3 && ((TextView) comments.getChildAt(0)).getText().toString().contains("交易员小王"));

        home.clickNewItem(5); // nid "0" with a url: an advert
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(BaseWebView.class.getName(), link.getComponent().getClassName());
        assertEquals("http://hd.newsapp.example/appPromo?appId=40", link.getStringExtra(BaseWebView.EXTRA_URL));
        assertTrue(MobclickAgent.getEvents().contains("ADVERT_HOME_LIST"));

        assertEquals(6, adapter.getItemViewType(10)); // item 7 has style "11": title only, opens its detail
        NewsListViewHolder row = adapter.onCreateViewHolder(list, 6);
        adapter.onBindViewHolder(row, 10);
        assertEquals("全球股市普遍收涨 科技股领涨", row.titleText.getText().toString());
        row.itemView.performClick();
        assertEquals("100190", shadowOf(home).getNextStartedActivity().getStringExtra(Const131.MODEL_NEWS_ID));
    }

    /** Each menu button opens its screen. */
    @Test
    public void menuButtonsOpenTheirScreens() {
        startHome();
        View panel = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(NewsLiveAMarketA.class.getName(), clicked(panel, R.id.btn_01).getComponent().getClassName());
        assertEquals(NewsFlashLiveA.class.getName(), clicked(panel, R.id.btn_02).getComponent().getClassName());
        Intent sim = clicked(panel, R.id.btn_03);
        assertEquals("http://hd.newsapp.example/appPromo?appId=32", sim.getStringExtra(BaseWebView.EXTRA_URL));
        assertEquals("模拟交易", sim.getStringExtra(BaseWebView.EXTRA_TITLE));
        assertEquals(MainPriceListA_Single.class.getName(), clicked(panel, R.id.btn_04).getComponent().getClassName());
        assertEquals("single", MainPriceListA_Single.flag);
        assertEquals("https://3g.newsapppromo.example/app/recommend/m.php", clicked(panel, R.id.recommed).getStringExtra(BaseWebView.EXTRA_URL));
    }

    /** Header and in-list adverts come from the server's advert data; a tap is recorded and opens the advert. */
    @Test
    public void advertsFillTheirViewsAndRecordClicks() {
        startHome();
        View left = home.findViewById(R.id.adViewLeft);
        await(() -> left.getVisibility() == View.VISIBLE);
        View item = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.adViewRight);
        await(() -> item.getVisibility() == View.VISIBLE);
        left.performClick();
        assertTrue(MobclickAgent.getEvents().contains("ADVERT_HOME_LEFT"));
        assertEquals("http://hd.newsapp.example/appPromo?appId=41", shadowOf(home).getNextStartedActivity().getStringExtra(BaseWebView.EXTRA_URL));
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("ADVERT_HOME_T1", app.getSharedPreferences("com.fx678.finance.ad", 0).getString("keyADVERT_HOME_T1", ""));
    }

    /** With the server stopped the list stays empty and nothing breaks. */
    @Test
    public void serverDownLeavesTheListEmpty() {
        MainHomeA a = Robolectric.buildActivity(MainHomeA.class).setup().get();
        idle(1500);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerview);
        assertEquals(3, rv.getAdapter().getItemCount());
        a.onRefresh();
        idle(1000);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertFalse(a.isFinishing());
    }

    /** A news reply whose item has a feature object serializes, as a serializable extra is. */
    @Test
    public void newsWithAFeatureSerializes() throws Exception {
        NewsResponse r = new com.google.gson.Gson().fromJson("{\"data\":[{\"nid\":\"1\",\"title\":\"t\",\"feature\":{\"nc\":\"FX01\",\"title\":\"专题\",\"data\":[{}]}}]}", NewsResponse.class);
        new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(r);
    }

    private Intent clicked(View panel, int id) {
        panel.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle(30);
        }
    }
}
