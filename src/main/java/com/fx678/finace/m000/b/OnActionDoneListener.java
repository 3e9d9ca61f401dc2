package com.fx678.finace.m000.b;

/**
 * Told when a background action (such as an image download) has finished.
 */
public interface OnActionDoneListener {
    void onDone();
}
