/*
 * Binds answered-question rows on top of the shared answer row. The base class fills the text and
 * the row click, and this adapter adds the collect icon, drawn from the question's collect flag,
 * and the ask button. Clicks on either are passed to optional listeners as positions, leaving it
 * to the fragment to change the list and notify the adapter.
 */
package com.fx678.finace.m218.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m218.data_1706.AnswerListResponse_1706;

import java.util.List;

/**
 * Rows of answered questions: analyst, question, answer, time, a collect star and an ask button.
 * Shows the list object it is given; the fragment changes it in place.
 */
public class AnswerAnalystAdapter extends AnswerRowAdapter<AnswerListResponse_1706.DataBean, AnswerAnalystAdapter.ViewHolder> {

    public interface OnCollectClickListener {
        void onCollectClick(int position);
    }

    public interface OnCommentClickListener {
        void onCommentClick(int position);
    }

    private OnCollectClickListener collectListener;
    private OnCommentClickListener commentListener;

    public AnswerAnalystAdapter(Context context, List<AnswerListResponse_1706.DataBean> list) {
        super(context, list);
    }

    public void setOnCollectClickListener(OnCollectClickListener listener) {
        this.collectListener = listener;
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.commentListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(row(parent));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // This fills the shared fields and the row click first; the lines below only add this
        // row's extras.
        super.onBindViewHolder(holder, position);
        // Only the exact string "1" shows the checked star; any other value, null included, shows
        // the normal one.
        holder.collectIcon.setImageResource("1".equals(list.get(position).getCollect_question()) ? R.drawable.m218ic_collect_checked : R.drawable.m218ic_collect_normal);
        holder.collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at binding, so it
                // follows moves made since; it can be RecyclerView.NO_POSITION while the row is
                // being removed.
                if (collectListener != null) collectListener.onCollectClick(holder.getAdapterPosition());
            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) commentListener.onCommentClick(holder.getAdapterPosition());
            }
        });
    }

    public static class ViewHolder extends RowHolder {
        public TextView comment;
        public ImageView collectIcon;

        public ViewHolder(View v) {
            super(v);
            comment = (TextView) v.findViewById(R.id.tv_comment);
            collectIcon = (ImageView) v.findViewById(R.id.iv_collect);
        }
    }
}
