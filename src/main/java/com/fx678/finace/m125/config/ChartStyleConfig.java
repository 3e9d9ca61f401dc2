package com.fx678.finace.m125.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.fx678.finace.m125.indicator.IndicatorConfig;

/**
 * The chart settings (SharedPreferences PREFS): candle style, indicator periods and line colours
 * (keys "name_i" and "name_color_i", defaults from IndicatorConfig), the fixed chart colours, and
 * the flags telling the charts that the style or the indicators changed.
 */
public class ChartStyleConfig {
    public static final String PREFS = "chart_style_config";
    public static final String KEY_CHART_STYLE = "chart_style";
    private static final String KEY_CHANGED = "style_changed";
    private static final String KEY_INDICATOR_CHANGED = "indicator_changed";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isChanged(Context context) {
        return prefs(context).getBoolean(KEY_CHANGED, false);
    }

    public static void setChanged(Context context, boolean changed) {
        prefs(context).edit().putBoolean(KEY_CHANGED, changed).apply();
    }

    public static boolean isIndicatorChanged(Context context) {
        return prefs(context).getBoolean(KEY_INDICATOR_CHANGED, false);
    }

    public static void setIndicatorChanged(Context context, boolean changed) {
        prefs(context).edit().putBoolean(KEY_INDICATOR_CHANGED, changed).apply();
    }

    /** 0 hollow candles, 1 filled candles, 2 the close line only. */
    public static int getChartStyle(Context context) {
        return prefs(context).getInt(KEY_CHART_STYLE, 1);
    }

    /** Period i of the indicator named as in IndicatorConfig.lowerCaseNames. */
    public static int getIndicatorParam(Context context, String name, int i) {
        return prefs(context).getInt(name + "_" + i, IndicatorConfig.defaultPeriods[indexOf(name)][i]);
    }

    /** Colour ("#AARRGGBB") of line i of the indicator. */
    public static String getLineColor(Context context, String name, int i) {
        return prefs(context).getString(name + "_color_" + i, IndicatorConfig.lineColorsA[i % IndicatorConfig.lineColorsA.length]);
    }

    private static int indexOf(String name) {
        for (int i = 0; i < IndicatorConfig.lowerCaseNames.length; i++) {
            if (IndicatorConfig.lowerCaseNames[i].equals(name)) return i;
        }
        throw new IllegalArgumentException("no indicator " + name);
    }

    public static String getUpColor(Context context) {
        return IndicatorConfig.colorRed;
    }

    public static String getDownColor(Context context) {
        return IndicatorConfig.colorGreen;
    }

    public static String getNeutralColor(Context context) {
        return "#ff9aa0b4";
    }

    public static String getCloseLineColor(Context context) {
        return IndicatorConfig.colorBlue;
    }

    /** The intraday line. */
    public static String getTimeLineColor(Context context) {
        return IndicatorConfig.colorBlue;
    }

    /** The intraday average line. */
    public static String getSecondaryLineColor(Context context) {
        return IndicatorConfig.colorAmber;
    }

    public static int getValueTextColor(Context context) {
        return Color.parseColor("#ffc8cfe5");
    }

    public static int getHighLightColor(Context context) {
        return Color.parseColor("#ff858fb3");
    }
}
