/*
 * Supplies the rows of a widget's list view from the price list that the provider receiver holds
 * statically. Each row shows name, last price, change and change rate. Change and rate are colored
 * from a three-color palette. Each row also carries a fill-in intent holding its position, which
 * the host merges into the list's click template so that a row click reaches the provider as a
 * detail broadcast. getCount and getViewAt read the shared list at call time, so the factory keeps
 * no copy of the data.
 */
package com.fx678.finace.m124.provider;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.fx678.finace.R;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.m124.receiver.AppWidgetCustomProvider;

public class AppWidgetCustomFactory implements RemoteViewsService.RemoteViewsFactory {
	private Context context;
	private int appWidgetId;
	private int[] textcolors;
	private Intent myIntent = null;

	public AppWidgetCustomFactory(Context context, Intent intent) {
		this.context = context;
		appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);
		// Palette order is red, green, grey; PriceData's color fields are used directly as indexes
		// 0 to 2 into this array.
		textcolors = new int[] { context.getResources().getColor(
				R.color.red_graph),
				context.getResources().getColor(R.color.green_graph),
				context.getResources().getColor(R.color.grey_graph) };
		myIntent = intent;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDataSetChanged() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public int getCount() {
		// The provider's static list is read live; before the provider has loaded anything it is
		// null, which gives zero rows and lets the empty view show.
		return AppWidgetCustomProvider.getList() != null ? AppWidgetCustomProvider
				.getList().size() : 0;
	}

	@Override
	public RemoteViews getViewAt(int position) {
		RemoteViews rvs = new RemoteViews(context.getPackageName(),
				R.layout.m124app_widget_custom_factory);

		// The list is read again here, so if it is null at this moment a null row is returned
		// instead of a filled view.
		if (AppWidgetCustomProvider.getList() == null) {
			rvs = null;
		} else {

			PriceData data = AppWidgetCustomProvider.getList().get(position);

			rvs.setTextViewText(R.id.price_name, data.getPrice_name());
			rvs.setTextViewText(R.id.price_last, data.getPrice_last());
			rvs.setTextViewText(R.id.price_other, data.getPrice_updown());

			rvs.setTextViewText(R.id.price_rate, data.getPrice_updownrate()
					+ "%");

			// With the flag set, both change and rate take the change-rate color; otherwise both
			// take the last-price color, so the two views always match.
			if (data.isUdp_flag()) {
				rvs.setTextColor(
						R.id.price_other,
						textcolors[data
								.getUpdownrate_textcolor()]);
				rvs.setTextColor(
						R.id.price_rate,
						textcolors[data
								.getUpdownrate_textcolor()]);
			} else {
				rvs.setTextColor(R.id.price_other,
						textcolors[data
								.getLast_textcolor()]);
				rvs.setTextColor(R.id.price_rate,
						textcolors[data
								.getLast_textcolor()]);
			}

			// 点击跳转到详情页面
			Intent intent = new Intent();
			Bundle b = new Bundle();
			// The provider reads this key back and indexes its current list with it, ignoring -1
			// and answering positions past the end with a toast.
			b.putInt("position", position); // 点击详情时，传入位置
			intent.putExtras(b);
			// Fill-in intents only add extras to the PendingIntent template the provider sets on
			// listViewWidget, so every text view in the row sends the same detail broadcast.
			rvs.setOnClickFillInIntent(R.id.price_name, intent);
			rvs.setOnClickFillInIntent(R.id.price_last, intent);
			rvs.setOnClickFillInIntent(R.id.price_other, intent);
			rvs.setOnClickFillInIntent(R.id.price_rate, intent);
		}

		return rvs;
	}

	@Override
	public RemoteViews getLoadingView() {
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, which is what hasStableIds promises to the host.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Reuses the intent this factory was built with, so the update broadcast still carries the
	 * widget id extra.
	 */
	private void sendBroad() {

		// 发送广播，进行ui刷新
		myIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		context.sendBroadcast(myIntent);
	}

}
