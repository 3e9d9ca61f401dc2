/*
 * Shows one news item from the intent's extras: title, time and an optional picture at the top,
 * the article page in a WebView, and a comment list filled once the comment request answers.
 * onCreate reads the extras, starts the page load and then calls loadComments. The reply or the
 * error reaches showComments, which rebuilds the comment views each time.
 */
package com.fx678.finace.m131.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m000.ui.BaseACA;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m131.data.CommentResponse;
import com.fx678.finace.m131.data.Const131;
import com.fx678.finace.m131.image.ImageLoader;
import com.fx678.finace.network.ApiClient;
import com.fx678.finace.network.RxExecutor;

import rx.Subscriber;

/**
 * One news item: its title, time and picture, its content page (news/detail.php) and its comments.
 */
public class NewsDetailA extends BaseACA {

    private LinearLayout commentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m131news_detail_a);
        // Column and id pick both the article page and its comments.
        String nid = getIntent().getStringExtra(Const131.MODEL_NEWS_ID);
        String column = getIntent().getStringExtra(Const131.MODEL_NEWS_COLUMN);
        String picture = getIntent().getStringExtra(Const131.MODEL_NEWS_IMAGE);

        ((TextView) findViewById(R.id.news_detail_title)).setText(getIntent().getStringExtra(Const131.MODEL_NEWS_TITLE));
        ((TextView) findViewById(R.id.news_detail_time)).setText(getIntent().getStringExtra(Const131.MODEL_NEWS_TIME));
        ImageView image = (ImageView) findViewById(R.id.news_detail_image);
        // A missing picture url hides the image view instead of leaving a blank placeholder.
        if (picture == null || picture.length() == 0) {
            image.setVisibility(View.GONE);
        } else {
            ImageLoader.load(this, picture, image, R.drawable.m000ht_default_img_big);
        }
        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView webView = (WebView) findViewById(R.id.webview);
        // With a WebViewClient set, links open inside this WebView instead of in an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.server_http_base) + "oem/1706/news/detail.php?nc=" + column + "&nid=" + nid);

        commentList = (LinearLayout) findViewById(R.id.news_detail_comments);
        loadComments(column, nid);
    }

    private void loadComments(String column, String nid) {
        String time = DateFormatter.getTime(this);
        // The signature covers the column, the news id, the same "0" passed as the fourth request
        // argument, and the time, in that order.
        String sign = DateFormatter.sign(column + nid + "0" + time);
        RxExecutor.execute(ApiClient.getInstance().getService(this)
                .getNewsComments("YOUR_API_KEY", column, nid, "0", time, sign), new Subscriber<CommentResponse>() {
            @Override
            public void onCompleted() {
            }

            // A failed request shows the same no-comments text as an empty reply.
            @Override
            public void onError(Throwable e) {
                showComments(null);
            }

            @Override
            public void onNext(CommentResponse response) {
                showComments(response);
            }
        });
    }

    private void showComments(CommentResponse response) {
        // Clearing first keeps a second call from appending to the old rows.
        commentList.removeAllViews();
        if (response == null || response.data == null || response.data.isEmpty()) {
            TextView none = new TextView(this);
            none.setText(R.string.home_no_comments);
            commentList.addView(none);
            return;
        }
        for (CommentResponse.Comment c : response.data) {
            TextView row = new TextView(this);
            row.setPadding(0, 12, 0, 12);
            // Each row reads nickname, two spaces and time, then the text on a second line.
            row.setText(c.nickname + "  " + c.time + "\n" + c.comment);
            commentList.addView(row);
        }
    }
}
