/*
 * Lets the user place a limit-close order on an existing position, with an editable stop-loss and
 * take-profit. Position data comes from the fragment arguments. The request is sent as a
 * pipe-delimited string through RequestSender. Quote and user-state broadcasts reach
 * PriceTradeReceiver, which calls refreshPrices; that method posts message 902 to the handler,
 * whose updatePriceDisplay takes the live price for exCode, recomputes the stop-loss and
 * take-profit boundary prices and decides whether submit is enabled. The text watchers, step
 * buttons, validation and request builder all read and write the same stopLoss, targetProfit,
 * limitPrice and buyOrSell fields, and onAttach must run before onCreate because the per-product
 * lookups use the stored context.
 */
package com.fx678.finace.trading.tfragments;

import okhttp3.ResponseBody;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fx678.finace.MyApplication;
import com.fx678.finace.R;
import com.fx678.finace.m000.format.DecimalFormats;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.trading.common.AccountUtils;
import com.fx678.finace.trading.common.ConfigLock;
import com.fx678.finace.trading.common.JsonUtils;
import com.fx678.finace.trading.common.PriceTextFormatter;
import com.fx678.finace.trading.common.RequestSender;
import com.fx678.finace.trading.listener.TradeMessageListener;
import com.fx678.finace.trading.util.ErrorMessages;
import com.fx678.finace.trading.util.ProgressDialogHelper;
import com.fx678.finace.trading.util.TradeConfigManager;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import rx.Subscriber;

/**
 * Needs the arguments ExCodeT, ticketId, units, buyOrSell, limitPrice, stopLoss and targetProfit,
 * all read in onCreate.
 */
public class LimitCloseFragment extends Fragment {

    /**
     * After onCreate, buyOrSell holds the closing side, the opposite of the side passed in; its
     * value "0" or "1" picks the layout and the boundary rules.
     */
    private String exCode, ticketId, units, buyOrSell;   //产品代码和订单ID
    /**
     * A stopLoss or targetProfit of "0" means unset: its check is skipped in isInputValid and its
     * box starts empty.
     */
    private String limitPrice, stopLoss, targetProfit;
    private Context context;
    private TextView priceTv, priceTvBuy, priceTvSell, slaTv, slbTv, tpaTv, tpbTv, priceSlTv, priceTpTv;
    private EditText slEt;
    private Button submitBtn, slCutBtn, slAddBtn, tpCutBtn, tpAddBtn;
    private EditText tpEt;
    /**
     * prices is the live quote list; previousPrices is the base list, used only to colour the live
     * prices.
     */
    private List<PriceData> prices, previousPrices;
    /**
     * Formatted minimum distance from the live price, taken from the quote; while it is empty, the
     * boundary equals the price itself.
     */
    private String limitPoint;
    private PriceTradeReceiver receiver;
    private IntentFilter receiverFilter;
    private ProgressDialog progressDialog;
    /**
     * maxValue caps typed and stepped stop-loss and take-profit values; step is the +/- increment,
     * replaced per product in loadFormatter.
     */
    private double maxValue = 100000, step = 0.01;
    /**
     * Text written into a box when its value is clamped, so it has to match maxValue.
     */
    private String maxValueText = "100000";
    private TradeMessageListener listener;
    private DecimalFormat formatter = DecimalFormats.PRICE_FORMAT;
    /**
     * -1 marks that no base quote has been found yet; colouring needs a positive baseline, so the
     * text keeps its colour until one is found.
     */
    private Float prevBuyPrice = -1.0f, prevSellPrice = -1.0f;


