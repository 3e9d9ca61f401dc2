/*
 * Hosts the app's five bottom tabs, each a separate activity started by intent, plus a full-width
 * left drawer that shows a stored advert image. onCreate loads preferences, builds the tabs (their
 * change listener recolours the bar, requests permissions and logs events), sets up the drawer,
 * reads the advert config and posts a delayed upgrade check to the handler. The tab host, the
 * drawer views and drawerLocked are static so other screens can switch tabs or reach the drawer,
 * which only works once onCreate has set them. Permission results for calendar access and upgrade
 * install come back through onRequestPermissionsResult, and a quick double Back press clears
 * caches and exits.
 */
package com.fx678.finace.m100.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.fx678.finace.MyApplication;
import com.fx678.finace.R;
import com.fx678.finace.m000.b.OnActionDoneListener;
import com.fx678.finace.m000.c.AppUtils;
import com.fx678.finace.m000.util.Navigator;
import com.fx678.finace.m000.util.PermissionHelper;
import com.fx678.finace.m000.ui.BaseTabActivity;
import com.fx678.finace.m000.version.ApkInstaller;
import com.fx678.finace.m000.version.UpgradeCallback;
import com.fx678.finace.m001.b.AdConfigReader;
import com.fx678.finace.m001.b.ImageDownloadTask;
import com.fx678.finace.m111.ui.CommonToolsA;
import com.fx678.finace.m111.ui.MainHomeA;
import com.fx678.finace.m121.threads.UDPThreadManage;
import com.fx678.finace.m121.ui.MainPriceListA;
import com.fx678.finace.m131.image.ImageLoader;
import com.fx678.finace.m132.tools.NewsLiveUtil;
import com.fx678.finace.m136.c.NewsNoticeStore;
import com.fx678.finace.m141.c.CalendarReminder;
import com.fx678.finace.m141.ui.MainCalendarEventA;
import com.fx678.finace.m152.util.ThemeUtils;
import com.fx678.finace.analyst.tools.FinanceDataCache;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 主页面，底部5个Tab
 */
public class MainA extends BaseTabActivity {

    /**
     * Matched against the tab id in the change listener; position i here lines up with
     * tabActivities[i], tabEventNames[i] and the indexes passed to setCurrentTab.
     */
    private String[] tabTags = {"tab1", "tab2", "tab3", "tab4", "tab5"};
    private String[] tabSpecs;
    private String[] tabNames;

    /**
     * This order fixes the tab indexes used elsewhere: 0 home, 1 Simulation, 2 price list (the
     * only tab with night colouring), 3 calendar (triggers the calendar permission request), 4
     * tools.
     */
    private Class[] tabActivities = new Class[]{
            MainHomeA.class, Simulation.class, MainPriceListA.class, MainCalendarEventA.class, CommonToolsA.class
    };

    /**
     * Static so changeToTab1..5 can switch tabs from other activities; it is set in initTabHost,
     * so those methods need MainA to have been created first.
     */
    private static TabHost mTabHost;
    private TypedArray tabIcons;
    private Context context;
    /**
     * Uptime in ms of the last unconfirmed Back press; 0 means none yet, which onBackPressed
     * treats as no pending exit.
     */
    private long lastBackPressTime; // 上次按下后退的时间
    /**
     * Filled by the upgrade callback and read later, when install permission is granted.
     */
    private String upgradeApkPath;
    /**
     * Message 18 opens the drawer, 35 closes it and 273 runs the upgrade check; other codes are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 18:
                    drawer_layout_logo.openDrawer(main_left_drawer_layout);
                    break;
                case 35:
                    drawer_layout_logo.closeDrawer(main_left_drawer_layout);
                    break;
                case 273:
                    // 检查版本更新
                    PermissionHelper.checkUpgrade(context, false, new UpgradeCallback() {
                        @Override
                        public void onApkReady(String apkPath) {
                            upgradeApkPath = apkPath;
                        }
                    });
                    // Drops any further queued 273 so one burst of messages runs the check once.
                    handler.removeMessages(273);
                    break;
                default:
                    break;
            }
        }
    };
    private SharedPreferences prefs;

    /**
     * Counts calendar permission requests from tab 3, so the user is asked at most twice per
     * activity instance.
     */
    private int calendarPermissionRequests = 0;

