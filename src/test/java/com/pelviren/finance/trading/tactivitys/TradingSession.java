package com.pelviren.finance.trading.tactivitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fx678.finace.trading.common.ConfigLock;
import com.fx678.finace.trading.common.OrderCache;
import com.pelviren.finance.trading.tservice.TConfigIS;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.TradeEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test steps shared by the trading tests: the server, the hub's session, waiting, the panels. */
public final class TradingSession {

    public static final String USER = "10001", TOKEN = "tk-10001", ACCOUNT = "880001";

    private static final java.util.List<ActivityController<TMainA>> HUBS = new java.util.ArrayList<>();

    private TradingSession() { }

    /** Keeps a hub to destroy after the test (its 7 s refresh timer would outlive it). */
    public static ActivityController<TMainA> keep(ActivityController<TMainA> hub) {
        HUBS.add(hub);
        return hub;
    }

    public static void stopHubs() {
        for (ActivityController<TMainA> c : HUBS) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        HUBS.clear();
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the hub as a user would (account of the data file) and runs the config service it starts. */
    public static ActivityController<TMainA> hub(String user, String token) {
        startServer();
        TradeEndpoints.reset();
        ConfigLock.getInstance().clear();
        OrderCache.instance = null;
        Intent i = new Intent(app(), TMainA.class).putExtra("username", user).putExtra("token", token).putExtra("marketcode", "SIM");
        ActivityController<TMainA> c = keep(Robolectric.buildActivity(TMainA.class, i).setup());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TConfigIS.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(TConfigIS.class, service).create().get().onHandleIntent(service);
        idle();
        return c;
    }

    /** Starts the stand-in server, waiting while another run on this machine holds its port. */
    public static void startServer() {
        for (int i = 0; !StubServer.isRunning(); i++) {
            try {
                StubServer.start();
            } catch (IllegalStateException busy) { // the port is held by another run on this machine
                if (i > 120) throw busy;
                try { Thread.sleep(500); } catch (InterruptedException e) { throw busy; }
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(Callable<Boolean> done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30)); // delayed messages follow real time
        }
        assertTrue("condition not met in " + ms + " ms", done.call());
    }

    /** Starts a screen with the hub's session extras plus the given ones. */
    public static <T extends Activity> T open(Class<T> type, Intent extras) {
        Intent i = new Intent(app(), type).putExtra("username", USER).putExtra("token", TOKEN).putExtra("marketcode", "SIM");
        if (extras != null) i.putExtras(extras);
        T a = Robolectric.buildActivity(type, i).setup().get();
        idle();
        return a;
    }

    /** The view of a FragmentTabHost tab's fragment. */
    public static View tab(FragmentActivity a, String tag) {
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The dialog showing a command's outcome, waited for. */
    public static AlertDialog outcome() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog), 5000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The title of a dialog (the first text of its window). */
    public static String title(AlertDialog d) {
        StringBuilder b = new StringBuilder();
        texts(d.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE && !(v instanceof android.widget.Button)) {
            b.append(((android.widget.TextView) v).getText()).append('\n');
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), b);
        }
    }

    /** A command to the trade server as the app sends it, answered directly. */
    public static String server(String command) {
        return TradeEndpoints.command(command);
    }
}
