/*
 * Drives one RecyclerView that stacks an account summary row, a section of open orders and a
 * section of pending orders, each section headed by a title row. The adapter keeps its own lists.
 * loadOpenOrders and loadPendingOrders refill them from OrderCache and reapply each order's
 * expanded flag, which TradeUtils stores under the order id. getItemCount, getItemViewType and the
 * offsets in bindHolder must agree on the same row order, so a change to the order has to be made
 * in all three. Row clicks go to OrderCallback with the order, its index within its own list and
 * the view type code.
 */
package com.fx678.finace.trading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.finace.R;
import com.fx678.finace.base.callback.HostCallback;
import com.fx678.finace.trading.common.JsonUtils;
import com.fx678.finace.trading.common.OrderCache;
import com.fx678.finace.trading.common.TradeFormatUtils;
import com.fx678.finace.trading.common.TradeUtils;
import com.fx678.finace.trading.holder.UserCenterViewHolder;
import com.fx678.finace.trading.callback.OrderCallback;
import com.fx678.finace.trading.tdata.TUserInfoItem;
import com.fx678.finace.trading.tdata.TUserOrderItem;
import com.fx678.finace.trading.util.TradeConfigManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心页面Adapter
 */
public class UserCenterAdapter extends RecyclerView.Adapter {

    /**
     * Row layout: user info at 0, then the open-order section (title1 and rows), then the
     * pending-order section (title2 and rows). A title row exists only while its section is
     * non-empty.
     */
    private Context context;

    private TUserInfoItem userInfo;

    private List<TUserOrderItem> openOrders;

    private List<TUserOrderItem> pendingOrders;

    /**
     * Indexed directly by the view type from getItemViewType. Types 2 and 4 inflate the same order
     * layout, which is why the two bind methods relabel, show and hide views on the same kind of
     * holder.
     */
    private int[] layoutIds = {R.layout.t_user_center_item_info, R.layout.t_user_center_item_title1, R.layout.t_user_center_item_valence_order, R.layout.t_user_center_item_title2, R.layout.t_user_center_item_valence_order, R.layout.m000load_footer_view};

    /**
     * Optional. When set, it receives the account's floating profit/loss as its title each time
     * the info row binds.
     */
    private HostCallback header;

    /**
     * Optional receiver of order-row clicks. While it is null, clicking a row does nothing.
     */
    private OrderCallback clickListener;

    public UserCenterAdapter(Context context, TUserInfoItem userInfo, List<TUserOrderItem> openOrders, List<TUserOrderItem> pendingOrders, HostCallback header, OrderCallback clickListener) {
        this.context = context;
        this.userInfo = userInfo;

        // Fresh lists are filled from the arguments, so later changes to the caller's lists do not
        // move the row counts. Null or empty input leaves that section empty.
        this.openOrders = new ArrayList<>();
        this.pendingOrders = new ArrayList<>();

        if (openOrders != null && openOrders.size() > 0) {
            this.openOrders.addAll(openOrders);
        }
        if (pendingOrders != null && pendingOrders.size() > 0) {
            this.pendingOrders.addAll(pendingOrders);
        }
        this.header = header;
        this.clickListener = clickListener;
    }

    /**
     * Only the info row shows user data, so notifying position 0 is enough and the order rows keep
     * their positions.
     */
    public void updateUserInfo(TUserInfoItem userInfo) {
        this.userInfo = userInfo;
        notifyItemChanged(0);
    }

    /**
     * Replaces the open orders with those from OrderCache. Before adding them, it restores
     * each order's saved expanded state by id. A full refresh is needed because the title row and
     * later offsets shift with the count.
     */
    public void loadOpenOrders() {
        if (openOrders == null) {
            openOrders = new ArrayList<>();
        } else {
            openOrders.clear();
        }
        List<TUserOrderItem> list = OrderCache.getInstance().getOpenOrders();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setShowMore(TradeUtils.isShowMore(context, list.get(i).getId()));
            }
            openOrders.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Works like loadOpenOrders, but for the pending section. It clears the list, refills it from
     * the cache and reapplies each saved expanded flag by id. It then refreshes all rows, because
     * the pending title and every pending position can change.
     */
    public void loadPendingOrders() {
        if (pendingOrders == null) {
            pendingOrders = new ArrayList<>();
        } else {
            pendingOrders.clear();
        }
        List<TUserOrderItem> list = OrderCache.getInstance().getPendingOrders();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setShowMore(TradeUtils.isShowMore(context, list.get(i).getId()));
            }
            pendingOrders.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The index is within the open-order list, not an adapter position. bindHolder converts
     * positions using the offsets it subtracts.
     */
    public TUserOrderItem getOpenOrder(int position) {
        return openOrders.get(position);
    }

