/*
 * Checks the tools tab, CommonToolsA, and the in-app web screen BaseWebView. The first test clicks
 * each entry and reads the started intent. The second opens BaseWebView through each Navigator
 * method, then builds the web screen from each recorded intent and checks the title and loaded url
 * it shows.
 */
package com.fx678.finace.m111.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m000.ui.BaseWebView;
import com.fx678.finace.m000.util.Navigator;
import com.fx678.finace.m225.ui.HuiLvA;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric records started activities on each activity's shadow, so the tests read intents
 * instead of switching screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonToolsATest {

    /** Tab 4: the calculator entry opens its page in the in-app web screen, the converter entry HuiLvA, backbtn finishes. */
    @Test
    public void entriesOpenTheirScreens() {
        // Clicks take effect at once, so no looper idling is needed before each intent is read.
        CommonToolsA a = Robolectric.buildActivity(CommonToolsA.class).setup().get();
        a.findViewById(R.id.layout_a1003_cygj).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("http://htinfo.newsapp.example/MobileToolCalculator/index.html", web.getStringExtra(BaseWebView.EXTRA_URL));
        assertEquals("投资计算器", web.getStringExtra(BaseWebView.EXTRA_TITLE));
        // Besides opening the page, the calculator entry records the "TZXF" event, which shows up
        // in MobclickAgent's event list.
        assertTrue(MobclickAgent.getEvents().contains("TZXF"));
        a.findViewById(R.id.layout_a1003_hlhs).performClick();
        assertEquals(HuiLvA.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The back button finishes the activity and starts nothing.
        a.findViewById(R.id.backbtn).performClick();
        assertTrue(a.isFinishing());
    }

    /** The in-app web screen shows the url and title it is started with; every Navigator web form opens it. */
    @Test
    public void webScreenShowsItsPageForEveryNavigatorForm() {
        // A plain Activity is enough as the host, since the Navigator methods only need a context
        // to start from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openWebPage(host, "T1", "http://a.example/1");
        Navigator.openUrl(host, "T2", "http://a.example/2");
        Navigator.openLink(host, "T3", "http://a.example/3");
        // openWebPageWithKey takes a key before the title, and only the title and url are checked.
        Navigator.openWebPageWithKey(host, "K4", "T4", "http://a.example/4");
        for (int i = 4; i >= 1; i--) { // latest first
            Intent in = shadowOf(host).getNextStartedActivity();
            assertEquals(BaseWebView.class.getName(), in.getComponent().getClassName());
            // Building BaseWebView from the recorded intent shows that the extras Navigator sets
            // are the ones the screen reads.
            BaseWebView w = Robolectric.buildActivity(BaseWebView.class, in).setup().get();
            assertEquals("T" + i, ((TextView) w.findViewById(R.id.title)).getText().toString());
            assertEquals("http://a.example/" + i, shadowOf((android.webkit.WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }
}
