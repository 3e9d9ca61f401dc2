package com.fx678.finace.m225.ui;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fx678.finace.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static com.fx678.finace.m111.ui.MainHomeATest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HuiLvATest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Rates from exchange.php; 100 of the picked currency shows at the data file's rate; no amount shows nothing. */
    @Test
    public void convertsTheAmountAtTheLoadedRate() {
        StubServer.start();
        HuiLvA a = Robolectric.buildActivity(HuiLvA.class).setup().get();
        Spinner currency = (Spinner) a.findViewById(R.id.huilv_currency);
        EditText amount = (EditText) a.findViewById(R.id.huilv_amount);
        TextView result = (TextView) a.findViewById(R.id.huilv_result);
        await(() -> currency.getCount() == 6);
        currency.setSelection(1); // 欧元 EUR 7.7851
        amount.setText("100");
        await(() -> result.getText().length() > 0);
        assertEquals("100 欧元 = 778.51 人民币", result.getText().toString());
        amount.setText("");
        assertEquals("", result.getText().toString());
        amount.setText(".");
        assertEquals("", result.getText().toString());
    }

    /** The conversion rule: amount × RMB price of one unit, 2 places rounded half up; empty or no number gives none. */
    @Test
    public void conversionRule() {
        assertEquals("712.34", HuiLvA.convert("100", "7.1234"));
        assertEquals("0.12", HuiLvA.convert(" 2.5 ", "0.0472")); // 0.118
        assertEquals("0.00", HuiLvA.convert("0", "9.0316"));
        assertNull(HuiLvA.convert("", "7.1234"));
        assertNull(HuiLvA.convert("12a", "7.1234"));
        assertNull(HuiLvA.convert("1", null));
    }
}
