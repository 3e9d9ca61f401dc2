package com.fx678.finace.m000.ui;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of this version's fragments.
 */
public class BaseFragment extends Fragment {

    /** The hosting activity. */
    public Context getHostContext() {
        return getActivity();
    }
}
