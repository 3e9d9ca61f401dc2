/*
 * Runs the home-screen price widget: it loads the user's custom price list into a static list
 * shared with the row factory, rebuilds each widget's views, schedules or cancels a repeating
 * refresh alarm, and handles three custom broadcast actions. onUpdate and refresh broadcasts call
 * getListData before updateWidgetListView, so the list is current when
 * notifyAppWidgetViewDataChanged makes the host ask the factory for rows. Widget ids are kept in
 * WidgetPrefs as a string of ",id," segments: appended in onUpdate, removed in onDeleted and split
 * apart on refresh. Row clicks return as TO_HQ_DETAIL broadcasts whose position selects the item
 * sent to the detail screen; OPEN_APP launches the app.
 */
package com.fx678.finace.m124.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.RemoteViews;

import com.fx678.finace.MyApplication;
import com.fx678.finace.R;
import com.fx678.finace.m000.util.ActivityUtils;
import com.fx678.finace.m000.util.TimeUtils;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.market.tools.ExchangeNames;
import com.fx678.finace.market.tools.PriceParser;
import com.fx678.finace.m123.db.CustomCodesDb;
import com.fx678.finace.m124.services.WidgetService;
import com.fx678.finace.m124.tools.AppWidgetConfig;
import com.fx678.finace.m152.util.WidgetPrefs;

import java.util.ArrayList;
import java.util.Calendar;

public class AppWidgetCustomProvider extends AppWidgetProvider {

	public static final String TO_HQ_DETAIL = "com.mimera.finance.m121.widget.to_detail";
	private static final String OPEN_APP = "com.mimera.finance.m121.widget.open_app";
	private static final String SYNC_CLICKED = "com.mimera.finance.automaticWidgetSyncButtonClick";

	public static final String FLAG = "hq";
	/**
	 * Static so the separate factory object reads the same list; it is null until the first load
	 * and is replaced, not mutated, whenever codes exist.
	 */
	private static ArrayList<PriceData> listData;

	/**
	 * The lock is this provider instance, while the field written is static.
	 */
	private synchronized void getListData(Context context) {
		// 获取本地化的 : 行情 ->自定义列表
		String dingzhistr = WidgetPrefs.getCustomCodes(context);
		// An empty code string means no custom list: the list is created or cleared in place, so
		// the factory sees zero rows rather than stale ones.
		if (!"".equals(dingzhistr)) {
			listData = new ArrayList<PriceData>();
			listData = (ArrayList<PriceData>) PriceParser.parse(context, dingzhistr, false);

			// 把原来list列表里的 Excode 替换上
			CustomCodesDb dbh = new CustomCodesDb(context, FLAG);
			String codesStr = dbh.getCodes();
			String[] codeStrs = codesStr.split(",");
			// Exchange codes are patched in only when the stored code count equals the parsed item
			// count; each entry's text before its first "|" becomes the excode of the item at the
			// same index, e.g. "X|Y" gives "X". An entry without "|" makes substring throw.
			if (listData.size() == codeStrs.length) {
				for (int i = 0; i < codeStrs.length; i++) {
					String excode = codeStrs[i].substring(0,
							codeStrs[i].indexOf("|"));
					listData.get(i).setPrice_excode(excode);
				}
			}
			dbh.close();
		} else {
			if (listData == null)
				listData = new ArrayList<PriceData>();
			else
				listData.clear();
		}
	}

	public static ArrayList<PriceData> getList() {
		return listData;
	}

	@Override
	public void onEnabled(Context context) {
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// AppWidgetConfig values are refreshed before the list is reloaded, the same order the
		// refresh broadcast uses.
		new AppWidgetConfig().update(context);
		getListData(context);
		final int count = appWidgetIds.length;

		String widgetIds = WidgetPrefs.getWidgetIds(context);
		for (int i = 0; i < count; i++) {

			int appWidgetId = appWidgetIds[i];
			updateWidgetListView(context, appWidgetId);
			// Wrapping the id in commas makes contains match whole ids only, so ",12," is not
			// found inside ",112,"; e.g. stored ",5," plus ids {5, 9} becomes ",5,,9,".
			String id = "," + appWidgetId + ",";
			if (!widgetIds.contains(id)) {
				widgetIds += id;
			}
		}
		WidgetPrefs.setWidgetIds(context, widgetIds);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
	}

