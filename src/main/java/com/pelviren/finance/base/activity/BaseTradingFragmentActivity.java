package com.pelviren.finance.base.activity;

import android.app.TabActivity;
import android.os.Build;

/**
 * Base of the trading hub: a tab host whose tabs are activities, with the status bar colour set
 * from a colour resource.
 */
public class BaseTradingFragmentActivity extends TabActivity {

    public void setStatusBarColor(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(colorRes));
        }
    }
}
