/*
 * Binds each PriceData of the shared list to a row. Numbers use the decimal format the trade
 * config gives for the quote's code. Sell, buy and rate share one colour, chosen by comparing the
 * sell price with the last close. Row taps are forwarded by position to the listener set with
 * setOnItemClickListener.
 */
package com.fx678.finace.trading.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.trading.common.JsonUtils;
import com.fx678.finace.trading.util.TradeConfigManager;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Rows of the trading quote list: name and code, sell and buy quote and the change rate, coloured
 * against the reference price (the last close). A row just updated by a push (udp_flag) is
 * highlighted; compact mode leaves out the change rate.
 */
public class PriceListAdapter extends RecyclerView.Adapter<PriceListAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Held by reference, not copied, so whoever changes the list has to notify the adapter.
     */
    private final List<PriceData> items;
    private final Activity activity;
    /**
     * Null until set; until then taps on rows do nothing.
     */
    private OnItemClickListener listener;
    private boolean compactMode;

    public PriceListAdapter(List<PriceData> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only rows bound after this call are affected, because nothing is redrawn here.
     */
    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public boolean isCompactMode() {
        return compactMode;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.t_pricelist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        PriceData p = items.get(position);
        // Fetched for each row because each quote's code can have its own format.
        DecimalFormat format = TradeConfigManager.getInstance().getDecimalFormat(activity, p.getPriceExCodeT());
        // Falls back to the code when the quote has no name.
        holder.name.setText(p.getPrice_name() != null ? p.getPrice_name() : p.getPriceExCodeT());
        holder.code.setText(p.getPriceExCodeT());
        holder.sell.setText(format.format(JsonUtils.toDouble(p.getPriceTTJsell())));
        holder.buy.setText(format.format(JsonUtils.toDouble(p.getPriceTTJbuy())));
        String rate = p.getPrice_updownrate() == null ? "" : p.getPrice_updownrate();
        holder.rate.setText(rate);
        holder.rate.setVisibility(compactMode ? View.GONE : View.VISIBLE);
        // the sell (last) price against the reference, the last close: red above, green below
        double last = JsonUtils.toDouble(p.getPriceTTJsell()), reference = JsonUtils.toDouble(p.getPrice_lastclose());
        // A reference of 0 or less sets no colour. Example: a sell of 1850.5 against a close of
        // 1848.0 is red, 1846.0 is green, and 1848.0 gets the neutral title colour.
        if (reference > 0) {
            int color = activity.getResources().getColor(last > reference ? R.color.red_graph
                    : last < reference ? R.color.green_graph : R.color.item_title_color2);
            holder.sell.setTextColor(color);
            holder.buy.setTextColor(color);
            holder.rate.setTextColor(color);
        }
        // Set on every bind, transparent included, because a recycled row may still carry the
        // flash of an earlier pushed quote.
        holder.itemView.setBackgroundResource(p.isUdp_flag() ? R.color.t_price_flash : android.R.color.transparent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured when the row was bound.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the five views once per row view, so binding only sets text and colours.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView name, code, sell, buy, rate;

        Holder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.t_pl_name);
            code = (TextView) v.findViewById(R.id.t_pl_code);
            sell = (TextView) v.findViewById(R.id.t_pl_sell);
            buy = (TextView) v.findViewById(R.id.t_pl_buy);
            rate = (TextView) v.findViewById(R.id.t_pl_rate);
        }
    }
}
