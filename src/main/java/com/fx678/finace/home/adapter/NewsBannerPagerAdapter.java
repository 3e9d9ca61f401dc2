/*
 * Builds one clickable ImageView per news item and serves them as the pages of a ViewPager banner.
 * The constructor and setItems both rebuild the page list from the current items. getItemPosition
 * answers POSITION_NONE, so after a refresh the pager discards the pages it holds and requests new
 * ones. A click on a page calls openItem with that page's index. Items whose nid is "0" and that
 * carry a url are reported to EventTracker; every other item in range opens a news detail screen,
 * with the channel passed twice.
 */
package com.fx678.finace.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fx678.finace.R;
import com.fx678.finace.m000.util.Navigator;
import com.fx678.finace.m001.util.EventTracker;
import com.fx678.finace.m131.data.NewsItem;
import com.fx678.finace.m131.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表 ViewPager 图片轮播 PagerAdapter
 */
public class NewsBannerPagerAdapter extends PagerAdapter {

    /**
     * The constructor always overwrites this default with its argument.
     */
    private String channel = "FX01";

    private List<NewsItem> items;
    private List<View> pageViews; // 轮播图片View
    /**
     * Set by buildPages to the item count, which is 0 for a null list.
     */
    private int pageCount = 1;

    private Context context;

    public NewsBannerPagerAdapter(Context context, String channel, List<NewsItem> items) {
        this.context = context;
        this.channel = channel;
        this.items = items;

        buildPages();
    }

    public void setItems(List<NewsItem> items) {
        this.items = items;

        buildPages();

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /** setItems builds new page views, so the pager drops every page it holds and asks again. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        // Taking the position modulo the page count lets larger positions wrap onto existing
        // pages; with 3 pages, position 4 shows page 1.
        final View page = pageViews.get(position % pageViews.size());
        ((ViewPager) container).addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The same View objects are handed out again by instantiateItem. A View can have only one
        // parent, so it must be removed here before it is added again.
        container.removeView((View) object);
    }

    private void buildPages() {
        // The list is reused rather than replaced, so the old pages are cleared before the new
        // ones are added.
        if (pageViews == null) pageViews = new ArrayList<>(); else pageViews.clear();

        pageCount = items == null ? 0 : items.size();

        for (int i = 0; i < pageCount; i++) {
            String url = "";
            // If no item exists at this index, url stays "", and the loader gets an empty address
            // while the default image is used as the placeholder.
            if (items != null && items.size() > i) url = items.get(i).picture;

            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setClickable(true);
            // A final copy of the loop index is taken so that each page's listener opens its own
            // item.
            final int index = i;
            ImageLoader.load(context, url, imageView, R.drawable.m000ht_default_img_big);
            pageViews.add(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(index);
                }
            });
        }
    }

    public void openItem(int position) {
        // A null or empty list ignores the click. A position outside 0..size-1 is ignored as well.
        if (items == null || items.size() == 0) return;

        if (position >= 0 && position < items.size()) {
            NewsItem item = items.get(position);
            // An item is only tracked when its nid is "0" and its url is non-empty. An item with
            // nid "0" and an empty url still goes to the detail screen.
            if (item.nid.equals("0") && !TextUtils.isEmpty(item.url)) {
                EventTracker.trackEvent(context, item.key, item.title, item.url);
            } else {
                Navigator.openNewsDetail(context, item.nid, item.title, item.publish, item.picture, channel, channel);
            }
        }
    }

}
