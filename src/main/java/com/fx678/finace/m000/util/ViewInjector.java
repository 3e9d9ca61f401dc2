package com.fx678.finace.m000.util;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Binds a fragment's @BindView fields to the views of its inflated layout (ButterKnife).
 */
public class ViewInjector {

    public static Unbinder bind(Object target, View source) {
        return ButterKnife.bind(target, source);
    }
}
