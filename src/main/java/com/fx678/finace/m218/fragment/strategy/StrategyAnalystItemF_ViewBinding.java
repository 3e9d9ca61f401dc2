/*
 * ButterKnife binding for the fragment: the constructor looks up four required views in the
 * inflated layout by id and stores them in the fragment's fields, and unbind sets those fields and
 * its own target back to null.
 */
package com.fx678.finace.m218.fragment.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finace.R;

public class StrategyAnalystItemF_ViewBinding<T extends StrategyAnalystItemF> implements Unbinder {
    protected T target;

    @UiThread
    public StrategyAnalystItemF_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or of another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.recyclerView = null;
        target.swipeLayout = null;
        target.tv_nodata = null;
        target.radioGroup = null;
        this.target = null;
    }
}