	private RemoteViews updateWidgetListView(Context context, int appWidgetId) {

		RemoteViews rvs = new RemoteViews(context.getPackageName(),
				R.layout.m124app_widget_custom_provide);

		// 计时用
		Calendar c = Calendar.getInstance();

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// The interval preference is either the literal "refresh_non_auto" or a number of seconds;
		// any other text makes parseInt throw.
		if (!WidgetPrefs.getRefreshInterval(
				context).equals("refresh_non_auto")) {
			// 取消原有的自动刷新
			am.cancel(getPendingSelfIntent(context, appWidgetId,
					SYNC_CLICKED));

			int seconds = Integer.parseInt(WidgetPrefs.getRefreshInterval(
					context));
			rvs.setTextViewText(R.id.tv_refresh, seconds + "秒自动刷新");

			// 设置周期刷新
			am.setRepeating(AlarmManager.RTC_WAKEUP,
					c.getTimeInMillis() + seconds * 1000, seconds * 1000,
					getPendingSelfIntent(context, appWidgetId,
							SYNC_CLICKED));
		} else {
			// 手动刷新时取消自动刷新
			am.cancel(getPendingSelfIntent(context, appWidgetId,
					SYNC_CLICKED));

			rvs.setTextViewText(R.id.tv_refresh, "手动刷新");

		}

		Intent serviceIntent = new Intent(context, WidgetService.class);
		serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		// 用 toUri 生成 data，使每个 widget 的 Intent 各不相同
		serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
		// The host binds WidgetService with this intent to fill listViewWidget.
		rvs.setRemoteAdapter(R.id.listViewWidget, serviceIntent);
		// 点击刷新按钮时，发送广播
		rvs.setOnClickPendingIntent(R.id.btn_refresh, getPendingSelfIntent(
				context, appWidgetId, SYNC_CLICKED));
		// 启动app
		rvs.setOnClickPendingIntent(R.id.img, getPendingOpenIntent(context,
				OPEN_APP));
		// Empty when the list has no rows, so an empty widget shows no time.
		rvs.setTextViewText(R.id.widget_update_time, getTime(context));

		// The host shows empty_view whenever the adapter reports zero rows.
		rvs.setEmptyView(R.id.listViewWidget, R.id.empty_view);

		// ListView子项点击模版
		Intent gotoDetailIntent = new Intent(context,
				AppWidgetCustomProvider.class);
		// Row clicks are broadcast back to this receiver; FLAG_UPDATE_CURRENT keeps one template
		// PendingIntent, and the factory's fill-in intent adds the position extra.
		gotoDetailIntent.setAction(TO_HQ_DETAIL);
		serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent gotoDetailPIntent = PendingIntent.getBroadcast(context,
				0, gotoDetailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		rvs.setPendingIntentTemplate(R.id.listViewWidget, gotoDetailPIntent);
		// Instruct the widget manager to update the widget
		updateWidget(context, appWidgetId, rvs);
		return rvs;
	}

	// 更新widget
	public void updateWidget(Context context, int appWidgetId, RemoteViews rvs) {

		// Views are pushed first, then the list is marked changed so the host queries getCount and
		// getViewAt again against the freshly loaded list.
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		appWidgetManager.updateAppWidget(appWidgetId, rvs);
		appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId,
				R.id.listViewWidget);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class handles the standard widget actions first, dispatching to onUpdate or
		// onDeleted, before the custom actions below.
		super.onReceive(context, intent);

		if (SYNC_CLICKED.equals(intent.getAction())) {

			// 更新AppWidgetConfig里的最新数值
			new AppWidgetConfig().update(context);

			getListData(context);
			String appWidgetId = WidgetPrefs.getWidgetIds(context);
			// Each element after the first has its commas stripped and is parsed as a widget id; a
			// failure for one id is swallowed so the others still update.
			String[] appWidgetIds = appWidgetId.split(",,");
			for (int i = 1; i < appWidgetIds.length; i++) {
				try {
					updateWidgetListView(context,
							Integer.valueOf(appWidgetIds[i].replace(",", ""))
					);
				} catch (Exception e) {
				}

			}

		}

		if (TO_HQ_DETAIL.equals(intent.getAction())) { // 如果点击了行情详情
			// -1 is the default when no position extra came with the click.
			int position = intent.getIntExtra("position", -1); // 获取传送过来的
																// ‘位置’
			if (position > -1) { // 排除默认值-1
				// The position is checked against the current list, which may have been reloaded
				// since the row was drawn.
				if (listData != null && listData.size() > position) { // 排除没数据
					// 跳转到详情界面
					WidgetPrefs.setFromWidget(context, true);
					toHQDetailsIntent(context, listData.get(position));
					
				} else {
					MyApplication.setToast("请先刷新当前数据");
				}
			}
		}

		if (OPEN_APP.equals(intent.getAction())) { // 如果点击了主页启动图标
			WidgetPrefs.setFromWidget(context, true);
			// If ActivityUtils reports the main activity, it is started by class name; otherwise
			// the package launch intent is used, and nothing starts when there is none. NEW_TASK
			// is required because a receiver context is not an activity.
			if (ActivityUtils.hasActivity(context,
					"com.fx678.finace.m100.ui.MainA")) {
				Intent intents = new Intent();
				intents.setClassName("com.fx678.finace",
						"com.fx678.finace.m100.ui.MainA");
				intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intents);
			} else {
				PackageManager packageManager = context.getPackageManager();
				Intent intents = packageManager
						.getLaunchIntentForPackage("com.fx678.finace");
				if (intents != null) {
					intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intents);
				}
			}
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		String widgetIds = WidgetPrefs.getWidgetIds(context);
		// 把删除的widgetId从保存的widgetIds里移除
		int count = appWidgetIds.length;
		for (int i = 0; i < count; i++) {
			// Removes the whole ",id," segment; e.g. ",5,,7," with id 5 deleted becomes ",7,".
			widgetIds = widgetIds.replace("," + appWidgetIds[i] + ",", "");
		}
		WidgetPrefs.setWidgetIds(context, widgetIds);
	}

	// 自身
	protected PendingIntent getPendingSelfIntent(Context context,
			int appWidgetId, String action) {
		Intent intent = new Intent(context, getClass());
		intent.setAction(action);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// With request code 0 and no flags, an existing PendingIntent with the same action is
		// returned unchanged, keeping the widget id extra it was first created with.
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}

	// 启动app
	protected PendingIntent getPendingOpenIntent(Context context, String action) {
		Intent intent = new Intent(context, getClass());
		intent.setAction(action);
		// Carries only the action; the receiver needs no extras to open the app.
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}

	/**
	 * 跳转到行情详情界面
	 */
	protected void toHQDetailsIntent(Context context, PriceData priceData) {
		try {
			Intent intent = new Intent();
			intent.setClassName("com.fx678.finace",
					"com.fx678.finace.m122.ui.PriceInfoDrawA");
			// NEW_TASK with CLEAR_TASK clears any existing task for the detail screen before
			// starting it, since this runs outside an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("come4", "notification");
			intent.putExtra("flag", FLAG);
			intent.putExtra("code", priceData.getPrice_code());
			intent.putExtra("name", priceData.getPrice_name());
			// The exchange code fills both "selected" and "ex"; it holds the patched value only
			// when getListData's count check passed.
			intent.putExtra("selected", priceData.getPrice_excode());
			intent.putExtra("ex", priceData.getPrice_excode());
			intent.putExtra("ex_name",
					ExchangeNames.getName(context,
							priceData.getPrice_excode()));
			intent.putExtra("decimal", priceData.getPrice_Decimal());
			intent.putExtra("last", priceData.getPrice_last());
			intent.putExtra("open", priceData.getPrice_open());
			intent.putExtra("high", priceData.getPrice_high());
			intent.putExtra("low", priceData.getPrice_low());
			intent.putExtra("lastclose", priceData.getPrice_lastclose());
			intent.putExtra("updown", priceData.getPrice_updown());
			intent.putExtra("updownrate", priceData.getPrice_updownrate());
			intent.putExtra("time", priceData.getPrice_quotetime());
			intent.putExtra("p_start", priceData.getP_start());
			intent.putExtra("p_middle", priceData.getP_middle());
			intent.putExtra("p_end", priceData.getP_end());
			intent.putExtra("p_draw", priceData.getP_draw());
			intent.putExtra("come4", "notification");
			context.startActivity(intent);

		} catch (Exception e) {
		}
	}

	/**
	 * 获取格式化的更新时间，没有数据时返回空串
	 */
	private String getTime(Context context) {
		// The time shown comes from TimeUtils, not from the items; the list is only checked for
		// being non-empty.
		if (listData != null && listData.size() > 0) {
			long time = TimeUtils.getUpdateTime(context);
			return TimeUtils.formatTime(time, "MM/dd HH:mm:ss");
		} else
			return "";
	}

}
