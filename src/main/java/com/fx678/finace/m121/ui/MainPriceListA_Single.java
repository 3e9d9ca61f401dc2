/*
 * Shows one fixed price list. It builds a PriceListF with arguments (the shared flag, "GJZS" as
 * both selected and ex, controller "list", position 0) and places it in the fragment container.
 * Before that, onCreate paints the status area, container and title in night colors and sets the
 * title to "全球股指"; applyTheme then repaints the root, toolbar and title for the current theme. A
 * Handler applies the title, ad and guide-flag changes posted by callbacks. The static flag
 * becomes "flag_yb" only while null; going home or being destroyed sets it to "single".
 */
package com.fx678.finace.m121.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m000.callback.LoadingCallback;
import com.fx678.finace.m000.util.Navigator;
import com.fx678.finace.m000.ui.BaseACA;
import com.fx678.finace.m001.util.EventTracker;
import com.fx678.finace.m100.ui.MainA;
import com.fx678.finace.m121.fragment.PriceListF;
import com.fx678.finace.m121.threads.UDPThreadManage;
import com.fx678.finace.market.tools.ExchangeNames;
import com.fx678.finace.m131.callback.TopNewsCallback;
import com.fx678.finace.m152.util.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

public class MainPriceListA_Single extends BaseACA implements LoadingCallback,PriceListF.PriceListListener,TopNewsCallback{
	private RelativeLayout adContainer;
	/**
	 * Shared by all instances and put into the fragment's arguments; after the first home or
	 * destroy it stays "single", so "flag_yb" applies only until then.
	 */
	public static String flag ;

