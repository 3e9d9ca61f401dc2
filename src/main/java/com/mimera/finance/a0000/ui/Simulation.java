/*
 * Shows a web page inside MainA's tab host, or as an activity of its own, under a title read from
 * the Banner_img prefs. onCreate only finds the views. Each onResume sets the title, installs the
 * clients, settings and download listener on the WebView, and posts SimulationLoadRunnable, so the
 * page is loaded again on every resume. onPause and onResume call the WebView's own onPause and
 * onResume through reflection. onStop turns JavaScript off until the next onResume turns it back
 * on. Back steps through the page history first, then leaves fullscreen or returns to MainA's home
 * tab.
 */
package com.mimera.finance.a0000.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.mimera.finance.R;
import com.mimera.finance.m1010.callback.BackKeyListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

public class Simulation extends BaseActivity implements BackKeyListener
{
	/**
	 * Set by SimulationChromeClient while the page shows a custom view. While it is true,
	 * onBackPressed sends a close broadcast instead of leaving the tab.
	 */
	private boolean isFullscreen;
	private TextView titleView;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1010_root_tab);
		titleView = (TextView) findViewById(R.id.m1010RootTitle);
		webView = (WebView) findViewById(R.id.m1010WebView);
	}

	/**
	 * Called from onResume, so every client and setting here is installed again on each resume.
	 * The load is posted to the view's message queue instead of running inside onResume.
	 */
	private void initWebView()
	{
		webView.setWebViewClient(new SimulationWebViewClient(this));

		// 启用支持javascript
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		
		webView.setWebChromeClient(new SimulationChromeClient(this));

		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// A wide viewport together with overview mode makes the page first appear scaled to the
		// screen width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		// 下载监听
		webView.setDownloadListener(new SimulationDownloadListener(this));

		// 延迟加载webview
		webView.post(new SimulationLoadRunnable(this));
	}

	/**
	 * Inside MainA's tabs (getParent is not null), fullscreen sends the close broadcast and does
	 * nothing else, and otherwise MainA switches to its home tab. As a standalone activity, the
	 * default handling finishes it.
	 */
	@Override
	public void onBackPressed()
	{
		if (getParent() != null) {
			if (isFullscreen) {
				Intent intent = new Intent();
				intent.setAction("com.mimera.finance.a1006.receiver.close");
				sendBroadcast(intent);
				return;
			}
			MainA.selectHomeTab();
		} else
			super.onBackPressed(); // 独立Activity使用默认的返回
	}

	@Override
	@SuppressWarnings("deprecation")
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Runs before onBackPressed. While the page has history, Back goes back one page and the
		// key is consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		webView.destroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		SharedPreferences preferences = getSharedPreferences("Banner_img", Context.MODE_PRIVATE);
		
		// Without a stored title the fixed default is shown. A title longer than 10 characters
		// sets 18sp, and a later shorter title does not reset that size.
		String title = preferences.getString("tabbar_title", "咨询");
		try {
			if (title.length() > 10) {
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			}
		} catch (Exception e) {
			; // nothing to do
		}
		titleView.setText(title);
		
		initWebView();
		com.umeng.analytics.MobclickAgent.onResume(this);
		try {
			// Looked up by reflection, so a missing method or a failed call is only printed and
			// the resume goes on.
			Method resumeMethod = webView.getClass().getMethod("onResume");
			resumeMethod.invoke(webView, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		try {
			// Same reflective call as in onResume, paired with it.
			Method pauseMethod = webView.getClass().getMethod("onPause");
			pauseMethod.invoke(webView, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setFullscreen(boolean isFullscreen)
	{
		this.isFullscreen = isFullscreen;
	}

	@Override
	public void onTitleChanged(String title)
	{
		
	}

	@Override
	public void onStatusBarColorChanged(String statusBarColor)
	{
		
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// JavaScript stays off while the screen is stopped, and initWebView in the next onResume
		// enables it again.
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(false);
		}
	}

	/**
	 * Phone, mail, map and QQ links go to the apps that handle them; every other link loads in
	 * the page.
	 */
	static final class SimulationWebViewClient extends WebViewClient
	{
		private final Simulation activity;

		SimulationWebViewClient(Simulation activity)
		{
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			try {
				if (url.startsWith("tel:")) {
					activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
				} else if (url.startsWith("mailto:")) {
					Intent data = new Intent(Intent.ACTION_SEND);
					// The text after the first "mailto:" is trimmed and passed as the only
					// recipient.
					data.setType("plain/text").putExtra(Intent.EXTRA_EMAIL, new String[] { url.replaceFirst("mailto:", "").trim() });
					activity.startActivity(data);
				} else if (url.startsWith("geo:") || url.startsWith("mqqwpa:")) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					view.loadUrl(url);
				}
			} catch (ActivityNotFoundException e) {
				// No app on the device takes the link: the page stays as it is.
			}
			// Returns true in every case, because each link is either handed to another app or
			// loaded here by loadUrl.
			return true;
		}
	}

	/**
	 * The page's alert and confirm dialogs (Back or a tap outside answers cancel), and its
	 * fullscreen (video) state.
	 */
	static final class SimulationChromeClient extends WebChromeClient
	{
		private final Simulation activity;

		SimulationChromeClient(Simulation activity)
		{
			this.activity = activity;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		{
			// Returning true tells the WebView that the dialog is handled here. The page waits
			// until confirm or cancel is called on result, so every way of closing the dialog
			// calls one of them.
			new AlertDialog.Builder(view.getContext()).setTitle("提示：").setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							result.cancel();
						}
					}).create().show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
		{
			new AlertDialog.Builder(view.getContext()).setTitle("提示：").setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							result.cancel();
						}
					}).create().show();
			return true;
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback)
		{
			// Only the flag is kept. onBackPressed reads it.
			activity.setFullscreen(true);
		}

		@Override
		public void onHideCustomView()
		{
			activity.setFullscreen(false);
		}
	}

	/** Downloads are handed to whatever app handles ACTION_VIEW for the address. */
	static final class SimulationDownloadListener implements DownloadListener
	{
		private final Simulation activity;

		SimulationDownloadListener(Simulation activity)
		{
			this.activity = activity;
		}

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
		{
			try {
				// Only the address is used. The user agent, disposition, type and length are
				// ignored.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				// No app views the file: nothing is started.
			}
		}
	}

	/**
	 * Loads the page stored under urlADVERT_B in the advert prefs, or the default page when none
	 * is stored (the same page as the app's web tab).
	 */
	static final class SimulationLoadRunnable implements Runnable
	{
		static final String DEFAULT_URL = "http://promo.example/appPromo?appId=33";
		private final Simulation activity;

		SimulationLoadRunnable(Simulation activity)
		{
			this.activity = activity;
		}

		@Override
		public void run()
		{
			// urlADVERT_B is the "url"+key entry that MainA's AdvertResponseListener writes for an
			// advert with key ADVERT_B, so the advert configuration can change this page. It is
			// read on each run.
			String url = activity.getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE).getString("urlADVERT_B", "");
			activity.webView.loadUrl(url.equals("") ? DEFAULT_URL : url);
		}
	}
}
