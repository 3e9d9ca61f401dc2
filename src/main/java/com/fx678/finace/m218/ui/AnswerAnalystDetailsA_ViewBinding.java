/*
 * Fills the thirteen @BindView fields of AnswerAnalystDetailsA from a view tree and clears them
 * again. The constructor looks up each layout id under source and casts the view to the field's
 * type. unbind nulls every field and the stored target, so each binding can be released once.
 */
package com.fx678.finace.m218.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fx678.finace.R;

public class AnswerAnalystDetailsA_ViewBinding<T extends AnswerAnalystDetailsA> implements Unbinder {
  protected T target;

  @UiThread
  public AnswerAnalystDetailsA_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is absent or the
    // view has another type, so the layout must contain all thirteen ids.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.iv_analyst = Utils.findRequiredViewAsType(source, R.id.analystImage, "field 'iv_analyst'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.cb_keep = Utils.findRequiredViewAsType(source, R.id.cb_keep, "field 'cb_keep'", CheckBox.class);
    target.cb_click = Utils.findRequiredViewAsType(source, R.id.cb_click, "field 'cb_click'", CheckBox.class);
    target.tv_today_answer = Utils.findRequiredViewAsType(source, R.id.tv_today_answer, "field 'tv_today_answer'", TextView.class);
    target.tv_answer_instance = Utils.findRequiredViewAsType(source, R.id.tv_answer_instance, "field 'tv_answer_instance'", TextView.class);
    target.tv_questions = Utils.findRequiredViewAsType(source, R.id.tv_questions, "field 'tv_questions'", TextView.class);
    target.tv_reply_rate = Utils.findRequiredViewAsType(source, R.id.tv_reply_rate, "field 'tv_reply_rate'", TextView.class);
    target.tv_visit = Utils.findRequiredViewAsType(source, R.id.tv_visit_num, "field 'tv_visit'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.pb = null;
    target.iv_analyst = null;
    target.tv_name = null;
    target.cb_keep = null;
    target.cb_click = null;
    target.tv_today_answer = null;
    target.tv_answer_instance = null;
    target.tv_questions = null;
    target.tv_reply_rate = null;
    target.tv_visit = null;
    target.mViewPager = null;
    target.tabLayout = null;

    this.target = null;
  }
}
