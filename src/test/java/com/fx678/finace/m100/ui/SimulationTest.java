/*
 * Checks Simulation, the web-page tab, without a network. The helpers read the page's
 * WebViewClient, WebChromeClient and download listener from the Robolectric WebView shadow and
 * call them directly, then check the intents, views and dialogs that result. The helper start()
 * builds the activity and idles so the posted load has run before the url is read. One test also
 * makes a MainA the parent activity to check where Back goes.
 */
package com.fx678.finace.m100.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.fx678.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static com.fx678.finace.m111.ui.MainHomeATest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 1 of MainA: the web page from the advert prefs or the default one. */
@RunWith(RobolectricTestRunner.class)
public class SimulationTest {

    /**
     * Without the idle, getLastLoadedUrl would still be empty.
     */
    private static Simulation start() {
        Simulation s = Robolectric.buildActivity(Simulation.class).setup().get();
        idle(100); // the load is posted
        return s;
    }

    /**
     * The shadow is read again on each call, so it always belongs to the activity passed in.
     */
    private static ShadowWebView web(Simulation s) {
        return shadowOf((WebView) s.findViewById(R.id.webview));
    }

    /** Stored url and title are used (a long title shrinks to 18sp); empty prefs give the default page and "咨询". */
    @Test
    public void loadsStoredOrDefaultPage() {
        Simulation s = start();
        // No advert preferences are stored yet, so the default page and title apply.
        assertEquals("http://promo.example/appPromo?appId=33", web(s).getLastLoadedUrl());
        assertEquals("咨询", ((TextView) s.findViewById(R.id.title)).getText().toString());
        // Simulation reads the entries suffixed "ADVERT_B". The 14-character title is long enough
        // to be shrunk.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE).edit()
                .putString("urlADVERT_B", "http://promo.example/b").putString("titleADVERT_B", "全球财经要闻直播与解读专区").commit();
        s = start();
        assertEquals("http://promo.example/b", web(s).getLastLoadedUrl());
        TextView title = (TextView) s.findViewById(R.id.title);
        assertEquals("全球财经要闻直播与解读专区", title.getText().toString());
        // The expected size converts 18sp to pixels with this activity's display metrics, allowing
        // 0.01 of difference.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, s.getResources().getDisplayMetrics()), title.getTextSize(), 0.01);
    }

    /** Other apps get tel:/mailto:/geo:/mqqwpa: links and downloads; an error shows the reload panel; dialogs show; Back goes through history, then to the home tab. */
    @Test
    public void linksErrorsDialogsDownloadsAndBack() {
        Simulation s = start();
        WebView view = (WebView) s.findViewById(R.id.webview);
        ShadowWebView w = web(s);
        // The tel: scheme is passed on as a DIAL intent.
        w.getWebViewClient().shouldOverrideUrlLoading(view, "tel:4008888");
        assertEquals(Intent.ACTION_DIAL, shadowOf(s).getNextStartedActivity().getAction());
        w.getWebViewClient().shouldOverrideUrlLoading(view, "mailto:a@b.example");
        // A mailto: link fills EXTRA_EMAIL with the address after the scheme.
        assertEquals("a@b.example", shadowOf(s).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        w.getWebViewClient().shouldOverrideUrlLoading(view, "geo:1,2");
        assertEquals("geo:1,2", shadowOf(s).getNextStartedActivity().getDataString());
        // An http link stays in this WebView and is loaded, with no activity started.
        w.getWebViewClient().shouldOverrideUrlLoading(view, "http://promo.example/next");
        assertEquals("http://promo.example/next", w.getLastLoadedUrl());
        // A download starts an activity whose data is the file's url.
        w.getDownloadListener().onDownloadStart("http://promo.example/f.apk", "ua", "", "application/octet", 1);
        assertEquals("http://promo.example/f.apk", shadowOf(s).getNextStartedActivity().getDataString());

        // Error code −2 with the page's own url hides the WebView and shows the reload panel.
        w.getWebViewClient().onReceivedError(view, -2, "offline", "http://promo.example/appPromo?appId=33");
        View reload = s.findViewById(R.id.reload_re);
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(View.GONE, view.getVisibility());
        // Reloading hides the panel again and loads the failing url a second time.
        reload.performClick();
        assertEquals(View.GONE, reload.getVisibility());
        assertEquals("http://promo.example/appPromo?appId=33", w.getLastLoadedUrl());

        // The JsResult callback does nothing, so only the dialog's appearance is checked here.
        w.getWebChromeClient().onJsAlert(view, "", "保存成功", new JsResult(r -> { }));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());

        // This activity is not idled, so its history holds only the two entries pushed below.
        Simulation fresh = Robolectric.buildActivity(Simulation.class).setup().get();
        ShadowWebView fw = web(fresh);
        fw.pushEntryToHistory("http://promo.example/1");
        fw.pushEntryToHistory("http://promo.example/2");
        // Back with history calls goBack once.
        fresh.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, fw.getGoBackInvocations());

        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        main.getTabHost().setCurrentTab(1);
        // Making MainA the parent lets onBackPressed move the parent's tab host from tab 1 to tab
        // 0.
        shadowOf(fresh).setParent(main);
        fresh.onBackPressed();
        assertEquals(0, main.getTabHost().getCurrentTab());
    }

    /** An alert or a confirm closed with Back still answers the page's script (as cancel), so the page goes on. */
    @Test
    public void dialogClosedWithBackAnswersThePage() {
        Simulation s = start();
        WebView view = (WebView) s.findViewById(R.id.webview);
        JsResult alert = new JsResult(r -> { });
        web(s).getWebChromeClient().onJsAlert(view, "", "保存成功", alert);
        // Back is pressed on the latest dialog, without using its buttons.
        ShadowDialog.getLatestDialog().onBackPressed();
        JsResult confirm = new JsResult(r -> { });
        web(s).getWebChromeClient().onJsConfirm(view, "", "确定提交？", confirm);
        ShadowDialog.getLatestDialog().onBackPressed();
        // The looper is idled so the dialogs' cancel handling runs before the results are read.
        idle(100);
        assertTrue(shadowOf(alert).wasCancelled());
        assertTrue(shadowOf(confirm).wasCancelled());
    }

    /** A phone link on a device with no dialer leaves the page as it is. */
    @Test
    public void linkNoAppTakesLeavesThePage() {
        Simulation s = start();
        // With activity checking on, startActivity fails for an intent no app resolves, so the
        // dialer intent cannot start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView view = (WebView) s.findViewById(R.id.webview);
        // The link is still reported as handled, and the activity stays open.
        assertTrue(web(s).getWebViewClient().shouldOverrideUrlLoading(view, "tel:4008888"));
        assertFalse(s.isFinishing());
    }
}
