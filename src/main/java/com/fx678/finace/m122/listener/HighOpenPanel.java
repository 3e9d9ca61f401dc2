package com.fx678.finace.m122.listener;

import com.fx678.finace.m122.bean.KLineBean;

/**
 * The quote screen's panel showing the values of the bar under the chart's crosshair.
 */
public interface HighOpenPanel {
    boolean isVisible();

    void showHighOpenValue();

    void hideHighOpenValue();

    /** A K-line or 5-day bar, against the previous bar's close. */
    void setHighOpenValue(KLineBean bean, float prevClose);

    /** An intraday point, against the previous point's close, with the average price. */
    void setHighOpenValue(KLineBean bean, float prevClose, float average);

    /** A tap on the chart: the landscape chart screen. */
    void toPriceLand();
}
