/*
 * Runs the app's main screen: a TabHost of five activity tabs, plus a side drawer that shows a
 * launch advert image. onCreate builds the tabs and the drawer, picks the advert key for the
 * screen size, posts message 273 for one second later and requests the advert configuration over
 * Volley. The response listener stores each advert in the advert prefs. The handler then reads the
 * stored advert for advertKey and either shows the kept image file, downloads a new version with
 * AdvertDownloadTask, or loads the image address through Glide. The drawer stays shut until
 * showAdvert sets isDrawerReady. tabHost, drawerLayout and sideContainer are static, so
 * selectTradeTab and selectHomeTab act on the instance that set them last.
 */
package com.mimera.finance.a0000.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;
import android.widget.Toast;

import com.mimera.finance.R;
import com.mimera.finance.a0000.util.ActivityNavigator;
import com.fx678.finace.m001.util.AdManager;
import com.mimera.finance.a0000.util.DeviceUtil;
import com.mimera.finance.a0000.util.LaunchUtil;
import com.mimera.finance.a0000.util.RequestUtil;
import com.mimera.finance.a1001.logic.ResumeAction;
import com.fx678.finace.m111.ui.CommonToolsA;
import com.mimera.finance.a1005.ui.Tab_Home2015A;
import com.fx678.finace.m121.ui.MainPriceListA;
import com.pelviren.finance.trading.tactivitys.TMainA;
import com.mimera.finance.m1010.ui.M1010_NewsA;
import com.mimera.finance.mxxxx.util.AppPreferences;
import com.bumptech.glide.Glide;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.fx678.finace.m000.ui.BaseWebView;
import com.fx678.finace.m001.b.ImageDownloadTask;
import com.mimera.finance.a0000.util.LogUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.graphics.BitmapFactory;
import android.os.Message;
import org.json.JSONArray;
import org.json.JSONObject;
import java.io.File;

@SuppressWarnings("unused")
public class MainA extends BaseTabActivity
{
	/**
	 * Activities of the tabs, in tab order. initTabs reads exactly five entries, so the tag, title
	 * and icon resource arrays must also hold at least five.
	 */
	private Class[] tabClasses = { Tab_Home2015A.class, Simulation.class, MainPriceListA.class, TMainA.class, CommonToolsA.class };
	private String[] tabTags;
	/**
	 * Tag last passed to setDarkTabBars or setWhiteTabBars. onResume reapplies the bars with it.
	 */
	private String   currentTag = "tab2";
	
	private TypedArray tabIcons;
	private String[]   tabTitles;
	
	/**
	 * Uptime of the back press that last showed the exit toast; 0 until the first press.
	 */
	private long lastBackPressTime;
	
	TextView tabTitleView;

	SharedPreferences bannerPrefs;
	
	/**
	 * Colours the top bar, status bar and tab strip dark and records tabTag as currentTag.
	 * setWhiteTabBars below does the same with the white set.
	 */
	private void setDarkTabBars(String tabTag)
	{
		findViewById(R.id.home_top_bar_container).setBackgroundResource(R.drawable.sp_title_bg_dark);
		setStatusBarColor(R.color.sys_title_textcolor_statusbar_dark);
		findViewById(android.R.id.tabs).setBackgroundResource(R.drawable.sys_gradient_indicator_l_r_gray_dark);
		currentTag = tabTag;
	}
	
	private void setWhiteTabBars(String tabTag)
	{
		findViewById(R.id.home_top_bar_container).setBackgroundResource(R.drawable.sp_title_bg_white);
		setStatusBarColor(R.color.sys_title_textcolor_statusbar_white);
		findViewById(android.R.id.tabs).setBackgroundResource(R.drawable.sys_gradient_indicator_l_r_gray_white);
		currentTag = tabTag;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The no-title feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_main_a);
		// The queue must exist before requestAdvertConfig adds its request at the end of onCreate.
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
		// Holds the optional tab-bar title that createTabView uses for tab 1, so it must be opened
		// before initTabs.
		bannerPrefs = getSharedPreferences("Banner_img", MODE_PRIVATE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		LaunchUtil.init(this);
		// Read before initTabs, which selects tab 1 when this extra is "alert_notify".
		entryFrom = getIntent().getStringExtra("come4");

		initTabs();
		
		// When push is enabled and no device token is stored, the registrar's registration id is
		// stored instead. If the token is still empty afterwards, the push-registered flag is set
		// to false.
		if (AppPreferences.isPushEnabled(this)) {
			PushAgent.getInstance(this).enable();
			if (AppPreferences.getDeviceToken(this).equals("")) {
				AppPreferences.setDeviceToken(this, UmengRegistrar.getRegistrationId(this));
			}
			if (AppPreferences.getDeviceToken(this).equals("")) {
				AppPreferences.setPushRegistered(this, false);
			}
		}
		
		initDrawer();
		
		// getAdvertKey also opens advertPrefs, which checkAdvert and the handler read, so it must
		// run before message 273 is handled.
		advertKey = getAdvertKey();
		// The handler acts on whatever the prefs hold when the message arrives. The configuration
		// response may or may not have stored new adverts by then.
		handler.sendEmptyMessageDelayed(273, 1000);
		requestAdvertConfig();
	}

