/*
 * Holds the child views for every row kind of NewsListAdapter, using the same type numbers: 0
 * banner pager, 1 topic panel, 2 ad, 3 load-more footer, and 4 to 6 news rows. The constructor
 * looks up only the views of the given type, so the fields for other types stay null. Any binder
 * working with a holder may only touch the fields that belong to that holder's type.
 */
package com.fx678.finace.home.holder;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fx678.finace.R;

public class NewsListViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;

    public ViewPager imagePager;
    public TextView bannerTitle;
    public RadioGroup pageIndicator;

    public ImageView topicImage;
    public TextView topicText;

    public TextView loadMoreText;
    public ProgressBar loadMoreProgress;

    public TextView titleText;
    public ImageView newsImage;
    public TextView infoText;
    public TextView timeText;

    public RecyclerView subList;

    public NewsListViewHolder(View itemView, int type) {
        super(itemView);
        rootView = itemView;

        if (type == 0) {
            imagePager = (ViewPager) itemView.findViewById(R.id.a1005_list_imgnews_vp);
            bannerTitle = (TextView) itemView.findViewById(R.id.newsHead);
            pageIndicator = (RadioGroup) itemView.findViewById(R.id.home_imgnews_rg);
        } else if (type == 1) {
            topicImage = (ImageView) itemView.findViewById(R.id.img03);
            topicText = (TextView) itemView.findViewById(R.id.tv03);
        } else if (type == 2) {
            // no child views are looked up for this header
        } else if (type == 3) {
            loadMoreText = (TextView) itemView.findViewById(R.id.newsmore);
            loadMoreProgress = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);
        } else {
            titleText = (TextView) itemView.findViewById(R.id.newsHead);
            if (type == 4) {
                newsImage = (ImageView) itemView.findViewById(R.id.newsImage);
                infoText = (TextView) itemView.findViewById(R.id.newsInfo);
                timeText = (TextView) itemView.findViewById(R.id.newsTime);
            } else if (type == 5) {
                newsImage = (ImageView) itemView.findViewById(R.id.newsImage);
                infoText = (TextView) itemView.findViewById(R.id.newsInfo);
                timeText = (TextView) itemView.findViewById(R.id.newsTime);
            } else if (type == 6) {
                subList = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            }
        }
    }
}
