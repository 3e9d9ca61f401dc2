/*
 * Shows a titleless web-view page that logs a tracking event when created, reads a share title and
 * code from the launching intent's extras, and makes the share image button hand both to
 * Navigator.share; onResume and onPause report page statistics to MobclickAgent.
 */
package com.fx678.finace.m141.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.fx678.finace.R;
import com.fx678.finace.m000.util.Navigator;
import com.fx678.finace.m000.ui.BaseWebView;
import com.fx678.finace.m001.util.EventTracker;
import com.umeng.analytics.MobclickAgent;

public class CountryIndexUnscrambleA extends BaseWebView {
    private ImageView shareButton;
    private String shareCode;
    private String shareTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title-bar feature has to be requested before any content is set, so this call comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m141country_index_unscramble_a);

        EventTracker.trackEvent(this, "CALENDAR_JD");


        // The launching intent must carry extras; the title and code are read once here and reused
        // on every share tap.
        shareTitle = getIntent().getExtras().getString("SHARE_TITLE");
        shareCode = getIntent().getExtras().getString("SHARE_IXIDX");

        this.shareButton= (ImageView) findViewById(R.id.browser_imgbut);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.share(CountryIndexUnscrambleA.this, shareCode, shareTitle);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);  //用于记录Activity的页面的，属于页面统计。
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
