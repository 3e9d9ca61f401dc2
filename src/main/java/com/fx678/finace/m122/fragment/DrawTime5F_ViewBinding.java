/*
 * Connects the views of an inflated layout to the fields of a DrawTime5F and later lets them go.
 * The constructor looks up each required view by id in the source view and assigns it to the
 * target. Two groups are stored as arrays: four dashed lines and five time labels. unbind nulls
 * the same fields, so the pair is meant to run once each, constructor first, then unbind.
 */
package com.fx678.finace.m122.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finace.R;
import com.fx678.finace.m122.view.DashedLine;
import com.github.mikephil.charting.charts.LineChart;

public class DrawTime5F_ViewBinding<T extends DrawTime5F> implements Unbinder {
    /**
     * Held only between construction and unbind; null marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public DrawTime5F_ViewBinding(T target, View source) {
        this.target = target;

        target.rlRemind = Utils.findRequiredViewAsType(source, R.id.rlRemind, "field 'rlRemind'", LinearLayout.class);
        target.drawTime = Utils.findRequiredViewAsType(source, R.id.drawTime, "field 'drawTime'", LineChart.class);
        // The four dashed lines are gathered in id order, so index 0 is dashedLineView1 and index
        // 3 is dashedLineView4.
        target.dashedLineViews = Utils.arrayOf(
            Utils.findRequiredViewAsType(source, R.id.dashedLineView1, "field 'dashedLineViews'", DashedLine.class),
            Utils.findRequiredViewAsType(source, R.id.dashedLineView2, "field 'dashedLineViews'", DashedLine.class),
            Utils.findRequiredViewAsType(source, R.id.dashedLineView3, "field 'dashedLineViews'", DashedLine.class),
            Utils.findRequiredViewAsType(source, R.id.dashedLineView4, "field 'dashedLineViews'", DashedLine.class)
        );
        // The five time labels are kept in order, tvTime0 to tvTime4, so code indexing this array
        // depends on that order.
        target.tvTimes = Utils.arrayOf(
            Utils.findRequiredViewAsType(source, R.id.tvTime0, "field 'tvTimes'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tvTime1, "field 'tvTimes'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tvTime2, "field 'tvTimes'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tvTime3, "field 'tvTimes'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tvTime4, "field 'tvTimes'", TextView.class)
        );
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The first unbind nulls target, so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlRemind = null;
        target.drawTime = null;
        target.dashedLineViews = null;
        target.tvTimes = null;

        this.target = null;
    }
}