    /**
     * The hosting context must implement TradeMessageListener. Any other context fails attachment with
     * a ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            this.listener = (TradeMessageListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnUDPListener,loadDataListener");
        }
    }


    @Override
    public void onResume() {
        // Validates with the values already held, then pulls fresh quotes, which may post a
        // display update.
        super.onResume();

        updateSubmitState();
        refreshPrices();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments fails here with a null bundle.
        Bundle bundle = getArguments();
        exCode = bundle.getString("ExCodeT");
        ticketId = bundle.getString("ticketId");
        units = bundle.getString("units");
        buyOrSell = bundle.getString("buyOrSell");

        // Must come before the formatting below, so that the prices use the product's decimal
        // format and not the default PRICE_FORMAT.
        loadFormatter();//定位小数点位置

        // For products traded in whole units the fraction is cut off, so "2.00" becomes "2";
        // because the test is indexOf > 0, a value without a dot is left untouched.
        if (TradeConfigManager.getInstance().getMinVolume(context, exCode) == 1.0 && units.indexOf(".") > 0) {
            units = units.substring(0, units.indexOf("."));//数量格式
        }

        limitPrice = formatter.format(JsonUtils.toDouble(bundle.getString("limitPrice")));

        // Zero is stored as the literal "0", the unset marker compared against elsewhere; a
        // formatted "0.00" would not match it.
        double dsl = JsonUtils.toDouble(bundle.getString("stopLoss"));
        if (dsl == 0) {
            stopLoss = "0";
        } else {
            stopLoss = formatter.format(dsl);
        }
        double dtp = JsonUtils.toDouble(bundle.getString("targetProfit"));
        if (dtp == 0) {
            targetProfit = "0";
        } else {
            targetProfit = formatter.format(dtp);
        }
        // Inverts the side: a position passed as "0" is closed with "1", and any other value
        // becomes "0".
        if ("0".equals(buyOrSell)) {
            buyOrSell = "1";
        } else {
            buyOrSell = "0";
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Created once per view and shown and dismissed by submitOrder.
        progressDialog = new ProgressDialog(getActivity());
        View rootView = inflater.inflate(R.layout.t_limitclose, container, false);
        priceTv = (TextView) rootView.findViewById(R.id.price_tv);
        if (!TextUtils.isEmpty(limitPrice)) {
            priceTv.setText(limitPrice);
        }
        slaTv = (TextView) rootView.findViewById(R.id.sla);
        slbTv = (TextView) rootView.findViewById(R.id.slb);
        tpaTv = (TextView) rootView.findViewById(R.id.tpa);
        tpbTv = (TextView) rootView.findViewById(R.id.tpb);
        // onCreate leaves buyOrSell as either "0" or "1", so exactly one of the two layouts is
        // shown.
        if (buyOrSell.equals("0")) {
            showSellLayout();
        } else if (buyOrSell.equals("1")) {
            showBuyLayout();
        }
        priceSlTv = (TextView) rootView.findViewById(R.id.price_sl_tv);
        priceTpTv = (TextView) rootView.findViewById(R.id.price_tp_tv);
        slEt = (EditText) rootView.findViewById(R.id.sl_et);
        // The "0" marker leaves the box empty rather than showing a zero.
        if (!TextUtils.isEmpty(stopLoss) && !"0".equals(stopLoss)) {
            slEt.setText(stopLoss);
        }

        slEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text or a lone "." counts as unset "0", so a half-typed number is never
                // parsed.
                if (s != null && !"".equals(s.toString()) && !".".equals(s.toString())) {
                    stopLoss = s.toString();
                } else {
                    stopLoss = "0";
                }
                Double _stopLoss = JsonUtils.toDouble(stopLoss);
                // setText re-enters this watcher, but the second pass sees an in-range value, so
                // it stops there; typing 200000, for example, rewrites the box to "100000".
                if (_stopLoss < 0d) {
                    stopLoss = "0";
                    slEt.setText(stopLoss);
                } else if (_stopLoss > maxValue) {
                    stopLoss = maxValueText;
                    slEt.setText(stopLoss);
                }
            }
        });
        tpEt = (EditText) rootView.findViewById(R.id.tp_et);
        if (!TextUtils.isEmpty(targetProfit) && !"0".equals(targetProfit)) {
            tpEt.setText(targetProfit);
        }

        tpEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rules as the stop-loss watcher: empty or "." means "0", a negative value
                // resets to "0", and anything above maxValue is clamped.
                if (s != null && !"".equals(s.toString()) && !".".equals(s.toString())) {
                    targetProfit = s.toString();
                } else {
                    targetProfit = "0";
                }
                Double _targetProfit = JsonUtils.toDouble(targetProfit);
                if (_targetProfit < 0) {
                    targetProfit = "0";
                    tpEt.setText(targetProfit);
                } else if (_targetProfit > maxValue) {
                    targetProfit = maxValueText;
                    tpEt.setText(targetProfit);
                }
            }
        });

        slCutBtn = (Button) rootView.findViewById(R.id.slcut_btn);
        slCutBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the box and not the field, so the step applies to exactly what is
                // displayed.
                stopLoss = slEt.getText().toString().trim();
                if (stopLoss == null || stopLoss.equals("") || stopLoss.equals(".")) {
                    stopLoss = "0";
                } else {
                    Double stopLossValue = JsonUtils.toDouble(stopLoss);
                    stopLossValue = stopLossValue - step;
                    // With step 0.01, "1.50" becomes "1.49", while "0.01" drops to 0 and is
                    // written as "0"; the value never goes negative.
                    if (stopLossValue <= 0d) {
                        stopLoss = "0";
                    } else {
                        stopLoss = formatter.format(stopLossValue);
                    }
                }
                slEt.setText(stopLoss);
            }
        });


        slAddBtn = (Button) rootView.findViewById(R.id.sladd_btn);
        slAddBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                stopLoss = slEt.getText().toString().trim();
                // Empty or "." is reset to "0" without adding a step.
                if (stopLoss == null || stopLoss.equals("") || stopLoss.equals(".")) {
                    stopLoss = "0";
                    slEt.setText(stopLoss);
                } else {
                    Double stopLossValue = JsonUtils.toDouble(stopLoss);
                    stopLossValue = stopLossValue + step;
                    // Clamped at the cap: with step 0.01, 99999.995 would give 100000.005 and is
                    // written as "100000" instead.
                    if (stopLossValue > maxValue) {
                        stopLoss = maxValueText;
                    } else {
                        stopLoss = formatter.format(stopLossValue);
                    }
                }

                slEt.setText(stopLoss);
            }
        });
        tpCutBtn = (Button) rootView.findViewById(R.id.tpcut_btn);
        tpCutBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                targetProfit = tpEt.getText().toString().trim();
                if (targetProfit == null || targetProfit.equals("") || targetProfit.equals(".")) {
                    targetProfit = "0";
                } else {
                    Double targetProfitValue = JsonUtils.toDouble(targetProfit);
                    // Mirrors the stop-loss minus button: at or below zero after the step, the box
                    // shows "0".
                    targetProfitValue = targetProfitValue - step;
                    if (targetProfitValue <= 0d) {
                        targetProfit = "0";
                    } else {
                        targetProfit = formatter.format(targetProfitValue);
                    }
                }
                tpEt.setText(targetProfit);
            }
        });
        tpAddBtn = (Button) rootView.findViewById(R.id.tpadd_btn);
        tpAddBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                targetProfit = tpEt.getText().toString().trim();
                if (targetProfit == null || targetProfit.equals("") || targetProfit.equals(".")) {
                    targetProfit = "0";
                } else {
                    Double targetProfitValue = JsonUtils.toDouble(targetProfit);
                    // Mirrors the stop-loss plus button, clamping to maxValueText above maxValue.
                    targetProfitValue = targetProfitValue + step;
                    if (targetProfitValue > maxValue) {
                        targetProfit = maxValueText;
                    } else {
                        targetProfit = formatter.format(targetProfitValue);
                    }
                }

                tpEt.setText(targetProfit);
            }
        });

        submitBtn = (Button) rootView.findViewById(R.id.submit);
        submitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates again at click time, because input can change after the last
                // updateSubmitState.
                if (isInputValid()) {
                    submitOrder();
                } else {
                    MyApplication.setToast("请输入有效数字");
                }
            }

        });

        priceTvBuy = (TextView) rootView.findViewById(R.id.price_tv_buy);
        priceTvSell = (TextView) rootView.findViewById(R.id.price_tv_sell);

        // Runs on every view creation; registerPriceReceiver drops any earlier receiver first.
        registerPriceReceiver();
        return rootView;
    }

    /**
     * Called from onResume, after each quote update and on login or action broadcasts; it changes
     * only the button, never the input.
     */
    private void updateSubmitState() {
        if (isInputValid()) {
            enableSubmit();
        } else {
            disableSubmit();
        }
    }

