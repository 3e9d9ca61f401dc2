/*
 * Robolectric tests of MainA, the main screen with five tabs, run against the test server started
 * by StubServer. One test checks the tab contents, the push setup and the launch advert. That
 * advert's config is fetched, its image is downloaded after a delayed message, and it is shown in
 * the drawer and opens a web page. A second test runs with no server and expects the advert file
 * saved by an earlier run to be shown. A third test checks the status-bar colours and the double
 * Back that clears read-news state. The static waitFor is also used by Tab_Home2015ATest; it polls
 * while running the main looper so replies posted there get delivered.
 */
package com.mimera.finance.a0000.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.fx678.finace.m000.ui.BaseWebView;
import com.fx678.finace.m111.ui.CommonToolsA;
import com.fx678.finace.m121.ui.MainPriceListA;
import com.mimera.finance.R;
import com.mimera.finance.a1005.ui.Tab_Home2015A;
import com.pelviren.finance.trading.tactivitys.TMainA;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The other version's main screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainATest {

    /**
     * Stops the server after each test so a test that runs without one does not find it still up.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Checks the condition up to 500 times, running pending main-looper tasks and sleeping 20 ms
     * each time, about 10 s of real time in all, then fails with the given description.
     */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so success on the last pass still
        // counts.
        if (!done.getAsBoolean()) fail("timed out waiting for " + what);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command runs
    public void tabsPushAndLaunchAdvertInTheDrawer() throws Exception {
        StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // The paused main looper's clock moves 3 s ahead at once, with no real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // more than 2 s since boot
        // Set to false here so the later assertTrue shows that this run's advert set it.
        MainA.isDrawerReady = false; // a static: the drawer opens only once an advert is shown
        final MainA a = Robolectric.buildActivity(MainA.class, new Intent(app, MainA.class)).setup().get();

        ShadowTabHost host = shadowOf(a.getTabHost());
        Class<?>[] screens = {Tab_Home2015A.class, Simulation.class, MainPriceListA.class, TMainA.class, CommonToolsA.class};
        // Tags "tab1" to "tab5" are matched in order with the five screen classes above.
        for (int i = 0; i < 5; i++) {
            Intent content = shadowOf(host.getSpecByTag("tab" + (i + 1))).getContentAsIntent();
            assertEquals(screens[i].getName(), content.getComponent().getClassName());
        }
        assertEquals(0, a.getTabHost().getCurrentTab());
        assertTrue(PushAgent.getInstance(a).isEnabled());
        // the stand-in registrar has no id: the empty token is stored and push marked unregistered
        SharedPreferences settings = app.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        assertEquals("", settings.getString("device_token", null));
        assertFalse(settings.getBoolean("push_registered", true));

        // the config reply (no size in the request: the 720x1280 launch advert) is stored by key
        final SharedPreferences ads = app.getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE);
        // The config counts as stored once the value under "key" plus the advert key equals the
        // advert key itself.
        waitFor("advert config", () -> "ADVERT_LAUNCH_720_1280".equals(ads.getString("keyADVERT_LAUNCH_720_1280", "")));
        assertEquals("ADVERT_LAUNCH_720_1280", a.advertKey);
        assertTrue(a.advertUrl.endsWith("/home/img/8A3A5A_720x1280.png"));

        // message 273 after 1 s: a new version is downloaded and shown in the drawer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("advert image", () -> a.advertBitmap != null);
        ImageView image = (ImageView) a.findViewById(R.id.home_advert_top);
        assertSame(a.advertBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        // Version "2" is recorded as the one already downloaded; the offline test below relies on
        // a stored version equal to this record.
        assertEquals("2", ads.getString("key_old_advADVERT_LAUNCH_720_1280", ""));
        assertTrue(MainA.isDrawerReady);

        // tapping it opens the advert page
        image.performClick();
        // The click's started activity is taken from the shadow; its extras carry the page address
        // and title.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("http://hd.newsapp.example/appPromo?appId=51", web.getStringExtra("web_url"));
        assertEquals("新版上线", web.getStringExtra("web_title"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command runs
    public void withoutTheServerTheAdvertDownloadedBeforeIsShown() throws Exception {
        // No server runs, so the advert can only come from what is seeded below.
        StubServer.stop();
        Context app = RuntimeEnvironment.getApplication();
        String k = "ADVERT_LAUNCH_720_1280";
        // The stored version and the already-downloaded version are both "5", and the image
        // address cannot be reached, so only the local file can supply the bitmap.
        app.getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE).edit().putString("key" + k, k)
                .putString("v" + k, "5").putString("key_old_adv" + k, "5").putString("title" + k, "旧广告")
                .putString("image_url" + k, "http://127.0.0.1:9/gone.png").putString("url" + k, "http://promo.example/old").commit();
        // The saved file's name is the advert key, then "v", then the version, then ".png", under
        // "image" in the app's files directory.
        File file = new File(app.getFilesDir(), "image/" + k + "v5.png");
        file.getParentFile().mkdirs();
        // An 8×8 PNG is written with the JVM's own image library; any decodable image serves.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        final MainA a = Robolectric.buildActivity(MainA.class, new Intent(app, MainA.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // 273: same version, so 801
        waitFor("cached advert", () -> a.advertBitmap != null);
        ImageView image = (ImageView) a.findViewById(R.id.home_advert_top);
        assertSame(a.advertBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        image.performClick();
        // The click opens the stored "url" value of that advert.
        assertEquals("http://promo.example/old", shadowOf(a).getNextStartedActivity().getStringExtra("web_url"));
    }

    @Test
    public void alertNotifyTabBarsAndDoubleBack() {
        Context app = RuntimeEnvironment.getApplication();
        // The dark theme is switched on before the activity is built, so the first tab change
        // already sees it.
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putBoolean("dark_theme", true).commit();
        // The extra "come4" with "alert_notify" makes the screen open on tab 1, not tab 0.
        MainA a = Robolectric.buildActivity(MainA.class, new Intent(app, MainA.class).putExtra("come4", "alert_notify")).setup().get();
        assertEquals(1, a.getTabHost().getCurrentTab());

        // tab 2 takes the dark bars in the dark theme, any other tab the white ones
        a.getTabHost().setCurrentTab(2);
        assertEquals(app.getColor(R.color.sys_title_textcolor_statusbar_dark), a.getWindow().getStatusBarColor());
        a.getTabHost().setCurrentTab(0);
        assertEquals(app.getColor(R.color.sys_title_textcolor_statusbar_white), a.getWindow().getStatusBarColor());

        // A read-news entry is seeded so that clearing it on exit can be seen.
        app.getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE).edit().putString("n1", "1").commit();
        // The first Back does not finish the activity; the second one does, and the read-news
        // preferences are empty after it.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertTrue(app.getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
