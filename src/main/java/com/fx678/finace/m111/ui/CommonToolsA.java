/*
 * Shows the tools list screen and opens a tool chosen by clicked view id: a fixed calculator web
 * page or the HuiLvA screen. A back control closes the screen. The resume and pause overrides
 * report to the MobclickAgent analytics. When the activity runs inside a parent activity, the back
 * key switches MainA to tab 1 instead of closing.
 */
package com.fx678.finace.m111.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.fx678.finace.R;
import com.fx678.finace.m000.util.Navigator;
import com.fx678.finace.m000.ui.BaseACA;
import com.fx678.finace.m100.ui.MainA;
import com.fx678.finace.m225.ui.HuiLvA;
import com.umeng.analytics.MobclickAgent;

public class CommonToolsA extends BaseACA {

	@Override
	public void onResume() {
		super.onResume();
		// This must stay paired with the onPause call below so the analytics session is opened and
		// closed each time.
		MobclickAgent.onResume(this); //umeng
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); //umeng
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m224list_a);
		
		//设置通知栏颜色
		setNotifyWindowColor(R.color.top_notify);

	}
	
	/**
	 * A view id with no case is ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backbtn:
				this.finish();
				break;
			case R.id.layout_a1003_cygj:
				Navigator.openWebPageWithKey(this, "TZXF", getResources()
						.getString(R.string.a1003_list_touzixiaofei), "http://htinfo.newsapp.example/MobileToolCalculator/index.html");
				break;
			case R.id.layout_a1003_hlhs: //a1003 汇率换算
				Navigator.openActivity(this, "FOREX_RATE", HuiLvA.class);
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
        // getParent is non-null only when this activity is embedded as a child of another
        // activity. In that case, finishing would leave the host without this tab, so control is
        // handed back to the main tab instead.
        if (this.getParent() != null) {
        	MainA.changeToTab1();
        }else {
            super.onBackPressed();
        }
	}
}