    /**
     * Fails while limitPrice is empty, or while either box holds only "."; in that case the
     * matching field is reset to "0", and the stop-loss box is checked first. Otherwise each set
     * value is compared with the boundary text shown in priceSlTv or priceTpTv. For side "0" the
     * stop-loss must be above its boundary and the take-profit below its boundary; for side "1"
     * the stop-loss must be at or below its boundary and the take-profit above it.
     */
    private boolean isInputValid() {
        boolean valid = false;
        if (!TextUtils.isEmpty(limitPrice)) {
            if (".".equals(slEt.getText().toString())) {
                stopLoss = "0";
            } else if (".".equals(tpEt.getText().toString())) {
                targetProfit = "0";
            } else {
                if (!stopLoss.equals("0")) {
                    Double sl = JsonUtils.toDouble(stopLoss);
                    Double px = JsonUtils.toDouble(priceSlTv.getText().toString());

                    if (buyOrSell.equals("0")) {
                        // With a side "0" stop-loss boundary of 1.2050, a stop-loss of 1.2050 is
                        // rejected and 1.2060 passes.
                        if (sl <= px) {
                            return valid;
                        }
                    } else if (buyOrSell.equals("1")) {
                        if (sl > px) {
                            return valid;
                        }
                    }

                }
                if (!targetProfit.equals("0")) {
                    Double tp = JsonUtils.toDouble(targetProfit);
                    Double px = JsonUtils.toDouble(priceTpTv.getText().toString());

                    if (buyOrSell.equals("0")) {
                        if (tp >= px) {
                            return valid;
                        }
                    } else if (buyOrSell.equals("1")) {
                        if (tp <= px) {
                            return valid;
                        }
                    }

                }
                // Reached when both values are unset or each set value passed its check.
                valid = true;
            }
        }
        return valid;
    }


