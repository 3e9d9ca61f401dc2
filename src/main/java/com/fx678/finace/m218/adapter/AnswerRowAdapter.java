/*
 * Base adapter for the two answer lists. It inflates the shared row, binds analyst name, question,
 * answer and time from each item, and reports row clicks by position. Subclasses build their own
 * holder from row() and may call super.onBindViewHolder before adding views of their own.
 */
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

/**
 * The answer row (m218item_answer) that the answer list and the recommended answers share: analyst,
 * question, answer and time; a click on the row reports its position.
 */
public abstract class AnswerRowAdapter<T extends AnswerRecomendResponse_1706.DataBean, VH extends AnswerRowAdapter.RowHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected final Context context;
    /**
     * The list is held by reference, not copied: the owner edits it and must notify the adapter
     * for the rows to follow.
     */
    protected final List<T> list;
    private OnItemClickListener itemListener;

    protected AnswerRowAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    protected View row(ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params and leaves attaching it to the RecyclerView.
        return LayoutInflater.from(context).inflate(R.layout.m218item_answer, parent, false);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        T item = list.get(position);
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
        // A null list shows zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the four shared text views once per holder, so binding does not search the view
     * tree.
     */
    public static class RowHolder extends RecyclerView.ViewHolder {
        public TextView name, question, answer, time;

        public RowHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.tv_name);
            question = (TextView) v.findViewById(R.id.tv_question);
            answer = (TextView) v.findViewById(R.id.tv_answer);
            time = (TextView) v.findViewById(R.id.tv_time);
        }
    }
}
