/*
 * Drives a home screen with a pull-to-refresh news list, a paged picture banner and a set of
 * shortcut buttons. onCreate builds the views and starts a load. Background AsyncLoadTask calls
 * fetch the news list and pass it to a LoadListener, which stores it in the static items list and
 * refreshes the list adapter. Once there are at least three items, the listener also rebuilds the
 * banner from the first three. On each refresh, a Volley advert request lets its ADVERT_HOME_G9
 * entry set the banner link's title and target. BannerHandler turns the banner page every 8
 * seconds while the screen is resumed, and onClick routes each button to another page or web link.
 */
package com.mimera.finance.a1005.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mimera.finance.R;
import com.mimera.finance.a0000.callback.AdvertCallback;
import com.mimera.finance.a0000.util.ActivityNavigator;
import com.mimera.finance.a0000.util.AppCache;
import com.fx678.finace.m000.util.NetworkUtil;
import com.mimera.finance.a0000.util.RequestUtil;
import com.mimera.finance.a0000.util.UmengHelper;
import com.mimera.finance.a0000.ui.AdvertRequest;
import com.mimera.finance.a0000.ui.BaseActivity;
import com.mimera.finance.a0000.ui.MainA;
import com.fx678.finace.m111.ui.CommonToolsA;
import com.mimera.finance.a1005.data.AdvertCache;
import com.mimera.finance.a1005.data.AdvertItem;
import com.mimera.finance.a1005.data.AdvertLoader;
import com.mimera.finance.a1006.data.TokenHelper;
import com.fx678.finace.m121.ui.MainPriceListA;
import com.fx678.finace.m121.ui.MainPriceListA_Single;
import com.fx678.finace.m218.ui.HTAskMainA;
import com.fx678.finace.m133.ui.NewsLiveAMarketA;
import com.fx678.finace.m132.ui.NewsFlashLiveA;
import com.mimera.finance.m1010.ui.RssOrderedListA;
import com.fx678.finace.m151.util.UserSession;
import com.fx678.finace.m151.ui.UserLoginA;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m000.util.Navigator;
import com.fx678.finace.m131.data.NewsItem;
import com.fx678.finace.m131.data.NewsResponse;
import com.fx678.finace.m131.image.ImageLoader;
import com.fx678.finace.network.ApiClient;
import com.mimera.finance.a0000.util.LogUtil;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tab_Home2015A extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AdvertCallback {

    /**
     * Title of the banner link's page; setAdvert replaces it when the advert response supplies
     * one.
     */
    private String advertTitle = "实时解盘";

    /**
     * Static, so the loaded list is shared by every instance of this screen and by the nested
     * adapters and listeners, which read it directly; onDataLoaded replaces it with the loader's
     * list.
     */
    static List<AdvertItem> items = new ArrayList<AdvertItem>();
    AdvertLoader dataLoader;
    /**
     * Set once a load has put a non-empty list on screen; loadData clears it so that the next
     * result is applied again.
     */
    boolean loaded;
    private NewsListAdapter listAdapter;
    /**
     * Search-button clicks counted by countClicks; the count is never reset.
     */
    private int clickCount;

    SharedPreferences bannerPrefs;
    private RequestQueue queue;
    private SharedPreferences advertPrefs;
    /**
     * Filled from the advert preferences by loadAdvertPrefs, only when the stored key matches
     * ADVERT_HOME_T1.
     */
    private String advertUrl = "";
    private String advertJsonKey = "";
    /**
     * Banner link target until setAdvert replaces it.
     */
    private String advertLink = "http://www.ad-partner.example/web/M_AdReg.aspx?kind=htcjappssjp";
    AppCache appCache;
    NetworkUtil networkHelper;
    AdvertCache advertCache;

    ViewPager bannerPager;
    private BannerFragmentAdapter pagerAdapter;
    BannerPagerAdapter bannerAdapter;
    ArrayList<View> bannerViews;

    private ImageButton menuButton;
    private TextView bannerTitle;
    private RadioGroup bannerIndicators;
    private Button searchButton;
    ListView listView;
    private SwipeRefreshLayout refreshLayout;

    ImageView splashImage;
    int[] bannerIcons = {R.drawable.mimera_banner_icon_1, R.drawable.mimera_banner_icon_2, R.drawable.mimera_banner_icon_3, R.drawable.mimera_banner_icon_4};

    /**
     * Drives the banner's automatic paging through message 0x111.
     */
    final Handler handler = new BannerHandler(this);

    /**
     * Passes two null params, which AsyncLoadTask ignores. From Honeycomb on, execute() runs tasks
     * one after another, so the thread pool executor is used to let both load tasks from loadData
     * run in parallel.
     */
    private <T extends AsyncTask> void executeTask(T task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null);
        } else {
            task.execute(null, null);
        }
    }

    /**
     * 初始化控件
     **/
    private void initViews() {
        // Must run before initList and loadData, which use listView and refreshLayout. A second
        // call, as onRefresh makes while the list is empty, looks the views up afresh and
        // registers the listeners again.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        listView = (ListView) findViewById(R.id.lv_menu);
        menuButton = (ImageButton) findViewById(R.id.menu_btn);
        searchButton = (Button) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(new ButtonClickListener(this));


        // These helpers are recreated on each call.
        appCache = new AppCache();
        networkHelper = new NetworkUtil();
    }

    /**
     * 加载列表
     **/
    private void initList() {
        // Builds fresh adapters on each call; the list adapter reads the static items list, so a
        // rebuilt adapter at once shows whatever an earlier load left there.
        pagerAdapter = new BannerFragmentAdapter(this, getSupportFragmentManager());
        listAdapter = new NewsListAdapter(this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * 加载广告
     **/
    private void loadAdvert() {
        // Fallback used when the package lookup fails.
        String version = "101";
        // Any failure in the lookup is ignored and leaves the fallback in place.
        try {
            PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            version = pi.versionName.replace(".", "");             // 101 替代 1.0.1
        } catch (Exception ignored) {
        }
        String time = RequestUtil.getTimestamp(this);
        String appSecret = "YOUR_APP_SECRET";
        String code = "android";
        // The key signs the platform code, version and time; e.g. version name 2.3.0 gives
        // version=230 and the sign input "android230" followed by the timestamp.
        String url = getString(R.string.server_http_base) + "advert/app_advert.php?s=" + appSecret + "&platform=android" + "&version=" + version + "&time=" + time + "&key=" + RequestUtil.generateSign(code+version+time);
        AdvertRequest advertRequest = new AdvertRequest(url, new AdvertSuccessListener(this), new AdvertErrorListener(this));
        // Needs the queue that onCreate creates; the listeners then update advertTitle and
        // advertLink.
        queue.add(advertRequest);
    }

    /**
     * 加载数据
     **/
    private void loadData() {
        // Cleared so that the first result of this load is applied even when an earlier load
        // already filled the list.
        loaded = false;
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Two loads of the same list run at once and differ only on failure: the
            // OnErrorListener also shows the reload row when the list stays empty.
            executeTask(new AsyncLoadTask(this, new OnLoadedListener(this)));
            executeTask(new AsyncLoadTask(this, new OnErrorListener(this)));
        } else {
            // Offline, no load starts and the spinner is only stopped.
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Applies the current loader's list once per load: after a non-empty list is applied, loaded
     * stays true and later calls do nothing until loadData clears it. An empty result stops the
     * spinner without setting loaded, so a later result can still apply. On a failure dataLoader
     * still holds the previous load's result, if any, so that list is applied again.
     */
    final void onDataLoaded() {
        if (!loaded) {
            if (dataLoader != null)
                items = dataLoader.items;
            if (listAdapter != null && hasData()) {
                listAdapter.notifyDataSetChanged();
                loaded = true;
            }
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * True only for a non-null, non-empty list.
     */
    final boolean hasData() {
        return items != null && items.size() > 0;
    }

    private void loadAdvertPrefs() {
        // MODE_MULTI_PROCESS has the file checked for changes on each getSharedPreferences call,
        // so values written by another process are seen.
        advertPrefs = getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        // Only a stored key equal to ADVERT_HOME_T1 copies the url and title; otherwise both
        // fields keep their values. A missing stored title gives "jsonkey".
        if ("ADVERT_HOME_T1".equals(advertPrefs.getString("keyADVERT_HOME_T1", ""))) {
            advertUrl = advertPrefs.getString("urlADVERT_HOME_T1", "");
            advertJsonKey = advertPrefs.getString("titleADVERT_HOME_T1", "jsonkey");
        }
    }

    /**
     * 点击计数，第10次时显示应用信息
     **/
    final void countClicks() {
        // Only the tenth click shows the toast; since the count is never reset, later clicks show
        // nothing.
        clickCount++;
        if (clickCount == 10) {
            UmengHelper appInfo = new UmengHelper();
            String key = UmengHelper.getMetaData(getApplicationContext(), "UMENG_APPKEY");
            UmengHelper.getMetaData(getApplicationContext(), "UMENG_MESSAGE_SECRET");
            int versionCode = appInfo.getVersionCode();
            String packageName = appInfo.getPackageName();
            String versionName = appInfo.getVersionName();
            // Lists package, device token, version name, that name without dots as the upgrade
            // number, version code, platform and the Umeng app key.
            Toast.makeText(getApplicationContext(), "包名：" + packageName + "\ntoken：" + TokenHelper.getDeviceToken("") + "\ns：" + "YOUR_APP_SECRET" + "\n版本号：" + versionName +
                    "\n升级版本号：" + versionName.replace(".", "") + "\n版本code：" + versionCode + "\n平台：android" + "\n友盟key：" + key + "\n", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRefresh() {
        // The advert is requested on every pull, but views and list are rebuilt only while no data
        // is loaded.
        loadAdvert();
        if (!hasData()) {
            initViews();
            initList();
            loadAdvertPrefs();
        }
        loadData();
        // Removing first keeps a single pending banner message, so the 8-second cycle restarts
        // instead of doubling.
        handler.removeMessages(0x111);
        handler.sendEmptyMessageDelayed(0x111, 8000); //延迟8秒开始发消息 执行handler.handleMessage
    }

    @Override
    public void setAdvert(String title, String link) {
        // A null value keeps the current link or title, so an advert entry lacking one field
        // changes only the other.
        if (link != null) {
            advertLink = link;
        }
        if (title != null) {
            advertTitle = title;
        }
    }

    /**
     * Replaces the banner with three new image pages from items 0 to 2, so it needs at least three
     * items; LoadListener calls it only then. Does nothing until bannerPager has been looked up.
     */
    public synchronized void refreshBanner() {
        if (bannerPager != null) {
            // Clears the old page views before the new adapter is attached.
            bannerPager.removeAllViews();
            bannerViews = new ArrayList<View>();
            for (int i = 0; i < 3; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY); //设置imageView的图片填充满imageView
                // The title and first indicator are set only when those views exist.
                if (i == 0 && bannerTitle != null) { //设置第1页初始要显示的内容
                    bannerTitle.setText(items.get(i).title);
                    if (bannerIndicators != null)
                        ((RadioButton) bannerIndicators.getChildAt(0)).setChecked(true); //设置第1个index小圆点为选中状态
                }
                Glide.with(this).load(
                        items.get(i).imageUrl).placeholder(R.drawable.pic_load).
                        into(imageView); // Glide异步加载图片
                bannerViews.add(imageView);
            }
            //设置图片（加载图片到控件）
            bannerAdapter = new BannerPagerAdapter(this, bannerViews);
            bannerPager.setAdapter(bannerAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        // Forwards Back to the parent activity that hosts this screen, so it relies on having one.
        getParent().onBackPressed();
    }

    /**
     * 菜单、广告点击事件
     **/
    public void onClick(View v) {
        // Each case opens a page or a URL; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.btn_quote:
                ActivityNavigator.openPage(this, "STOCK", NewsLiveAMarketA.class);
                break;
            case R.id.btn_trade:
                // Switches the host's tab through a static call instead of opening a page.
                MainA.selectTradeTab();
                break;

            case R.id.btn_gold:
                MainPriceListA.flag = "flag_yb";
                ActivityNavigator.openPage(this, "WEN", MainPriceListA.class);
                break;
            //模拟交易
            case R.id.btn_moni:
                ActivityNavigator.openUrl(this, "模拟交易", "http://www.sim-trade.example/app/app5.htm");
                break;

            case R.id.btn_selfdefine:
                MainPriceListA_Single.flag = "hq";
                ActivityNavigator.openPage(this, "GUZHI", MainPriceListA_Single.class);
                break;
            case R.id.iv_banner_ad:
                ActivityNavigator.openWebPageWithTitle(this, "ADVERT_HOME_G9", advertTitle, advertLink);
                break;

            case R.id.btn_live:
                ActivityNavigator.openPage(this, "LIVE", NewsFlashLiveA.class);
                break;
            case R.id.btn_paper:
                ActivityNavigator.openPage(this, "PAPER", RssOrderedListA.class);
                break;
            case R.id.btn_question://专家问答
                ActivityNavigator.openPage(this, "ANSWER", HTAskMainA.class);
                break;

            case R.id.btn_money://金银 现货价格
                ActivityNavigator.openPage(this, "GOLD_PRICE", MainPriceListA.class);
                break;
            case R.id.btn_toolbox:
                ActivityNavigator.openPage(this, "TOOL", CommonToolsA.class);
                break;
            case R.id.btn_forum:
                ActivityNavigator.openWebPage(this, "TOOL_FORUM", "http://my.finance-news.example/");
                break;
            case R.id.btn_news: //盘前消息
                ActivityNavigator.openPage(this, "EARLY", NewsFlashLiveA.class);
                break;
            case R.id.btn_pricemaster:
                ActivityNavigator.openWebPageWithTitle(this, "GOLD_ANALYST", getResources().getString(R.string.a1008_killer_price_arena),
                        "http://t.finance-news.example/index/livetrade/mobile/analyst_list.html");
                break;
            case R.id.btn_xiugai:
                // Opens login only when signed out; when signed in, the button does nothing here.
                if (!UserSession.isLoggedIn(this)) {
                    ActivityNavigator.openPage(this, UserLoginA.class);
                }
                break;
            case R.id.btn_user:
                if (!UserSession.isLoggedIn(this)) {
                    ActivityNavigator.openPage(this, UserLoginA.class);
                }
                break;
            case R.id.btn_weipan:
                ActivityNavigator.openWebPage(getActivityContext(), "WEIPAN", "http://dymn.gold-trade.example:8092/index.html");
                break;
            //无数据时点击重新初始化并加载
            case R.id.errore_lly:
                // The same reinitialise-and-load path as onRefresh, without the advert request,
                // taken only while the list is empty.
                if (!hasData()) {
                    initViews();
                    initList();
                    loadAdvertPrefs();
                    loadData();
                    handler.removeMessages(0x111);
                    handler.sendEmptyMessageDelayed(0x111, 8000); //延迟8秒开始发消息 执行handler.handleMessage
                }
                break;
            //首页广告 点击跳转
            case R.id.pic17:
                // Reads the stored banner target; nothing opens when no URL is stored.
                SharedPreferences sp = getSharedPreferences("Banner_img", Context.MODE_PRIVATE);
                String bannerUrl = sp.getString("banner_url", "");
                String title = sp.getString("banner_title", "");
                if (!bannerUrl.equals("")) { //不为空的处理逻辑
                    ActivityNavigator.openUrl(this, title, bannerUrl);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Created before anything else because loadAdvert adds its request to this queue.
        queue = Volley.newRequestQueue(this);
        bannerPrefs = getSharedPreferences("Banner_img", Context.MODE_PRIVATE);
        // Order matters: initViews finds the views that initList and loadData use.
        initViews();
        initList();
        loadAdvertPrefs();
        // Only the list is loaded here; the advert is first requested on a refresh.
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stops banner paging while the screen is not in front.
        handler.removeMessages(0x111);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Removing first prevents a second queued message; paging starts 8 seconds after resume.
        handler.removeMessages(0x111);
        handler.sendEmptyMessageDelayed(0x111, 8000); //延迟8秒开始发消息 执行handler.handleMessage
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /** Message 0x111 turns the banner to its next page and comes again after 8 seconds. */
    static final class BannerHandler extends Handler {
        private final Tab_Home2015A screen;

        BannerHandler(Tab_Home2015A screen) {
            this.screen = screen;
        }

        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what != 0x111) {
                return;
            }
            ViewPager pager = screen.bannerPager;
            // Advances only when an adapter with pages is attached; the index wraps, e.g. with 3
            // pages, page 2 goes to (2+1)%3 = 0.
            if (pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
            }
            // Reschedules even when no page was turned, so the cycle keeps running until onPause
            // removes the message.
            removeMessages(0x111);
            sendEmptyMessageDelayed(0x111, 8000);
        }
    }

    /** The search button: counts the clicks (the tenth shows the app's info). */
    static final class ButtonClickListener implements View.OnClickListener {
        private final Tab_Home2015A screen;

        ButtonClickListener(Tab_Home2015A screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            screen.countClicks();
        }
    }

    /** Banner pages as fragments: the pictures of the first three list items. */
    static final class BannerFragmentAdapter extends FragmentPagerAdapter {
        BannerFragmentAdapter(Tab_Home2015A screen, FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // At most three pages, fewer when the list is shorter.
            return Math.min(3, items.size());
        }

        @Override
        public Fragment getItem(int position) {
            BannerFragment f = new BannerFragment();
            Bundle args = new Bundle();
            // Each page gets only its picture URL, passed through the fragment arguments.
            args.putString("imageUrl", items.get(position).imageUrl);
            f.setArguments(args);
            return f;
        }
    }

    /** One banner page: the picture of its "imageUrl" argument. */
    public static class BannerFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Expects the imageUrl argument set by BannerFragmentAdapter.
            ImageLoader.load(getActivity(), getArguments().getString("imageUrl"), imageView, R.drawable.pic_load);
            return imageView;
        }
    }

    /** The rows of the list: each item's picture and title. */
    static final class NewsListAdapter extends BaseAdapter {
        private final Tab_Home2015A screen;

        NewsListAdapter(Tab_Home2015A screen) {
            this.screen = screen;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position itself serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is offered, otherwise inflates a new one; either way
            // the title and picture are set again.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(screen).inflate(R.layout.mimera_news_row, parent, false);
            AdvertItem item = items.get(position);
            ((TextView) row.findViewById(R.id.mimera_news_title)).setText(item.title);
            ImageLoader.load(screen, item.imageUrl, (ImageView) row.findViewById(R.id.mimera_news_img), R.drawable.pic_load);
            return row;
        }
    }

    /** A news row opens its detail page; an advert row (no news id) opens its link. */
    static final class ItemClickListener implements AdapterView.OnItemClickListener {
        private final Tab_Home2015A screen;

        ItemClickListener(Tab_Home2015A screen) {
            this.screen = screen;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AdvertItem item = items.get(position);
            // A missing, empty or "0" news id marks an advert row, which opens its URL titled by
            // the item; any other id opens the news detail.
            if (item.nid == null || item.nid.equals("") || item.nid.equals("0")) {
                ActivityNavigator.openUrl(screen, item.title, item.url);
            } else {
                // The news channel is passed for both channel arguments.
                Navigator.openNewsDetail(screen, item.nid, item.title, item.publish, item.imageUrl, NEWS_CHANNEL, NEWS_CHANNEL);
            }
        }
    }

    /** The advert of the banner link (ADVERT_HOME_G9) gives its title and link. */
    static final class AdvertSuccessListener implements Response.Listener<JSONObject> {
        private final Tab_Home2015A screen;

        AdvertSuccessListener(Tab_Home2015A screen) {
            this.screen = screen;
        }

        @Override
        public void onResponse(JSONObject response) {
            // A missing data array leaves the advert unchanged.
            JSONArray data = response.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject advert = data.optJSONObject(i);
                // Every matching entry is applied in order, so the last ADVERT_HOME_G9 entry wins
                // for each field it supplies.
                if ("ADVERT_HOME_G9".equals(advert.optString("key"))) {
                    // optString with a null fallback gives null for an absent field, which
                    // setAdvert skips.
                    screen.setAdvert(advert.optString("title", null), advert.optString("url", null));
                }
            }
        }
    }

    /** A failed advert request keeps the current banner link. */
    static final class AdvertErrorListener implements Response.ErrorListener {
        AdvertErrorListener(Tab_Home2015A screen) {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Only logs; advertTitle and advertLink keep their values.
            LogUtil.getInstance().log("home advert failed: " + error);
        }
    }

    /** The news channel of the home list. */
    static final String NEWS_CHANNEL = "FX01";

    /**
     * Loads the first page of the home news list (FinanceApi.getNewsList) off the main thread and
     * hands the result, or null on failure, to its listener.
     */
    static final class AsyncLoadTask extends AsyncTask<Object, Void, AdvertLoader> {
        private final Context context;
        private final LoadListener listener;

        AsyncLoadTask(Tab_Home2015A screen, LoadListener listener) {
            // Keeps the application context for the network call; the screen is reached only
            // through the listener.
            this.context = screen.getApplicationContext();
            this.listener = listener;
        }

        @Override
        protected AdvertLoader doInBackground(Object... params) {
            try {
                String time = DateFormatter.getTime(context);
                // toBlocking().first() waits on this background thread for the first response. The
                // sign covers channel, page "0" and time; e.g. time T gives the sign input "FX010"
                // followed by T.
                NewsResponse response = ApiClient.getInstance().getService(context)
                        .getNewsList("YOUR_API_KEY", NEWS_CHANNEL, "0", time, DateFormatter.sign(NEWS_CHANNEL + "0" + time))
                        .toBlocking().first();
                // A response without a news list counts as a failure.
                if (response == null || response.listNews == null) {
                    return null;
                }
                AdvertLoader loader = new AdvertLoader();
                // Copies each news item into an advert item; the news picture becomes imageUrl,
                // the other fields keep their names.
                for (NewsItem n : response.listNews) {
                    AdvertItem item = new AdvertItem();
                    item.nid = n.nid;
                    item.title = n.title;
                    item.imageUrl = n.picture;
                    item.publish = n.publish;
                    item.url = n.url;
                    loader.items.add(item);
                }
                return loader;
            } catch (Exception e) {
                LogUtil.getInstance().log("home list failed: " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(AdvertLoader loader) {
            // Runs on the main thread, so the listener may touch the views.
            if (loader != null) {
                listener.onLoaded(loader);
            } else {
                listener.onError();
            }
        }
    }

    /**
     * What a load does to the screen: a result becomes the list (the first one of a load wins),
     * shows the banner from its first three items and hides the reload row; a failure only stops
     * the spinner.
     */
    abstract static class LoadListener {
        final Tab_Home2015A screen;

        LoadListener(Tab_Home2015A screen) {
            this.screen = screen;
        }

        void onLoaded(AdvertLoader loader) {
            // Stored first because onDataLoaded reads the list from it.
            screen.dataLoader = loader;
            screen.onDataLoaded();
            if (screen.hasData()) {
                // Hides the reload row whenever a list is present, even when this load's result
                // was not the one applied.
                screen.findViewById(R.id.errore_lly).setVisibility(View.GONE);
                // Three items are needed because refreshBanner reads indices 0 to 2.
                if (items.size() >= 3) {
                    if (screen.bannerPager == null) {
                        // The pager is looked up once and then kept.
                        screen.bannerPager = (ViewPager) screen.findViewById(R.id.banner_pager);
                    }
                    screen.refreshBanner();
                }
            }
        }

        void onError() {
            // A failure only re-runs onDataLoaded, which stops the spinner.
            screen.onDataLoaded();
        }
    }

    static final class OnLoadedListener extends LoadListener {
        OnLoadedListener(Tab_Home2015A screen) {
            super(screen);
        }
    }

    /** Also shows the reload row when the failed load leaves the list empty. */
    static final class OnErrorListener extends LoadListener {
        OnErrorListener(Tab_Home2015A screen) {
            super(screen);
        }

        @Override
        void onError() {
            // Runs before the check so that the check sees the list as onDataLoaded left it.
            super.onError();
            if (!screen.hasData()) {
                screen.findViewById(R.id.errore_lly).setVisibility(View.VISIBLE);
            }
        }
    }

    /** The banner's picture pages. */
    static final class BannerPagerAdapter extends PagerAdapter {
        private final ArrayList<View> views;

        BannerPagerAdapter(Tab_Home2015A screen, ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's view is its own key object, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view for this position; destroyItem removes it again, so a view is
            // not added twice while it is shown.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
