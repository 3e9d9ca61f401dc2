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
     * The quote detail screen (the chart screen's extras): ex is not sent, flag = list flag,
     * exchange = exchange code, updownRate = change %, start/middle/end = session start/middle/end,
     * draw = points drawn.
     */
    public static void openQuoteDetail(Context context, String ex, String flag, String code, String name,
                                       String exchange, String exchangeName, String decimal, String open, String high,
                                       String low, String last, String updown, String updownRate, String lastClose,
                                       String quoteTime, String start, String middle, String end, String draw) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), QUOTE_DETAIL);
        intent.putExtra("flag", flag);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        intent.putExtra("selected", exchange);
        intent.putExtra("ex", exchange);
        intent.putExtra("ex_name", exchangeName);
        intent.putExtra("decimal", decimal);
        intent.putExtra("open", open);
        intent.putExtra("high", high);
        intent.putExtra("low", low);
        intent.putExtra("last", last);
        intent.putExtra("updown", updown);
        intent.putExtra("updownrate", updownRate);
        intent.putExtra("lastclose", lastClose);
        intent.putExtra("time", quoteTime);
        intent.putExtra("p_start", start);
        intent.putExtra("p_middle", middle);
        intent.putExtra("p_end", end);
        intent.putExtra("p_draw", draw);
        context.startActivity(intent);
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
