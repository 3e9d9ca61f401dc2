/*
 * Runs the question-asking screen. It hosts an AskContentF, two tab strips, a title and the
 * toolbar, and the fragment drives their visibility through setTopNewsTitle. Through
 * DialogListener, show(id, type) records the question target, shows a grey overlay with the input
 * and opens the keyboard. Send passes trimmed text to FinanceDataCache.askQuestion, and the
 * callback clears the input and shows a toast. Title and ad updates pass through messageHandler as
 * messages 936 and 937. The toolbar is also held in the static PriceListSlidingF.toolbar, which
 * setTopNewsTitle uses and onDestroy releases.
 */
package com.fx678.finace.m218.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fx678.finace.MyApplication;
import com.fx678.finace.R;
import com.fx678.finace.m000.callback.LoadingCallback;
import com.fx678.finace.m000.ui.BaseACA;
import com.fx678.finace.m121.fragment.PriceListSlidingF;
import com.fx678.finace.m151.util.UserSession;
import com.fx678.finace.m218.listener.ConfigNewsListener;
import com.fx678.finace.m218.callback.DialogListener;
import com.fx678.finace.m218.callback.ResultCallback;
import com.fx678.finace.m218.fragment.AskContentF;
import com.fx678.finace.m001.util.EventTracker;
import com.fx678.finace.analyst.tools.FinanceDataCache;
import com.umeng.analytics.MobclickAgent;

public class HTAskMainA extends BaseACA implements LoadingCallback, ConfigNewsListener, DialogListener {
    private TabLayout firstTabLayout, secondTabLayout;
    private RelativeLayout adLayout;
    private TextView titleView;
    private AskContentF contentFragment;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.send)
    TextView send;
    private ProgressBar progressBar;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.grayBg)
    RelativeLayout grayBg;
    /**
     * The target ids start empty. show sets them, and submitQuestion sends only when both are
     * non-empty.
     */
    private String userId, askTargetId = "", askTargetType = "";
    /**
     * True from the moment a question is sent until its callback, so taps on send are ignored in
     * between. show resets it.
     */
    private boolean submitting;

    @Override
    public void progressVisible() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressGone() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m218ht_ask_main_a);
        ButterKnife.bind(this);
        // sendEmptyMessage only queues message 936. The handler runs it after onCreate returns, by
        // which time titleView is assigned below.
        messageHandler.sendEmptyMessage(936);
        // A static field shared with PriceListSlidingF. setTopNewsTitle reads it, so it must be
        // set before the fragment calls back.
        PriceListSlidingF.toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        firstTabLayout = (TabLayout) findViewById(R.id.tablayout);
        secondTabLayout = (TabLayout) findViewById(R.id.tablayout2);
        titleView = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        FinanceDataCache.getInstance().ensureLoaded(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        contentFragment = new AskContentF();
        transaction.replace(R.id.fragment_container, contentFragment);
        transaction.commit();
        titleView = (TextView) findViewById(R.id.title);
        initAdLayout();
        grayBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearInput();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends only when the trimmed text is non-empty and no earlier question is still
                // waiting for its result.
                if (!input.getText().toString().trim().equals("") && !submitting)
                    submitQuestion(input.getText().toString().trim());
            }
        });
    }

    /**
     * This does nothing unless show() has set a non-empty target id and type and the user is
     * logged in. Otherwise the typed text stays in place.
     */
    private void submitQuestion(String question) {
        userId = UserSession.getUserId(this);
        if (!askTargetId.equals("") && !askTargetType.equals("")) {
            if (UserSession.isLoggedIn(this)) {
                submitting = true;
                FinanceDataCache.getInstance().askQuestion(this, userId, askTargetId, askTargetType, question, new ResultCallback() {
                    @Override
                    public void onResult(String message) {
                        submitting = false;
                        clearInput();
                        // The result "1" means success. Any other string is shown to the user as
                        // given. clearInput has already emptied the field in both cases.
                        if (message.equals("1")) {
                            MyApplication.setToast("提交成功");
                        } else {
                            MyApplication.setToast(message);
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared field lets go of this screen's toolbar (and so of this screen).
        if (PriceListSlidingF.toolbar == findViewById(R.id.my_awesome_toolbar))
            PriceListSlidingF.toolbar = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Created during construction, so it handles messages on the thread that builds the activity.
     * Message 936 sets the title, and 937 expects a String in obj.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 936:
                    titleView.setText("汇通答疑");
                    break;
                case 937:
                    showReferenceAd((String) msg.obj);
                    break;
                default:
                    break;
            }
        }

    };

    private void initAdLayout() {
        adLayout = (RelativeLayout) findViewById(R.id.adViewRight);
    }

    private void showReferenceAd(String ads_text_one) {
        EventTracker.showAd(getContext(), adLayout, ads_text_one);
    }

    @Override
    public TabLayout getTabLayoutTitle(int position) {
        // Position 2 uses the second strip, and every other position uses the first.
        return position == 2 ? secondTabLayout : firstTabLayout;
    }

    @Override
    public void setTopNewsTitle(int position, int pageSize) {
        // Position 0 shows the first strip, 2 shows the second, and any other position except 1
        // shows only the title. Position 1 hides the toolbar and leaves the strips and title as
        // they were. pageSize does not affect the result.
        if (position == 0) {
            PriceListSlidingF.toolbar.setVisibility(View.VISIBLE);
            firstTabLayout.setVisibility(View.VISIBLE);
            secondTabLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);

        } else if (position == 2) {
            PriceListSlidingF.toolbar.setVisibility(View.VISIBLE);
            firstTabLayout.setVisibility(View.GONE);
            secondTabLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        } else if (position == 1) {
            PriceListSlidingF.toolbar.setVisibility(View.GONE);
        } else {
            PriceListSlidingF.toolbar.setVisibility(View.VISIBLE);
            firstTabLayout.setVisibility(View.GONE);
            secondTabLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openReferenceAD(String url) {
        // Passes the url through messageHandler as message 937, so showReferenceAd receives it as
        // the ad text on the handler's thread.
        Message msg = new Message();
        msg.obj = url;
        msg.what = 937;
        messageHandler.sendMessage(msg);
    }

    /**
     * Empties the input, drops focus and the keyboard, and hides the overlay. The question target
     * set by show is kept.
     */
    private void clearInput() {
        input.setText("");
        hideKeyboard();
        grayBg.setVisibility(View.GONE);
    }

    private void showKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
    }

    private void hideKeyboard() {
        input.clearFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open input overlay. Only when the overlay is hidden does it leave
        // the screen.
        if (grayBg.getVisibility() == View.VISIBLE)
            clearInput();
        else
            super.onBackPressed();
    }

    @Override
    public void show(String askTargetId, String askTargetType) {
        // Reopening the input resets submitting, so send accepts a tap again at once.
        submitting = false;
        this.askTargetId = askTargetId;
        this.askTargetType = askTargetType;
        grayBg.setVisibility(View.VISIBLE);
        input.requestFocus();
        showKeyboard();
    }
}
