/*
 * Binds each ranking entry to a row: the place, the nickname, and the profit and profit rate as
 * two-decimal text. Both numbers are coloured by the sign of the profit. The avatar is loaded by
 * Glide, with the default user image shown until it arrives.
 */
package com.fx678.finace.trading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fx678.finace.R;
import com.fx678.finace.trading.tdata.TRankListResponse;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Rows of the ranking: place, avatar, name, profit (red for a gain) and profit rate. The list is
 * held by reference.
 */
public class RankListAdapter extends RecyclerView.Adapter<RankListAdapter.Holder> {

    private final Context context;
    /**
     * Must not be null, because getItemCount calls size on it directly.
     */
    private final List<TRankListResponse.DataBean> items;

    public RankListAdapter(Context context, List<TRankListResponse.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.t_rank_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TRankListResponse.DataBean rank = items.get(position);
        // The "0.00" pattern always shows two decimals: a profit of 1234.5 reads "1234.50", and a
        // rate of -3.2 reads "-3.20%".
        DecimalFormat format = new DecimalFormat("0.00");
        holder.num.setText(String.valueOf(rank.getNum()));
        holder.name.setText(rank.getNickName());
        holder.profit.setText(format.format(rank.getProfit()));
        holder.rate.setText(format.format(rank.getProfitRate()) + "%");
        // A profit of exactly zero counts as a gain. The rate takes the profit's colour, whatever
        // its own sign.
        int color = context.getResources().getColor(rank.getProfit() >= 0 ? R.color.trade_buy : R.color.trade_sell);
        holder.profit.setTextColor(color);
        holder.rate.setTextColor(color);
        // The placeholder shows until the avatar image is loaded into the row.
        Glide.with(context).load(rank.getHeadImg()).placeholder(R.drawable.m151user_default_img).into(holder.avatar);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView num, name, profit, rate;
        ImageView avatar;

        Holder(View v) {
            super(v);
            num = (TextView) v.findViewById(R.id.t_rank_num);
            name = (TextView) v.findViewById(R.id.t_rank_name);
            profit = (TextView) v.findViewById(R.id.t_rank_profit);
            rate = (TextView) v.findViewById(R.id.t_rank_rate);
            avatar = (ImageView) v.findViewById(R.id.t_rank_avatar);
        }
    }
}
