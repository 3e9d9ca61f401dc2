/*
 * An Android fragment that closes all or part of one open position at the current market price.
 * onCreate reads the symbol, ticket, volume, side and floating profit from the arguments, flips
 * the side and caps the volume at the position's volume. onCreateView builds step buttons and a
 * text watcher that keep the volume field in range. A broadcast receiver reloads the price lists
 * from ConfigLock and posts message 902 to a handler, which redraws bid and ask and sets
 * closePrice. Submit is enabled only once a volume and a close price exist; it sends a
 * pipe-delimited MarketClose command through RequestSender and reports the reply.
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
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fx678.finace.MyApplication;
import com.fx678.finace.R;
import com.fx678.finace.m000.format.DecimalFormats;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.trading.common.AccountUtils;
import com.fx678.finace.trading.common.JsonUtils;
import com.fx678.finace.trading.common.ConfigLock;
import com.fx678.finace.trading.common.PriceTextFormatter;
import com.fx678.finace.trading.common.RequestSender;
import com.fx678.finace.trading.common.OrderCache;
import com.fx678.finace.trading.common.TradeFormatUtils;
import com.fx678.finace.trading.listener.TradeMessageListener;
import com.fx678.finace.trading.tdata.TUserOrderItem;
import com.fx678.finace.trading.util.ErrorMessages;
import com.fx678.finace.trading.util.ProgressDialogHelper;
import com.fx678.finace.trading.util.TradeConfigManager;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import rx.Subscriber;

/**
 * 市价平仓
 */
public class MarketCloseFragment extends Fragment {

    /**
     * Registered in onCreateView and released in onDestroy; registerReceiver drops any earlier
     * instance first, so at most one is live.
     */
    private TradeStateReceiver receiver;
    private IntentFilter receiverFilter;
    /**
     * Set in onAttach, before onCreate runs, because loadPriceFormat, the resource lookups and
     * receiver registration all need it.
     */
    private Context context;
    /**
     * The host activity, cast in onAttach; used to show the confirmation after a successful close.
     */
    private TradeMessageListener listener;

    private EditText unitsEditText;
    private Button unitsCutButton;
    private Button unitsCutBigButton;
    private Button unitsAddButton;
    private Button unitsAddBigButton;

    private TextView buyPriceView;
    private TextView sellPriceView;

    private Button submitButton;

    private String exCode;
    /**
     * Current volume text, written by the step buttons and the text watcher, and cut to a whole
     * number in sendCloseOrder when the step is at least 1.
     */
    private String units;
    /**
     * Stays empty until updatePriceViews finds a quote for exCode, which keeps canSubmit false
     * until then.
     */
    private String closePrice;//平仓成交价格
    /**
     * Minimum lot step for the symbol from TradeConfigManager; the big step is ten times it.
     */
    private double unitStep;
    private double bigUnitStep;
    private String minUnitText;
    private String bigUnitText;
    /**
     * Upper limit for the volume field; it keeps the 0.01 default only when the "units" argument
     * is empty.
     */
    private double maxUnits = 0.01;
    private String maxUnitsText = "0.01";
    /**
     * Holds the side sent with the close, the opposite of the position's side once onCreate flips
     * it.
     */
    private String buyOrSell;
    private String ticketId;
    private String floatProfitLoss;

    /**
     * A value of -1 means no base price for the symbol has been seen, so updatePriceViews leaves
     * the quote colours unchanged.
     */
    private Float lastBuyPrice = -1F;
    private Float lastSellPrice = -1F;

    /**
     * Replaced in onCreate by the symbol's own decimal format.
     */
    private DecimalFormat priceFormat = DecimalFormats.PRICE_FORMAT;
    /**
     * Replaced in onCreateView by a whole or decimal format, chosen from unitStep.
     */
    private DecimalFormat unitFormat = DecimalFormats.DECIMAL_UNITS_FORMAT;


    /**
     * Live quotes from ConfigLock; marketPrices holds the base prices that the quotes are coloured
     * against.
     */
    private List<PriceData> quotePrices;//报价列表
    private List<PriceData> marketPrices;

    private ProgressDialog progressDialog;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // The host must implement TradeMessageListener; any other host fails here with a
            // ClassCastException carrying this message.
            listener = (TradeMessageListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnUDPListener,loadDataListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JsonUtils.onResume(context);
        // Rechecks the submit button and rereads prices on each resume, so the screen is current
        // without waiting for the next broadcast.
        updateSubmitState();
        refreshPrices();
    }

