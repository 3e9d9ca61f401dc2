/*
 * Adapts the shared list of flashes to rows showing the formatted time and the title. setReadingId
 * marks one flash by id and redraws the list, so only that row gets the reading background.
 */
package com.fx678.finace.m132.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m132.data.NewsLive;

import java.util.ArrayList;

/**
 * Rows of a news-flash list: time and text, important flashes in red, the one being read aloud
 * highlighted.
 */
public class NewsLiveAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<NewsLive> list;
	private String readingId = "-1";

	public NewsLiveAdapter(Context context, ArrayList<NewsLive> list) {
		this.context = context;
		this.list = list;
	}

	public void setReadingId(String newsid) {
		// Null becomes "-1", which keeps readingId non-null for the equals call in getView.
		readingId = newsid == null ? "-1" : newsid;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NewsLive getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reset below: text, colour and background are all set every time.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.m132news_flash_live_item, parent, false);
		}
		NewsLive live = list.get(position);
		TextView time = (TextView) convertView.findViewById(R.id.m132item_time);
		TextView title = (TextView) convertView.findViewById(R.id.m132item_title);
		time.setText(DateFormatter.format(live.getPublishtime()));
		title.setText(live.getNewstitle());
		// Levels 3 to 5 are shown in the important colour, levels 1 and 2 in the normal one.
		title.setTextColor(context.getResources().getColor(live.getImportantlevel() > 2 ? R.color.m132important : R.color.m132normal));
		// Colour 0 is transparent and clears a highlight left on a recycled row.
		convertView.setBackgroundColor(readingId.equals(live.getNewsid()) ? context.getResources().getColor(R.color.m132reading_bg) : 0);
		return convertView;
	}
}
