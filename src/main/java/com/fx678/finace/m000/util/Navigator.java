package com.fx678.finace.m000.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fx678.finace.m000.ui.BaseWebView;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.m131.data.Const131;
import com.fx678.finace.m131.ui.NewsDetailA;
import com.fx678.finace.market.tools.ExchangeNames;
import com.fx678.finace.trading.common.ConfigLock;
import com.fx678.finace.trading.util.TradeConfigManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens the app's screens. Screens of other areas that are started by name are named by their
 * class name string.
 */
public class Navigator {

    private static final String QUOTE_DETAIL = "com.fx678.finace.m122.ui.PriceInfoDrawA";

    /** The in-app web screen with a title and a url. */
    public static void openWebPage(Context context, String title, String url) {
        Intent intent = new Intent(context, BaseWebView.class);
        intent.putExtra(BaseWebView.EXTRA_URL, url);
        intent.putExtra(BaseWebView.EXTRA_TITLE, title);
        startActivity(context, intent);
    }

    public static void openUrl(Context context, String title, String url) {
        openWebPage(context, title, url);
    }

    public static void openLink(Context context, String title, String url) {
        openWebPage(context, title, url);
    }

    /** Records the event key, then opens the web page. */
    public static void openWebPageWithKey(Context context, String eventKey, String title, String url) {
        MobclickAgent.onEvent(context, eventKey);
        openWebPage(context, title, url);
    }

    /** Records the event key, then opens the screen. */
    public static void openActivity(Context context, String eventKey, Class<?> target) {
        MobclickAgent.onEvent(context, eventKey);
        startActivity(context, new Intent(context, target));
    }

    public static void open(Context context, Class<?> target) {
        open(context, null, target);
    }

    /** Opens the screen with the bundle as its extras. */
    public static void open(Context context, Bundle extras, Class<?> target) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(context, intent);
    }

    /** The news detail screen of one item. */
    public static void openNewsDetail(Context context, String nid, String title, String publish, String picture,
                                      String column, String come4) {
        Intent intent = new Intent(context, NewsDetailA.class);
        intent.putExtra(Const131.MODEL_NEWS_ID, nid);
        intent.putExtra(Const131.MODEL_NEWS_TITLE, title);
        intent.putExtra(Const131.MODEL_NEWS_TIME, publish);
        intent.putExtra(Const131.MODEL_NEWS_IMAGE, picture);
        intent.putExtra(Const131.MODEL_NEWS_COLUMN, column);
        intent.putExtra(Const131.MODEL_NEWS_COME4, come4);
        startActivity(context, intent);
    }

    /** Shares a text (the title and the code) through the system chooser. */
    public static void share(Activity activity, String code, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + code);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * The quote detail screen (the chart screen's extras): ex/jyzd = code, session = list flag,
     * cName = name, sid = exchange code, title = exchange name, variety = decimals, up/upper =
     * change and change %, ukoff = previous close, perTwo = quote time, perFive/perTen/diff2 =
     * session start/middle/end, pr = points drawn.
     */
    public static void openQuoteDetail(Context activity, String ex, String session, String jyzd, String cName,
                                       String sid, String title, String variety, String open, String high,
                                       String low, String last, String up, String upper, String ukoff,
                                       String perTwo, String perFive, String perTen, String diff2, String pr) {
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), QUOTE_DETAIL);
        intent.putExtra("flag", session);
        intent.putExtra("code", jyzd);
        intent.putExtra("name", cName);
        intent.putExtra("selected", sid);
        intent.putExtra("ex", sid);
        intent.putExtra("ex_name", title);
        intent.putExtra("decimal", variety);
        intent.putExtra("open", open);
        intent.putExtra("high", high);
        intent.putExtra("low", low);
        intent.putExtra("last", last);
        intent.putExtra("updown", up);
        intent.putExtra("updownrate", upper);
        intent.putExtra("lastclose", ukoff);
        intent.putExtra("time", perTwo);
        intent.putExtra("p_start", perFive);
        intent.putExtra("p_middle", perTen);
        intent.putExtra("p_end", diff2);
        intent.putExtra("p_draw", pr);
        activity.startActivity(intent);
    }

    /**
     * The quote detail screen of an order's product: the quote code of its trade code, with that
     * quote's values from the trade quotes as a quote list row gives them.
     */
    public static void openOrderInfo(Context context, String code) {
        String quoteCode = TradeConfigManager.getInstance().getCodeName(context, code);
        for (PriceData p : ConfigLock.getInstance().getPrices()) {
            if (quoteCode.equals(p.getPrice_code())) {
                openQuoteDetail(context, p.getPrice_excode(), "hq", quoteCode, p.getPrice_name(), p.getPrice_excode(),
                        ExchangeNames.getName(context, p.getPrice_excode()), p.getPrice_Decimal(), p.getPrice_open(),
                        p.getPrice_high(), p.getPrice_low(), p.getPrice_last(), p.getPrice_updown(), p.getPrice_updownrate(),
                        p.getPrice_lastclose(), p.getPrice_quotetime(), p.getP_start(), p.getP_middle(), p.getP_end(), p.getP_draw());
                return;
            }
        }
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), QUOTE_DETAIL);
        intent.putExtra("flag", "hq");
        intent.putExtra("code", quoteCode);
        startActivity(context, intent);
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
