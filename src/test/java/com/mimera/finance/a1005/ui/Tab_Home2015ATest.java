/*
 * Robolectric tests of the home tab Tab_Home2015A and the paper list RssOrderedListA, run against
 * the test server. The main test builds MainA first, because the home tab's trade button switches
 * MainA's tab host rather than starting a screen. It then checks the news list, the banner, where
 * each button leads and the banner advert after a refresh. Server replies arrive in the
 * background, so each check waits with MainATest.waitFor before reading the lists.
 */
package com.mimera.finance.a1005.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.fx678.finace.m000.ui.BaseWebView;
import com.fx678.finace.m111.ui.CommonToolsA;
import com.fx678.finace.m121.ui.MainPriceListA;
import com.fx678.finace.m121.ui.MainPriceListA_Single;
import com.fx678.finace.m132.ui.NewsFlashLiveA;
import com.fx678.finace.m133.ui.NewsLiveAMarketA;
import com.fx678.finace.m151.ui.UserLoginA;
import com.fx678.finace.m218.ui.HTAskMainA;
import com.mimera.finance.R;
import com.mimera.finance.a0000.ui.MainA;
import com.mimera.finance.a1005.data.AdvertItem;
import com.mimera.finance.m1010.ui.RssOrderedListA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.mimera.finance.a0000.ui.MainATest.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The other version's home tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class Tab_Home2015ATest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void newsRowsBannerAndButtons() throws Exception {
        StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // MainA exists before the home tab so that btn_trade has a main screen to switch.
        final MainA main = Robolectric.buildActivity(MainA.class, new Intent(app, MainA.class)).setup().get();
        final Tab_Home2015A home = Robolectric.buildActivity(Tab_Home2015A.class).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.lv_menu);

        // the first page of the FX01 news from the server: 10 news and the channel's advert at row 5
        waitFor("news rows", () -> list.getAdapter().getCount() > 0);
        // Eleven rows are the 10 news items plus the channel advert placed at index 5.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("美联储维持利率不变 美元指数小幅走高", ((AdvertItem) list.getAdapter().getItem(0)).title);
        assertEquals("开户送好礼 限时活动", ((AdvertItem) list.getAdapter().getItem(5)).title);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.banner_pager)).getAdapter().getCount());

        // a row opens its news detail
        list.performItemClick(list, 0, 0);
        assertEquals("com.fx678.finace.m131.ui.NewsDetailA", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Buttons and screens are paired by index; the two arrays must keep the same length and
        // order.
        int[] buttons = {R.id.btn_quote, R.id.btn_gold, R.id.btn_selfdefine, R.id.btn_live, R.id.btn_paper, R.id.btn_question,
                R.id.btn_money, R.id.btn_toolbox, R.id.btn_news, R.id.btn_xiugai, R.id.btn_user,
                R.id.btn_moni, R.id.btn_forum, R.id.btn_pricemaster, R.id.btn_weipan};
        Class<?>[] screens = {NewsLiveAMarketA.class, MainPriceListA.class, MainPriceListA_Single.class, NewsFlashLiveA.class,
                RssOrderedListA.class, HTAskMainA.class, MainPriceListA.class, CommonToolsA.class, NewsFlashLiveA.class,
                UserLoginA.class, UserLoginA.class, BaseWebView.class, BaseWebView.class, BaseWebView.class, BaseWebView.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Each getNextStartedActivity call takes the oldest started intent off the queue, so
            // each check sees the start of its own button.
            assertEquals("button " + i, screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // These static flags hold the values left by the clicks above.
        assertEquals("flag_yb", MainPriceListA.flag);
        assertEquals("hq", MainPriceListA_Single.flag);

        // btn_trade switches the main screen to tab 3
        home.findViewById(R.id.btn_trade).performClick();
        assertEquals(3, main.getTabHost().getCurrentTab());
        // A null next activity shows that btn_trade started no screen and only switched the tab.
        assertNull(shadowOf(home).getNextStartedActivity());

        // the banner advert takes the title and link of ADVERT_HOME_G9 from the advert reply
        home.onRefresh();
        waitFor("banner advert", () -> {
            home.findViewById(R.id.iv_banner_ad).performClick();
            Intent web = shadowOf(home).getNextStartedActivity();
            return "http://hd.newsapp.example/appPromo?appId=53".equals(web.getStringExtra("web_url"))
                    && "开户有礼".equals(web.getStringExtra("web_title"));
        });
    }

    @Test
    public void paperListFromTheServer() throws Exception {
        StubServer.start();
        Activity papers = Robolectric.buildActivity(RssOrderedListA.class).setup().get();
        final ListView list = (ListView) papers.findViewById(R.id.mimera_rss_list);
        // The list is ready once it holds the server's 4 papers.
        waitFor("papers", () -> list.getAdapter().getCount() == 4);
        // Each item is one string, the title and the description joined by a line break.
        assertEquals("早间金评\n每个交易日开盘前的贵金属评论", list.getAdapter().getItem(0));
    }
}
