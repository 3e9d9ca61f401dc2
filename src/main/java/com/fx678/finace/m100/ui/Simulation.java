/*
 * Shows a web page in a WebView inside a tab, with the URL and title taken from advert preferences
 * and fixed defaults when they are missing or empty. onCreate wires a WebViewClient that sends
 * tel, mailto, geo and mqqwpa links to other apps and loads all else in place, a chrome client for
 * JS dialogs and the progress bar, and a download listener, then posts the first load. The flags
 * pageShown, pageLoadedOk and reloadedAfterError are shared by the error, page-finished and reload
 * handlers and by Back handling. JavaScript is switched on in onCreate and onResume and off in
 * onStop.
 */
package com.fx678.finace.m100.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m000.ui.BaseACA;
import com.fx678.finace.m152.util.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Simulation extends BaseACA {

	private WebView webView;
	private ProgressBar progressBar;
	private TextView titleView;
	// 刷新
	private RelativeLayout reloadLayout;
	private String homeUrl;
	private String pageTitle;
	/**
	 * False only after a failed load; onPageFinished then skips revealing the WebView once.
	 */
	boolean pageShown = true;
	/**
	 * False from an error until the reload tap; decides whether onPageFinished shows the error
	 * layout.
	 */
	boolean pageLoadedOk = true;
	/**
	 * Set by the reload tap; from then on Back closes the screen instead of going back in history.
	 */
	boolean reloadedAfterError = false;

	private RelativeLayout errorLayout;


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// JavaScript is turned off in onStop and back on here.
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(true);
		}

		try {
			// WebView.onResume is reached by reflection; the three checked reflection failures are
			// only logged.
			Method method = webView.getClass().getMethod("onResume");
			method.invoke(webView, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		try {
			// Mirrors onResume: pauses the WebView by reflection and logs the same failures.
			Method method = webView.getClass().getMethod("onPause");
			method.invoke(webView, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

	}

    @Override
	protected void onStop() {
		super.onStop();

		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(false);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a0000_webview_tab5);
		if(ThemeUtils.isNightMode(getContext())) {
			// In night mode the root gets the top_notify colour as its background.
			findViewById(R.id.ll_root).setBackgroundColor(getResources().getColor(R.color.top_notify));
		}

		SharedPreferences prefs = getContext().getSharedPreferences(
				"com.fx678.finance.ad", Context.MODE_PRIVATE);
		// A missing or empty stored URL falls back to the built-in default; the title below is
		// handled the same way.
		homeUrl = prefs.getString("urlADVERT_B", "http://promo.example/appPromo?appId=33");
		if ("".equals(homeUrl)) {
			homeUrl = "http://promo.example/appPromo?appId=33";
		}
		pageTitle = prefs.getString("titleADVERT_B", "咨询");
		if ("".equals(pageTitle)) {
			pageTitle = "咨询";
		}
		progressBar = (ProgressBar) findViewById(R.id.pb);
		reloadLayout = (RelativeLayout) findViewById(R.id.reload_re);
		errorLayout = (RelativeLayout) findViewById(R.id.two_re);

		titleView = (TextView) findViewById(R.id.title);
		try {
			// Titles longer than 10 characters drop to 18sp; the empty catch swallows any failure
			// here.
			if (pageTitle.length() > 10)
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		} catch (Exception e) {
		}
		titleView.setText(pageTitle);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse(url));
						startActivity(intent);
					} else if (url.startsWith("mailto:")) {
						// Strips the first "mailto:" and trims; what is left becomes the only
						// recipient.
						String mailAddr = url.replaceFirst("mailto:", "").trim();
						Intent data = new Intent(Intent.ACTION_SEND);
						data.setType("plain/text").putExtra(Intent.EXTRA_EMAIL,
								new String[] { mailAddr });
						startActivity(data);
					} else if (url.startsWith("geo:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						startActivity(intent);
					} else if(url.startsWith("mqqwpa:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						startActivity(intent);
					} else {
						view.loadUrl(url);
					}
				} catch (ActivityNotFoundException e) {
					// No app on the device takes the link: the page stays as it is.
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// pageLoadedOk alone decides whether the error layout stays visible.
				if (pageLoadedOk) {
					errorLayout.setVisibility(View.GONE);
				} else {
					errorLayout.setVisibility(View.VISIBLE);
				}
				// After an error pageShown is false, so this finish leaves the WebView hidden and
				// only resets the flag; the next finish shows it.
				if (pageShown) {
					webView.setVisibility(View.VISIBLE);
				} else {
					pageShown = true;
				}
			}

			@Override
			public void onReceivedError(final WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Hides the page, clears both flags and shows the reload layout; its click
				// listener is set again on every error.
				webView.setVisibility(View.GONE);
				pageShown = false;
				pageLoadedOk = false;

				reloadLayout.setVisibility(View.VISIBLE);
				reloadLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						reloadLayout.setVisibility(View.GONE);
						// Reload always goes to homeUrl, not the failing URL, and marks success in
						// advance so the next finish hides the error layout.
						view.loadUrl(homeUrl);
						pageLoadedOk = true;
						reloadedAfterError = true;
					}
				});
			}
		});

		// 支持javascript弹出框
		webView.setWebChromeClient(new JsDialogChromeClient());

		// 支持webview的缩放功能
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		// 自适应屏幕宽度
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

		webView.setDownloadListener(new DownloadStarter());

		// The first load is posted, so it runs from the view's message queue after onCreate
		// returns.
		webView.post(new Runnable() {
			@Override
			public void run() {
				try {
					webView.loadUrl(homeUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back with history finishes the screen after an error reload and steps back otherwise;
		// without history the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			if (reloadedAfterError) {
				finish();
			} else {
				webView.goBack();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue;
		switch (item.getItemId()) {
		// The home (up) item closes the screen.
		case android.R.id.home:
			finish();
			returnValue = true;
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
		}

		return returnValue;
	}

	final class JsDialogChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// Returning true stops the WebView from showing its own dialog. The page waits until
			// OK calls confirm, or Back or a tap outside calls cancel.
			new AlertDialog.Builder(view.getContext())
					.setTitle("提示：")
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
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
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// OK confirms; the Cancel button and dismissing the dialog both cancel, so the page's
			// confirm gets false either way.
			new AlertDialog.Builder(view.getContext())
					.setTitle("提示：")
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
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
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden; any lower value makes it visible again and sets the
			// progress.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				if (progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	private class DownloadStarter implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are handed as a view intent to whichever app handles the URL.
			Uri uri = Uri.parse(url);
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(viewIntent);
			} catch (ActivityNotFoundException e) {
				// No app views the file: nothing is started.
			}
		}	
	}

	@Override
	public void onBackPressed() {
		// Hosted in MainA's tab host (parent not null), Back switches to the home tab instead of
		// closing this activity.
		if (getParent() != null)
			MainA.changeToTab1();
		else
			super.onBackPressed();
	}
}
