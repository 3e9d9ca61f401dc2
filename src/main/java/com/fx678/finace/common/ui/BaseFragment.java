package com.fx678.finace.common.ui;

import android.content.Context;

/**
 * Base of the trading community fragments: the app's fragment base plus the application context.
 */
public class BaseFragment extends com.fx678.finace.m000.ui.BaseFragment {

    public Context getAppContext() {
        return getActivity() != null ? getActivity().getApplicationContext() : null;
    }
}
