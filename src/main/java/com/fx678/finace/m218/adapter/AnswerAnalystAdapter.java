package com.fx678.finace.m218.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
public class AnswerAnalystAdapter extends RecyclerView.Adapter<AnswerAnalystAdapter.ViewHolder> {

    public interface OnCollectClickListener {
        void onCollectClick(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnCommentClickListener {
        void onCommentClick(int position);
    }

    private final Context context;
    private final List<AnswerListResponse_1706.DataBean> list;
    private OnCollectClickListener collectListener;
    private OnItemClickListener itemListener;
    private OnCommentClickListener commentListener;

    public AnswerAnalystAdapter(Context context, List<AnswerListResponse_1706.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnCollectClickListener(OnCollectClickListener listener) {
        this.collectListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.commentListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.m218item_answer, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AnswerListResponse_1706.DataBean item = list.get(position);
        holder.name.setText(item.getAnal_name());
        holder.question.setText(item.getQuestion());
        holder.answer.setText(item.getAnswer());
        holder.time.setText(item.getTime());
        holder.collectIcon.setImageResource("1".equals(item.getCollect_question()) ? R.drawable.m218ic_collect_checked : R.drawable.m218ic_collect_normal);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) itemListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, question, answer, time, comment;
        public ImageView collectIcon;

        public ViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.tv_name);
            question = (TextView) v.findViewById(R.id.tv_question);
            answer = (TextView) v.findViewById(R.id.tv_answer);
            time = (TextView) v.findViewById(R.id.tv_time);
            comment = (TextView) v.findViewById(R.id.tv_comment);
            collectIcon = (ImageView) v.findViewById(R.id.iv_collect);
        }
    }
}
