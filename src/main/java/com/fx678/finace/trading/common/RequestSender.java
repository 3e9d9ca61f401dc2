package com.fx678.finace.trading.common;

import android.content.Context;

import com.fx678.finace.network.ApiClient;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The trade command channel: one encoded command (JsonUtils.encode of "Verb|field|...") posted to
 * the trade server; the reply is plain text, a code ("-1018" is success, see ErrorMessages) or the
 * requested list, handed to the subscriber as the ResponseBody on the main thread.
 */
public class RequestSender {

    interface CommandApi {
        @FormUrlEncoded
        @POST("trade/command")
        Observable<ResponseBody> command(@Field("cmd") String cmd);
    }

    public static void send(Context context, String command, Subscriber subscriber) {
        ApiClient.getInstance().create(CommandApi.class).command(command)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /** Sends a plain command and waits for the reply text (for the trading services' threads). */
    public static String execute(Context context, String plainCommand) throws IOException {
        return ApiClient.getInstance().create(CommandApi.class).command(JsonUtils.encode(plainCommand))
                .toBlocking().first().string().trim();
    }

    public static void cancelOrder(Context context, String command, Subscriber subscriber) {
        send(context, command, subscriber);
    }

    /** Orders of the session's account: type "1" open positions, "2" pending orders, "3" history. */
    public static void requestOrders(Context context, String type, Subscriber subscriber) {
        send(context, JsonUtils.encode("Orders|" + type + "|" + AccountUtils.getUserId(context) + "|"
                + AccountUtils.getAccountId(context) + "|" + AccountUtils.getToken(context)), subscriber);
    }

    /** The account summary, "accountId|name|equity|floatpl|available|used|frozen|frozenCommission|risk". */
    public static void requestAccountInfo(Context context, Subscriber subscriber) {
        send(context, JsonUtils.encode("AccountInfo|" + AccountUtils.getUserId(context) + "|"
                + AccountUtils.getToken(context)), subscriber);
    }

    /** Reloads the account summary into OrderCache and tells the screens (userInfo). */
    public static void refreshAccount(final Context context) {
        requestAccountInfo(context, new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    String text = body.string().trim();
                    if (text.contains("|")) {
                        OrderCache.getInstance().setUserInfo(text);
                        context.sendBroadcast(new android.content.Intent("android.intent.action.fx678trading.userInfo").putExtra("userInfoData", text));
                    }
                } catch (IOException e) {
                    // an unreadable reply changes nothing
                }
            }
        });
    }

    /** The trade quotes (JSON) of the configured codes. */
    public static void requestPrices(Context context, Subscriber subscriber) {
        send(context, JsonUtils.encode("Prices|" + AccountUtils.getUserId(context) + "|"
                + AccountUtils.getToken(context)), subscriber);
    }
}