	/**
	 * Builds the five tabs from the resource arrays and selects tab 1 for an alert-notification
	 * launch, otherwise tab 0. The change listener is installed after that selection, so the first
	 * selection does not go through it.
	 */
	private void initTabs()
	{
		tabTitles = getResources().getStringArray(R.array.home_tab_titles);
		tabTags = getResources().getStringArray(R.array.home_tab_tags);
		tabIcons = getResources().obtainTypedArray(R.array.home_tab_icons);
		
		tabHost = getTabHost();
		
		// These static fields, read by other screens, are set before any tab content is created.
		MainPriceListA.flag = "hq";
		M1010_NewsA.newsType = "1";
		
		for (int i = 0; i < 5; i ++) {
			Intent intent = new Intent(this, tabClasses[i]);
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTags[i]).setIndicator(createTabView(i)).setContent(intent);
			tabHost.addTab(tabSpec);
		}
		// The icons are only read while the indicators are built, so the typed array is recycled
		// after the loop. createTabView must not run after this.
		tabIcons.recycle();
		
		if (entryFrom != null && entryFrom.equals("alert_notify")) {
			tabHost.setCurrentTab(1);
		} else {
			tabHost.setCurrentTab(0);
		}
		
		tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
	}
	
	/**
	 * Tab 1 uses its own layout and keeps its title view in tabTitleView. Its text is the stored
	 * tabbar_title when one is set, otherwise the resource title. Every other tab uses the shared
	 * layout with its resource title and icon.
	 */
	private android.view.View createTabView(int tabIndex)
	{
		View v = null;
		if (tabIndex == 1) {
			v = LayoutInflater.from(this).inflate(R.layout.main_bottom_tabwidget_1, null);
			ImageView imageView = (ImageView) v.findViewById(R.id.tabwidget_img_1);
			imageView.setImageDrawable(tabIcons.getDrawable(tabIndex));
			
			tabTitleView = (TextView) v.findViewById(R.id.tabwidget_txt_1);
			if (bannerPrefs.getString("tabbar_title", "").equals("")) {
				tabTitleView.setText(tabTitles[tabIndex]);
			} else {
				tabTitleView.setText(bannerPrefs.getString("tabbar_title", ""));
			}
		} else {
			v = LayoutInflater.from(this).inflate(R.layout.main_bottom_tabwidget, null);
			ImageView imageView = (ImageView) v.findViewById(R.id.tabwidget_img);
			imageView.setImageDrawable(tabIcons.getDrawable(tabIndex));
			TextView textView = (TextView) v.findViewById(R.id.tabwidget_txt);
			textView.setText(tabTitles[tabIndex]);
		}
		return v;
	}

	/**
	 * Stretches the side container to the full screen width and attaches MainDrawerListener, which
	 * keeps the drawer shut until an advert is shown.
	 */
	private void initDrawer()
	{
		advertManager = new AdManager();
		advertImage = (ImageView) findViewById(R.id.home_advert_top);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		
		sideContainer = (RelativeLayout) findViewById(R.id.ll_side_container);
		sideContainer.setGravity(Gravity.START);
		ViewGroup.LayoutParams params = sideContainer.getLayoutParams();
		params.width = width;
		sideContainer.setLayoutParams(params);

		drawerLayout = (DrawerLayout) findViewById(R.id.v4_drawerlayout);
		drawerLayout.setDrawerListener(new MainDrawerListener(this));
	}

	private com.android.volley.RequestQueue requestQueue;
	ImageView advertImage;
	SharedPreferences advertPrefs;
	Bitmap defaultBitmap;
	Bitmap advertBitmap;
	private String webUrl;
	private String webTitle;
	/**
	 * The "come4" extra of the launching intent, kept only for the first tab choice in initTabs.
	 */
	private String entryFrom;
	public static DrawerLayout drawerLayout;
	public static RelativeLayout sideContainer;
	/**
	 * Set by showAdvert and never cleared. Because it is static, it stays true for later instances
	 * in the same process.
	 */
	public static boolean isDrawerReady;

	/**
	 * Receives 273 (check the advert) and 801 (show the advert); see MainHandler.
	 */
	Handler handler = new MainHandler(this);

	/**
	 * Compares the version recorded as shown ("key_old_adv"+key) with the stored version
	 * ("v"+key). With a network and a DeviceUtil.getTimeSinceBoot value above 2000, equal versions
	 * post 801 to show the kept file, and different ones start a download. Otherwise Glide loads
	 * the image address with the default placeholder. Example: shown "3" and stored "4" leads to
	 * downloadAdvert(advertUrl).
	 */
	final void checkAdvert()
	{
		oldAdvertVersion = advertPrefs.getString("key_old_adv" + advertKey, "");
		advertVersion = advertPrefs.getString("v" + advertKey, "");

		long timeSinceBoot = DeviceUtil.getTimeSinceBoot();
		if (DeviceUtil.isNetworkAvailable(this) && (timeSinceBoot > 2000)) {
			if (oldAdvertVersion.equals(advertVersion)) {
				handler.sendEmptyMessage(801);
			} else {
				downloadAdvert(advertUrl);
			}
		} else {
			Glide
					.with(this)
					.load(advertUrl)
					.placeholder(R.drawable.home_advert_default).into(advertImage);
		}
	}
	
	/**
	 * Static so other screens can switch tabs through selectTradeTab and selectHomeTab. It is set
	 * in initTabs, so those calls need a MainA created first.
	 */
	private static TabHost tabHost;
	
	/**
	 * Index 3 is TMainA in tabClasses.
	 */
	public static void selectTradeTab()
	{
		tabHost.setCurrentTab(3);
	}

	/**
	 * Index 0 is Tab_Home2015A. Simulation's back press calls this.
	 */
	public static void selectHomeTab()
	{
		tabHost.setCurrentTab(0);
	}

	/**
	 * From API 11, execute runs AsyncTasks one at a time, so the thread pool executor is chosen
	 * there to let the download run alongside other tasks. Only params[0] is read.
	 */
	private void downloadAdvert(String advertUrl)
	{
		AdvertDownloadTask task = new AdvertDownloadTask(this);
		if (Build.VERSION.SDK_INT >= 11) {
			task
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new String[] { advertUrl, null, null });
		} else {
			task.execute(new String[] { advertUrl, null, null });
		}
	}

	String advertTitle;
	String advertVersion;
	private String oldAdvertVersion;
	String advertUrl;
	private AdManager advertManager;
	String advertKey;
	
	/**
	 * Builds the configuration address from the app's version name with the dots removed, a
	 * timestamp, and a key signed from "android"+version+time, then queues the request. For
	 * example, version name "2.3.1" gives "231" and the signed text "android231" followed by the
	 * time. If the package info cannot be read, "101" is used.
	 */
	final void requestAdvertConfig()
	{
		String version = "101";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			version = pi.versionName.replace(".", "");
		} catch (Exception e) {
			;
		}
		
		String time = RequestUtil.getTimestamp(this);
		
		String key = RequestUtil.generateSign(("android" + version + time));
		String url = getString(R.string.server_http_base) + "advert/app_advert.php?" + "s=YOUR_ADVERT_SECRET&platform=android&version=" + version + "&time=" + time + "&key=" + key;
		
		AdvertRequest request = new AdvertRequest(url, new AdvertResponseListener(this), new AdvertErrorListener(this));
		requestQueue.add(request);
	}

	/**
	 * Builds ADVERT_LAUNCH_<width>_<height> from the screen size and keeps it only when the prefs
	 * hold an advert stored under that exact key. Otherwise it falls back to
	 * ADVERT_LAUNCH_720_1280. For example, a 1080x1920 screen with no ADVERT_LAUNCH_1080_1920
	 * entry gets the 720x1280 key. It also assigns advertPrefs, which the rest of the advert code
	 * reads.
	 */
	public String getAdvertKey() {
		advertPrefs = getSharedPreferences("com.fx678.finance.ad", MODE_MULTI_PROCESS);
		
		String key = "";
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		key = "ADVERT_LAUNCH_" + width + "_" + height;
		
		String adWH = advertPrefs.getString("key" + key, "");
		if (!key.equals(adWH)) {
			key = "ADVERT_LAUNCH_720_1280";
		}
		
		return key;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// The exit needs two presses less than 2000 ms of uptime apart. The first press, or any
		// press after a longer gap, shows a toast and records the time. The second clears the
		// read-news prefs, finishes the activities tracked by ActivityNavigator, and then this
		// one.
		if (lastBackPressTime == 0
				|| (SystemClock.uptimeMillis() - lastBackPressTime >= 2000)) {
			lastBackPressTime = SystemClock.uptimeMillis();
			Toast.makeText(this, getString(R.string.press_once_more_to_finish),
					Toast.LENGTH_SHORT).show();
		} else {
			SharedPreferences preferences = getSharedPreferences("prefs_read_news", MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			editor.commit();
			ActivityNavigator.finishAll(this);
			finish();
			super.onBackPressed();
		}
	}

	/**
	 * Tapping the advert closes the drawer and opens its page in BaseWebView. webUrl and webTitle
	 * come from readStoredAdvert and stay null if no advert has been read yet.
	 */
	public void onClick(View view)
	{
		switch (view.getId()) {
			case R.id.home_advert_top:
				drawerLayout.closeDrawer(sideContainer);
				Intent intent = new Intent(this, BaseWebView.class);
				intent.putExtra("web_url", webUrl);
				intent.putExtra("web_title", webTitle);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		new ResumeAction().run(this);
		// Shows the advert again on every resume when one is stored under advertKey.
		if (advertKey.equals(advertPrefs.getString("key" + advertKey, ""))) {
			handler.sendEmptyMessage(801);
		}
		// The theme is read again on each resume, so tab 2 picks up a theme changed on another
		// screen. Other tabs keep their current bars.
		if (tabHost.getCurrentTab() == 2) {
			if (AppPreferences.isDarkTheme(this)) {
				setDarkTabBars(currentTag);
			} else {
				setWhiteTabBars(currentTag);
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Drops a pending 801 so the image is not loaded into a paused screen. onResume posts it
		// again.
		handler.removeMessages(801);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// getIntent then returns the newest intent. entryFrom is only read in onCreate, so a new
		// intent does not change the selected tab.
		setIntent(intent);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Tab 2 (the price list) takes the dark bars when the dark theme is chosen; every other tab,
	 * and tab 2 in the light theme, takes the white ones.
	 */
	static final class MainTabChangeListener implements TabHost.OnTabChangeListener
	{
		private final MainA activity;

		MainTabChangeListener(MainA activity)
		{
			this.activity = activity;
		}

		@Override
		public void onTabChanged(String tabId)
		{
			// The index is checked rather than tabId, and tabId becomes currentTag in both
			// branches, which onResume reuses.
			if (tabHost.getCurrentTab() == 2 && AppPreferences.isDarkTheme(activity)) {
				activity.setDarkTabBars(tabId);
			} else {
				activity.setWhiteTabBars(tabId);
			}
		}
	}

	/**
	 * The drawer only opens once the advert image is shown; until then it closes again at once.
	 */
	static final class MainDrawerListener implements DrawerLayout.DrawerListener
	{
		private final MainA activity;

		MainDrawerListener(MainA activity)
		{
			this.activity = activity;
		}

		@Override
		public void onDrawerStateChanged(int newState)
		{
			// Runs on every state change, including the start of a drag, so every attempt is
			// pushed shut until isDrawerReady is set.
			if (!isDrawerReady) {
				drawerLayout.closeDrawer(sideContainer);
			}
		}

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset)
		{
		}

		@Override
		public void onDrawerOpened(View drawerView)
		{
		}

		@Override
		public void onDrawerClosed(View drawerView)
		{
		}
	}

	/**
	 * 273: takes the stored advert of advertKey and checks it (checkAdvert). 801: shows the
	 * advert image downloaded before, or loads it from its address when no file is kept.
	 */
	static final class MainHandler extends Handler
	{
		private final MainA activity;

		MainHandler(MainA activity)
		{
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
				case 273:
					AdvertResponseListener.readStoredAdvert(activity);
					activity.checkAdvert();
					break;
				case 801:
					// Fills advertUrl from the prefs first, so the Glide fallback below loads the
					// current key's address.
					AdvertResponseListener.readStoredAdvert(activity);
					File file = AdvertDownloadTask.imageFile(activity);
					// A missing file, or one that BitmapFactory cannot decode (it returns null),
					// falls through to Glide with the default placeholder.
					Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
					if (bitmap != null) {
						activity.showAdvert(bitmap);
					} else {
						Glide.with(activity).load(activity.advertUrl)
								.placeholder(R.drawable.home_advert_default).into(activity.advertImage);
					}
					break;
			}
		}
	}

	/** Shows the advert image in the drawer, which may open from now on. */
	private void showAdvert(Bitmap bitmap)
	{
		advertBitmap = bitmap;
		advertImage.setImageBitmap(bitmap);
		isDrawerReady = true;
	}

	/**
	 * Downloads the advert image (params[0]) to files/image/<key>v<version>.png. Once shown, the
	 * version is recorded under "key_old_adv"+key, so the next check finds it downloaded. A failed
	 * download shows the default image.
	 */
	static final class AdvertDownloadTask extends AsyncTask<String, Void, Bitmap>
	{
		private final MainA activity;
		private final File file;
		private final String key;
		private final String version;

		/**
		 * Key, version and file are captured now. The version recorded on success is the one the
		 * download started with, even if the prefs change in the meantime.
		 */
		AdvertDownloadTask(MainA activity)
		{
			this.activity = activity;
			this.file = imageFile(activity);
			this.key = activity.advertKey;
			this.version = activity.advertVersion;
		}

		/**
		 * Example: key ADVERT_LAUNCH_720_1280 with stored version 5 gives
		 * image/ADVERT_LAUNCH_720_1280v5.png under the files directory. A new version gives a new
		 * name, so an older file is never shown for it.
		 */
		static File imageFile(MainA activity)
		{
			return new File(new File(activity.getFilesDir(), "image"), activity.advertKey + "v" + activity.advertPrefs.getString("v" + activity.advertKey, "") + ".png");
		}

		@Override
		protected Bitmap doInBackground(String... params)
		{
			// A null or empty address skips the download, which leads to the default image in
			// onPostExecute.
			if (params[0] == null || params[0].equals("")) {
				return null;
			}
			// Any exception from the download or the decode is logged and counts as a failure.
			try {
				ImageDownloadTask.download(params[0], file);
				return BitmapFactory.decodeFile(file.getPath());
			} catch (Exception e) {
				LogUtil.getInstance().log("advert download failed: " + e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap)
		{
			if (bitmap != null) {
				activity.advertPrefs.edit().putString("key_old_adv" + key, version).commit();
				activity.showAdvert(bitmap);
			} else {
				activity.defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.home_advert_default);
				activity.advertImage.setImageBitmap(activity.defaultBitmap);
			}
		}
	}

	/**
	 * Stores every advert of the configuration in the advert prefs (key+K = K, title+K,
	 * image_url+K, url+K, v+K), then takes the one of the screen's launch key.
	 */
	static final class AdvertResponseListener implements Response.Listener<JSONObject>
	{
		private final MainA activity;

		AdvertResponseListener(MainA activity)
		{
			this.activity = activity;
		}

		@Override
		public void onResponse(JSONObject response)
		{
			JSONArray data = response.optJSONArray("data");
			// A response whose code is not 0, or that has no data array, changes nothing and
			// leaves the stored adverts as they were.
			if (response.optInt("code", -1) != 0 || data == null) {
				return;
			}
			SharedPreferences.Editor editor = activity.advertPrefs.edit();
			// Each advert is written over any earlier entry with the same key. Entries for keys
			// missing from this response stay in the prefs.
			for (int i = 0; i < data.length(); i++) {
				JSONObject advert = data.optJSONObject(i);
				String key = advert.optString("key");
				editor.putString("key" + key, key)
						.putString("title" + key, advert.optString("title"))
						.putString("image_url" + key, advert.optString("image_url"))
						.putString("url" + key, advert.optString("url"))
						.putString("v" + key, advert.optString("v"));
			}
			editor.commit();
			// The key is computed again after the commit, because getAdvertKey keeps the
			// screen-size key only when an entry exists for it, and this response may just have
			// added one.
			activity.advertKey = activity.getAdvertKey();
			readStoredAdvert(activity);
		}

		/** The stored advert of advertKey: image address, title, page and version. */
		static void readStoredAdvert(MainA activity)
		{
			SharedPreferences prefs = activity.advertPrefs;
			String key = activity.advertKey;
			// When no advert is stored under the key, the fields keep their previous values, which
			// are null on first use.
			if (!key.equals(prefs.getString("key" + key, ""))) {
				return;
			}
			activity.advertUrl = prefs.getString("image_url" + key, "");
			activity.advertTitle = prefs.getString("title" + key, "");
			activity.advertVersion = prefs.getString("v" + key, "");
			activity.webUrl = prefs.getString("url" + key, "");
			// The page title is the advert title.
			activity.webTitle = activity.advertTitle;
		}
	}

	/** A failed configuration request keeps the advert stored before. */
	static final class AdvertErrorListener implements Response.ErrorListener
	{
		private final MainA activity;

		AdvertErrorListener(MainA activity)
		{
			this.activity = activity;
		}

		@Override
		public void onErrorResponse(VolleyError error)
		{
			LogUtil.getInstance().log("advert config failed: " + error);
		}
	}
}
