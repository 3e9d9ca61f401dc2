/*
 * Checks each technical-indicator formula against values worked out by hand on the twelve bars
 * built in setUp. The short periods are written into the chart-style preferences before any calc
 * method runs, so the calc methods must read their periods from those preferences. Each assertion
 * reads one series row at one bar index, where the first index picks the series and the second
 * picks the bar.
 */
package com.fx678.finace.indicator.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.fx678.finace.m122.bean.KLineBean;
import com.fx678.finace.m125.config.ChartStyleConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The indicator formulas on a small series with small periods, against values worked out by hand
 * (closes 10 11 12 11 13 14 13 15 16 15 17 18; high/low = close +-1 on even bars, +-0.5 on odd).
 */
@RunWith(RobolectricTestRunner.class)
public class TechnicalIndicatorsTest {
    /**
     * Bar i closes at CLOSES[i]. setUp derives open, high and low from this array.
     */
    private static final float[] CLOSES = {10, 11, 12, 11, 13, 14, 13, 15, 16, 15, 17, 18};
    private Context ctx;
    private List<KLineBean> bars;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Each period is stored under "<indicator>_<position>". For example, "macd" "3,5,2"
        // becomes macd_0=3, macd_1=5 and macd_2=2.
        SharedPreferences.Editor e = ctx.getSharedPreferences(ChartStyleConfig.PREFS, Context.MODE_PRIVATE).edit();
        // The array alternates indicator name and comma-separated periods, so the loop below steps
        // by two.
        String[] periods = {"ma", "2,3,5", "boll", "5,20", "expma", "2,3,5,6", "macd", "3,5,2", "rsi", "3,4,5", "kdj", "3,3,3",
                "cci", "4", "psy", "4", "wr", "4,3", "dmi", "3,2", "roc", "3,2", "tris", "3,2", "mtm", "3,2"};
        for (int i = 0; i < periods.length; i += 2) {
            String[] p = periods[i + 1].split(",");
            for (int j = 0; j < p.length; j++) e.putInt(periods[i] + "_" + j, Integer.parseInt(p[j]));
        }
        e.commit();
        bars = new ArrayList<>();
        for (int i = 0; i < CLOSES.length; i++) {
            KLineBean b = new KLineBean();
            // Even bars get a range of ±1 and odd bars ±0.5. For example, bar 11 has high 18.5 and
            // low 17.5.
            float d = i % 2 == 0 ? 1f : 0.5f;
            b.close = CLOSES[i];
            // Each bar opens at the previous close. Bar 0 has no previous bar, so it opens at its
            // own close.
            b.open = i == 0 ? CLOSES[0] : CLOSES[i - 1];
            b.high = CLOSES[i] + d;
            b.low = CLOSES[i] - d;
            bars.add(b);
        }
    }

    /**
     * The tolerance is relative, with a floor of 1e-3. Expected 16.2 allows ±0.0162, and expected
     * 0 allows ±0.001.
     */
    private static void near(float expected, float actual) {
        assertEquals(expected, actual, 1e-3f * Math.max(1f, Math.abs(expected)));
    }

    @Test
    public void masterIndicators() {
        // Row 2 is the third MA period, which is 5. Closes 15+16+15+17+18 = 81, and 81/5 = 16.2.
        near(16.2f, TechnicalIndicators.calcMa(ctx, bars)[2][11]);                  // mean of the last 5 closes
        // Mean 16.2. Squared deviations sum to 6.8, and 6.8/4 = 1.7, whose square root is 1.3038.
        // Twice that gives ±2.6077 around 16.2.
        float[][] boll = TechnicalIndicators.calcBoll(ctx, bars);                   // 5 bars, 2 sample deviations
        near(18.807681f, boll[0][11]);
        near(16.2f, boll[1][11]);
        near(13.592319f, boll[2][11]);
        // Row 1 uses period 3, with α = 0.5 and a seed at bar 2 of (10+11+12)/3 = 11. Averaging
        // each new close with the last value steps through 11, 12, 13, 13, 14, 15, 15, 16 and
        // reaches 17 at bar 11.
        near(17f, TechnicalIndicators.calcExpma(ctx, bars)[1][11]);                 // EMA(3) seeded with SMA(3)
        float[][] cdp = TechnicalIndicators.calcPivot(ctx, bars);                    // pivot, +previous range, 2*pivot-low
        // Bar 5 has high 14.5, low 13.5 and close 14, so the pivot is 14. Bar 4's range of 14−12
        // gives 16. The last value is 2·14−13.5 = 14.5.
        near(14f, cdp[0][5]);
        near(16f, cdp[1][5]);
        near(14.5f, cdp[3][5]);
    }

    @Test
    public void oscillators() {
        float[][] macd = TechnicalIndicators.calcMacd(ctx, bars);                    // EMA3-EMA5, its EMA2 seeded at 6
        near(0.784545f, macd[0][11]);
        near(0.738622f, macd[1][11]);
        near(0.091846f, macd[2][11]);
        // At bar 3 the moves are +1, +1, −1, so rises are 2 of 3. At bar 11 the moves are −1, +2,
        // +1, so rises are 3 of 4, which is 75.
        float[][] rsi = TechnicalIndicators.calcRsi(ctx, bars);                      // rises / all moves of 3 steps
        near(66.666667f, rsi[0][3]);
        near(75f, rsi[0][11]);
        float[][] kdj = TechnicalIndicators.calcKdj(ctx, bars);                      // K and D start at the first RSV
        // Over bars 0–2 the high is 13, the low is 9 and the close is 12, so RSV = 3/4 = 75.
        near(75f, kdj[0][2]);
        near(69.468595f, kdj[0][11]);
        near(64.994865f, kdj[1][11]);
        near(78.416055f, kdj[2][11]);
        near(100f, TechnicalIndicators.calcCci(ctx, bars)[0][11]);
        // Three of the last four moves rise.
        near(75f, TechnicalIndicators.calcPsy(ctx, bars)[0][11]);
        // Over bars 8–11 the high is 18.5 and the low is 14.5, so (18.5−18)/4·100 = 12.5.
        near(12.5f, TechnicalIndicators.calcWr(ctx, bars)[0][11]);
        float[][] dmi = TechnicalIndicators.calcDmi(ctx, bars);
        near(50f, dmi[0][11]);
        near(8.333333f, dmi[1][11]);
        near(74.603175f, dmi[2][11]);
        // (18−16)/16·100, where 16 is the close three bars back.
        near(12.5f, TechnicalIndicators.calcRoc(ctx, bars)[0][11]);
        float[][] trix = TechnicalIndicators.calcTrix(ctx, bars);                    // starts one period (3) in
        near(0f, trix[0][2]);
        near(2.39521f, trix[0][3]);
        near(5.087711f, trix[0][11]);
        float[][] mtm = TechnicalIndicators.calcMtm(ctx, bars);
        // Row 0 is 18−16 = 2. Row 1 averages it with bar 10's value 17−15 = 2.
        near(2f, mtm[0][11]);
        near(2f, mtm[1][11]);
    }
}
