/*
 * Lets the adapter hand the binding of each row kind to outside code. bindNews receives the item
 * index (adapter position minus 3); the other methods receive the adapter position.
 */
package com.fx678.finace.home.listener;

import com.fx678.finace.home.holder.NewsListViewHolder;

public interface NewsViewBinder {

    void bindBanner(NewsListViewHolder holder, int position);

    void bindTopic(NewsListViewHolder holder, int position);

    void bindSpecial(NewsListViewHolder holder, int position);

    void bindNews(NewsListViewHolder holder, int position);

    void bindLoadMore(NewsListViewHolder holder, int position);

}
