/*
 * Binds the recycler view and swipe layout of a TRankListF from its root view by ID. On unbind it
 * sets both fields back to null and drops its reference to the fragment.
 */
package com.fx678.finace.trading.tfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finace.R;

public class TRankListF_ViewBinding<T extends TRankListF> implements Unbinder {
    protected T target;

    @UiThread
    public TRankListF_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup must find a view of the given type, and the quoted field description is used
        // in the error when it does not.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @CallSuper @Override public void unbind() {
        T target = this.target;
        // A second unbind throws, so each bind must be unbound exactly once, which onDestroyView
        // does.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.recyclerView = null;
        target.swipeRefreshLayout = null;

        this.target = null;
    }
}
