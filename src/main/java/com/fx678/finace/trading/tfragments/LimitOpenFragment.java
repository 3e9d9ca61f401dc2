/*
 * Drives a form for placing a pending limit-open order on one instrument: the user picks buy or
 * sell, lots, an entry price and an optional stop-loss and take-profit, and the fragment checks
 * them against live quotes before sending the order. Text watchers and the step buttons keep the
 * String fields units, price, stopLoss and takeProfit in step with their boxes, and the order
 * command is built from those fields. Quotes arrive through broadcasts: loadPriceData takes lists
 * from ConfigLock and posts message 902, and refreshPrices then redraws the prices, the
 * limit-point band and the submit button. The host activity must implement TradeMessageListener,
 * context must be set in onAttach before onCreate reads config, and onResume reloads settings,
 * clears the inputs and fetches quotes again.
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
import android.widget.RadioGroup;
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
import com.fx678.finace.trading.util.ErrorMessages;
import com.fx678.finace.trading.util.ProgressDialogHelper;
import com.fx678.finace.trading.util.TradeConfigManager;
import com.fx678.finace.trading.listener.TradeMessageListener;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import rx.Subscriber;

/**
 * Each instance serves the instrument in exCodeT. Defaults such as minUnits and maxUnits are
 * overwritten from TradeConfigManager once the instrument is known, but maxPrice and maxPriceText
 * are never reassigned.
 */
public class LimitOpenFragment extends Fragment {

    /**
     * Host activity captured in onAttach. loadPriceSettings in onCreate already reads it, so
     * nothing may use it before attachment.
     */
    private Context context;
    private EditText unitsEdit;
    /**
     * Lot text as last written by the lot watcher or a step button. loadUnitSettings resets it to
     * minUnits, and placeOrder sends it, only cutting off decimals for whole-lot instruments.
     */
    private String units;
    private EditText priceEdit;
    /**
     * Entry price text. It starts as the lastPrice argument and then follows the price box,
     * becoming "0" when the box is empty or holds only a dot.
     */
    private String price;

    /**
     * Compared as a string everywhere. Any value other than "0" or "1" leaves the SL/TP reference
     * texts untouched and skips the side checks in isInputValid.
     */
    private String side = "0";// 买卖方向 0=买 1=卖
    /**
     * Lot step from config, used by the small +/- buttons. It is also the floor below which a cut
     * snaps to minUnits.
     */
    private double unitStep;
    /**
     * Ten times unitStep, set in loadUnitSettings and used by the big +/- buttons.
     */
    private double unitStepBig;
    /**
     * Price tick from config. Every price, stop-loss and take-profit +/- button moves its value by
     * exactly one tick.
     */
    private double priceStep;
    private String minUnits = "0.01";// 交易单位
    private String minUnitsBig = "0.1";// 交易单位
    /**
     * Upper lot bound, enforced by the add buttons and the lot watcher. loadUnitSettings replaces
     * it from config.
     */
    private double maxUnits = 100;// 实际交易最大手数
    /**
     * After loadUnitSettings this comes from String.valueOf(double), so a limit of 100 reads
     * "100.0". placeOrder strips the ".0" when unitStep is at least 1.
     */
    private String maxUnitsText = "100";// 实际交易最大手数字符 用于判断上限

    private RadioGroup buySellGroup;
    private TextView tpTextBuy;
    private TextView tpTextSell;
    private TextView slTextBuy;
    private TextView slTextSell;
    private Button unitsCutButton;
    private Button unitsAddButton;
    private TextView buyPriceView;
    private TextView sellPriceView;
    /**
     * Formatted limit point from the matching live quote. It stays null until refreshPrices finds
     * that quote, and updateSlPrice and updateTpPrice treat null as zero.
     */
    private String limitPoint;
    private String buySellDc;
    private Button priceAddButton;
    private Button priceCutButton;
    private Button slCutButton;
    private Button slAddButton;
    private Button tpAddButton;
    private Button tpCutButton;
    private EditText slEdit;
    private EditText tpEdit;
    private String stopLoss;// 止损
    private String takeProfit;// 获利
    /**
     * Fixed ceiling for price, stop-loss and take-profit. Unlike the lot limits, it is never
     * reloaded from config.
     */
    private double maxPrice = 100000;
    private String maxPriceText = "100000";
    private Button unitsCutBigButton;
    private Button unitsAddBigButton;
    private TextView sellCutText;
    private TextView buyAddText;
    private TextView slPriceText;
    private TextView tpPriceText;
    private Button submitButton;

    /**
     * Instrument code from the ExCodeT argument. A changecode broadcast replaces it, so config
     * lookups and quote matching use the latest value.
     */
    private String exCodeT;

