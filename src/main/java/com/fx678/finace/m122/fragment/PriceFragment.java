/*
 * Base fragment whose price-update hook does nothing unless overridden.
 */
package com.fx678.finace.m122.fragment;

import android.support.v4.app.Fragment;

import com.fx678.finace.m121.data.PriceData;

public class PriceFragment extends Fragment {
    public void onPriceUpdate(PriceData result) {}
}
