package com.fx678.finace.m218.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m218.data_1706.AnswerRecomendResponse_1706;

import java.util.List;

/** Rows of recommended answers (same row as the answer list, without collect and ask). */
public class AnswerRecommendAdapter extends RecyclerView.Adapter<AnswerRecommendAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<AnswerRecomendResponse_1706.DataBean> list;
    private OnItemClickListener itemListener;

    public AnswerRecommendAdapter(Context context, List<AnswerRecomendResponse_1706.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.m218item_answer, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AnswerRecomendResponse_1706.DataBean item = list.get(position);
        holder.name.setText(item.getAnal_name());
        holder.question.setText(item.getQuestion());
        holder.answer.setText(item.getAnswer());
        holder.time.setText(item.getTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) itemListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, question, answer, time;

        public ViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.tv_name);
            question = (TextView) v.findViewById(R.id.tv_question);
            answer = (TextView) v.findViewById(R.id.tv_answer);
            time = (TextView) v.findViewById(R.id.tv_time);
            v.findViewById(R.id.iv_collect).setVisibility(View.GONE);
            v.findViewById(R.id.tv_comment).setVisibility(View.GONE);
        }
    }
}
