package com.fx678.finace;

import android.app.Activity;
import android.app.Service;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not a test: starts the stand-in server, then the app in Robolectric
 * (MyApplication and the launcher activity from the manifest, or -Dactivity=CLASS with
 * -Dextras=key=value,key=value), runs the main looper and the services it starts a few seconds so
 * that replies arrive, writes a PNG of the window to target/start.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        for (String kv : System.getProperty("extras", "").split(",")) {
            int i = kv.indexOf('=');
            if (i > 0) intent.putExtra(kv.substring(0, i), kv.substring(i + 1));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        if (activity instanceof TabActivity) showTabs((TabActivity) activity);
        long end = System.currentTimeMillis() + Long.getLong("seconds", 4) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            startRecordedServices();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        int w = 480, h = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (window: " + png.getAbsolutePath() + ")");
        printTexts(root);
        StubServer.stop();
    }

    /**
     * Robolectric's TabHost records the tabs but neither shows their indicators nor starts the
     * tab's activity: put the indicators into the tab bar and the current tab's screen, started
     * from its tab spec's Intent, into the tab content, as the device would.
     */
    private static void showTabs(TabActivity activity) throws Exception {
        TabHost host = activity.getTabHost();
        ShadowTabHost shadow = shadowOf(host);
        for (int i = 1; shadow.getSpecByTag("tab" + i) != null; i++) {
            View indicator = shadowOf(shadow.getSpecByTag("tab" + i)).getIndicatorAsView();
            if (indicator.getParent() != null) ((ViewGroup) indicator.getParent()).removeView(indicator);
            host.getTabWidget().addView(indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        TabHost.TabSpec current = shadow.getCurrentTabSpec();
        if (current == null) return;
        host.getTabWidget().getChildAt(host.getCurrentTab()).setSelected(true);
        Intent tabIntent = shadowOf(current).getContentAsIntent();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(tabIntent.getComponent().getClassName());
        Activity child = Robolectric.buildActivity(cls, tabIntent).setup().get();
        ViewGroup content = (ViewGroup) child.findViewById(android.R.id.content);
        View screen = content.getChildAt(0);
        content.removeView(screen);
        ((ViewGroup) activity.findViewById(android.R.id.tabcontent)).addView(screen);
    }

    /** Robolectric records startService calls: run those services, as the device would. */
    @SuppressWarnings("unchecked")
    private static void startRecordedServices() throws Exception {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
            Robolectric.buildService(cls, i).create().startCommand(0, 1);
        }
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }
}
