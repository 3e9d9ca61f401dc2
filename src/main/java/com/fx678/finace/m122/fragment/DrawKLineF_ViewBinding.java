/*
 * Binds the views of one layout onto the fields of a DrawKLineF target and later clears them. The
 * constructor looks up each required view by its resource id and stores it, including three arrays
 * built from groups of ids. unbind nulls every field the constructor set and then drops the
 * target, so it can succeed only once per binding.
 */
package com.fx678.finace.m122.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finace.R;
import com.fx678.finace.indicator.tools.FlowLayout;
import com.fx678.finace.m125.colors.ColorCircleView;
import com.github.mikephil.charting.charts.CombinedChart;

/**
 * Generic over T, so any type extending DrawKLineF is bound by the same code. target stays
 * non-null from construction until unbind.
 */
public class DrawKLineF_ViewBinding<T extends DrawKLineF> implements Unbinder {
  protected T target;

  @UiThread
  public DrawKLineF_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // is not of the given class. A layout mismatch therefore fails at bind time instead of leaving
    // a null field.
    target.rl_deputy = Utils.findRequiredViewAsType(source, R.id.rl_deputy, "field 'rl_deputy'", RelativeLayout.class);
    target.klineChartMaster = Utils.findRequiredViewAsType(source, R.id.kline_chart_master, "field 'klineChartMaster'", CombinedChart.class);
    target.klineChartDeputy = Utils.findRequiredViewAsType(source, R.id.kline_chart_deputy, "field 'klineChartDeputy'", CombinedChart.class);
    target.data2show_master = Utils.findRequiredViewAsType(source, R.id.data2show_master, "field 'data2show_master'", FlowLayout.class);
    target.data2show_deputy = Utils.findRequiredViewAsType(source, R.id.data2show_deputy, "field 'data2show_deputy'", LinearLayout.class);
    target.parameter_deputy_default = Utils.findRequiredViewAsType(source, R.id.parameter_deputy_default, "field 'parameter_deputy_default'", TextView.class);
    // The five master parameter views are bound twice: here as single fields and again below
    // inside parameterMasters. Both routes reach the same view objects.
    target.parameter_master1 = Utils.findRequiredViewAsType(source, R.id.parameter_master1, "field 'parameter_master1'", TextView.class);
    target.parameter_master2 = Utils.findRequiredViewAsType(source, R.id.parameter_master2, "field 'parameter_master2'", TextView.class);
    target.parameter_master3 = Utils.findRequiredViewAsType(source, R.id.parameter_master3, "field 'parameter_master3'", TextView.class);
    target.parameter_master4 = Utils.findRequiredViewAsType(source, R.id.parameter_master4, "field 'parameter_master4'", TextView.class);
    target.parameter_master5 = Utils.findRequiredViewAsType(source, R.id.parameter_master5, "field 'parameter_master5'", TextView.class);
    // points keeps id order, so index 0 is point_line1 and index 4 is point_line5.
    target.points = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.point_line1, "field 'points'", ColorCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.point_line2, "field 'points'", ColorCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.point_line3, "field 'points'", ColorCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.point_line4, "field 'points'", ColorCircleView.class), 
        Utils.findRequiredViewAsType(source, R.id.point_line5, "field 'points'", ColorCircleView.class));
    target.parameterMasters = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.parameter_master1, "field 'parameterMasters'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_master2, "field 'parameterMasters'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_master3, "field 'parameterMasters'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_master4, "field 'parameterMasters'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_master5, "field 'parameterMasters'", TextView.class));
    // parameterDeputys holds four views, not five. parameter_deputy_default is bound only as its
    // own field.
    target.parameterDeputys = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.parameter_deputy1, "field 'parameterDeputys'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_deputy2, "field 'parameterDeputys'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_deputy3, "field 'parameterDeputys'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.parameter_deputy4, "field 'parameterDeputys'", TextView.class));
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so a binding cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the views be collected even while the target object lives on.
    target.rl_deputy = null;
    target.klineChartMaster = null;
    target.klineChartDeputy = null;
    target.data2show_master = null;
    target.data2show_deputy = null;
    target.parameter_deputy_default = null;
    target.parameter_master1 = null;
    target.parameter_master2 = null;
    target.parameter_master3 = null;
    target.parameter_master4 = null;
    target.parameter_master5 = null;
    target.points = null;
    target.parameterMasters = null;
    target.parameterDeputys = null;

    // Cleared after the fields, so the guard above rejects any later call.
    this.target = null;
  }
}
