package com.fx678.finace.base.callback;

/**
 * Implemented by the activity hosting the account page: shows the floating P/L in its title.
 */
public interface HostCallback {
    void setTitle(String title);
}
