/*
 * Drives MainA's side drawer and its start-up upgrade check against StubServer. The advert tests
 * seed the advert preferences before building the activity, because the preferences decide whether
 * a picture is fetched. The download tests start the server before building MainA so its requests
 * have an answer. The upgrade test starts the server but seeds no preferences. Background work is
 * waited for with MainHomeATest's await, which pumps the main looper until a condition holds or
 * ten seconds pass.
 */
package com.fx678.finace.m100.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;

import com.fx678.finace.R;
import com.fx678.finace.m000.ui.BaseWebView;
import com.fx678.finace.m001.b.AdConfigReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

import static com.fx678.finace.m111.ui.MainHomeATest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainA's side-drawer advert and upgrade check, which run on the home area's helpers. */
@RunWith(RobolectricTestRunner.class)
public class MainAHomeTest {

    /**
     * All three tests use this one application for preferences, strings and the files directory.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * StubServer.stop runs after every test, including the one that never starts the server.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Each entry's name is a field name followed by the base key K. Only the "key" entry varies:
     * the drawer acts only when its value equals K. The image url points at the server's HTTP
     * base, so the download goes to StubServer.
     */
    private SharedPreferences.Editor advert(String keyValue) {
        String k = AdConfigReader.getBaseKey(app);
        String base = app.getString(R.string.server_http_base);
        return app.getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE).edit()
                .putString("key" + k, keyValue).putString("title" + k, "年终特惠").putString("v" + k, "3")
                .putString("image_url" + k, base + "home/img/1E5AA8_32x47.png").putString("url" + k, "http://hd.newsapp.example/appPromo?appId=44");
    }

    /** key+K == K: moving the drawer downloads the picture to files/image and shows it; a tap opens its url. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command runs
    public void storedAdvertIsDownloadedShownAndOpened() {
        StubServer.start();
        // Passing K itself as the key value makes key+K equal K, so the advert is live.
        advert(AdConfigReader.getBaseKey(app)).commit();
        MainA a = Robolectric.buildActivity(MainA.class).setup().get();
        // The drawer ignores opening while drawerLocked is set, so the test clears it before
        // opening.
        MainA.drawerLocked = false; // tab 0
        MainA.drawer_layout_logo.openDrawer(MainA.main_left_drawer_layout);
        // The file name joins K, "v" and the stored version "3".
        File image = new File(app.getFilesDir(), "image/" + AdConfigReader.getBaseKey(app) + "v3.png");
        ImageView ad = (ImageView) a.findViewById(R.id.ad_imageview);
        // The download runs off the main thread, so the test waits for both the file and the
        // drawable instead of asserting at once.
        await(() -> image.exists() && ad.getDrawable() != null);
        a.findViewById(R.id.ad_imageview).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("http://hd.newsapp.example/appPromo?appId=44", web.getStringExtra(BaseWebView.EXTRA_URL));
    }

    /** The advert-pref rule: without key+K == K there is no advert and the drawer closes at once. */
    @Test
    public void withoutMatchingKeyTheDrawerCloses() {
        // The key value differs from K, so the advert is rejected.
        advert("ADVERT_OTHER").commit();
        MainA a = Robolectric.buildActivity(MainA.class).setup().get();
        MainA.drawerLocked = false;
        MainA.drawer_layout_logo.openDrawer(MainA.main_left_drawer_layout);
        // Two seconds of looper time let any posted close of the drawer run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(MainA.drawer_layout_logo.isDrawerOpen(MainA.main_left_drawer_layout));
        // No download started, so the image folder was never created.
        assertFalse(new File(app.getFilesDir(), "image").exists());
    }

    /** One second after start the server's newer version is downloaded; request code 13 then installs it. */
    @Test
    public void newerVersionIsDownloadedAndInstalledOnPermission() throws Exception {
        StubServer.start();
        MainA a = Robolectric.buildActivity(MainA.class).setup().get();
        // Advances the main looper by one second, which releases the posted upgrade check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity sa = shadowOf(a);
        // The check's reply arrives on another thread, so the test waits until a permission
        // request has been recorded.
        await(() -> sa.getLastRequestedPermission() != null);
        assertEquals(13, sa.getLastRequestedPermission().requestCode);
        // Granting request 13 lets MainA start installing the package it downloaded.
        a.onRequestPermissionsResult(13, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent install = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The name ends with the server's version code 2, and the body is the server's bytes read
        // back as UTF-8.
        assertTrue(apk.getName().endsWith("-2.apk"));
        assertEquals("stand-in package 1.1 (2)", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
