/*
 * Formats Y-axis labels with a given DecimalFormat, so the labels show the quote's decimal places.
 */
package com.fx678.finace.indicator.tools;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Axis labels with the quote's decimal places.
 */
public class DecimalAxisFormatter implements YAxisValueFormatter {
    private final DecimalFormat format;

    public DecimalAxisFormatter(DecimalFormat format) {
        this.format = format;
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // For example, DECIMAL_2 turns 3.14159 into "3.14".
        return format.format(value);
    }
}
