/*
 * Robolectric tests drive the order screen TPlaceOrderA through the static helpers of
 * TradingSession, then read back what the server recorded. Each test opens a hub session with
 * hub(user, token) and opens the order screen for one trading code. It then works that screen's
 * panel buttons and fields and checks the shown values or toasts. Last, it queries the server's
 * order list with a pipe-joined "Orders" request and checks fields of the pipe-separated record it
 * returns. tearDown stops the hubs so one test's session does not reach into the next.
 */
package com.fx678.finace.trading;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.fx678.finace.R;
import com.pelviren.finance.trading.tactivitys.TPlaceOrderA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.pelviren.finance.trading.tactivitys.TradingSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order panels' rules: lot steps and limits, the pending-order price band and stop sides, refusals. */
@RunWith(RobolectricTestRunner.class)
public class TradeRulesTest {

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void tearDown() {
        stopHubs();
    }

    /**
     * Presses the button once and returns the lot field's text, so each assertion sees the amount
     * after exactly one press.
     */
    private static String click(View panel, int button) {
        panel.findViewById(button).performClick();
        return ((EditText) panel.findViewById(R.id.units_et)).getText().toString();
    }

    /**
     * Joins the order type with the session's USER, ACCOUNT and TOKEN; these tests ask for "1"
     * after market orders and "2" after pending orders, and an empty reply means nothing of that
     * type exists.
     */
    private static String orders(String type) {
        return server("Orders|" + type + "|" + USER + "|" + ACCOUNT + "|" + TOKEN);
    }

    @Test
    public void lotsMoveByTheCodesStepWithinItsLimitsAndWholeLotsAreCutOnSubmit() throws Exception {
        hub(USER, TOKEN);
        // For USOIL the lot starts at 1, which is also its minimum: cut keeps 1, add gives 2, +10
        // gives 12, and a second +10 would give 22, so it stops at the maximum 20, shown as
        // "20.0".
        View oil = tab(open(TPlaceOrderA.class, new Intent().putExtra("ExCodeT", "USOIL")), "tab1"); // step 1, at most 20
        assertEquals("+10", ((Button) oil.findViewById(R.id.units_add_btn_big)).getText().toString());
        assertEquals("1", click(oil, R.id.units_cut_btn));
        assertEquals("2", click(oil, R.id.units_add_btn));
        assertEquals("12", click(oil, R.id.units_add_btn_big));
        assertEquals("20.0", click(oil, R.id.units_add_btn_big));
        ((EditText) oil.findViewById(R.id.units_et)).setText("35");
        // Text typed above the maximum is replaced at once by the maximum.
        assertEquals("20.0", ((EditText) oil.findViewById(R.id.units_et)).getText().toString());
        ((EditText) oil.findViewById(R.id.units_et)).setText("2.7");
        // 2.7 lots are submitted as a sell; field 7 of the recorded position reads "2", so the
        // fraction is dropped before sending.
        oil.findViewById(R.id.submit_sell).performClick();
        outcome();
        assertEquals("2", orders("1").split("\\|")[7]);

        // For gold the lot starts at 0.01: add gives 0.02, and -0.1 would give -0.08, so it stops
        // at 0.01.
        View gold = tab(open(TPlaceOrderA.class, new Intent().putExtra("ExCodeT", "XAUUSD")), "tab1"); // step 0.01
        assertEquals("-0.1", ((Button) gold.findViewById(R.id.units_cut_btn_big)).getText().toString());
        assertEquals("0.02", click(gold, R.id.units_add_btn));
        assertEquals("0.01", click(gold, R.id.units_cut_btn_big));
    }

    @Test
    public void aPendingOrderNeedsAPriceOutsideTheBandAndStopsOnTheirSide() throws Exception {
        hub(USER, TOKEN);
        TPlaceOrderA a = open(TPlaceOrderA.class, new Intent().putExtra("ExCodeT", "XAUUSD"));
        ((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle();
        final View panel = tab(a, "tab2");
        // The band edges read "0" until a quote arrives; the wait allows 5000 ms.
        waitFor(() -> !"0".equals(((TextView) panel.findViewById(R.id.sellcut)).getText().toString()), 5000);
        double sellCut = Double.parseDouble(((TextView) panel.findViewById(R.id.sellcut)).getText().toString());
        double buyAdd = Double.parseDouble(((TextView) panel.findViewById(R.id.buyadd)).getText().toString());
        EditText price = (EditText) panel.findViewById(R.id.price_tv), sl = (EditText) panel.findViewById(R.id.sl_et);
        // inside (sell - limit point, buy + limit point): refused on the screen, nothing sent
        price.setText(String.format(java.util.Locale.ROOT, "%.1f", (sellCut + buyAdd) / 2));
        panel.findViewById(R.id.submit).performClick();
        idle();
        assertEquals("请输入有效数字", ShadowToast.getTextOfLatestToast());
        // a buy at 1950: its stop-loss must lie below 1950 - 1.0
        price.setText("1950.0");
        // The stop-loss bound shown is the price minus 1.0, so 1950.0 gives 1949.0.
        assertEquals("1949.0", ((TextView) panel.findViewById(R.id.price_sl_tv)).getText().toString());
        sl.setText("1949.0");
        ShadowToast.reset();
        panel.findViewById(R.id.submit).performClick();
        idle();
        // A stop equal to the bound is refused as well; it must lie strictly below.
        assertEquals("请输入有效数字", ShadowToast.getTextOfLatestToast());
        // An empty pending list proves the refusals were decided on the screen and nothing was
        // sent.
        assertEquals("", orders("2"));
        sl.setText("1948.9");
        panel.findViewById(R.id.submit).performClick();
        assertTrue(title(outcome()).startsWith("委托建仓"));
        // Field 9 of the pending record holds the stop-loss that was sent.
        assertEquals("1948.9", orders("2").split("\\|")[9]);
    }

    @Test
    public void aRefusedOrderShowsTheServersReason() throws Exception {
        // 50 lots is gold's maximum, so the screen lets the order through and the refusal must
        // come from the server.
        hub("10003", "tk-10003"); // 20000 in the account: 50 lots of gold need about 506000 margin
        View gold = tab(open(TPlaceOrderA.class, new Intent().putExtra("ExCodeT", "XAUUSD")), "tab1");
        ((EditText) gold.findViewById(R.id.units_et)).setText("50");
        gold.findViewById(R.id.submit_buy).performClick();
        waitFor(() -> "可用保证金不足".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The query uses user 10003's own account and token, and the empty reply shows no position
        // was opened.
        assertEquals("", server("Orders|1|10003|880003|tk-10003"));
    }
}
