/*
 * Maps a home-screen button id to where it leads, through Navigator. Three ids open app screens,
 * one opens a web page whose title and URL are read from shared preferences with fixed fallbacks,
 * and one opens a fixed recommendation URL. The class holds no state of its own. The only other
 * side effect is a static flag written on MainPriceListA_Single.
 */
package com.fx678.finace.home.action;

import android.content.Context;

import com.fx678.finace.R;
import com.fx678.finace.m000.util.Navigator;
import com.fx678.finace.m121.ui.MainPriceListA_Single;
import com.fx678.finace.m132.ui.NewsFlashLiveA;
import com.fx678.finace.m133.ui.NewsLiveAMarketA;

public class HomeMenuRouter {

    /**
     * An id that matches no case falls through the switch, so nothing is opened.
     */
    public static void routeButtonClick(Context context, int btnId) {
        switch (btnId) {
            case R.id.btn_01:
                Navigator.openActivity(context, "STOCK", NewsLiveAMarketA.class);
                break;
            case R.id.btn_02:
                /** 直播 */
                Navigator.openActivity(context, "LIVE", NewsFlashLiveA.class);
                break;
            case R.id.btn_03:
                /** 模拟交易 */
                String title = context.getSharedPreferences("com.fx678.finance.ad",Context.MODE_PRIVATE).getString("titleADVERT_C","");
                // A missing key also yields the default "", so an absent or empty stored title
                // both fall back to the fixed title.
                if("".equals(title)){
                    title ="模拟交易";
                }
                String url = context.getSharedPreferences("com.fx678.finance.ad",Context.MODE_PRIVATE).getString("urlADVERT_C","");
                // The URL gets the same fallback: an empty or missing stored value is replaced by
                // the fixed promotion page.
                if("".equals(url))url = "http://hd.newsapp.example/appPromo?appId=32";
                Navigator.openWebPage(context,title,url);
                break;
            case R.id.btn_04:
                // This is a static field, so the value stays set for every later use of that
                // class, not only for this opening.
                MainPriceListA_Single.flag ="single";
                Navigator.openActivity(context, "MARKET", MainPriceListA_Single.class);
                break;
            case R.id.recommed:
                /**应用推荐*/
                Navigator.openUrl(context,"应用推荐","https://3g.newsapppromo.example/app/recommend/m.php");
                break;
        }
    }
}
