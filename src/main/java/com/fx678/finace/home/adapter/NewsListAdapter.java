/*
 * Feeds a RecyclerView with three fixed header rows (image banner, topic panel, ad), then the news
 * rows, then a load-more footer. getItemViewType picks the type from the position, and for news
 * rows from the item's style string. inflateHolder uses that type directly as an index into
 * layoutIds. bindHolder sends headers and the footer to the NewsViewBinder; for news rows it calls
 * bindNews and then fills in the text and image itself. News rows sit 3 positions below their
 * index in items.
 */
package com.fx678.finace.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fx678.finace.R;
import com.fx678.finace.home.holder.NewsListViewHolder;
import com.fx678.finace.home.listener.NewsViewBinder;
import com.fx678.finace.m131.data.NewsItem;
import com.fx678.finace.m131.image.ImageLoader;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListViewHolder> {
    /**
     * The order must match the view type numbers 0 to 6, because inflateHolder indexes this array
     * by type.
     */
    private final int[] layoutIds = new int[]{R.layout.m111head_slide_img, R.layout.m111head_slide_panel_view, R.layout.m111head_ad,
            R.layout.m000load_footer_view, R.layout.m131news_list_item1, R.layout.m131news_list_item2, R.layout.m131news_list_item3};
    /**
     * styleValues and viewTypes are parallel arrays: style "1" gives 4, "2" gives 5, and "11"
     * gives 6. Any other style falls back to 4.
     */
    private String[] styleValues = new String[]{"1", "2", "11"};
    private int[] viewTypes = new int[]{4, 5, 6};
    private Context context;
    private NewsViewBinder binder;
    private List<NewsItem> items;
    private NewsItem placeholderItem;

    public NewsListAdapter(Context context, List<NewsItem> items, NewsViewBinder binder) {
        this.context = context;
        this.binder = binder;
        this.items = items;
    }

    public void setItems(List<NewsItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0; // slide image header
        if (position == 1)
            return 1; // slide panel header
        if (position == 2)
            return 2; // ad header
        // The footer is checked before items are read, so the last row never indexes items. With
        // 10 items there are 14 rows: rows 3 to 12 are items 0 to 9, and row 13 is the footer.
        if (position == getItemCount() - 1)
            return 3; // list footer
        for (int i = 0; i < styleValues.length; i++) {
            if (styleValues[i].equals(items.get(position - 3).style)) {
                return viewTypes[i];
            }
        }
        return 4;
    }

    public NewsListViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false);
        return new NewsListViewHolder(view, viewType);
    }

    public void bindHolder(NewsListViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                binder.bindBanner(holder, position);
                break;
            case 1:
                binder.bindTopic(holder, position);
                break;
            case 2:
                binder.bindSpecial(holder, position);
                break;
            case 3:
                binder.bindLoadMore(holder, position);
                break;
            case 4:
            case 5:
                // From here on, position is the item index. bindNews therefore gets an item index,
                // while the header and footer binders get adapter positions.
                position = position - 3;
                binder.bindNews(holder, position);
                holder.titleText.setText(getItem(position).title);

                // Items with nid "0" show their advert text where other rows show a formatted
                // click count.
                if ("0".equals(getItem(position).nid)) {
                    holder.infoText.setText(getItem(position).advert);
                    holder.timeText.setText(getItem(position).flag);
                } else {
                    holder.infoText.setText(context.getString(R.string.format_browser, getItem(position).clickcount));
                    holder.timeText.setText(getItem(position).flag);
                }

                holder.newsImage.setScaleType(ImageView.ScaleType.FIT_XY);
                // Visibility is set in both branches because holders are recycled. Without this, a
                // row with no picture could show a previous row's image. Style "2" uses the large
                // placeholder and every other style uses the 8x5 one.
                if(!TextUtils.isEmpty(getItem(position).picture)){
                    if ("2".equals(getItem(position).style)) {
                        ImageLoader.load(context, getItem(position).picture, holder.newsImage, R.drawable.m000ht_default_img_big);
                    } else
                        ImageLoader.load(context, getItem(position).picture, holder.newsImage, R.drawable.m000ht_default_img8x5);

                    holder.newsImage.setVisibility(View.VISIBLE);
                }else{
                    holder.newsImage.setVisibility(View.GONE);
                }
                break;
            case 6:
                // Style "11" rows hold only the title (and a sub-list), no picture or info line.
                binder.bindNews(holder, position - 3);
                holder.titleText.setText(getItem(position - 3).title);
                break;
        }
    }

    @Override
    public NewsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(NewsListViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // With a null list or fewer than 3 items, only the three header rows are shown; otherwise
        // there are 4 extra rows, e.g. 10 items give 14 rows.
        return items != null && items.size() >= 3 ? items.size() + 4 : 3; // at least the three header rows
    }

    public NewsItem getItem(int position) {
        // For a null list or an out-of-range index, this returns one lazily created empty
        // NewsItem, shared across calls, instead of throwing.
        return (items != null && items.size() > position) ? items.get(position) : (placeholderItem == null ? (placeholderItem = new NewsItem()) : placeholderItem);
    }

}