    public TUserOrderItem getPendingOrder(int position) {
        return pendingOrders.get(position);
    }

    /**
     * These null-safe counts feed the row-type and offset maths, so they return 0 rather than fail
     * when a list is absent.
     */
    public int getOpenOrderCount() {
        return openOrders == null ? 0 : openOrders.size();
    }

    public int getPendingOrderCount() {
        return pendingOrders == null ? 0 : pendingOrders.size();
    }

    /**
     * With 3 open and 2 pending orders: 0 info, 1 title1, 2-4 open (type 2), 5 title2, 6-7 pending
     * (type 4). With no open orders, title2 moves to 1. The title2 test must come before the
     * open-range test.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (getOpenOrderCount() > 0 && position == 1) {
            return 1;
        } else if (position == (getOpenOrderCount() > 0 ? (getOpenOrderCount() + 2) : 1)) {
            return 3;
        } else if (position > 1 && position < (getOpenOrderCount() + 2)) {
            return 2;
        } else {
            return 4;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Inflates the layout chosen by the view type and hands the type to UserCenterViewHolder along
     * with the view.
     */
    public UserCenterViewHolder createHolder(ViewGroup parent, int viewType) {
        return new UserCenterViewHolder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((UserCenterViewHolder) viewHolder, position);
    }

    public void bindHolder(UserCenterViewHolder holder, int position) {
        // Title rows (types 1 and 3) match no case, so they keep their layout exactly as inflated.
        switch (getItemViewType(position)) {
            case 0:
                bindUserInfo(holder, position);
                break;
            case 2:
                // Open orders start after the info and title1 rows, so adapter position 2 is open
                // order 0.
                bindOpenOrder(holder, position - 2);
                break;
            case 4:
                // Open orders skip info, title1 and title2, so the offset is count+3; otherwise
                // only info and title2, so 2. With 3 open orders, position 6 is pending order 0.
                bindPendingOrder(holder, position - (getOpenOrderCount() > 0 ? (getOpenOrderCount() + 3) : 2));
                break;
        }
    }

