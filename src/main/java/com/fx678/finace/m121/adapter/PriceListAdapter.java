package com.fx678.finace.m121.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.m152.util.ThemeUtils;

import java.util.List;

/**
 * Rows of a quote list: name, last, change, change %; last and change coloured by the change
 * (red up, green down, grey unchanged), the rate by its own sign; a just-pushed row on the flash
 * background.
 */
public class PriceListAdapter extends BaseAdapter {

	private final Context context;
	private final List<PriceData> rows;
	private final int[] colors;
	private final int nameColor;

	public PriceListAdapter(Context context, List<PriceData> rows) {
		this.context = context;
		this.rows = rows;
		colors = new int[] { context.getResources().getColor(R.color.quotes_up),
				context.getResources().getColor(R.color.quotes_down),
				context.getResources().getColor(R.color.quotes_equal) };
		nameColor = context.getResources().getColor(ThemeUtils.isNightMode(context) ? R.color.title_color_night : R.color.quotes_text);
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public PriceData getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.quotes_pricelist_item, parent, false);
		}
		PriceData p = rows.get(position);
		TextView last = (TextView) view.findViewById(R.id.quotes_last);
		TextView updown = (TextView) view.findViewById(R.id.quotes_updown);
		TextView rate = (TextView) view.findViewById(R.id.quotes_updownrate);
		TextView name = (TextView) view.findViewById(R.id.quotes_name);
		name.setText(p.getPrice_name());
		name.setTextColor(nameColor);
		last.setText(p.getPrice_last());
		updown.setText(p.getPrice_updown());
		rate.setText(p.getPrice_updownrate() + "%");
		last.setTextColor(colors[p.getLast_textcolor()]);
		updown.setTextColor(colors[p.getLast_textcolor()]);
		rate.setTextColor(colors[p.getUpdownrate_textcolor()]);
		view.setBackgroundColor(p.isUdp_flag() ? context.getResources().getColor(R.color.quotes_flash) : 0);
		return view;
	}
}
