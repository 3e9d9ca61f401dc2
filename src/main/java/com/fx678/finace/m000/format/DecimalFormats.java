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
}
