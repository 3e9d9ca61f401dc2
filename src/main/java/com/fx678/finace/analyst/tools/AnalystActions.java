/*
 * Sends one of four signed toggle requests for an analyst and changes local state only after the
 * server confirms it. Each public toggle builds its request in call, then passes it to send
 * together with a Runnable that updates the AnswerAnalyst fields and the check box text. send
 * subscribes through RxExecutor and, when the reply code is "0", runs that Runnable and then the
 * listener's updateAnalyst.
 */
package com.fx678.finace.analyst.tools;

import android.content.Context;
import android.widget.CheckBox;

import com.fx678.finace.MyApplication;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m151.util.UserSession;
import com.fx678.finace.m218.data.AnswerAnalyst;
import com.fx678.finace.m218.listener.AnalystUpdateListener;
import com.fx678.finace.network.ApiClient;
import com.fx678.finace.network.FinanceApi;
import com.fx678.finace.network.RestModel;
import com.fx678.finace.network.RxExecutor;

import rx.Observable;
import rx.Subscriber;

/**
 * The collect and upvote toggles of the analyst detail header (FinanceApi answer_anscollect /
 * answer_deleteans and strategy_collect_insertclick / delclick). A confirmed change is written to
 * the analyst and the check box's text; a refused one shows the server's message.
 */
public class AnalystActions {
    private final Context context;

    public AnalystActions(Context context) {
        this.context = context;
    }

    /**
     * On success the collect flag becomes "1" or "0" and the box reads 已收藏 or 收藏; a refused or
     * failed request changes neither here.
     */
    public void toggleAnswerAnalystCollect(final AnswerAnalyst analyst, final boolean collect, final CheckBox view, final AnalystUpdateListener listener) {
        send(call(analyst, false, collect), new Runnable() {
            @Override
            public void run() {
                analyst.isCollect = collect ? "1" : "0";
                view.setText(collect ? "已收藏" : "收藏");
            }
        }, listener);
    }

    public void toggleAnalystClick(final AnswerAnalyst analyst, final boolean click, final CheckBox view, final AnalystUpdateListener listener) {
        send(call(analyst, true, click), new Runnable() {
            @Override
            public void run() {
                // The count moves only when the state does, so a repeated request keeps it.
                if (click != analyst.isClicked()) {
                    // clickCount must hold an integer string for parseInt. From "5", an upvote
                    // gives "6"; an un-upvote from "0" would give -1, which is held at "0".
                    int count = Integer.parseInt(analyst.clickCount) + (click ? 1 : -1);
                    analyst.clickCount = String.valueOf(Math.max(count, 0));
                }
                analyst.isClick = click ? "1" : "0";
                view.setText(analyst.clickCount);
            }
        }, listener);
    }

    /** The signed request: upvote (clickStrategy/unclickStrategy) or collect (collectAnswer/deleteAnswer), on or off. */
    private Observable<RestModel.CommonResponse> call(AnswerAnalyst analyst, boolean upvote, boolean on) {
        FinanceApi api = ApiClient.getInstance().getService(context);
        String openid = UserSession.getUserId(context);
        String time = DateFormatter.getTime(context);
        // The signature covers openid, the analyst id and the time, in that order, which are the
        // same three values the request carries.
        String key = DateFormatter.sign(openid + analyst.id + time);
        if (upvote) {
            return on ? api.clickStrategy("YOUR_API_KEY", openid, analyst.id, time, key) : api.unclickStrategy("YOUR_API_KEY", openid, analyst.id, time, key);
        }
        return on ? api.collectAnswer("YOUR_API_KEY", openid, analyst.id, time, key) : api.deleteAnswer("YOUR_API_KEY", openid, analyst.id, time, key);
    }

    /**
     * A transport error shows a generic network toast, a reply with any code other than "0" shows
     * its msg, and a null reply is ignored. onDone runs before the listener, so the listener sees
     * the analyst already updated.
     */
    private void send(Observable<RestModel.CommonResponse> call, final Runnable onDone, final AnalystUpdateListener listener) {
        RxExecutor.execute(call, new Subscriber<RestModel.CommonResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                MyApplication.setToast("网络异常，请稍后再试");
            }

            @Override
            public void onNext(RestModel.CommonResponse response) {
                if (response != null && "0".equals(response.code)) {
                    onDone.run();
                    if (listener != null) {
                        listener.updateAnalyst();
                    }
                } else if (response != null) {
                    MyApplication.setToast(response.msg);
                }
            }
        });
    }
}
