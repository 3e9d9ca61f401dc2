package com.pelviren.finance.trading.tactivitys;

import android.widget.TabHost;

import com.mimera.finance.R;
import com.mimera.finance.mxxxx.util.AppPreferences;

/**
 * A tab change in the hub: the quotes tab (1) takes the title and status bar colours of the
 * chosen theme, the other tabs the light ones.
 */
class TMainTabChangeListener implements TabHost.OnTabChangeListener {

    private final TMainA activity;

    TMainTabChangeListener(TMainA activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        boolean dark = TMainA.tabHost.getCurrentTab() == 1 && AppPreferences.isDarkTheme(activity);
        activity.findViewById(R.id.home_top_bar_container).setBackgroundResource(dark ? R.drawable.sp_title_bg_dark : R.drawable.sp_title_bg_white);
        activity.setStatusBarColor(dark ? R.color.sys_title_textcolor_statusbar_dark : R.color.sys_title_textcolor_statusbar_white);
    }
}
