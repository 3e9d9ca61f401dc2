package com.fx678.finace.m000.util;

import android.view.View;

/**
 * Looks up a child view by id.
 */
public class ViewFinder {

    public static View find(View parent, int id) {
        return parent.findViewById(id);
    }
}