    // tab空间id
    private String[] tabIds = {
            "MainTab1", "MainTab2", "MainTab3", "MainTab4", "MainTab5",
            "MainTabX"};
    /**
     * Extra "come4" from the launching intent; initTabHost uses it to pick the first tab shown.
     */
    private String startPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m100main_a);

        this.context = this;
        MyApplication.isMainRunning = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        startPage = getIntent().getStringExtra("come4");
        // Must be assigned before initTabHost, which reads the advert title from these
        // preferences.
        prefs = getSharedPreferences("com.fx678.finance.ad", MODE_PRIVATE);

        initTabHost();
        initViews();

        // Free space is sampled once here; showAd compares it against 50000 and never refreshes
        // it.
        freeSpace = AppUtils.getFreeSpace();
        // Read before loadAdConfig, which builds all of its preference keys from this base key.
        adBaseKey = AdConfigReader.getBaseKey(context);
        loadAdConfig();

        // The upgrade check runs 1000 ms later through message 273 instead of during creation.
        handler.sendEmptyMessageDelayed(273, 1000L);
        setPaddingTopStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a theme change or a pending refresh, re-applies the colouring for the current tab,
        // then clears the color-changed and refresh flags so later resumes skip this.
        if (ThemeUtils.isThemeChanged(context) || ThemeUtils.isRefreshPending(context)) {
            onTabSelected(mTabHost.getCurrentTab());
            if (ThemeUtils.isColorChanged(context)) {
                ThemeUtils.setColorChanged(context, false);
            }
            if (ThemeUtils.isRefreshPending(context)) {
                ThemeUtils.setRefreshPending(context, false);
            }
        }
    }


    private void initTabHost() {
        tabNames = getResources().getStringArray(R.array.a1001_tabs_name);
        // The stored advert title replaces the second tab's label; a missing key yields the
        // default, while an empty stored string keeps the resource name.
        String advert_title = prefs.getString("titleADVERT_B", "咨询");
        if (!"".equals(advert_title)) {
            tabNames[1] = advert_title;
        }
        tabSpecs = getResources().getStringArray(R.array.a1001_tabSpec);
        tabIcons = getResources().obtainTypedArray(R.array.a1001_tabSpecImgs);

        mTabHost = getTabHost();
        // The price list starts in its "hq" mode; this is set again whenever tab 2 is selected.
        MainPriceListA.flag = "hq"; // 默认行情
        // 为tabwidget 添加Activity
        for (int i = 0; i < tabActivities.length; ++i) {
            Intent intent = new Intent(this, tabActivities[i]);
            // Each indicator is built by createTabView, which reads tabIcons, so the typed array
            // may only be recycled after this loop.
            TabSpec spec = mTabHost.newTabSpec(tabSpecs[i]).setIndicator(createTabView(i)).setContent(intent);
            mTabHost.addTab(spec);
        }
        tabIcons.recycle();

        // 为TabWidget标签设置动作
        mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Locks the drawer by default and unlocks it only for tab 0, so the advert drawer
                // works on the home tab alone.
                drawerLocked = true;
                for (int i = 0; i < tabTags.length; i++) {
                    if (tabTags[i].equals(tabId)) {
                        onTabSelected(i);
                        if (i == 0) {
                            drawerLocked = false;
                        }
                        if (i == 2) {// 第三个tab为行情
                            MainPriceListA.flag = "hq";
                        } else if (i == 3 && calendarPermissionRequests < 2) {
                            // Tab 3 asks for calendar read and write with request code 14 while
                            // the counter is 0 or 1; the answer arrives in
                            // onRequestPermissionsResult.
                            calendarPermissionRequests++;
                            PermissionHelper.requestPermissions(MainA.this, new String[]{
                                    Manifest.permission.READ_CALENDAR,
                                    Manifest.permission.WRITE_CALENDAR
                            }, 14);
                        }
                        // Analytics event name is built from tabEventNames, e.g. selecting tab 2
                        // sends "M_MARKET".
                        MobclickAgent.onEvent(context, "M_" + tabEventNames[i]);
                        break;
                    }
                }
            }
        }); // finish setOnTabChangedListener

        // 设置默认界面
        if ("price".equals(startPage)) {
            // "price" opens the price tab and "app_setting_a" the fifth tab; any other or missing
            // extra opens home.
            mTabHost.setCurrentTab(2);
        } else if ("app_setting_a".equals(startPage)) {
            mTabHost.setCurrentTab(4);
        } else {
            mTabHost.setCurrentTab(0);
        }

    }

    /**
     * Index-aligned with the tabs and used only to name the tab events.
     */
    private String[] tabEventNames = {"HOME", "NEWS", "MARKET", "CALENDAR", "WO"};

    /**
     * 底部栏颜色：日间/夜间
     */
    private int[] dividerColors = {
            R.color.divider_bg,
            R.color.divider_bg_night
    };

    /**
     * Index 0 is the day resource and 1 the night one, as in dividerColors and notifyColors.
     */
    private int[] tabBarBackgrounds = {
            R.drawable.m100bottombar_bg,
            R.drawable.m100bottombar_bg_night
    };

    private int[] notifyColors = {
            R.color.top_notify,
            R.color.top_notify_night
    };

    /**
     * Tab shown before the current change; resetThemeColors reads it before onTabSelected
     * overwrites it.
     */
    private int currentTab = 0;

    /**
     * Tab 2 gets day or night colouring and every other tab is reset to day; currentTab is updated
     * last so resetThemeColors can tell whether the tab being left was the night-coloured price
     * tab.
     */
    private void onTabSelected(int itemPosition) {
        if (itemPosition == 2) {
            applyThemeColors(itemPosition);
        } else {
            resetThemeColors();
        }

        currentTab = itemPosition;
    }

    private void applyThemeColors(int position) {
        int index = 0;
        // Night resources apply only to the price tab in night mode, e.g. position 2 in night mode
        // gives index 1, anything else index 0.
        if (position == 2 && ThemeUtils.isNightMode(context)) {
            index = 1;
        }
        findViewById(R.id.divider_line).setBackgroundResource(dividerColors[index]);
        findViewById(android.R.id.tabs).setBackgroundResource(tabBarBackgrounds[index]);

        setNotifyWindowColor(notifyColors[index]);
    }

    private void resetThemeColors() {
        setNotifyWindowColor(R.color.top_notify);

        // Only leaving tab 2 in night mode leaves night resources on the divider and tab bar, so
        // only then are they restored; the status colour is reset every time.
        if (currentTab == 2 && ThemeUtils.isNightMode(context)) {
            findViewById(R.id.divider_line).setBackgroundResource(dividerColors[0]);
            findViewById(android.R.id.tabs).setBackgroundResource(tabBarBackgrounds[0]);
        }
    }

    TextView homeTabTitle;

    /**
     * Inflates one indicator with icon and label taken at this index; the home tab's label view is
     * also kept in homeTabTitle.
     */
    private View createTabView(final int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.m100tabview_img_text, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        imageView.setImageDrawable(tabIcons.getDrawable(index));
        TextView tabLabel = (TextView) view.findViewById(R.id.titletab);
        tabLabel.setText(tabNames[index]);
        if (index == 0)
            homeTabTitle = (TextView) view.findViewById(R.id.titletab);

        return view;
    }

    /**
     * Selecting a different tab through the host fires the change listener just as a user tap
     * does.
     */
    public static void changeToTab1() {
        mTabHost.setCurrentTab(0);
    }

    public static void changeToTab2() {
        mTabHost.setCurrentTab(1);
    }

    public static void changeToTab3() {
        mTabHost.setCurrentTab(2);
    }

    public static void changeToTab4() {
        mTabHost.setCurrentTab(3);
    }

    public static void changeToTab5() {
        mTabHost.setCurrentTab(4);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new one; startPage is not
        // read again here.
        setIntent(intent);
    }

    /**
     * Static so the handler and other classes can open or close the drawer.
     */
    public static DrawerLayout drawer_layout_logo;
    public static RelativeLayout main_left_drawer_layout;
    private ImageView adImageView;

    /**
     * Ad image tap logs the launch event plus the advert's own key as an event, closes the drawer,
     * then opens the advert link with its title.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ad_imageview:
                MobclickAgent.onEvent(context, "ADVERT_LAUNCH");
                MobclickAgent.onEvent(context, adEventTag);
                drawer_layout_logo.closeDrawer(main_left_drawer_layout);
                Navigator.openLink(context, adTitle, adUrl);
                break;
            default:
                break;
        }
    }

    private void initViews() {
        adImageView = (ImageView) findViewById(R.id.ad_imageview);

        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        main_left_drawer_layout = (RelativeLayout) findViewById(R.id.main_left_drawer_layout);
        main_left_drawer_layout.setGravity(Gravity.START);
        ViewGroup.LayoutParams drawerParams = main_left_drawer_layout.getLayoutParams();
        // The drawer spans the full screen width.
        drawerParams.width = screenWidth;// 设置宽度
        main_left_drawer_layout.setLayoutParams(drawerParams);

        drawer_layout_logo = (DrawerLayout) findViewById(R.id.drawer_layout_logo);
        drawer_layout_logo.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
                // Any state change while locked or without an advert closes the drawer again, so
                // it cannot be opened; otherwise the advert image is only loaded at this point.
                if (drawerLocked || !hasAdvert) {
                    drawer_layout_logo.closeDrawer(main_left_drawer_layout);
                } else {// 侧滑时才加载广告图片
                    showAd();
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {}
            @Override
            public void onDrawerOpened(View drawerView) {}

            @Override
            public void onDrawerClosed(View drawerView) {
                // Re-reads the advert config after each close so the next opening uses the current
                // preferences.
                if (!drawerLocked && hasAdvert) {
                    loadAdConfig();
                }
            }
        });
    }

    /**
     * Written by the tab listener: true on every tab except tab 0.
     */
    public static boolean drawerLocked = false;

    private String adKey;
    private String adVersion;
    private String adUrl;
    private String adTitle;
    private String adImageUrl;
    private String adImageFileName;
    private String adImagePath;
    private String adBaseKey;
    private boolean hasAdvert;
    private String adEventTag; // 参与曝光统计

    /**
     * An advert counts as present only when the stored "key"+adKey value equals adKey itself; then
     * its fields are read and the image file name is built from key and version, e.g. key "K" and
     * version "3" give "Kv3.png".
     */
    @SuppressLint("InlinedApi")
    private void loadAdConfig() {
        adKey = adBaseKey;
        String check = prefs.getString("key" + adKey, "");
        hasAdvert = adKey.equals(check);

        if (hasAdvert) {
            adTitle = prefs.getString("title" + adKey, "");
            adImageUrl = prefs.getString("image_url" + adKey, "");
            adUrl = prefs.getString("url" + adKey, "");
            adVersion = prefs.getString("v" + adKey, "");
            adEventTag = prefs.getString("key" + adKey, "");

            adImageFileName = adKey + "v" + adVersion + ".png";
        }
    }

    private long freeSpace;

    /**
     * With network and freeSpace over 50000, shows the cached file under files/image, downloading
     * it first when missing and showing it from the done callback; otherwise the remote URL goes
     * straight to ImageLoader. Synchronized on the activity, so overlapping calls run one at a
     * time.
     */
    private synchronized void showAd() {
        if (AppUtils.isNetworkAvailable(context) && freeSpace > 50000) {
            adImagePath = getFilesDir().toString() + "/image/" + adImageFileName;
            if (new File(adImagePath).exists()) {
                showAdImage(adImagePath);
            } else {
                ImageDownloadTask task = new ImageDownloadTask(context, adImageUrl, adImageFileName,
                        new OnActionDoneListener() {
                            @Override
                            public void onDone() {
                                showAdImage(adImagePath);
                            }
                        });
                // The three nulls fill the task's varargs parameters.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});
            }
        } else {
            showAdImage(adImageUrl);
        }
    }

    private void showAdImage(String imageUrl) {
        ImageLoader.load(context, imageUrl, adImageView, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // An empty results array, as for a cancelled request, skips every case; otherwise only the
        // first grant result is checked.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 11:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        MyApplication.setToast("显示头像，请授权");
                    }
                    break;
                // Installs the APK path stored by the upgrade callback once install permission is
                // granted.
                case PermissionHelper.REQUEST_INSTALL:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        ApkInstaller.install(context, upgradeApkPath);
                    } else {
                        MyApplication.setToast("下载升级安装包，请授权");
                    }
                    break;
                case 14:
                    // Code 14 is the calendar request sent from the tab listener; a grant
                    // schedules the reminders.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        CalendarReminder.scheduleReminders(context);
                    } else {
                        MyApplication.setToast("如需设置闹钟提醒，请授权");
                    }
                    break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        MyApplication.isMainRunning = false;
        // Stops the UDP thread manager singleton together with the main screen.
        UDPThreadManage.getInstance().destroy();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the first exits, e.g. presses at 10000 and 11500 ms
        // differ by 1500; this check comes before the drawer check, so a quick second press exits
        // even with the drawer open.
        if (lastBackPressTime != 0 && SystemClock.uptimeMillis() - lastBackPressTime < 2000) {
            SharedPreferences readNewsPrefs = getSharedPreferences(
                    "prefs_read_news", MODE_PRIVATE);
            // The exit path clears read-news prefs, app state, services, the running flag and the
            // caches before finishing.
            readNewsPrefs.edit().clear().apply();

            AppUtils.cleanup(this);
            NewsLiveUtil.killAllService(context);
            MyApplication.isMainRunning = false;
            // 清除缓存
            FinanceDataCache.getInstance().clearCache();
            NewsNoticeStore.clear(this, true);

            finish();
            super.onBackPressed();
        } else if (drawer_layout_logo.isDrawerOpen(main_left_drawer_layout)) {
            drawer_layout_logo.closeDrawer(main_left_drawer_layout);
        } else {
            // A first press, or one more than 2000 ms after the last, only records the time and
            // shows the exit hint.
            lastBackPressTime = SystemClock.uptimeMillis();
            MyApplication.setToast(getString(R.string.exitapp_tips));
        }
    }

}
