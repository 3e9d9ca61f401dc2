/*
 * Hands the widget list's row factory the application context and the intent the list was bound
 * with.
 */
package com.fx678.finace.m124.services;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.fx678.finace.m124.provider.AppWidgetCustomFactory;

/**
 * Gives the widget's list its rows.
 */
public class WidgetService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new AppWidgetCustomFactory(getApplicationContext(), intent);
	}
}
