/*
 * Fills HTAskMainA's four @BindView fields, the input, send button, bottom layout and grey
 * overlay, from a view tree by id, casting each to its field type and failing if one is missing.
 * unbind nulls them and the target, and a second call throws IllegalStateException.
 */
package com.fx678.finace.m218.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finace.R;

public class HTAskMainA_ViewBinding<T extends HTAskMainA> implements Unbinder {
  protected T target;

  @UiThread
  public HTAskMainA_ViewBinding(T target, View source) {
    this.target = target;

    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.grayBg = Utils.findRequiredViewAsType(source, R.id.grayBg, "field 'grayBg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.input = null;
    target.send = null;
    target.bottomLayout = null;
    target.grayBg = null;

    this.target = null;
  }
}
