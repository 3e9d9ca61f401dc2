/*
 * Binds a list of trade records to RecyclerView rows, one inflated row per record. Each row shows
 * an avatar loaded through Glide with a circle crop, the nickname, whether the trade opened (type
 * 1) or closed a position, the code, and the buy/sell direction and units in direction colours.
 * Opening trades show a single price. Closes show "open price —> close price" and a coloured
 * profit value. The bottom view is hidden on the last row only.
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
import com.fx678.finace.m131.transform.CircleCrop;
import com.fx678.finace.trading.tdata.TTradeOperateResponse;
import com.fx678.finace.trading.util.TradeConfigManager;

import java.text.DecimalFormat;
import java.util.List;

public class TradeOperateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Held by reference, not copied. Every bind and count reads this list, so changes the caller
     * makes appear only after the caller notifies the adapter.
     */
    private List<TTradeOperateResponse.DataBean> items;

    public TradeOperateAdapter(Context context, List<TTradeOperateResponse.DataBean> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.t_trade_operate_item, parent, false);

        return new TradeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TradeViewHolder holder = (TradeViewHolder) viewHolder;

        // The placeholder is shown while the avatar loads, and the circle crop is applied to the
        // loaded image.
        Glide.with(context)
                .load(items.get(position).getHeadImg())
                .transform(new CircleCrop(context))
                .placeholder(R.drawable.m151user_default_img)
                .into(holder.avatarView);
        holder.nameView.setText(items.get(position).getNickName());
        // Type 1 is shown as an opening trade, and every other value is shown as a close.
        holder.typeView.setText(items.get(position).getType() == 1 ? "开仓" : "平仓");
        holder.codeView.setText(items.get(position).getCode());
        // BuySell 0 means buy and any other value means sell. The same test picks the colours
        // further down.
        holder.directionView.setText(items.get(position).getBuySell() == 0 ? "买" : "卖");

        // Units become text through string concatenation, so a whole number such as 2.0 arrives as
        // "2.0" and is trimmed to "2". A value like 2.5 keeps its decimals because it does not end
        // in ".0".
        String units = items.get(position).getUnits() + "";
        if (units.substring(units.length() - 2, units.length()).equals(".0")) {
            units = units.replace(".0", "");
        }
        holder.countView.setText(units);

        // The format is looked up per code and used for both the single price and the open/close
        // pair below.
        DecimalFormat format = TradeConfigManager.getInstance().getDecimalFormat(context, items.get(position).getCode());

        if (items.get(position).getBuySell() == 0) {
            holder.directionView.setTextColor(context.getResources().getColor(R.color.trade_buy));
            holder.countView.setTextColor(context.getResources().getColor(R.color.trade_buy));
        } else {
            holder.directionView.setTextColor(context.getResources().getColor(R.color.trade_sell));
            holder.countView.setTextColor(context.getResources().getColor(R.color.trade_sell));
        }

        // Zero and negative profits get the sell colour, and only a value above 0 gets the buy
        // colour.
        if (items.get(position).getFloatpl() > 0) {
            holder.profitView.setTextColor(context.getResources().getColor(R.color.trade_buy));
        } else {
            holder.profitView.setTextColor(context.getResources().getColor(R.color.trade_sell));
        }

        // Visibility is set in both branches because a recycled holder may have shown the other
        // kind of trade before.
        if (items.get(position).getType() == 1) {
            holder.profitView.setVisibility(View.GONE);
            holder.priceView.setText(format.format(items.get(position).getPrice()) + "");
        } else {
            holder.profitView.setVisibility(View.VISIBLE);
            holder.priceView.setText(format.format(items.get(position).getPrice()) + " —> " + format.format(items.get(position).getClosePrice()));
        }
        holder.profitView.setText(items.get(position).getFloatpl() + "");
        holder.timeView.setText(items.get(position).getTime());
        // The bottom view is hidden on the last row and restored on every other row, since a
        // recycled holder may still have it hidden.
        if (position == items.size() - 1) {
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up every child view once, when the row is created, so binding needs no findViewById
     * calls.
     */
    class TradeViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        TextView typeView;

        TextView codeView;

        TextView directionView;

        TextView countView;

        TextView profitView;

        TextView priceView;

        TextView timeView;

        ImageView avatarView;

        View bottomView;

        public TradeViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.name);
            typeView = (TextView) itemView.findViewById(R.id.type);
            codeView = (TextView) itemView.findViewById(R.id.code);
            directionView = (TextView) itemView.findViewById(R.id.direction);
            countView = (TextView) itemView.findViewById(R.id.count);
            profitView = (TextView) itemView.findViewById(R.id.profit);
            priceView = (TextView) itemView.findViewById(R.id.price);
            timeView = (TextView) itemView.findViewById(R.id.time);
            avatarView = (ImageView) itemView.findViewById(R.id.avator);
            bottomView = itemView.findViewById(R.id.bottom);
        }
    }
}
