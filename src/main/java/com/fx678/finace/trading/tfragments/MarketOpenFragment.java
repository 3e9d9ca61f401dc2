/*
 * Lets the user place a market-open order for the instrument code passed in the "ExCodeT"
 * argument. The step buttons and the edit box keep the volume in the shared units field, bounded
 * by the step size and the maximum read from TradeConfigManager. Price lists from ConfigLock reach
 * updatePrices through handler message 902, which shows the buy and sell prices and enables the
 * buttons. Buy or sell encodes a pipe-separated "MarketOpen" command and sends it through
 * RequestSender. A broadcast receiver, registered in onCreateView and released in onDestroy,
 * reloads prices, follows user-state changes and switches the instrument code through refresh().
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

public class MarketOpenFragment extends Fragment {
    /**
     * Instrument code that every order command and price lookup matches on. It is replaced when a
     * "changecode" broadcast arrives.
     */
    private String exCode;

    /**
     * Text forms of the small and big step, used as button labels and as the fallback volume.
     * loadUnitSettings rewrites them for each instrument.
     */
    private String minUnit = "0.01";
    private String bigUnit = "0.1";

    /**
     * Upper volume bound and the text put into the box when a step or an edit goes past it.
     * String.valueOf gives "100.0" for a configured 100.
     */
    private double maxUnits=100;
    private String maxUnitsText="100";

    private ProgressDialog progressDialog;
    private List<PriceData> priceData;
    private List<PriceData> allPrices;

    private EditText unitsEdit;
    private Button cutButton;//minus btn
    private Button addButton;//add btn
    private Button addBigButton;//add big btn
    private Button cutBigButton;//cut big btn
    private TextView buyPriceView;
    private TextView sellPriceView;

    private Button buyButton;
    private Button sellButton;

    /**
     * Reference prices from the base list, used to colour the current quotes. -1 means none is
     * known yet, and colouring is then skipped.
     */
    private Float lastBuyPrice=-1f;
    private Float lastSellPrice=-1f;

    private Context context;
    private IntentFilter receiverFilter;
    private TradeStateReceiver receiver;
    private TradeMessageListener tradeListener;
    private DecimalFormat priceFormat = DecimalFormats.PRICE_FORMAT;
    private DecimalFormat unitFormat = DecimalFormats.DECIMAL_UNITS_FORMAT;

    /**
     * units mirrors the edit box and is read by the validity check and by the order command.
     * buyPrice and sellPrice hold the formatted quotes that become the order price.
     */
    private String units,buyPrice,sellPrice;
    /**
     * Set by the buy or sell click just before submit(): direction is "0" for buy and "1" for
     * sell.
     */
    private String orderPrice,direction;
    private double stepUnits,bigStepUnits;//small step; big step is ten times the small step

    /**
     * context must be set here, because onCreate's loadPriceFormat and every later resource lookup
     * use it. The host activity must implement TradeMessageListener, or attaching fails.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = activity;
        try{
            tradeListener = (TradeMessageListener)activity;
        }catch(ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnUDPListener,loadDataListener");
        }
    }
    /**
     * Reloads the format, step settings and prices each time the fragment becomes visible. The
     * views already exist by then, so updateUnitViews can touch them.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exCode = getArguments().getString("ExCodeT");
        loadPriceFormat();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        View rootView = inflater.inflate(R.layout.t_marketopen, container, false);

        // Runs before the views are looked up because it only fills fields. The views are labelled
        // later by updateUnitViews.
        loadUnitSettings();

        unitsEdit = (EditText)rootView.findViewById(R.id.units_et);

        cutButton = (Button)rootView.findViewById(R.id.units_cut_btn);
        cutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                units =unitsEdit.getText().toString().trim();
                if(units!=null && !units.equals("")){
                    // Example with step 0.01: "0.05" becomes 0.04 and is formatted back. "0.01"
                    // gives 0.0, which is below the step, so the box falls back to minUnit.
                    Double unitsValue =  JsonUtils.toDouble(units) - stepUnits;
                    if(unitsValue<stepUnits){
                        units = minUnit;
                    }else{
                        units = unitFormat.format(unitsValue);
                    }
                }else{
                    units = minUnit;
                }
                unitsEdit.setText(units);
            }
        });
        cutBigButton = (Button)rootView.findViewById(R.id.units_cut_btn_big);
        cutBigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                units =unitsEdit.getText().toString().trim();
                if(units!=null && !units.equals("")){
                    // The lower bound is compared against the small step, not the big one. So
                    // "0.05" minus 0.1 gives -0.05 and clamps to "0.01".
                    Double unitsValue = JsonUtils.toDouble(units) - bigStepUnits;
                    if(unitsValue<stepUnits){
                        units = minUnit;
                    }else{
                        units = unitFormat.format(unitsValue);
                    }
                }else{
                    units = minUnit;
                }
                unitsEdit.setText(units);
            }
        });
        addButton = (Button)rootView.findViewById(R.id.units_add_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                units =unitsEdit.getText().toString().trim();
                if(units!=null && !units.equals("")){
                    // Example with max 100 and step 0.1: "99.95" plus 0.1 gives 100.05, above the
                    // maximum, so maxUnitsText is shown.
                    Double unitsValue = JsonUtils.toDouble(units) + stepUnits;
                    if(unitsValue>maxUnits){
                        units = maxUnitsText;
                    }else{
                        units = unitFormat.format(unitsValue);
                    }
                }else{
                    units = minUnit;
                }
                unitsEdit.setText(units);
            }
        });
        addBigButton = (Button)rootView.findViewById(R.id.units_add_btn_big);
        addBigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                units =unitsEdit.getText().toString().trim();
                if(units!=null && !units.equals("")){
                    Double unitsValue = JsonUtils.toDouble(units) + bigStepUnits;
                    if(unitsValue>maxUnits){
                        units = maxUnitsText;
                    }else{
                        units = unitFormat.format(unitsValue);
                    }
                }else{
                    units = minUnit;
                }
                unitsEdit.setText(units);
            }
        });
        buyPriceView = (TextView)rootView.findViewById(R.id.price_tv_buy);
        sellPriceView = (TextView)rootView.findViewById(R.id.price_tv_sell);

        // Must run before the text watcher is attached and before the submit buttons are found.
        // Otherwise its setText would reach refreshSubmitState while buyButton is still null.
        updateUnitViews();

        unitsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(s!=null && !"".equals(s.toString())){
                    units = s.toString();
                }else{
                    units = "0";
                }
                Double unitsValue = JsonUtils.toDouble(units);
                if(unitsValue<0){
                    units = minUnit;
                    unitsEdit.setText(units);
                }else if(unitsValue>maxUnits){
                    units = maxUnitsText;
                    unitsEdit.setText(units);
                }
                refreshSubmitState();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        buyButton = (Button)rootView.findViewById(R.id.submit_buy);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check also needs both prices, so clicks before the first quote only show the
                // toast.
                if(hasValidUnits()){
                    orderPrice = buyPrice;
                    direction = "0";
                    submit();
                }else{
                    MyApplication.setToast("请输入有效数字");
                }
            }
        });

        sellButton = (Button)rootView.findViewById(R.id.submit_sell);
        sellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(hasValidUnits()){
                    orderPrice = sellPrice;
                    direction = "1";
                    submit();
                }else{
                    MyApplication.setToast("请输入有效数字");
                }
            }
        });

        // Both buttons start disabled until a price and a valid volume arrive through updatePrices
        // or the watcher.
        disableButtons();
        registerTradeReceiver();
        return rootView;
    }
    private void refreshSubmitState(){
        if(hasValidUnits()){
            enableButtons();
        }else{
            disableButtons();
        }
    }
    /**
     * Returns false for an empty volume, the literal "0", or a missing buy or sell quote. Both
     * quotes stay empty until updatePrices finds this code in the price list.
     */
    private boolean hasValidUnits(){
        if(TextUtils.isEmpty(units) || "0".equals(units) || TextUtils.isEmpty(buyPrice) || TextUtils.isEmpty(sellPrice)){
            return false;
        }
        return true;
    }
    /**
     * Besides the background, clickability is switched, so a disabled button ignores taps.
     */
    private void enableButtons(){
        buyButton.setClickable(true);
        buyButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_red));
        sellButton.setClickable(true);
        sellButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_green));
    }
    private void disableButtons(){
        buyButton.setClickable(false);
        buyButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_onclick));
        sellButton.setClickable(false);
        sellButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_onclick));
    }

    private void submit(){
        doSubmit();
    }

    /**
     * Does nothing when no account is stored, and then no progress dialog is shown. Otherwise it
     * shows the dialog, which each reply path below dismisses.
     */
    private synchronized void doSubmit(){
        String account = AccountUtils.getAccount(getActivity());
        if(!TextUtils.isEmpty(account)){
            ProgressDialogHelper.getInstance().showProgress(progressDialog,"订单提交中...");
            // Applies only to whole-unit instruments. For example, "12.7" is cut to "12", and the
            // units field keeps the cut value. indexOf > 0 skips a leading dot.
            if(stepUnits>=1 && units.indexOf(".")>0){//改用 1 int手数 交易
                units = units.substring(0, units.indexOf("."));//降到小数点前一位去，不四舍五入
            }
            // Field order is code, volume, price, direction, user id, account, for example
            // "MarketOpen|XX|1|1.2345|0|id|acct".
            String plainCommand = "MarketOpen|"+ exCode + "|" + units + "|" + orderPrice +
                    "|" + direction + "|" + AccountUtils.getUserId(getActivity()) +"|" + account;
            String command = JsonUtils.encode(plainCommand).trim();
            RequestSender.send(getActivity(), command, new Subscriber() {
                @Override
                public void onCompleted() {

                }
                @Override
                public void onError(Throwable e) {
                    // The activity check keeps a reply that arrives after the fragment detaches
                    // from touching the dialog.
                    if(getActivity()!=null){
                        ProgressDialogHelper.getInstance().dismissProgress(progressDialog);
                    }
                }
                @Override
                public void onNext(Object o) {
                    handleResponse((ResponseBody) o);
                }
                public void handleResponse(ResponseBody response) {
                    if(getActivity()!=null){
                        ProgressDialogHelper.getInstance().dismissProgress(progressDialog);
                        try {
                            String mesgTitle="";
                            String mesgContent="";
                            String content = response.string().trim();

                            if(!TextUtils.isEmpty(content)){
                                // Only the reply "-1018" counts as success. Any other non-empty
                                // reply is turned into text by ErrorMessages.
                                if("-1018".equals(content)){
                                    // Uses the units and direction fields as they are when the
                                    // reply arrives, so a later click before the reply changes the
                                    // title.
                                    mesgTitle="市价建仓\n"+("0".equals(direction)?"买 ":"卖 ")+ units +"";
                                    mesgContent=" "+ exCode + " \n成功";
                                    // Prefers the host's message display and falls back to a toast
                                    // when no listener is set.
                                    if(tradeListener!=null){
                                        tradeListener.showMsg(mesgTitle,mesgContent);
                                    }else{
                                        MyApplication.setToast(mesgTitle + mesgContent);
                                    }
                                }else{
                                    MyApplication.setToast(ErrorMessages.getInstance().getErrorMessage(content));
                                }
                            }else{
                                MyApplication.setToast("未知错误");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            MyApplication.setToast("未知错误"); // the reply could not be read, as for an empty one
                        }
                    }
                }
            });
        }
    }

    /**
     * Order matters: the settings must load before updateUnitViews labels the buttons. Because
     * loadUnitSettings resets units, a code change also resets the volume in the box.
     */
    private void refresh(){
        loadPriceFormat();
        loadUnitSettings();
        updateUnitViews();
        loadPriceLists();
    }

    private void loadPriceFormat(){
        // Uses context, which is valid only after onAttach.
        priceFormat =  TradeConfigManager.getInstance().getDecimalFormat(context, exCode);
    }
    private void loadUnitSettings(){
        stepUnits = TradeConfigManager.getInstance().getMinVolume(context,exCode);
        // Exact double comparisons. A step of 1 uses whole units with a big step of 10, and
        // exactly 0.01 uses a big step of 0.1.
        if(stepUnits==1){
            unitFormat = DecimalFormats.WHOLE_UNITS_FORMAT;
            minUnit = "1";
            bigStepUnits = 10;
            bigUnit = "10";
        }else if(stepUnits==0.01){
            unitFormat = DecimalFormats.DECIMAL_UNITS_FORMAT;
            minUnit = "0.01";
            bigStepUnits = 0.1;
            bigUnit = "0.1";
        }else{
            unitFormat = DecimalFormats.DECIMAL_UNITS_FORMAT;
            // For any other step, for example 0.1, minUnit is "0.1" and the big step is 1.0, so
            // its label reads "1.0".
            minUnit = stepUnits+"";//以最小手数做为基准单位
            bigStepUnits = 10*stepUnits;
            bigUnit = bigStepUnits+"";
        }
        maxUnits = TradeConfigManager.getInstance().getMaxVolume(context,exCode);
        maxUnitsText = String.valueOf(maxUnits);

        units = minUnit;//合约切换要重置手数
    }

    private void updateUnitViews(){
        cutButton.setText("-"+minUnit);
        cutBigButton.setText("-"+bigUnit);
        addButton.setText("+"+minUnit);
        addBigButton.setText("+"+bigUnit);

        // Once the watcher is attached, this setText also re-evaluates the submit buttons.
        unitsEdit.setText(units);

        // Whole-unit instruments get a keypad without a decimal point, matching the truncation in
        // doSubmit.
        if(stepUnits==1){
            unitsEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else{
            unitsEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }
    private void loadPriceLists(){
        // Empties the list object kept from the previous load before the field is pointed at the
        // new one.
        if(priceData!=null){
            priceData.clear();
        }
        priceData = ConfigLock.getInstance().getPrices();
        allPrices = ConfigLock.getInstance().getBasePrices();
        // Posts message 902 only when the list has entries, so an empty or missing list leaves the
        // quotes as they were.
        if(priceData!=null && priceData.size()>0){
            handler.sendEmptyMessage(902);
        }
    }
    private void updatePrices(){
        if(allPrices!=null && allPrices.size()>0){
            // The first base-price entry with this code becomes the reference for the up and down
            // colouring below.
            for(PriceData p:allPrices){
                if(exCode.equals(p.getPriceExCodeT())){
                    lastBuyPrice = Float.parseFloat(p.getPriceTTJbuy());
                    lastSellPrice = Float.parseFloat(p.getPriceTTJsell());
                    break;
                }
            }
        }
        if(priceData!=null && priceData.size()>0){
            String bPrice,sPrice;
            boolean find = false;
            for(PriceData p:priceData){
                if(exCode.equals(p.getPriceExCodeT())){
                    // The parsed floats drive the colour, while the formatted strings become
                    // buyPrice and sellPrice for orders.
                    float bp = Float.parseFloat(p.getPriceTTJbuy());
                    float sp = Float.parseFloat(p.getPriceTTJsell());
                    bPrice = priceFormat.format(bp);
                    sPrice = priceFormat.format(sp);
                    buyPrice = bPrice;
                    sellPrice = sPrice;
                    buyPriceView.setText(PriceTextFormatter.format(bPrice));
                    sellPriceView.setText(PriceTextFormatter.format(sPrice));
                    if(lastBuyPrice>0){
                        // Example: reference 1.2500 and current 1.2510 gives red, 1.2490 gives
                        // green, and an equal price gives the neutral colour.
                        if(bp>lastBuyPrice){
                            buyPriceView.setTextColor(context.getResources().getColor(R.color.red_graph));
                        }else if(bp<lastBuyPrice){
                            buyPriceView.setTextColor(context.getResources().getColor(R.color.green_graph));
                        }else{
                            buyPriceView.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                        }
                    }
                    if(lastSellPrice>0){
                        if(sp>lastSellPrice){
                            sellPriceView.setTextColor(context.getResources().getColor(R.color.red_graph));
                        }else if(sp<lastSellPrice){
                            sellPriceView.setTextColor(context.getResources().getColor(R.color.green_graph));
                        }else{
                            sellPriceView.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                        }
                    }
                    find = true;
                    break;
                }
            }
            // The submit state is only refreshed when the current code was found
            if(find){
                refreshSubmitState();
            }
        }else{
            // With no price list the button state is still recomputed, using whatever quotes were
            // kept from before.
            refreshSubmitState();
        }
    }
    private void registerTradeReceiver(){
        // onCreateView can run again for the same fragment, and this keeps the receiver from being
        // registered twice.
        unregisterTradeReceiver();// if previously registered already, then unregister
        receiver = new TradeStateReceiver();
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("android.intent.action.fx678trading.userStateChange");
        receiverFilter.addAction("android.intent.action.fx678trading.priceList");
        receiverFilter.addAction("android.intent.action.fx678trading.changecode");
        // Only senders holding the app's signature permission (the app itself) reach it: the
        // code change and the other actions come from no other app.
        context.registerReceiver(receiver, receiverFilter, "com.fx678.finace.permission.TRADING_BROADCAST", null);
    }
    private void unregisterTradeReceiver(){
        if(receiver !=null){
            // Clearing the field lets onDestroy and a later registration skip an unregister call
            // for a receiver that is already gone.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Created with no explicit Looper, so it delivers on the thread that built the fragment.
     * updatePrices therefore touches the views on that thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 902:
                    updatePrices();
                    break;
            }
        }
    };

    /**
     * Runs on the thread the receiver was registered with. Login and action events recompute the
     * button state, while logout and active-cut events force the buttons off whatever the quotes
     * are.
     */
    class TradeStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("android.intent.action.fx678trading.priceList".equals(intent.getAction())){
                loadPriceLists();
            }else if("android.intent.action.fx678trading.userStateChange".equals(intent.getAction())){
                String type = intent.getStringExtra("userStateType");
                if("userStateTypeLogin".equals(type)){
                    refreshSubmitState();
                }else if("userStateTypeLogOut".equals(type)){
                    disableButtons();
                }else if("userStateTypeAction".equals(type)){
                    refreshSubmitState();
                }else if("userStateTypeActiveCut".equals(type)){
                    disableButtons();
                }
            }else if("android.intent.action.fx678trading.changecode".equals(intent.getAction())){//changeCode
                // The new code takes effect through refresh(), which reloads the format, step
                // sizes and prices and resets the volume.
                exCode = intent.getStringExtra("changeCode");
                refresh();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterTradeReceiver();
    }
}
