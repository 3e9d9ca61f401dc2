/*
 * Connects the views of an inflated layout to the fields of a DrawTimeF and releases them later.
 * The constructor finds each required view by id and assigns it, and gathers three dashed lines
 * and the start, middle and end time labels into arrays. unbind nulls the same fields and may run
 * only once.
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

public class DrawTimeF_ViewBinding<T extends DrawTimeF> implements Unbinder {
    protected T target;

    @UiThread
    public DrawTimeF_ViewBinding(T target, View source) {
        this.target = target;

        target.rlRemind = Utils.findRequiredViewAsType(source, R.id.rlRemind, "field 'rlRemind'", LinearLayout.class);
        target.drawTime = Utils.findRequiredViewAsType(source, R.id.drawTime, "field 'drawTime'", LineChart.class);
        // Three dashed lines in id order; DrawTimeF styles each of them in onCreateView and
        // applyTheme.
        target.dashedLineViews = Utils.arrayOf(
            Utils.findRequiredViewAsType(source, R.id.dashedLineView1, "field 'dashedLineViews'", DashedLine.class),
            Utils.findRequiredViewAsType(source, R.id.dashedLineView2, "field 'dashedLineViews'", DashedLine.class),
            Utils.findRequiredViewAsType(source, R.id.dashedLineView3, "field 'dashedLineViews'", DashedLine.class)
        );
        // Order matters: indices 0, 1 and 2 receive the start, middle and end texts from
        // timeFlagTexts.
        target.tvTimeFlags = Utils.arrayOf(
            Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvTimeFlags'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tvMiddleTime, "field 'tvTimeFlags'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvTimeFlags'", TextView.class)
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
        target.tvTimeFlags = null;

        this.target = null;
    }
}