	@Override
	public void progressVisible() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void progressGone() {
		progressBar.setVisibility(View.GONE);
	}
	// 标题栏
	private TextView titleView ;
	private Toolbar toolbar;
	private ProgressBar progressBar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m121pricelist_a);
		// These night colors are set whatever the theme; applyTheme later replaces the title
		// color, but not the status area or the container background.
		setNotifyWindowColor(R.color.top_notify_night);
		handler.sendEmptyMessage(947);
		toolbar=(Toolbar)findViewById(R.id.my_awesome_toolbar);
		titleView=(TextView)findViewById(R.id.title);
		progressBar = (ProgressBar)findViewById(R.id.pb);
		if(flag==null){
			flag = "flag_yb";
		}
		((FrameLayout)findViewById(R.id.fragment_container)).setBackgroundColor(getResources().getColor(R.color.activity_bg_night));
			titleView.setTextColor(getResources().getColor(R.color.title_color_night));
		// Fixed start title; a later setTopNewsTitle (message 936) can replace it.
		titleView.setText("全球股指");
		// After a theme switch, onResume, which always follows onCreate, builds the fragment, so
		// it is committed only once per start.
		if (!ThemeUtils.isThemeChanged(getContext())) {
			showPriceListFragment();
		}
		initAdView();
	}
	/**
	 * 显示列表fragment
     */
	private void showPriceListFragment() {
		applyTheme();
		FragmentManager fm = getSupportFragmentManager();  
		FragmentTransaction ft = fm.beginTransaction();
		PriceListF fragment=new PriceListF();
		// Example: at the first launch flag is null and becomes "flag_yb", so the fragment gets
		// flag "flag_yb", selected and ex "GJZS", controller "list" and position 0.
		Bundle args = new Bundle();
		args.putString("flag" , flag);
		args.putString("selected" , "GJZS");
		args.putString("ex" , "GJZS");
		args.putString("controller" , "list");
		args.putInt("position" , 0);
		fragment.setArguments(args);

		// replace removes any list already in the container, so the call from onResume swaps in a
		// fresh fragment.
		ft.replace(R.id.fragment_container, fragment);  
		ft.commit();  
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (ThemeUtils.isThemeChanged(getContext())) {
			showPriceListFragment();
			// 1200 ms later, message 9902 clears the guide flag and, if it is set, the day guide
			// flag.
			handler.sendEmptyMessageDelayed(9902, 1200);
		}
	}

	private void applyTheme() {
		if (ThemeUtils.isNightMode(getContext())) {
			findViewById(R.id.ll_root).setBackgroundColor(getResources().getColor(R.color.top_notify_night));
			toolbar.setBackgroundResource(R.drawable.m000toolbar_bg_night);
			titleView.setTextColor(getResources().getColor(
					R.color.title_color_night));
		} else {
			findViewById(R.id.ll_root).setBackgroundColor(getResources().getColor(R.color.top_notify));
			toolbar.setBackgroundResource(R.drawable.m000toolbar_bg);
			titleView.setTextColor(getResources().getColor(R.color.title_color));
		}
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	      switch (item.getItemId()) {
	      
	        case android.R.id.home:
	        	flag = "single";
	        	finish();
	            return true;
	       
	      default:
	            return super.onOptionsItemSelected(item);
	        }
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	protected void onDestroy() {
		flag = "single";
		// Stops the shared UDP thread manager when this screen goes away.
		UDPThreadManage.getInstance().destroy();
		super.onDestroy();
	}

	/**
	 * Created on the main thread, so view changes posted from callbacks run there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 936:
				titleView.setText((String) msg.obj);
				break;
			case 937:
				showReferenceAd((String) msg.obj);
				break;
			case 9902:
				ThemeUtils.setGuideFlag(getContext(), false);
				if (ThemeUtils.getDayGuideFlag(getContext())) {
					ThemeUtils.setDayGuideFlag(getContext(), false);
				}
				break;
			}
		}
	};


	/**
	 * 广告控制
	 */
	private boolean drawOpen;
	private void initAdView() {
		adContainer = (RelativeLayout) findViewById(R.id.adViewRight);
	}

	private void showReferenceAd(String ctl) {
		EventTracker.showAd(getContext(),adContainer,ctl);
	}


	@Override
	public void setTopNewsTitle(String str) {
		// Routed through the handler so the title is set on the main thread; a title of "自选" makes
		// item selection look up the exchange name by exCode.
		Message msg = new Message();
		msg.obj = str;
		msg.what = 936;
		handler.sendMessage(msg);
	}

	@Override
	public void openReferenceAD(String ctl) {
		Message msg = new Message();
		msg.obj = ctl;
		msg.what = 937;
		handler.sendMessage(msg);
	}

	@Override
	public void onpriceitemListsSelected(String ex, String listFlag, String code, String name, String exCode, String decimal, String open, String high, String low, String last, String change, String changeRate, String lastClose, String quoteTime, String sessionStart, String sessionMiddle, String sessionEnd, String drawPoints) {
		// Under the "自选" title the name is looked up by exCode. Otherwise "全球股指" or a title set later
		// is passed on.
		Navigator.openQuoteDetail(MainPriceListA_Single.this, ex, listFlag, code, name, exCode, titleView.getText().toString().equals("自选")?ExchangeNames.getName(getContext(), exCode):titleView.getText().toString(), decimal, open, high, low, last, change, changeRate, lastClose, quoteTime, sessionStart, sessionMiddle, sessionEnd, drawPoints);		
	}

	@Override
	public void onBackPressed() {
		// Inside a parent activity, back closes an open drawer by broadcast or switches MainA to
		// tab 1; a standalone screen handles back the default way.
		if(getParent()!=null){
			if(drawOpen){
				Intent i = new Intent();
				i.setAction("com.mimera.finance.m121.receiver.close");// 设置intent的Action属性
				sendBroadcast(i);
			}else {
				MainA.changeToTab1();
			}
		}else {
			super.onBackPressed();
		}
	}


	@Override
	public void setDrawOpen(boolean b) {
		// Records the drawer state reported by the list for onBackPressed.
		drawOpen=b;
	}
}
