/*
 * Base for the calendar list adapters: it holds one list of items and one row layout, inflates a
 * row only when none is recycled, and has the subclass fill it.
 */
package com.fx678.finace.m141.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历各列表的基类：一种行布局，setItems 换上新的条目；子类只填一行。
 */
public abstract class ItemsAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final int layout;
    /**
     * Starts empty so getCount works before setItems; setItems keeps the list it is given, not a
     * copy, and it must not be null.
     */
    private List<T> items = new ArrayList<T>();

    ItemsAdapter(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so bind must set every view it touches; a recycled row still shows the
        // last item's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        bind(convertView, items.get(position));
        return convertView;
    }

    /** Shows item in the row. */
    protected abstract void bind(View row, T item);
}