    /**
     * Live quotes, searched by exCodeT in refreshPrices. ttjPriceList holds the base quotes that
     * the live ones are compared against for colouring.
     */
    private List<PriceData> priceDataList;
    private List<PriceData> ttjPriceList;
    private IntentFilter receiverFilter;
    private ActionReceiver actionReceiver;

    private TradeMessageListener msgListener;

    /**
     * Created in onCreateView and shown by placeOrder. It is dismissed only from the request
     * callbacks, and only while the fragment still has an activity.
     */
    private ProgressDialog progressDialog;

    /**
     * -1 means no base quote has been seen yet. refreshPrices colours the prices only once these
     * values are positive.
     */
    private Float ttjBuy = -1f;// 用于比较涨跌的买价
    private Float ttjSell = -1f;// 用于比较涨跌的卖价

    /**
     * Replaced per instrument by loadPriceSettings. It decides the text written into every price,
     * stop-loss and take-profit box.
     */
    private DecimalFormat priceFormat = DecimalFormats.PRICE_FORMAT;
    /**
     * Switched between the whole and decimal unit formats by loadUnitSettings.
     */
    private DecimalFormat unitsFormat = DecimalFormats.DECIMAL_UNITS_FORMAT;

    /**
     * Fails at once if the host activity does not implement TradeMessageListener, rethrowing the
     * cast failure with a message that names the activity.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = activity;
        try {
            msgListener = (TradeMessageListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnUDPListener,loadDataListener");
        }

    }

    /**
     * Each return to the foreground runs JsonUtils.onResume and then reloadAll. reloadAll re-reads
     * config and clears whatever the user had typed.
     */
    @Override
    public void onResume() {
        super.onResume();
        JsonUtils.onResume(context);
        reloadAll();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null and carry ExCodeT and lastPrice. stopLoss and takeProfit
        // start at "0", the value isInputValid treats as not set.
        exCodeT = getArguments().getString("ExCodeT");
        price = getArguments().getString("lastPrice");
        stopLoss = "0";
        takeProfit = "0";

        // Runs here, before any view exists, so priceFormat and priceStep are ready before any
        // button or watcher uses them. It needs the context set in onAttach.
        loadPriceSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());

        View view = inflater.inflate(R.layout.t_limitopen, container, false);

        slTextBuy = view.findViewById(R.id.sla);
        slTextSell = view.findViewById(R.id.slb);
        tpTextBuy = view.findViewById(R.id.tpa);
        tpTextSell = view.findViewById(R.id.tpb);
        sellCutText = view.findViewById(R.id.sellcut);
        buyAddText = view.findViewById(R.id.buyadd);
        sellCutText.setText("0");
        buyAddText.setText("0");

