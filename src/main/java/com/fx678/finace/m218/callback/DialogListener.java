package com.fx678.finace.m218.callback;

/**
 * Implemented by the screen that hosts the ask overlay (HTAskMainA); the lists open it for a
 * target (analyst id) and its type.
 */
public interface DialogListener {
    void show(String targetId, String targetType);
}
