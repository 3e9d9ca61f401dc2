package com.fx678.finace.m218.listener;

import android.support.design.widget.TabLayout;

/**
 * Implemented by HTAskMainA for its content fragment: the tab strip of a section, the toolbar state
 * of the section shown, and the reference ad.
 */
public interface ConfigNewsListener {
    TabLayout getTabLayoutTitle(int position);

    void setTopNewsTitle(int position, int pageSize);

    void openReferenceAD(String url);
}
