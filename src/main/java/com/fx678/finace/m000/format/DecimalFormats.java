package com.fx678.finace.m000.format;

import java.text.DecimalFormat;

/**
 * Shared number formats.
 */
public class DecimalFormats {
    /** A price with two decimals (a code's own decimals come from its trade configuration). */
    public static final DecimalFormat PRICE_FORMAT = new DecimalFormat("0.00");
    /** Lots with two decimals. */
    public static final DecimalFormat DECIMAL_UNITS_FORMAT = new DecimalFormat("0.00");
    /** Whole lots. */
    public static final DecimalFormat WHOLE_UNITS_FORMAT = new DecimalFormat("0");
    /** Prices with 0 to 4 decimals (the charts index them by a quote's decimal places). */
    public static final DecimalFormat DECIMAL_0 = new DecimalFormat("0");
    public static final DecimalFormat DECIMAL_1 = new DecimalFormat("0.0");
    public static final DecimalFormat DECIMAL_2 = new DecimalFormat("0.00");
    public static final DecimalFormat DECIMAL_3 = new DecimalFormat("0.000");
    public static final DecimalFormat DECIMAL_4 = new DecimalFormat("0.0000");
}
