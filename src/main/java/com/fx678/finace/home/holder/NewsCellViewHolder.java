/*
 * Looks up child views for one of two row shapes. Type 0 gets only the load-more text and progress
 * bar. Every other type gets the news image and title, and all types except 2 also get the time
 * and info views. Any field that is not looked up stays null, so code that binds a type-2 or
 * type-0 row must not touch the other shape's views.
 */
package com.fx678.finace.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m000.util.ViewFinder;

public class NewsCellViewHolder extends RecyclerView.ViewHolder {

    public ImageView newsImage;
    public TextView titleText;
    public TextView infoText;
    public TextView timeText;

    public TextView loadMoreText;
    public ProgressBar loadMoreProgress;


    public NewsCellViewHolder(View itemView, int type) {
        super(itemView);

        if (type == 0) {
            loadMoreText = (TextView) ViewFinder.find(itemView, R.id.newsmore);
            loadMoreProgress = (ProgressBar) ViewFinder.find(itemView, R.id.newsmore_pb);
        } else {
            newsImage = (ImageView) ViewFinder.find(itemView, R.id.newsImage);
            titleText = (TextView) ViewFinder.find(itemView, R.id.newsHead);
            if (type != 2) {
                timeText = (TextView) ViewFinder.find(itemView, R.id.newsTime);
                infoText = (TextView) ViewFinder.find(itemView, R.id.newsInfo);
            }
        }

    }
}