    public void bindOpenOrder(UserCenterViewHolder holder, final int position) {
        // An index outside the list returns early, and the holder keeps whatever it showed before.
        if (position < 0 || position >= getOpenOrderCount()) return;

        holder.label1View.setText("建仓价:");
        holder.label2View.setText("持仓价:");

        // Shown again here because bindPendingOrder hides this row on the same layout.
        holder.extraRowView.setVisibility(View.VISIBLE);

        // The stored flag sets the starting state, so a recycled holder does not keep another
        // order's expansion.
        if (getOpenOrder(position).isShowMore()) {
            holder.detailsView.setVisibility(View.VISIBLE);
            holder.expandButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2colose));
        } else {
            holder.detailsView.setVisibility(View.GONE);
            holder.expandButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2open));
        }

        String code = getOpenOrder(position).getCode();

        DecimalFormat format = TradeConfigManager.getInstance().getDecimalFormat(context, code);

        holder.codeView.setText(code + ", ");

        // BuySell "1" means sell and is shown in green. Any other value, including null, means buy
        // and is shown in red. The units share the direction colour.
        if ("1".equals(getOpenOrder(position).getBuySell())) {
            holder.directionView.setText("卖 ");
            holder.directionView.setTextColor(context.getResources().getColor(R.color.green_graph));
            holder.unitsView.setTextColor(context.getResources().getColor(R.color.green_graph));
        } else {
            holder.directionView.setText("买 ");
            holder.directionView.setTextColor(context.getResources().getColor(R.color.red_graph));
            holder.unitsView.setTextColor(context.getResources().getColor(R.color.red_graph));
        }
        holder.unitsView.setText(getOpenOrder(position).getUnits());

        holder.keepPriceView.setText(format.format(JsonUtils.toDouble(getOpenOrder(position).getKeepPrice())));

        // Made visible again because bindPendingOrder hides this layout on the shared row.
        holder.lastPriceLayout.setVisibility(View.VISIBLE);
        holder.lastPriceView.setText(format.format(JsonUtils.toDouble(getOpenOrder(position).getLastPrice())));

        // An empty value shows no profit/loss (not the text and colour of the order the recycled
        // holder showed before).
        String floatProfitLoss = getOpenOrder(position).getFloatProfitLoss();
        if (!TextUtils.isEmpty(floatProfitLoss)) {
            holder.floatProfitView.setText(TradeFormatUtils.formatValue(floatProfitLoss));

            if (JsonUtils.toDouble(floatProfitLoss) > 0) {
                holder.floatProfitView.setTextColor(context.getResources().getColor(R.color.red_graph));
            } else if (JsonUtils.toDouble(floatProfitLoss) < 0) {
                holder.floatProfitView.setTextColor(context.getResources().getColor(R.color.green_graph));
            } else {
                holder.floatProfitView.setTextColor(context.getResources().getColor(R.color.item_title_color2));
            }
        } else {
            holder.floatProfitView.setText("");
        }

        // A new listener is set on every bind so that it captures this row's index. The flag is
        // flipped in memory and saved under the order id so a later loadOpenOrders can restore it.
        // The views change directly with no notify call, so the row is not rebound.
        holder.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean showDetails = !getOpenOrder(position).isShowMore();
                if (showDetails) {
                    holder.detailsView.setVisibility(View.VISIBLE);
                    holder.expandButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2colose));
                } else {
                    holder.detailsView.setVisibility(View.GONE);
                    holder.expandButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2open));
                }
                getOpenOrder(position).setShowMore(showDetails);

                TradeUtils.setShowMore(context, getOpenOrder(position).getId(), showDetails);
            }
        });

        // The size check covers the list shrinking after this listener was attached. The code 2
        // matches the open-order view type.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (clickListener != null && openOrders != null && openOrders.size() > position) {
                    clickListener.onOrderUpdate(getOpenOrder(position), position, 2);
                }
            }
        });

        // These detail fields sit in detailsView, so they are visible only while the row is
        // expanded.
        holder.openTimeView.setText(getOpenOrder(position).getOpenTime());
        holder.idView.setText(getOpenOrder(position).getId());
        holder.stopLossView.setText(format.format(JsonUtils.toDouble(getOpenOrder(position).getStopLoss())));
        holder.limitPriceView.setText(format.format(JsonUtils.toDouble(getOpenOrder(position).getLimitPrice())));
        holder.targetProfitView.setText(format.format(JsonUtils.toDouble(getOpenOrder(position).getTargetProfit())));
        holder.keepPriceDetailView.setText(format.format(JsonUtils.toDouble(getOpenOrder(position).getKeepPrice())));
        holder.marginRatioView.setText(TradeFormatUtils.formatValue(getOpenOrder(position).getUsedMarginRatio()));
        holder.usedMarginDetailView.setText(TradeFormatUtils.formatValue(getOpenOrder(position).getUsedMargin()));
    }

    public void bindPendingOrder(UserCenterViewHolder holder, final int position) {
        if (position < 0 || position >= getPendingOrderCount()) return;

        // Pending rows reuse the open-order layout with new labels. The stop-loss/limit/keep detail
        // views here carry frozen margin and frozen commission instead.
        holder.label1View.setText("冻结保证金:");
        holder.label2View.setText("冻结手续费:");

        // Pending rows hide the extra row here and hide the last-price layout and floating profit
        // further down.
        holder.extraRowView.setVisibility(View.GONE);
        if (getPendingOrder(position).isShowMore()) {
            holder.detailsView.setVisibility(View.VISIBLE);
            holder.expandButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2colose));
        } else {
            holder.detailsView.setVisibility(View.GONE);
            holder.expandButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2open));
        }

        String code = getPendingOrder(position).getCode();

        DecimalFormat format = TradeConfigManager.getInstance().getDecimalFormat(context, code);

        holder.codeView.setText(code + ", ");

        if ("1".equals(getPendingOrder(position).getBuySell())) {
            holder.directionView.setText("卖 ");
            holder.directionView.setTextColor(context.getResources().getColor(R.color.green_graph));
            holder.unitsView.setTextColor(context.getResources().getColor(R.color.green_graph));
        } else {
            holder.directionView.setText("买 ");
            holder.directionView.setTextColor(context.getResources().getColor(R.color.red_graph));
            holder.unitsView.setTextColor(context.getResources().getColor(R.color.red_graph));
        }
        holder.unitsView.setText(TradeFormatUtils.formatValue(getPendingOrder(position).getUnits()));

        // For pending orders this view holds a caption rather than a formatted price.
        holder.keepPriceView.setText("委托价:");

        holder.lastPriceLayout.setVisibility(View.GONE);
        holder.lastPriceView.setText(format.format(JsonUtils.toDouble(getPendingOrder(position).getLimitPrice())));

        holder.floatProfitView.setVisibility(View.GONE);

        holder.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same toggle as open orders, saved under the pending order's id.
                boolean showDetails = !getPendingOrder(position).isShowMore();
                if (showDetails) {
                    holder.detailsView.setVisibility(View.VISIBLE);
                    holder.expandButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2colose));
                } else {
                    holder.detailsView.setVisibility(View.GONE);
                    holder.expandButton.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2open));
                }
                getPendingOrder(position).setShowMore(showDetails);

                TradeUtils.setShowMore(context, getPendingOrder(position).getId(), showDetails);
            }
        });

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The code 4 passed on matches the pending-order view type.
                if (clickListener != null && pendingOrders != null && pendingOrders.size() > position) {
                    clickListener.onOrderUpdate(getPendingOrder(position), position, 4);
                }
            }
        });

        holder.openTimeView.setText(getPendingOrder(position).getOpenTime());
        holder.idView.setText(getPendingOrder(position).getId());
        holder.stopLossView.setText(format.format(JsonUtils.toDouble(getPendingOrder(position).getStopLoss())));
        // Frozen margin and frozen commission are formatted with TradeFormatUtils, not with the
        // code's price format.
        holder.limitPriceView.setText(TradeFormatUtils.formatValue(getPendingOrder(position).getFrozenMargin()));
        holder.targetProfitView.setText(format.format(JsonUtils.toDouble(getPendingOrder(position).getTargetProfit())));
        holder.keepPriceDetailView.setText(TradeFormatUtils.formatValue(getPendingOrder(position).getFrozenCommission()));
    }

    /**
     * Removes the pending order with this id. The given position is checked first. If another
     * order sits there, the list is scanned and only the first match is removed. An empty id, an
     * out-of-range position or no match leaves the list unchanged. The refresh covers all rows,
     * because removing the last pending order also drops title2.
     */
    public void removePendingOrder(String id, int position) {
        if (position < 0 || position >= getPendingOrderCount() || TextUtils.isEmpty(id) || position < 0) return;

        if (id.equals(getPendingOrder(position).getId())) {
            pendingOrders.remove(position);
            notifyDataSetChanged();
        } else {
            for (int i = 0; i < pendingOrders.size(); i++) {
                if (id.equals(getPendingOrder(i).getId())) {
                    pendingOrders.remove(i);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * A null userInfo leaves the row as it was. The risk rate is formatted and then has "%"
     * appended.
     */
    public void bindUserInfo(UserCenterViewHolder holder, int position) {
        if (userInfo != null) {
            holder.accountView.setText(userInfo.getAccount());
            holder.equityView.setText(TradeFormatUtils.formatValue(userInfo.getCurrenteQuity()));
            holder.availableMarginView.setText(TradeFormatUtils.formatValue(userInfo.getAvailableMargin()));
            holder.usedMarginView.setText(TradeFormatUtils.formatValue(userInfo.getUsedMargin()));
            holder.frozenMarginView.setText(TradeFormatUtils.formatValue(userInfo.getFrozenMargin()));
            holder.frozenCommissionView.setText(TradeFormatUtils.formatValue(userInfo.getFrozenCommission()));
            holder.riskRateView.setText(TradeFormatUtils.formatValue(userInfo.getRiskrate()) + "%");

            if (header != null) {
                header.setTitle(userInfo.getFloatProfitLoss());
            }
        }
    }

    /**
     * Must match getItemViewType. With 3 open and 2 pending orders this gives 3+3+2 = 8 rows,
     * positions 0-7. With only 2 pending orders it gives 2+2 = 4 rows: info, title2 and two
     * orders.
     */
    @Override
    public int getItemCount() {

        if (openOrders == null || openOrders.size() <= 0) {

            if (pendingOrders == null || pendingOrders.size() <= 0) {

                return 1; // userInfo
            } else {
                return 2 + pendingOrders.size(); // userInfo, title2, orders
            }
        } else {
            if (pendingOrders == null || pendingOrders.size() <= 0) {
                return 2 + openOrders.size(); // userInfo, title1, orders
            } else {
                return 3 + pendingOrders.size() + openOrders.size(); // userInfo, title1, orders, title2, orders
            }
        }
    }
}
