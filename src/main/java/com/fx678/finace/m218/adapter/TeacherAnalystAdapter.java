/*
 * Binds analyst profile rows from a list held by reference: name, star rating, specialities,
 * introduction, the strategy-collect icon and an upvote count painted with
 * StrategyAnalystAdapter.bindUpvote. Five views report clicks: the row, the collect icon, the
 * upvote count, and the answers and strategies buttons. Each sends the row's current position to
 * its own optional listener, and a listener left unset makes that click do nothing.
 */
package com.fx678.finace.m218.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m218.data_1706.TeacherListResponse_1706;

import java.util.List;

/**
 * Rows of analysts: name, star, what they are good at, introduction, collect star, upvote count and
 * the buttons to their answers and strategies.
 */
public class TeacherAnalystAdapter extends RecyclerView.Adapter<TeacherAnalystAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnCollectClickListener {
        void onCollectClick(int position);
    }

    public interface OnUpvoteClickListener {
        void onUpvoteClick(int position);
    }

    public interface OnAnswerClickListener {
        void onAnswerClick(int position);
    }

    public interface OnStrategyClickListener {
        void onStrategyClick(int position);
    }

    /**
     * Each listener may stay null; the click handlers check before calling, so callers set only
     * the ones they need.
     */
    private final Context context;
    private final List<TeacherListResponse_1706.DataBean> list;
    private OnItemClickListener itemListener;
    private OnCollectClickListener collectListener;
    private OnUpvoteClickListener upvoteListener;
    private OnAnswerClickListener answerListener;
    private OnStrategyClickListener strategyListener;

    public TeacherAnalystAdapter(Context context, List<TeacherListResponse_1706.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    public void setOnCollectClickListener(OnCollectClickListener listener) {
        this.collectListener = listener;
    }

    public void setOnUpvoteClickListener(OnUpvoteClickListener listener) {
        this.upvoteListener = listener;
    }

    public void setOnAnswerClickListener(OnAnswerClickListener listener) {
        this.answerListener = listener;
    }

    public void setOnStrategyClickListener(OnStrategyClickListener listener) {
        this.strategyListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.m218item_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Every view is rebound on each bind because holders are recycled between rows; skipping
        // one would leave the previous row's value visible.
        TeacherListResponse_1706.DataBean item = list.get(position);
        holder.name.setText(item.getAnal_name());
        // Appends the character for star, so "5" shows as "5星".
        holder.star.setText(item.getStar() + "星");
        // The specialities come from the item's typelist field, shown as received.
        holder.goodAt.setText(item.getTypelist());
        holder.intro.setText(item.getIntroduce());
        // Uses the strategy collect flag, not the question flag of the answer list; only "1" shows
        // the checked icon.
        holder.ivCollect.setImageResource("1".equals(item.getCollect_strategy()) ? R.drawable.m218ic_collect_checked : R.drawable.m218ic_collect_normal);
        // Shares the upvote painting with the strategy list: "1" in click draws the on icon and
        // colour, and favour is the count shown.
        StrategyAnalystAdapter.bindUpvote(context, holder.tvUpvote, item.getClick(), item.getFavour());
        // All five handlers read getAdapterPosition when clicked rather than capturing position,
        // so they stay right after inserts or moves; the value can be RecyclerView.NO_POSITION
        // while a row is being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) itemListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectListener != null) collectListener.onCollectClick(holder.getAdapterPosition());
            }
        });
        holder.tvUpvote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upvoteListener != null) upvoteListener.onUpvoteClick(holder.getAdapterPosition());
            }
        });
        // The answers and strategies buttons report the same row position; only the listener that
        // is called tells them apart.
        holder.answers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answerListener != null) answerListener.onAnswerClick(holder.getAdapterPosition());
            }
        });
        holder.strategies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strategyListener != null) strategyListener.onStrategyClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Finds each of the row's views once when the holder is created, so binds only set values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, star, goodAt, intro, tvUpvote, answers, strategies;
        public ImageView ivCollect;

        public ViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.tv_name);
            star = (TextView) v.findViewById(R.id.tv_star);
            goodAt = (TextView) v.findViewById(R.id.tv_goodat);
            intro = (TextView) v.findViewById(R.id.tv_intro);
            tvUpvote = (TextView) v.findViewById(R.id.tv_upvote);
            answers = (TextView) v.findViewById(R.id.tv_answers);
            strategies = (TextView) v.findViewById(R.id.tv_strategies);
            ivCollect = (ImageView) v.findViewById(R.id.iv_collect);
        }
    }
}