    private void enableSubmit() {
        // Clickable state and background change together; the background is the only visual sign
        // of whether submit is enabled.
        submitBtn.setClickable(true);
        submitBtn.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg));
    }

    private void disableSubmit() {
        submitBtn.setClickable(false);
        submitBtn.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_onclick));

    }

    /**
     * Boundary is price + limitPoint for side "0" and price - limitPoint for side "1"; with price
     * 1.2000 and limitPoint 0.0050 that gives 1.2050 and 1.1950. An empty price shows "0".
     */
    private void updateSlPrice(String price) {
        if ("".equals(price)) {
            priceSlTv.setText("0");
        } else {
            Double point = 0d;
            if (!TextUtils.isEmpty(limitPoint)) {
                point = JsonUtils.toDouble(limitPoint);
            }
            Double price_ = JsonUtils.toDouble(price);
            if (buyOrSell.equals("0")) {

                priceSlTv.setText(formatter.format(price_ + point));
            } else if (buyOrSell.equals("1")) {
                priceSlTv.setText(formatter.format(price_ - point));
            }
        }
    }


    /**
     * The reverse of updateSlPrice: price - limitPoint for side "0" and price + limitPoint for
     * side "1", so the same example gives 1.1950 and 1.2050.
     */
    private void updateTpPrice(String price) {
        if ("".equals(price)) {
            priceTpTv.setText("0");
        } else {
            Double point = 0d;
            if (!TextUtils.isEmpty(limitPoint)) {
                point = JsonUtils.toDouble(limitPoint);
            }
            Double price_ = JsonUtils.toDouble(price);
            if (buyOrSell.equals("0")) {
                priceTpTv.setText(formatter.format(price_ - point));
            } else if (buyOrSell.equals("1")) {
                priceTpTv.setText(formatter.format(price_ + point));
            }
        }
    }

    /**
     * Shows the sla and tpa labels and hides slb and tpb; showSellLayout does the opposite.
     * onCreateView picks one of the two once.
     */
    private void showBuyLayout() {
        slaTv.setVisibility(View.VISIBLE);
        slbTv.setVisibility(View.GONE);
        tpaTv.setVisibility(View.VISIBLE);
        tpbTv.setVisibility(View.GONE);
    }

    private void showSellLayout() {
        slaTv.setVisibility(View.GONE);
        slbTv.setVisibility(View.VISIBLE);
        tpaTv.setVisibility(View.GONE);
        tpbTv.setVisibility(View.VISIBLE);
    }


    /**
     * Does nothing, and shows nothing, when there is no user id; otherwise it shows progress and
     * sends the request, and the progress is dismissed in onError or handleResponse.
     */
    private synchronized void submitOrder() {
        String userId = AccountUtils.getUserId(getActivity()).trim();
        if (!TextUtils.isEmpty(userId)) {
            ProgressDialogHelper.getInstance().showProgress(progressDialog, "订单提交中...");
            // Field order is action name, product, units, price, closing side, stop-loss,
            // take-profit, ticket, account and user, joined with "|".
            StringBuilder b = new StringBuilder();
            b.append("LimitClose");
            b.append("|").append(exCode);
            b.append("|").append(units);
            b.append("|").append(limitPrice);
            b.append("|").append(buyOrSell);
            b.append("|").append(stopLoss);
            b.append("|").append(targetProfit);
            b.append("|").append(ticketId);
            b.append("|").append(AccountUtils.getAccountId(getActivity()));
            b.append("|").append(userId);


            // The joined string goes through JsonUtils.encode before it is handed to
            // RequestSender.
            String content = JsonUtils.encode(b.toString()).trim();
            RequestSender.send(getActivity(), content, new Subscriber() {
                @Override
                public void onNext(Object o) {
                    // Casts each emitted item to ResponseBody, so an emission of any other type
                    // throws a ClassCastException here.
                    handleResponse((ResponseBody) o);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Skips the UI work once the fragment has lost its activity.
                    if (getActivity() != null) {
                        ProgressDialogHelper.getInstance().dismissProgress(progressDialog);
                    }
                }

                /**
                 * 获取响应数据后的操作
                 */
                public void handleResponse(ResponseBody serverResponse) {
                    if (getActivity() != null) {
                        ProgressDialogHelper.getInstance().dismissProgress(progressDialog);
                        try {
                            // The body can be read only once, so the trimmed text is kept in
                            // response.
                            String response = serverResponse.string().trim();
                            if (!TextUtils.isEmpty(response.trim())) {
                                // "-1018" is the only reply treated as success. It builds a
                                // summary of the ticket, a buy or sell label, the units, product,
                                // stop-loss and take-profit, and sends it to the listener, or to a
                                // toast if there is no listener. The label is buy when the closing
                                // side is "1".
                                if ("-1018".equals(response)) {
                                    String title = "修改订单" + "\n#";
                                    title += ticketId;
                                    title += ("1".equals(buyOrSell)) ? " 买 " : " 卖 ";
                                    title += " " + units;


                                    String message = " " + exCode + " \n止损:" + stopLoss + " 获利:" + targetProfit + "\n修改";
                                    if (listener != null) {
                                        listener.showMsg(title, message);
                                    } else {
                                        MyApplication.setToast(title + message);
                                    }
                                } else {
                                    // Any other non-empty reply is mapped to a message through
                                    // ErrorMessages.
                                    MyApplication.setToast(ErrorMessages.getInstance().getErrorMessage(response));
                                }
                            } else {
                                MyApplication.setToast("未知错误");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A body that cannot be read gets the same message as an empty reply.
                            MyApplication.setToast("未知错误"); // the reply could not be read, as for an empty one
                        }

                    }
                }

            });
        }


    }


    private void loadFormatter() {
        // Per-product decimal format and price step; this needs context, so it can only run after
        // onAttach.
        formatter = TradeConfigManager.getInstance().getDecimalFormat(context, exCode);
        step = TradeConfigManager.getInstance().getPriceStep(context, exCode);

    }

    private void refreshPrices() {
        if (prices != null) {
            // Clears the list kept from the previous call, then fetches fresh live and base lists
            // from ConfigLock.
            prices.clear();
        }
        prices = ConfigLock.getInstance().getPrices();
        previousPrices = ConfigLock.getInstance().getBasePrices();
        if (prices != null && prices.size() > 0) {

            // The view update goes through the handler queue; with no live quotes nothing is
            // posted, and the submit state is not re-checked here.
            handler.sendEmptyMessage(902);
        }
    }

    private void updatePriceDisplay() {
        if (previousPrices != null && previousPrices.size() > 0) {
            // First pass: find the base quote for exCode, used only to colour the live prices.
            for (PriceData p : previousPrices) {
                if (exCode.equals(p.getPriceExCodeT())) {
                    prevBuyPrice = Float.parseFloat(p.getPriceTTJbuy());
                    prevSellPrice = Float.parseFloat(p.getPriceTTJsell());
                    break;
                }
            }
        }

        if (prices != null && prices.size() > 0) {
            for (PriceData p : prices) {
                if (exCode.equals(p.getPriceExCodeT())) {
                    // Formatted with the product's format before updateSlPrice and updateTpPrice
                    // read it back.
                    limitPoint = formatter.format(Float.parseFloat(p.getPrice_limitpoint()));
                    float buyPrice = Float.parseFloat(p.getPriceTTJbuy());
                    float sellPrice = Float.parseFloat(p.getPriceTTJsell());
                    String buy = formatter.format(buyPrice);
                    String sell = formatter.format(sellPrice);
                    priceTvBuy.setText(PriceTextFormatter.format(buy));
                    priceTvSell.setText(PriceTextFormatter.format(sell));
                    //设置字体颜色
                    if (prevBuyPrice > 0) {
                        if (buyPrice > prevBuyPrice) {//红色
                            priceTvBuy.setTextColor(context.getResources().getColor(R.color.red_graph));
                        } else if (buyPrice < prevBuyPrice) {//绿色
                            priceTvBuy.setTextColor(context.getResources().getColor(R.color.green_graph));
                        } else {
                            priceTvBuy.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                        }
                    }
                    if (prevSellPrice > 0) {
                        if (sellPrice > prevSellPrice) {//红色
                            priceTvSell.setTextColor(context.getResources().getColor(R.color.red_graph));
                        } else if (sellPrice < prevSellPrice) {//绿色
                            priceTvSell.setTextColor(context.getResources().getColor(R.color.green_graph));
                        } else {
                            priceTvSell.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                        }
                    }

                    // The order price follows the live quote: the buy price for side "0" and the
                    // sell price for side "1". It replaces the argument value from onCreate and is
                    // what submitOrder sends.
                    if ("0".equals(buyOrSell)) {
                        priceTv.setText(buy);
                        limitPrice = buy;
                    } else if ("1".equals(buyOrSell)) {
                        priceTv.setText(sell);
                        limitPrice = sell;
                    }

                    // The boundaries are set before updateSubmitState because isInputValid reads
                    // them back from the TextViews.
                    updateSlPrice(limitPrice);
                    updateTpPrice(limitPrice);

                    updateSubmitState();

                    // Stops at the first match; if exCode is not in the list, nothing is updated,
                    // not even the submit state.
                    break;
                }
            }
        } else {
            // Without live quotes, only the submit state is re-checked.
            updateSubmitState();
        }

    }

    /**
     * Bound to the looper of the thread that builds the fragment; 902 is the only code handled,
     * and refreshPrices is the only sender.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 902:
                    updatePriceDisplay();
                    break;
            }
        }
    };

    private void registerPriceReceiver() {
        // Unregistering first keeps a single receiver when the view is recreated; it is registered
        // on the host context.
        unregisterPriceReceiver();
        receiver = new PriceTradeReceiver();
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("android.intent.action.fx678trading.priceList");
        receiverFilter.addAction("android.intent.action.fx678trading.userStateChange");
        context.registerReceiver(receiver, receiverFilter);
    }

    private void unregisterPriceReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    class PriceTradeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new quote list goes straight to refreshPrices.
            if ("android.intent.action.fx678trading.priceList".equals(intent.getAction())) {//报价列表刷新

                refreshPrices();

            } else if ("android.intent.action.fx678trading.userStateChange".equals(intent.getAction())) {//用户状态变化处理
                // Login and action states re-run validation; logout and the active-cut state
                // disable submit whatever the input is.
                String userState = intent.getStringExtra("userStateType");
                if ("userStateTypeLogin".equals(userState)) {//登录
                    updateSubmitState();
                } else if ("userStateTypeLogOut".equals(userState)) {//注销
                    disableSubmit();
                } else if ("userStateTypeAction".equals(userState)) {
                    updateSubmitState();
                } else if ("userStateTypeActiveCut".equals(userState)) {
                    disableSubmit();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver lives until the fragment is destroyed, not just until its view is.
        unregisterPriceReceiver();
    }
}
