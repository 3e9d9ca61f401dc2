/*
 * Looks up, once per row view, the child views that the account page needs to fill a row, so
 * binding can reuse them without searching the view tree again. The view type given to the
 * constructor decides which group of fields gets set. A summary row sets the account fields, an
 * order row sets the order fields and its expand parts, and a section title sets only root.
 */
package com.fx678.finace.trading.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx678.finace.R;

/**
 * A row of the account page: the summary (view type 0), a section title (1, 3) or an order (2
 * open position, 4 pending order). Views a layout lacks stay null.
 */
public class UserCenterViewHolder extends RecyclerView.ViewHolder {

    /**
     * Order-row views, set only for view types 2 and 4. For any other type they stay null, so code
     * that binds a row must pick its fields by the same view type.
     */
    public TextView label1View, label2View, codeView, directionView, unitsView, keepPriceView,
            lastPriceView, floatProfitView, openTimeView, idView, stopLossView, limitPriceView,
            targetProfitView, keepPriceDetailView, marginRatioView, usedMarginDetailView;
    /**
     * Summary views, set only for view type 0.
     */
    public TextView accountView, equityView, availableMarginView, usedMarginView, frozenMarginView,
            frozenCommissionView, riskRateView;
    public ImageView expandButton;
    /**
     * root is assigned for every view type, title rows included.
     */
    public View extraRowView, detailsView, lastPriceLayout, root;

    public UserCenterViewHolder(View view, int viewType) {
        super(view);
        root = view;
        // Types 1 and 3 match neither branch, so a title row gets no lookups at all.
        if (viewType == 0) {
            accountView = (TextView) view.findViewById(R.id.t_uc_account);
            equityView = (TextView) view.findViewById(R.id.t_uc_equity);
            availableMarginView = (TextView) view.findViewById(R.id.t_uc_available_margin);
            usedMarginView = (TextView) view.findViewById(R.id.t_uc_used_margin);
            frozenMarginView = (TextView) view.findViewById(R.id.t_uc_frozen_margin);
            frozenCommissionView = (TextView) view.findViewById(R.id.t_uc_frozen_commission);
            riskRateView = (TextView) view.findViewById(R.id.t_uc_risk_rate);
        } else if (viewType == 2 || viewType == 4) {
            // Both order types share one set of ids. An id that a layout lacks makes findViewById
            // return null, and that field then stays null.
            label1View = (TextView) view.findViewById(R.id.t_uc_label1);
            label2View = (TextView) view.findViewById(R.id.t_uc_label2);
            codeView = (TextView) view.findViewById(R.id.t_uc_code);
            directionView = (TextView) view.findViewById(R.id.t_uc_direction);
            unitsView = (TextView) view.findViewById(R.id.t_uc_units);
            keepPriceView = (TextView) view.findViewById(R.id.t_uc_keep_price);
            lastPriceView = (TextView) view.findViewById(R.id.t_uc_last_price);
            floatProfitView = (TextView) view.findViewById(R.id.t_uc_float_profit);
            openTimeView = (TextView) view.findViewById(R.id.t_uc_open_time);
            idView = (TextView) view.findViewById(R.id.t_uc_id);
            stopLossView = (TextView) view.findViewById(R.id.t_uc_stop_loss);
            limitPriceView = (TextView) view.findViewById(R.id.t_uc_limit_price);
            targetProfitView = (TextView) view.findViewById(R.id.t_uc_target_profit);
            keepPriceDetailView = (TextView) view.findViewById(R.id.t_uc_keep_price_detail);
            marginRatioView = (TextView) view.findViewById(R.id.t_uc_margin_ratio);
            usedMarginDetailView = (TextView) view.findViewById(R.id.t_uc_used_margin_detail);
            expandButton = (ImageView) view.findViewById(R.id.t_uc_expand);
            extraRowView = view.findViewById(R.id.t_uc_extra_row);
            detailsView = view.findViewById(R.id.t_uc_details);
            lastPriceLayout = view.findViewById(R.id.t_uc_last_price_layout);
        }
    }
}
