/*
 * Robolectric tests of Simulation, the web tab, checking what its WebView loads and how its
 * WebViewClient, download listener and WebChromeClient behave. The first test checks the page and
 * title shown on start, and that JavaScript is on. It then checks that a page and title stored in
 * preferences are taken after pause and resume, and follows tel:, web and download addresses. The
 * second test makes starting an activity fail when no app matches. It checks that a tel: link is
 * still reported as handled and that JavaScript dialogs closed with Back answer the page as
 * cancelled.
 */
package com.mimera.finance.a0000.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.mimera.finance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other version's web tab. */
@RunWith(RobolectricTestRunner.class)
public class SimulationTest {

    @Test
    public void loadsItsPageAndHandsOtherSchemesToApps() {
        Context app = RuntimeEnvironment.getApplication();
        Simulation s = Robolectric.buildActivity(Simulation.class).setup().get();
        // Running the main looper lets posted work finish before the loaded address is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) s.findViewById(R.id.m1010WebView);
        assertEquals("http://promo.example/appPromo?appId=33", shadowOf(web).getLastLoadedUrl());
        assertEquals("咨询", ((TextView) s.findViewById(R.id.m1010RootTitle)).getText().toString());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // a stored page and title are taken on the next resume
        app.getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE).edit().putString("urlADVERT_B", "http://promo.example/p2").commit();
        app.getSharedPreferences("Banner_img", Context.MODE_PRIVATE).edit().putString("tabbar_title", "模拟").commit();
        // Pausing and then resuming the activity makes it read the stored address and title again.
        s.onPause();
        s.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://promo.example/p2", shadowOf(web).getLastLoadedUrl());
        assertEquals("模拟", ((TextView) s.findViewById(R.id.m1010RootTitle)).getText().toString());

        // tel: goes to the dialer, a web link stays in the page
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // A web address is loaded in the same WebView, not handed to another app.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://promo.example/p3");
        assertEquals("http://promo.example/p3", shadowOf(web).getLastLoadedUrl());

        // downloads go to the app that views the address
        shadowOf(web).getDownloadListener().onDownloadStart("http://promo.example/a.apk", "", "", "application/octet-stream", 10);
        assertEquals("http://promo.example/a.apk", shadowOf(s).getNextStartedActivity().getDataString());
    }

    /** A tel: link with no dialer leaves the page; an alert and a confirm closed with Back still answer the page (as cancel). */
    @Test
    public void noAppForALinkAndDialogsClosedWithBack() {
        Simulation s = Robolectric.buildActivity(Simulation.class).setup().get();
        WebView web = (WebView) s.findViewById(R.id.m1010WebView);
        // With activity checks on, starting an activity that no app matches throws, so this covers
        // the no-dialer case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));

        // Each JsResult gets a receiver that does nothing; the shadow records whether it was
        // confirmed or cancelled.
        JsResult alert = new JsResult(r -> { });
        shadowOf(web).getWebChromeClient().onJsAlert(web, "", "已保存", alert);
        ShadowDialog.getLatestDialog().onBackPressed();
        JsResult confirm = new JsResult(r -> { });
        shadowOf(web).getWebChromeClient().onJsConfirm(web, "", "确定？", confirm);
        ShadowDialog.getLatestDialog().onBackPressed();
        // Running the looper delivers the dialogs' cancel callbacks before the results are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(alert).wasCancelled());
        assertTrue(shadowOf(confirm).wasCancelled());
    }
}