        // 买 卖 选择group
        buySellGroup = view.findViewById(R.id.buysell_rg);
        // Switching side derives the SL/TP reference prices again from the current price, because
        // a buy puts its stop below the entry and a sell puts it above. Posting 902 then refreshes
        // quotes and the submit button.
        buySellGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.buy_rb: {
                        side = "0";
                        showBuyFields();
                        break;
                    }
                    case R.id.sell_rb: {
                        side = "1";
                        showSellFields();
                        break;
                    }
                }
                // When the price box is empty the reference texts are left as they are.
                if (!priceEdit.getText().toString().equals("")) {
                    updateSlPrice(price);
                    updateTpPrice(price);
                }
                postUiMessage(902);
            }
        });


        // Must run before resetInputs below, which labels the step buttons and fills the lot box
        // from the minUnits and units set here.
        loadUnitSettings();


        unitsEdit = view.findViewById(R.id.units_et);

        unitsCutButton = view.findViewById(R.id.units_cut_btn);
        unitsCutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example with unitStep 0.01: "0.05" becomes 0.04. "0.01" gives 0.0, which is
                // below unitStep, so the box snaps to minUnits instead of reaching zero. An empty
                // box also yields minUnits.
                units = unitsEdit.getText().toString().trim();
                if (units != null && !units.equals("")) {
                    Double unitsValue = JsonUtils.toDouble(units) - unitStep;
                    if (unitsValue < unitStep) {
                        units = minUnits;
                    } else {
                        units = unitsFormat.format(unitsValue);
                    }
                } else
                    units = minUnits;
                unitsEdit.setText(units);
            }
        });

        unitsCutBigButton = view.findViewById(R.id.units_cut_btn_big);
        unitsCutBigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                units = unitsEdit.getText().toString().trim();
                if (units != null && !units.equals("")) {
                    // Subtracts the big step but keeps the same floor of unitStep. With steps 0.01
                    // and 0.1, "0.05" gives -0.05 and snaps to "0.01".
                    Double unitsValue = JsonUtils.toDouble(units) - unitStepBig;
                    if (unitsValue < unitStep) {
                        units = minUnits;
                    } else {
                        units = unitsFormat.format(unitsValue);
                    }
                } else
                    units = minUnits;
                unitsEdit.setText(units);
            }
        });

        unitsAddButton = view.findViewById(R.id.units_add_btn);
        unitsAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                units = unitsEdit.getText().toString().trim();
                if (units != null && !units.equals("")) {
                    // Above maxUnits the box gets maxUnitsText instead of the sum. For example,
                    // "100" plus 0.01 with a limit of 100 becomes the limit text.
                    Double unitsValue = JsonUtils.toDouble(units) + unitStep;
                    if (unitsValue > maxUnits) {
                        units = maxUnitsText;
                    } else {
                        units = unitsFormat.format(unitsValue);
                    }
                } else
                    units = minUnits;
                unitsEdit.setText(units);
            }
        });

        unitsAddBigButton = view.findViewById(R.id.units_add_btn_big);
        unitsAddBigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                units = unitsEdit.getText().toString().trim();
                if (units != null && !units.equals("")) {
                    // Same cap as the small add button, but using unitStepBig. An empty box starts
                    // at minUnits, not at the big step.
                    Double unitsValue = JsonUtils.toDouble(units) + unitStepBig;
                    if (unitsValue > maxUnits) {
                        units = maxUnitsText;
                    } else {
                        units = unitsFormat.format(unitsValue);
                    }
                } else
                    units = minUnits;
                unitsEdit.setText(units);
            }
        });

        priceCutButton = view.findViewById(R.id.price_cut_btn);
        priceCutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A lone "." is treated like empty and resets to "0". Otherwise one tick is
                // removed: "1.2345" with priceStep 0.0001 gives 1.2344 through priceFormat.
                // Writing the box fires the price watcher, which updates price and the SL/TP
                // references.
                price = priceEdit.getText().toString().trim();
                if (price != null && !price.equals("") && !price.equals(".")) {
                    Double priceValue = JsonUtils.toDouble(price) - priceStep;
                    if (priceValue < 0) {
                        price = "0";
                    } else {
                        price = priceFormat.format(priceValue);
                    }
                } else {
                    price = "0";
                    priceEdit.setText(price);
                }
                priceEdit.setText(price);
            }
        });

        priceAddButton = view.findViewById(R.id.price_add_btn);
        priceAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                price = priceEdit.getText().toString().trim();
                if (price != null && !price.equals("") && !price.equals(".")) {
                    // Caps at maxPriceText. Otherwise the sum is passed through priceFormat, so
                    // the box shows the instrument's digits and not the raw double.
                    Double priceValue = JsonUtils.toDouble(price) + priceStep;
                    if (priceValue > maxPrice) {
                        price = maxPriceText;
                    } else {
                        price = priceFormat.format(priceValue);
                    }
                } else {
                    price = "0";
                }
                priceEdit.setText(price);
            }
        });

        slPriceText = view.findViewById(R.id.price_sl_tv);
        tpPriceText = view.findViewById(R.id.price_tp_tv);

        slEdit = view.findViewById(R.id.sl_et);
        slEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Copies the box into stopLoss, treating empty or "." as "0". A clamping setText
                // re-enters this watcher once, and the second pass sees an in-range value and
                // stops. For example, typing 200000 becomes "100000".
                if (editable != null && !"".equals(editable.toString()) && !".".equals(editable.toString())) {
                    stopLoss = editable.toString();
                } else {
                    stopLoss = "0";
                }
                Double stopLossValue = JsonUtils.toDouble(stopLoss);
                if (stopLossValue < 0) {
                    stopLoss = "0";
                    slEdit.setText(stopLoss);
                } else if (stopLossValue > maxPrice) {
                    stopLoss = maxPriceText;
                    slEdit.setText(stopLoss);
                }
            }
        });

        tpEdit = view.findViewById(R.id.tp_et);
        tpEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rules as the stop-loss watcher: empty or "." means "0", and values outside
                // 0..maxPrice are replaced and written back.
                if (editable != null && !"".equals(editable.toString()) && !".".equals(editable.toString())) {
                    takeProfit = editable.toString();
                } else {
                    takeProfit = "0";
                }
                Double takeProfitValue = JsonUtils.toDouble(takeProfit);
                if (takeProfitValue < 0) {
                    takeProfit = "0";
                    tpEdit.setText(takeProfit);
                } else if (takeProfitValue > maxPrice) {
                    takeProfit = maxPriceText;
                    tpEdit.setText(takeProfit);
                }
            }
        });


        slCutButton = view.findViewById(R.id.slcut_btn);
        slCutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the stop-loss one tick down, never below "0". Setting the box fires the
                // stop-loss watcher, which copies the new text into stopLoss again.
                stopLoss = slEdit.getText().toString().trim();
                if (stopLoss != null && !stopLoss.equals("") && !stopLoss.equals(".")) {
                    Double stopLossValue = JsonUtils.toDouble(stopLoss) - priceStep;
                    if (stopLossValue < 0) {
                        stopLoss = "0";
                    } else {
                        stopLoss = priceFormat.format(stopLossValue);
                    }
                } else {
                    stopLoss = "0";
                    slEdit.setText(stopLoss);
                }
                slEdit.setText(stopLoss);
            }
        });

        slAddButton = view.findViewById(R.id.sladd_btn);
        slAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One tick up, capped at maxPriceText. An empty box or a lone dot becomes "0"
                // instead of one tick.
                stopLoss = slEdit.getText().toString().trim();
                if (stopLoss != null && !stopLoss.equals("") && !stopLoss.equals(".")) {
                    Double stopLossValue = JsonUtils.toDouble(stopLoss) + priceStep;
                    if (stopLossValue > maxPrice) {
                        stopLoss = maxPriceText;
                    } else {
                        stopLoss = priceFormat.format(stopLossValue);
                    }
                } else {
                    stopLoss = "0";
                }
                slEdit.setText(stopLoss);
            }
        });

        tpCutButton = view.findViewById(R.id.tpcut_btn);
        tpCutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Take-profit counterpart of the stop-loss cut button, with the same floor of "0".
                takeProfit = tpEdit.getText().toString().trim();
                if (takeProfit != null && !takeProfit.equals("") && !takeProfit.equals(".")) {
                    Double takeProfitValue = JsonUtils.toDouble(takeProfit) - priceStep;
                    if (takeProfitValue < 0) {
                        takeProfit = "0";
                    } else
                        takeProfit = priceFormat.format(takeProfitValue);
                } else {
                    takeProfit = "0";
                    tpEdit.setText(takeProfit);
                }
                tpEdit.setText(takeProfit);
            }
        });

        tpAddButton = view.findViewById(R.id.tpadd_btn);
        tpAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Take-profit counterpart of the stop-loss add button, with the same cap of
                // maxPriceText.
                takeProfit = tpEdit.getText().toString().trim();
                if (takeProfit != null && !takeProfit.equals("") && !takeProfit.equals(".")) {
                    Double takeProfitValue = JsonUtils.toDouble(takeProfit) + priceStep;
                    if (takeProfitValue > maxPrice) {
                        takeProfit = maxPriceText;
                    } else
                        takeProfit = priceFormat.format(takeProfitValue);
                } else {
                    takeProfit = "0";
                }
                tpEdit.setText(takeProfit);
            }
        });

        priceEdit = view.findViewById(R.id.price_tv);
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if ("".equals(charSequence.toString())) {
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit recomputes the SL/TP reference texts from the new price. An empty box
                // or a lone dot sets price to "0" and blanks the references, so isInputValid then
                // fails on the zero price.
                if (editable != null && !"".equals(editable.toString()) && !".".equals(editable.toString())) {
                    price = editable.toString();
                    updateSlPrice(price);
                    updateTpPrice(price);
                } else {
                    price = "0";
                    updateSlPrice("");
                    updateTpPrice("");
                }
                // Out-of-range values are written back into the box, which runs this watcher again
                // with the clamped text.
                Double priceValue = JsonUtils.toDouble(price);
                if (priceValue < 0) {
                    price = "0";
                    priceEdit.setText(price);
                } else if (priceValue > maxPrice) {
                    price = maxPriceText;
                    priceEdit.setText(price);
                }
            }
        });

        buyPriceView = view.findViewById(R.id.price_tv_buy);
        sellPriceView = view.findViewById(R.id.price_tv_sell);

        // Every view it touches is bound by now. The price, stop-loss and take-profit watchers are
        // already attached, so clearing those boxes also sets price, stopLoss and takeProfit to
        // "0". The lot watcher is attached later, so filling the lot box here bypasses it.
        resetInputs();

        unitsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box becomes "0", which isInputValid rejects. Negative values snap to
                // minUnits and values above maxUnits to maxUnitsText, and both are written back
                // through setText.
                if (editable != null && !"".equals(editable.toString())) {
                    units = editable.toString();
                } else {
                    units = "0";
                }
                Double unitsValue = JsonUtils.toDouble(units);
                if (unitsValue < 0) {
                    units = minUnits;
                    unitsEdit.setText(units);
                } else if (unitsValue > maxUnits) {
                    units = maxUnitsText;
                    unitsEdit.setText(units);
                }
            }
        });

        if (TextUtils.isEmpty(price)) {
            priceEdit.setText(price);
            updateSlPrice(price);
            updateTpPrice(price);
        }

        submitButton = view.findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs again at click time, so the button's drawn state, refreshed only
                // by quotes and broadcasts, is not the only gate before an order is sent.
                if (isInputValid()) {
                    placeOrder();
                } else {
                    MyApplication.setToast("请输入有效数字");
                }
            }
        });

        // Registered once the views the receiver updates exist. onDestroy unregisters it.
        registerActionReceiver();
        return view;
    }

    /**
     * Called after quote refreshes and on login or action broadcasts, not on keystrokes. The
     * button look can therefore lag the inputs until the next quote arrives.
     */
    private void updateSubmitState() {
        if (isInputValid()) {
            enableSubmit();
        } else {
            disableSubmit();
        }
    }

    /**
     * Returns false at the first rule that fails. It also has side effects: a stop-loss or
     * take-profit box holding only "." resets the matching field to "0".
     */
    private boolean isInputValid() {
        boolean valid = false;

        if (TextUtils.isEmpty(units) || "0".equals(units))
            return valid;
        if (TextUtils.isEmpty(price) || JsonUtils.toDouble(price) == 0)
            return valid;

        if (".".equals(slEdit.getText().toString())) {
            stopLoss = "0";
            return valid;
        } else if (".".equals(tpEdit.getText().toString())) {
            takeProfit = "0";
            return valid;
        }
        // The trimmed box text must equal the price field exactly. Both band edges must already
        // have been filled by refreshPrices, meaning non-empty and not "0".
        String priceText = priceEdit.getText().toString().trim();
        String sellCut = sellCutText.getText().toString();
        String buyAdd = buyAddText.getText().toString();
        // 输入框内容须与当前价格一致
        if (TextUtils.isEmpty(priceText) || "0".equals(priceText) || !priceText.equals(price))
            return valid;
        if (TextUtils.isEmpty(sellCut) || "0".equals(sellCut))
            return valid;
        if (TextUtils.isEmpty(buyAdd) || "0".equals(buyAdd))
            return valid;
        Double sellCutValue = JsonUtils.toDouble(sellCut);
        Double buyAddValue = JsonUtils.toDouble(buyAdd);
        // Example: buy 1.2000, sell 1.1990 and limit point 0.0010 give buyAdd 1.2010 and sellCut
        // 1.1980. A price of 1.2000 lies strictly between them and fails, while 1.2010 or 1.1980
        // themselves pass.
        Double priceValue = JsonUtils.toDouble(price);
        // 挂单价须在 卖价-限价点 与 买价+限价点 的范围之外
        if (priceValue < buyAddValue && priceValue > sellCutValue) {
            return valid;
        }
        // A buy stop-loss must be strictly below slPriceText (price minus limit point), and a sell
        // stop-loss strictly above it. A buy at 1.2500 with limit point 0.0010 gives 1.2490, so
        // 1.2490 fails and 1.2480 passes.
        if (!stopLoss.equals("0")) {
            Double stopLossValue = JsonUtils.toDouble(stopLoss);
            Double slPriceValue = JsonUtils.toDouble(slPriceText.getText().toString());
            if (side.equals("0")) {
                if (stopLossValue > slPriceValue || stopLossValue.doubleValue() == slPriceValue.doubleValue()) {
                    return valid;
                }
            } else if (side.equals("1")) {
                if (stopLossValue < slPriceValue || stopLossValue.doubleValue() == slPriceValue.doubleValue()) {
                    return valid;
                }
            }
        }
        // Mirror rule for take-profit: a buy needs a value strictly above price plus the limit
        // point, and a sell a value strictly below price minus it.
        if (!takeProfit.equals("0")) {
            Double takeProfitValue = JsonUtils.toDouble(takeProfit);
            Double tpPriceValue = JsonUtils.toDouble(tpPriceText.getText().toString());
            if (side.equals("0")) {
                if (takeProfitValue < tpPriceValue || takeProfitValue.doubleValue() == tpPriceValue.doubleValue()) {
                    return valid;
                }
            } else if (side.equals("1")) {
                if (takeProfitValue > tpPriceValue || takeProfitValue.doubleValue() == tpPriceValue.doubleValue()) {
                    return valid;
                }
            }
        }

        valid = true;
        return valid;
    }

    /**
     * The clickable flag and the background change together. The click listener stays attached in
     * both states.
     */
    private void enableSubmit() {
        submitButton.setClickable(true);
        submitButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg));
    }

    private void disableSubmit() {
        submitButton.setClickable(false);
        submitButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_onclick));
    }

    /**
     * Reference bound for the stop-loss: for a buy, price minus limitPoint; for a sell, price plus
     * it. A missing limitPoint counts as 0, which makes the bound the price itself.
     */
    private void updateSlPrice(String lastPrice) {
        if (TextUtils.isEmpty(lastPrice)) {
            slPriceText.setText("");
        } else {
            Double limitPointDouble = Double.valueOf(0);
            if (!TextUtils.isEmpty(limitPoint)) {
                limitPointDouble = JsonUtils.toDouble(limitPoint);
            }
            Double lastPriceDouble = JsonUtils.toDouble(lastPrice);
            if (side.equals("0"))
                slPriceText.setText(priceFormat.format(lastPriceDouble - limitPointDouble));
            else if (side.equals("1"))
                slPriceText.setText(priceFormat.format(lastPriceDouble + limitPointDouble));
        }
    }

    /**
     * Take-profit bound, mirrored: a buy adds limitPoint and a sell subtracts it. An empty price
     * blanks the text.
     */
    private void updateTpPrice(String lastPrice) {
        if (TextUtils.isEmpty(lastPrice)) {
            tpPriceText.setText("");
        } else {
            Double limitPointDouble = Double.valueOf(0);
            if (!TextUtils.isEmpty(limitPoint)) {
                limitPointDouble = JsonUtils.toDouble(limitPoint);
            }
            Double lastPriceDouble = JsonUtils.toDouble(lastPrice);
            if (side.equals("0"))
                tpPriceText.setText(priceFormat.format(lastPriceDouble + limitPointDouble));
            else if (side.equals("1"))
                tpPriceText.setText(priceFormat.format(lastPriceDouble - limitPointDouble));
        }
    }

    /**
     * Shows only the buy-side stop-loss and take-profit labels.
     */
    private void showBuyFields() {
        slTextBuy.setVisibility(View.VISIBLE);
        slTextSell.setVisibility(View.GONE);
        tpTextBuy.setVisibility(View.VISIBLE);
        tpTextSell.setVisibility(View.GONE);
    }

    private void showSellFields() {
        slTextBuy.setVisibility(View.GONE);
        slTextSell.setVisibility(View.VISIBLE);
        tpTextBuy.setVisibility(View.GONE);
        tpTextSell.setVisibility(View.VISIBLE);
    }

    private synchronized void placeOrder() {
        final String accountId = AccountUtils.getAccountId(getActivity());
        // Without an account id the method returns before showing progress, so nothing is sent and
        // no message appears.
        if (TextUtils.isEmpty(accountId)) {
            return;
        }

        ProgressDialogHelper.getInstance().showProgress(progressDialog, "订单提交中...");

        // Example: unitStep 1 and units "100.0" (from maxUnitsText) become "100". "5" has no dot
        // and is sent unchanged.
        if (unitStep >= 1 && units.indexOf(".") > 0) {
            // 整数交易单位去掉小数部分
            units = units.substring(0, units.indexOf("."));
        }

        // Fields are pipe-joined in a fixed order: action name, instrument, units, price, side,
        // stop-loss, take-profit, user id, account id. A stop-loss or take-profit of "0" is sent
        // as is, and the joined text passes through JsonUtils.encode and trim before sending.
        String plainCommand = (new StringBuilder()).append("LimitOpen").append('|').append(exCodeT).append('|').append(units).append('|').append(price).append('|').append(side).append('|').append(stopLoss).append('|').append(takeProfit).append('|').append(AccountUtils.getUserId(getActivity())).append('|').append(accountId).toString();
        RequestSender.send(
                getActivity(),
                JsonUtils.encode(plainCommand).trim(), new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dismiss is skipped once the fragment has left its activity. No
                        // message is shown for a failed request.
                        if (getActivity() == null) {
                            return;
                        }
                        ProgressDialogHelper.getInstance().dismissProgress(progressDialog);
                    }

                    @Override
                    public void onNext(Object object) {
                        handleResponse((ResponseBody) object);
                    }

                    // Reads the whole body as text. The reply "-1018" is the one case reported as
                    // success, through the host's showMsg with side, units, instrument, price,
                    // stop-loss and take-profit. Any other text is looked up in ErrorMessages, and
                    // an empty body gets the generic error toast.
                    public void handleResponse(ResponseBody result) {
                        if (getActivity() == null) {
                            return;
                        }
                        ProgressDialogHelper.getInstance().dismissProgress(progressDialog);
                        try {
                            String response = result.string()
                                    .trim();
                            if (!TextUtils.isEmpty(response)) {
                                if ("-1018".equals(response)) {
                                    String title = "委托建仓" + "\n"
                                            + (("0".equals(side)) ? ("买 ") : ("卖 "))
                                            + units;
                                    String titleSub = " "
                                            + exCodeT + " " + "\n"
                                            + "价格:" + price
                                            + " " + "止损:" + stopLoss
                                            + " " + "获利:" + takeProfit + "\n"
                                            + "成功";
                                    if (msgListener != null)
                                        msgListener.showMsg(title, titleSub);
                                    else
                                        MyApplication.setToast(title
                                                + titleSub);
                                } else {
                                    MyApplication.setToast(ErrorMessages.getInstance().getErrorMessage(response));
                                }
                            } else {
                                MyApplication.setToast("未知错误");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            MyApplication.setToast("未知错误"); // the reply could not be read, as for an empty one
                        }
                    }
                });
    }

    /**
     * Order matters: price and unit settings load first, then resetInputs relabels and clears the
     * boxes using them, then loadPriceData lays the quotes onto the cleared form.
     */
    private void reloadAll() {
        loadPriceSettings();
        loadUnitSettings();
        resetInputs();

        loadPriceData();
    }

    /**
     * Both values depend on exCodeT, so this must run again whenever the instrument changes.
     */
    private void loadPriceSettings() {
        priceFormat = TradeConfigManager.getInstance().getDecimalFormat(context, exCodeT);
        priceStep = TradeConfigManager.getInstance().getPriceStep(context, exCodeT);
    }

    private void loadUnitSettings() {
        unitStep = TradeConfigManager.getInstance().getMinVolume(context, exCodeT);

        // These are exact double comparisons, so only a config value of exactly 1 or 0.01 picks
        // the fixed labels. Any other step gets its labels by string concatenation: 0.1 gives
        // minUnits "0.1", unitStepBig 1.0 and minUnitsBig "1.0".
        if (unitStep == 1) {
            unitsFormat = DecimalFormats.WHOLE_UNITS_FORMAT;
            minUnits = "1";
            unitStepBig = 10;
            minUnitsBig = "10";
        } else if (unitStep == 0.01) {
            unitsFormat = DecimalFormats.DECIMAL_UNITS_FORMAT;
            minUnits = "0.01";
            unitStepBig = 0.1;
            minUnitsBig = "0.1";
        } else {
            unitsFormat = DecimalFormats.DECIMAL_UNITS_FORMAT;
            minUnits = unitStep + "";
            unitStepBig = unitStep * 10;
            minUnitsBig = unitStepBig + "";
        }

        maxUnits = TradeConfigManager.getInstance().getMaxVolume(context, exCodeT);
        maxUnitsText = String.valueOf(maxUnits);

        // The lot box is not written here. resetInputs shows this value.
        units = minUnits;
    }

    private void resetInputs() {
        unitsCutButton.setText("-" + minUnits);
        unitsCutBigButton.setText("-" + minUnitsBig);
        unitsAddButton.setText("+" + minUnits);
        unitsAddBigButton.setText("+" + minUnitsBig);
        unitsEdit.setText(units);

        priceEdit.setText("");
        slEdit.setText("");
        slPriceText.setText("");
        tpEdit.setText("");
        tpPriceText.setText("");

        if (unitStep == 1) {
            // 整数手数
            unitsEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            // 允许小数点
            unitsEdit.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

    }

    /**
     * Posts 902 only when the live list is non-empty. Without quotes, the form and the submit
     * button are left as they were.
     */
    private void loadPriceData() {

        if (priceDataList != null) {
            priceDataList.clear();
        }
        priceDataList = ConfigLock.getInstance().getPrices();
        ttjPriceList = ConfigLock.getInstance().getBasePrices();
        if (priceDataList != null && priceDataList.size() > 0) {
            handler.sendEmptyMessage(902);// 会调用refreshPrices
        }
    }

    private void postUiMessage(final int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * Created with no Looper argument, so it uses the looper of the thread that constructs the
     * fragment, and refreshPrices runs there. 902 is the only code it handles.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 902: {
                    refreshPrices();
                    break;
                }
            }

        }
    };

    /**
     * Works in two passes. The base list sets ttjBuy and ttjSell for colouring, and then the first
     * live quote whose code equals exCodeT fills the prices, limit point and band. Each quote
     * field parsed here must be numeric text, or Float.parseFloat throws.
     */
    private void refreshPrices() {

        if (ttjPriceList != null && ttjPriceList.size() > 0) {
            for (PriceData data : ttjPriceList) {
                if (exCodeT.equals(data.getPriceExCodeT())) {
                    ttjBuy = Float.parseFloat(data.getPriceTTJbuy());
                    ttjSell = Float.parseFloat(data.getPriceTTJsell());
                    break;
                }
            }
        }
        if (priceDataList != null && priceDataList.size() > 0) {
            for (PriceData data : priceDataList) {
                if (exCodeT.equals(data.getPriceExCodeT())) {

                    float ttjbuy = Float.parseFloat(data.getPriceTTJbuy());
                    float ttjsell = Float.parseFloat(data.getPriceTTJsell());
                    String buyText = priceFormat.format(ttjbuy);
                    String sellText = priceFormat.format(ttjsell);

                    limitPoint = priceFormat.format(Float.parseFloat(data.getPrice_limitpoint()));
                    // 限价点
                    buySellDc = priceFormat.format(Float.parseFloat(data.getPrice_buyselldc()));
                    // 买卖差

                    buyPriceView.setText(PriceTextFormatter.format(buyText));
                    sellPriceView.setText(PriceTextFormatter.format(sellText));
                    // Band edges are buy plus limit point and sell minus limit point. For example,
                    // 1.2000 + 0.0010 = 1.2010 and 1.1990 − 0.0010 = 1.1980, and isInputValid
                    // rejects prices strictly between them.
                    buyAddText.setText(priceFormat.format(JsonUtils.toDouble(buyText) + JsonUtils.toDouble(limitPoint)));
                    sellCutText.setText(priceFormat.format(JsonUtils.toDouble(sellText) - JsonUtils.toDouble(limitPoint)));
                    // Red when the live buy is above the base, green when below, and the neutral
                    // colour when equal. Skipped until a positive base price is known.
                    if (ttjBuy > 0) {
                        if (ttjbuy > ttjBuy) {
                            buyPriceView.setTextColor(context.getResources().getColor(R.color.red_graph));
                        } else if (ttjbuy < ttjBuy) {
                            buyPriceView.setTextColor(context.getResources().getColor(R.color.green_graph));
                        } else {
                            buyPriceView.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                        }
                    }
                    if (ttjSell > 0) {
                        if (ttjsell > ttjSell) {
                            sellPriceView.setTextColor(context.getResources().getColor(R.color.red_graph));
                        } else if (ttjsell < ttjSell) {
                            sellPriceView.setTextColor(context.getResources().getColor(R.color.green_graph));
                        } else {
                            sellPriceView.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                        }
                    }
                    // Fills the entry price from the quote only while price is empty: the sell
                    // quote for side "1", the buy quote otherwise.
                    if (TextUtils.isEmpty(price)) {
                        if ("1".equals(side)) {
                            price = sellText;
                        } else {
                            price = buyText;
                        }
                        priceEdit.setText(price);
                        updateSlPrice(price);
                        updateTpPrice(price);
                    }
                    updateSubmitState();
                    return;
                }
            }
            // A non-empty list with no quote for exCodeT returns here without touching the submit
            // button. Only a null or empty list falls through to the call below.
            return;
        }
        updateSubmitState();
    }

    private void registerActionReceiver() {
        // Unregistering first means repeated onCreateView calls leave at most one receiver
        // registered.
        unregisterActionReceiver();
        actionReceiver = new ActionReceiver();

        receiverFilter = new IntentFilter();
        receiverFilter.addAction("android.intent.action.fx678trading.priceList");
        receiverFilter.addAction("android.intent.action.fx678trading.userStateChange");
        receiverFilter.addAction("android.intent.action.fx678trading.changecode");

        // Only senders holding the app's signature permission (the app itself) reach it: the
        // code change and the other actions come from no other app.
        context.registerReceiver(actionReceiver, receiverFilter, "com.fx678.finace.permission.TRADING_BROADCAST", null);
    }

    private void unregisterActionReceiver() {
        // Does nothing when no receiver is held. The reference is cleared so a second call skips
        // the unregister.
        if (actionReceiver != null) {
            context.unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerActionReceiver call in onCreateView.
        unregisterActionReceiver();
    }

    /**
     * Registered with a null scheduler, so onReceive runs on the main thread and may touch views
     * directly. Login and action states re-check the form, while logout and active-cut states
     * disable submit outright.
     */
    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context contexts, Intent intent) {
            if ("android.intent.action.fx678trading.priceList".equals(intent.getAction())) {
                   loadPriceData();
            } else if ("android.intent.action.fx678trading.userStateChange".equals(intent.getAction())) {
                String userStateType = intent.getStringExtra("userStateType");
                if ("userStateTypeLogin".equals(userStateType)) {
                    updateSubmitState();
                } else if ("userStateTypeLogOut".equals(userStateType)) {
                    disableSubmit();
                } else if ("userStateTypeAction".equals(userStateType)) {
                    updateSubmitState();
                } else if ("userStateTypeActiveCut".equals(userStateType)) {
                    disableSubmit();
                }
            } else if ("android.intent.action.fx678trading.changecode".equals(intent.getAction())) {
                // The changeCode extra replaces exCodeT before reloadAll, so config, formats and
                // quote matching follow the new instrument and earlier inputs are cleared.
                exCodeT = intent.getStringExtra("changeCode");
                reloadAll();
            }
        }
    }


}