    @Override
    public void onPause() {
        super.onPause();
        JsonUtils.onPause(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The code reads the arguments without a null check, so they must be set before the
        // fragment is created.
        Bundle arguments = getArguments();
        exCode = arguments.getString("ExCodeT");
        ticketId = arguments.getString("ticketId");
        units = arguments.getString("units");
        buyOrSell = arguments.getString("buyOrSell");
        floatProfitLoss = TradeFormatUtils.formatValue(arguments.getString("floatProfitLoss"));

        // The full position volume becomes the cap, e.g. "2.5" gives maxUnits 2.5 and maxUnitsText
        // "2.5", while "2" gives "2.0" through double to string.
        if (!TextUtils.isEmpty(units)) {
            maxUnits = JsonUtils.toDouble(units);
            maxUnitsText = "" + maxUnits;
        }
        // A closing order goes the opposite way to the position: "0" becomes "1", and any other
        // value, null included, becomes "0".
        if ("0".equals(buyOrSell)) {
            buyOrSell = "1";
        } else {
            buyOrSell = "0";
        }
        loadPriceFormat();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        View view = inflater.inflate(R.layout.t_marketclose, container, false);

        unitStep = TradeConfigManager.getInstance().getMinVolume(context, exCode);

        // Exact double comparison chooses a case. Step 1.0 gives whole numbers and steps of 1 and
        // 10; step 0.01 gives 0.01 and 0.1; any other step, e.g. 0.1, gives "0.1" and a big step
        // of 1.0, shown as "1.0".
        if (unitStep == 1.0) {
            unitFormat = DecimalFormats.WHOLE_UNITS_FORMAT;
            minUnitText = "1";
            bigUnitStep = 10.0;
            bigUnitText = "10";
        } else if (unitStep == 0.01) {
            unitFormat = DecimalFormats.DECIMAL_UNITS_FORMAT;
            minUnitText = "0.01";
            bigUnitStep = 0.1;
            bigUnitText = "0.1";
        } else {
            unitFormat = DecimalFormats.DECIMAL_UNITS_FORMAT;
            minUnitText = "" + unitStep;
            bigUnitStep = unitStep * 10;
            bigUnitText = "" + bigUnitStep;
        }

        unitsEditText = (EditText) view.findViewById(R.id.units_et);
        // The field starts at the whole position volume, so an untouched submit closes everything.
        unitsEditText.setText(units);
        // Whole-lot symbols allow only digits; all others also allow a decimal point.
        if (unitStep == 1.0) {
            unitsEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            unitsEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        }
        unitsCutButton = (Button) view.findViewById(R.id.units_cut_btn);
        unitsCutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Subtracts one step and floors at the minimum. With step 0.01, 0.05 becomes 0.04,
                // but 0.01 would give 0.00, below the step, so "0.01" is used; an empty field also
                // becomes the minimum.
                units = unitsEditText.getText().toString().trim();
                if (units != null && !units.equals("")) {
                    Double units_db = JsonUtils.toDouble(units) - unitStep;
                    if (units_db < unitStep) {
                        units = minUnitText;
                    } else {
                        units = unitFormat.format(units_db);
                    }
                } else {
                    units = minUnitText;
                }
                // setText fires the text watcher, which clamps again and refreshes the submit
                // state.
                unitsEditText.setText(units);
            }
        });

        unitsCutBigButton = (Button) view.findViewById(R.id.units_cut_btn_big);
        unitsCutBigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                units = unitsEditText.getText().toString().trim();
                if (units != null && !units.equals("")) {
                    // Same as the small minus with the big step. With step 0.01, 0.05 - 0.1 =
                    // -0.05 is below the step, so the field becomes "0.01".
                    Double units_db = JsonUtils.toDouble(units) - bigUnitStep;

                    if (units_db < unitStep) {
                        units = minUnitText;
                    } else {
                        units = unitFormat.format(units_db);
                    }

                } else {
                    units = minUnitText;
                }
                unitsEditText.setText(units);
            }
        });
        unitsAddButton = (Button) view.findViewById(R.id.units_add_btn);
        unitsAddButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                units = unitsEditText.getText().toString().trim();

                if (units != null && !units.equals("")) {

                    // Adds one step and caps at the position volume. With maxUnits 0.05, 0.05 +
                    // 0.01 = 0.06 exceeds it, so the field is set to maxUnitsText and a toast
                    // warns.
                    Double units_db = JsonUtils.toDouble(units) + unitStep;

                    if (units_db > maxUnits) {
                        units = maxUnitsText;
                        MyApplication.setToast("不能大于持仓中最大手数");
                    } else {
                        units = unitFormat.format(units_db);
                    }
                } else {
                    units = minUnitText;
                }
                unitsEditText.setText(units);

            }
        });

        unitsAddBigButton = (Button) view.findViewById(R.id.units_add_btn_big);
        unitsAddBigButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                units = unitsEditText.getText().toString().trim();

                if (units != null && !units.equals("")) {
                    // Same as the small plus with the big step; e.g. 0.03 + 0.1 against a cap of
                    // 0.05 is set back to the cap.
                    Double units_db = JsonUtils.toDouble(units) + bigUnitStep;

                    if (units_db > maxUnits) {
                        units = maxUnitsText;
                        MyApplication.setToast("不能大于持仓中最大手数");
                    } else {
                        units = unitFormat.format(units_db);
                    }
                } else {
                    units = minUnitText;
                }
                unitsEditText.setText(units);

            }
        });
        buyPriceView = (TextView) view.findViewById(R.id.price_tv_buy);
        sellPriceView = (TextView) view.findViewById(R.id.price_tv_sell);

        //初始化按钮数值信息
        unitsCutButton.setText("-" + minUnitText);
        unitsCutBigButton.setText("-" + bigUnitText);
        unitsAddButton.setText("+" + minUnitText);
        unitsAddBigButton.setText("+" + bigUnitText);

        unitsEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field counts as "0", which canSubmit rejects, so clearing the field
                // disables submit.
                if (editable != null && !"".equals(editable.toString())) {
                    units = editable.toString();
                } else {
                    units = "0";
                }

                Double units_db = JsonUtils.toDouble(units);

                // A negative value resets to the minimum and one above the cap resets to the cap.
                // The setText calls re-enter this method, but the new value is in range, so there
                // is no second reset.
                if (units_db < 0) {
                    units = minUnitText;
                    unitsEditText.setText(units);
                } else if (units_db > maxUnits) {
                    units = maxUnitsText;
                    unitsEditText.setText(units);
                    MyApplication.setToast("不能大于持仓中最大手数");
                }
                updateSubmitState();
            }
        });
        submitButton = (Button) view.findViewById(R.id.submit);
        // The caption carries the position's floating profit or loss; refreshFloatProfit rewrites
        // it when orders update.
        submitButton.setText("平仓 盈亏 " + floatProfitLoss);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // canSubmit is checked again on click, so a button that still looks enabled cannot
                // send without a price and volume.
                if (canSubmit()) {
                    submitClose();
                } else {
                    MyApplication.setToast("请输入有效数字");
                }
            }
        });


        // The receiver starts with the view; prices and order updates arrive only through it after
        // the first resume.
        registerReceiver();
        return view;
    }


    //初始化状态，当unit为0时，不能提交
    private void updateSubmitState() {
        // Called after every volume edit, price update, resume and login or action state change.
        if (canSubmit()) {
            enableSubmit();
        } else {
            disableSubmit();
        }
    }

    /**
     * Compares text, not numbers: closePrice and units must both be non-empty and not exactly "0".
     */
    private boolean canSubmit() {
        return !(TextUtils.isEmpty(closePrice)
                || TextUtils.isEmpty(units)
                || "0".equals(units)
                || "0".equals(closePrice));

    }

    private void enableSubmit() {
        submitButton.setClickable(true);
        // Clickability and background change together, so the look matches whether a tap reaches
        // the listener.
        submitButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg));
    }

    private void disableSubmit() {
        submitButton.setClickable(false);
        submitButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_onclick));
    }


    //确认
    private void submitClose() {
        sendCloseOrder();
    }


    /**
     * Synchronized on the fragment. With no stored token nothing is sent and no message is shown.
     */
    private synchronized void sendCloseOrder() {
        String token = AccountUtils.getToken(getActivity());
        if (!TextUtils.isEmpty(token)) {
            ProgressDialogHelper.getInstance().showProgress(progressDialog, "订单提交中...");
            // Whole-lot symbols drop the fraction before sending, e.g. "3.0" becomes "3".
            if ((unitStep >= 1) && units.indexOf(".") > 0) {
                units = units.substring(0, units.indexOf("."));
            }
            // Fields in order: command name, symbol, volume, close price, flipped side, ticket,
            // account id and token, joined with "|", then encoded and trimmed.
            String command = JsonUtils.encode(
                    "MarketClose|" + exCode + "|"
                            + units + "|"
                            + closePrice + "|"
                            + buyOrSell + "|"
                            + ticketId + "|"
                            + AccountUtils.getAccountId(getActivity()) + "|"
                            + token).trim();
            // onNext receives the raw response body, which handleResponse reads as text.
            RequestSender.send(getActivity(), command,
                    new Subscriber() {
                        @Override
                        public void onNext(Object o) {
                            handleResponse((ResponseBody) o);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The dialog is dismissed only while the fragment is still attached;
                            // an error shows no message.
                            if (getActivity() != null) {
                                ProgressDialogHelper.getInstance().dismissProgress(progressDialog);
                            }
                        }

                        public void handleResponse(ResponseBody serverResponse) {
                            if (getActivity() != null) {
                                ProgressDialogHelper.getInstance().dismissProgress(progressDialog);
                                try {
                                    // string() reads the whole body; a read failure falls through
                                    // to the IOException branch.
                                    String result = serverResponse.string().trim();
                                    if (!TextUtils.isEmpty(result)) {
                                        // The reply "-1018" is treated as a completed close. The
                                        // title gives ticket, side label and position volume; the
                                        // message gives symbol and closed volume.
                                        if ("-1018".equals(result)) {
                                            String title = "市价平仓\n#"
                                                    + ticketId + ("1".equals(buyOrSell) ? " 买 " : " 卖 ")
                                                    + " " + maxUnitsText;
                                            String message = " " + exCode + " \n被平仓 " + units;
                                            // listener is set in onAttach; a toast is the fallback
                                            // when it is null.
                                            if (listener != null) {
                                                listener.showMsg(title, message);
                                            } else {
                                                MyApplication.setToast(title + message);
                                            }
                                        } else {
                                            // Any other non-empty reply is turned into text by
                                            // ErrorMessages.
                                            MyApplication.setToast(ErrorMessages.getInstance().getErrorMessage(result));
                                        }
                                    } else {
                                        MyApplication.setToast("未知错误");
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    MyApplication.setToast("未知错误"); // the reply could not be read, as for an empty one
                                }
                            }
                        }
                    }
            );
        }
    }

    private void loadPriceFormat() {
        // Uses the symbol's decimal format so shown prices and closePrice have its decimal places.
        priceFormat = TradeConfigManager.getInstance().getDecimalFormat(context, exCode);
    }

    private void refreshPrices() {
        if (quotePrices != null) {
            quotePrices.clear();
        }
        // Both lists are reread on each price broadcast and resume. Message 902 is posted only
        // when quotes exist, so with no quotes the views and closePrice keep their last values.
        quotePrices = ConfigLock.getInstance().getPrices();
        marketPrices = ConfigLock.getInstance().getBasePrices();
        if (quotePrices != null && quotePrices.size() > 0) {
            handler.sendEmptyMessage(902);
        }
    }

    private void refreshFloatProfit() {
        // Finds the open order whose id equals ticketId and updates the caption with its profit;
        // with no match the caption stays as it was.
        List<TUserOrderItem> openPositionList = OrderCache.getInstance().getOpenOrders();
        if (openPositionList != null && openPositionList.size() > 0) {
            for (TUserOrderItem order : openPositionList) {
                if (ticketId.equals(order.getId())) {
                    floatProfitLoss = order.getFloatProfitLoss();
                    floatProfitLoss = TradeFormatUtils.formatValue(floatProfitLoss);
                    submitButton.setText("平仓 盈亏 " + floatProfitLoss);
                    break;
                }
            }
        }
    }


    private void updatePriceViews() {
        if (marketPrices != null && marketPrices.size() > 0) {
            // First pass: the symbol's base prices become the reference for colouring; with no
            // match the previous reference, or -1, stays.
            for (PriceData data : marketPrices) {
                if (exCode.equals(data.getPriceExCodeT())) {
                    lastBuyPrice = Float.parseFloat(data.getPriceTTJbuy());
                    lastSellPrice = Float.parseFloat(data.getPriceTTJsell());
                    break;
                }
            }
        }
        if (quotePrices != null && quotePrices.size() > 0) {
            // Second pass: the symbol's live quote is formatted and shown in both views.
            for (PriceData data : quotePrices) {
                if (exCode.equals(data.getPriceExCodeT())) {
                    float priceBuy = Float.parseFloat(data.getPriceTTJbuy());
                    float priceSell = Float.parseFloat(data.getPriceTTJsell());
                    String priceBuyFormatted = priceFormat.format(priceBuy);
                    String priceSellFormatted = priceFormat.format(priceSell);

                    buyPriceView.setText(PriceTextFormatter.format(priceBuyFormatted));
                    sellPriceView.setText(PriceTextFormatter.format(priceSellFormatted));

                    // Red when the quote is above the base price, green when below, neutral when
                    // equal. E.g. base 1.2000 and quote 1.2005 give red. Nothing changes while the
                    // base is -1.
                    if (lastBuyPrice > 0) {
                        if (priceBuy > lastBuyPrice) {
                            buyPriceView.setTextColor(context.getResources().getColor(R.color.red_graph));
                        } else if (priceBuy < lastBuyPrice) {
                            buyPriceView.setTextColor(context.getResources().getColor(R.color.green_graph));
                        } else {
                            buyPriceView.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                        }
                    }
                    if (lastSellPrice > 0) {
                        if (priceSell > lastSellPrice) {
                            sellPriceView.setTextColor(context.getResources().getColor(R.color.red_graph));
                        } else if (priceSell < lastSellPrice) {
                            sellPriceView.setTextColor(context.getResources().getColor(R.color.green_graph));
                        } else {
                            sellPriceView.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                        }
                    }
                    // Side "1" closes at the sell quote and any other side at the buy quote. The
                    // formatted text is stored, so the sent price uses the symbol's decimals.
                    if ("1".equals(buyOrSell)) {
                        closePrice = priceSellFormatted;
                    } else {
                        closePrice = priceBuyFormatted;
                    }
                    updateSubmitState();
                    break;
                }
            }
        } else {
            // With no quotes the submit state is still rechecked, so it reflects the current
            // volume.
            updateSubmitState();
        }
    }

    /**
     * Message 902, posted by refreshPrices, redraws prices; any other message is ignored.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 902:
                    updatePriceViews();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Unregistering first means a second onCreateView does not leave two receivers on the same
     * context.
     */
    private void registerReceiver() {
        unregisterReceiver();
        receiver = new TradeStateReceiver();
        receiverFilter = new IntentFilter();
        // The three actions feed price updates, order updates and login state changes to
        // TradeStateReceiver.
        receiverFilter.addAction("android.intent.action.fx678trading.priceList");
        receiverFilter.addAction("android.intent.action.fx678trading.userOrder");
        receiverFilter.addAction("android.intent.action.fx678trading.userStateChange");
        context.registerReceiver(receiver, receiverFilter);
    }


    private void unregisterReceiver() {
        // receiver is nulled after unregistering, so repeat calls, as from onDestroy after
        // registerReceiver, do nothing.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver lives from view creation until the fragment is destroyed, not only while
        // the view exists.
        unregisterReceiver();
    }

    class TradeStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Price lists refresh quotes and order lists refresh profit. A login or action state
            // rechecks submit; logout or active cut disables it outright.
            if ("android.intent.action.fx678trading.priceList".equals(intent.getAction())) {
                refreshPrices();
            } else if ("android.intent.action.fx678trading.userOrder".equals(intent.getAction())) {
                refreshFloatProfit();
            } else if ("android.intent.action.fx678trading.userStateChange".equals(intent.getAction())) {
                // State values other than the four below are ignored.
                String userState = intent.getStringExtra("userStateType");
                if ("userStateTypeLogin".equals(userState)) {
                    updateSubmitState();
                } else if ("userStateTypeLogOut".equals(userState)) {
                    disableSubmit();
                } else if ("userStateTypeAction".equals(userState)) {
                    updateSubmitState();
                } else if ("userStateTypeActiveCut".equals(userState)) {
                    disableSubmit();
                }
            }
        }
    }

}
