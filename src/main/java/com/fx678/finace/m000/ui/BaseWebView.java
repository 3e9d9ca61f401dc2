package com.fx678.finace.m000.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fx678.finace.R;

/**
 * The in-app web screen: shows the page of the "web_url" extra under the "web_title" extra. A
 * subclass may set its own layout after super.onCreate; the views (webview, title, backbtn) are
 * looked up once the content is set.
 */
public class BaseWebView extends Activity {

    public static final String EXTRA_URL = "web_url";
    public static final String EXTRA_TITLE = "web_title";

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m000base_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        TextView titleView = (TextView) findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(getIntent().getStringExtra(EXTRA_TITLE));
        }
        View back = findViewById(R.id.backbtn);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        webView = (WebView) findViewById(R.id.webview);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (webView != null && url != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
