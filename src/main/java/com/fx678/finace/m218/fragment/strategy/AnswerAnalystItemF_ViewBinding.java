/*
 * Assigns the fragment's five view fields from views found by id in its inflated layout, and nulls
 * them again on unbind.
 */
package com.fx678.finace.m218.fragment.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finace.R;

public class AnswerAnalystItemF_ViewBinding<T extends AnswerAnalystItemF> implements Unbinder {
    protected T target;

    @UiThread
    public AnswerAnalystItemF_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or its view has another type, so the
        // layout must contain all five views.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, so the fragment must call it once per bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fragment's callbacks rely on these nulls: a null tv_nodata tells them the view is
        // gone and the reply is dropped.
        target.recyclerView = null;
        target.swipeLayout = null;
        target.tv_nodata = null;
        target.radioGroup = null;
        target.layout = null;

        this.target = null;
    }
}
