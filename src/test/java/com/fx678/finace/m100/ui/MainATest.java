/*
 * Starts MainA, the launcher activity, and checks its tab host: the five tab labels, the start tab
 * chosen by the "come4" extra, and the two-step Back exit. Each test builds a fresh activity
 * through the start helper.
 */
package com.fx678.finace.m100.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fx678.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric supplies the manifest and resources, so the launch intent and string arrays resolve
 * as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class MainATest {

    /**
     * setup() runs create, start and resume, so the tabs exist by the time start returns.
     */
    private static MainA start(Intent intent) {
        ActivityController<MainA> c = Robolectric.buildActivity(MainA.class, intent);
        return c.setup().get();
    }

    @Test
    public void launcherFromManifestShowsFiveTabs() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the launch intent through the package manager checks that the manifest really
        // names MainA as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainA.class.getName(), launch.getComponent().getClassName());
        MainA a = start(launch);
        ShadowTabHost host = shadowOf(a.getTabHost());
        String[] names = app.getResources().getStringArray(R.array.a1001_tabs_name);
        // Tags run from "tab1" to "tab5", so the index i maps to tag i+1.
        for (int i = 0; i < 5; i++) {
            View indicator = shadowOf(host.getSpecByTag("tab" + (i + 1))).getIndicatorAsView();
            TextView label = (TextView) indicator.findViewById(R.id.titletab);
            // Tab index 1 shows "咨询" in place of the array entry, and the other four use
            // a1001_tabs_name.
            assertEquals(i == 1 ? "咨询" : names[i], label.getText().toString());
        }
        assertNull(host.getSpecByTag("tab6"));
        assertEquals(0, a.getTabHost().getCurrentTab());
    }

    @Test
    public void come4PicksTheStartTab() {
        Context app = RuntimeEnvironment.getApplication();
        // "app_setting_a" selects tab 4 and "price" selects tab 2.
        assertEquals(4, start(new Intent(app, MainA.class).putExtra("come4", "app_setting_a")).getTabHost().getCurrentTab());
        assertEquals(2, start(new Intent(app, MainA.class).putExtra("come4", "price")).getTabHost().getCurrentTab());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        Context app = RuntimeEnvironment.getApplication();
        // A saved read-news entry is seeded so the test can show that exiting clears it.
        app.getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE).edit().putString("n1", "1").commit();
        MainA a = start(new Intent(app, MainA.class));
        a.onBackPressed();
        // The looper runs so the first Back's toast is posted and can be read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(a.isFinishing());
        assertEquals(app.getString(R.string.exitapp_tips), ShadowToast.getTextOfLatestToast());
        // No looper time has passed, so this press falls inside the two-second window.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertTrue(app.getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
