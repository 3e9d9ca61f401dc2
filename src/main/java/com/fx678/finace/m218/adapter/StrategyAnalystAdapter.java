/*
 * Binds analyst strategy rows from a list held by reference: name, star rating, title, content,
 * time and an upvote count painted by bindUpvote. Row and upvote clicks go to optional listeners
 * as the row's current position. bindUpvote is static and package-visible, so
 * TeacherAnalystAdapter paints its upvote count the same way.
 */
package com.fx678.finace.m218.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m218.data_1706.StrategyListResponse_1706;

import java.util.List;

/** Rows of analysts' strategies: analyst, star, title, content, time and the upvote count. */
public class StrategyAnalystAdapter extends RecyclerView.Adapter<StrategyAnalystAdapter.AnalystViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnVoteClickListener {
        void onVoteClick(int position);
    }

    private final Context context;
    private final List<StrategyListResponse_1706.DataBean> list;
    private OnItemClickListener itemListener;
    private OnVoteClickListener voteListener;

    public StrategyAnalystAdapter(Context context, List<StrategyListResponse_1706.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    public void setOnVoteClickListener(OnVoteClickListener listener) {
        this.voteListener = listener;
    }

    /** Shows an upvote count with the on/off icon and colour (the fragments repaint the same way). */
    static void bindUpvote(Context context, TextView view, String click, String favour) {
        // Only the exact string "1" counts as upvoted; any other value, null included, paints the
        // off state.
        boolean on = "1".equals(click);
        Drawable drawable = context.getResources().getDrawable(on ? R.drawable.m218ic_click_checked : R.drawable.m218ic_click_normal);
        // Converts 20dp to pixels, rounding to the nearest: density 3.0 gives 60.5, cast to 60;
        // density 1.5 gives 30.5, cast to 30.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
        // Bounds are required because setCompoundDrawables draws with the bounds set here; without
        // them the icon would have no size.
        drawable.setBounds(0, 0, size, size);
        view.setCompoundDrawables(drawable, null, null, null);
        view.setTextColor(context.getResources().getColor(on ? R.color.m218upvote_on : R.color.m218upvote_off));
        // The count text is shown as given, with no formatting.
        view.setText(favour);
    }

    @Override
    public AnalystViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnalystViewHolder(LayoutInflater.from(context).inflate(R.layout.m218item_strategy, parent, false));
    }

    @Override
    public void onBindViewHolder(final AnalystViewHolder holder, int position) {
        // Each bind re-reads the item, so after the list's click or favour changes, a notify is
        // enough to repaint the count.
        StrategyListResponse_1706.DataBean item = list.get(position);
        holder.name.setText(item.getAnal_name());
        // Appends the character for star to the rating, so "3" shows as "3星".
        holder.star.setText(item.getStar() + "星");
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
        holder.time.setText(item.getTime());
        bindUpvote(context, holder.tvUpvote, item.getClick(), item.getFavour());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) itemListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.tvUpvote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so a row moved since binding still reports
                // where it is now; RecyclerView.NO_POSITION is possible during removal.
                if (voteListener != null) voteListener.onVoteClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return list == null ? 0 : list.size();
    }

    public static class AnalystViewHolder extends RecyclerView.ViewHolder {
        public TextView name, star, title, content, time, tvUpvote;

        public AnalystViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.tv_name);
            star = (TextView) v.findViewById(R.id.tv_star);
            title = (TextView) v.findViewById(R.id.tv_title);
            content = (TextView) v.findViewById(R.id.tv_content);
            time = (TextView) v.findViewById(R.id.tv_time);
            tvUpvote = (TextView) v.findViewById(R.id.tv_upvote);
        }
    }
}
