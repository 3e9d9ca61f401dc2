/*
 * Shows the user's account info and their open and pending orders in a pull-to-refresh list backed
 * by OrderCache, with a bottom popup of actions for a tapped order. A refresh goes through the
 * handler. Open orders are requested and stored first, then pending orders, and each response
 * reloads the matching adapter list. The adapter reports a tapped row through onOrderUpdate, which
 * stores the order and position that the popup buttons, the cancel dialog and cancelOrder read
 * later. A broadcast receiver registered in onCreateView and removed in onDestroy starts refreshes
 * and enables or greys out the close and delete buttons as the login state changes.
 */
package com.fx678.finace.trading.tfragments;

import okhttp3.ResponseBody;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fx678.finace.MyApplication;
import com.fx678.finace.R;
import com.fx678.finace.base.callback.HostCallback;
import com.fx678.finace.m000.util.Navigator;
import com.fx678.finace.trading.common.AccountUtils;
import com.fx678.finace.trading.common.JsonUtils;
import com.fx678.finace.trading.common.OrderCache;
import com.fx678.finace.trading.common.RequestSender;
import com.fx678.finace.trading.adapter.UserCenterAdapter;
import com.fx678.finace.trading.callback.OrderCallback;
import com.fx678.finace.trading.util.ErrorMessages;
import com.fx678.finace.trading.util.ProgressDialogHelper;
import com.pelviren.finance.trading.tactivitys.TCloseOrderA;
import com.fx678.finace.trading.tdata.TUserOrderItem;

import java.io.IOException;

import rx.Subscriber;

/**
 * Acts as the list's refresh listener and as the adapter's OrderCallback, so taps on order rows
 * arrive in onOrderUpdate.
 */
public class OrderListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OrderCallback {

    private SwipeRefreshLayout swipeContainer;
    private UserCenterAdapter adapter;
    private RecyclerView recyclerView;
    private View popupView;
    private PopupWindow popupWindow;
    private LinearLayout closeLayout;
    private Button closeButton;
    private Button modifyButton;
    private Button deleteButton;
    /**
     * The last tapped order and its adapter position, written only by onOrderUpdate; openCloseTab,
     * showOrderInfo, updateCancelMessage and cancelOrder all read them, so they need a row to have
     * been tapped first.
     */
    private TUserOrderItem order;
    private int position;
    /**
     * Stays null when the host is not a HostCallback, because onAttach swallows the cast failure;
     * it is handed to the adapter as it is.
     */
    private HostCallback callback;
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // A host that is not a HostCallback makes this cast throw, and the catch turns that
            // into a null callback instead of a failed attach.
            callback = (HostCallback) context;
        } catch (Exception e) {
            // host does not implement the callback
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_user_center_f, container, false);
        // Views are bound before the popup and receiver are set up, so the adapter exists before
        // any broadcast can call refreshOrders.
        bindViews(view);
        initPopup();
        // Runs on every onCreateView; registerReceiver unregisters any earlier receiver first, so
        // re-creating the view does not register twice.
        registerReceiver();
        return view;
    }

    @Override
    public void onRefresh() {
        // Cached orders are reset only when a cache instance already exists, then the
        // open-then-pending request chain starts right away.
        if (OrderCache.instance != null) {
            OrderCache.instance.reset();
        }
        handler.sendEmptyMessage(9903);
    }

    private void bindViews(View view) {
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeColors(getResources().getColor(R.color.primary2));
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter reads its user info and both order lists from OrderCache. The loadOpenOrders
        // and loadPendingOrders calls in the handler reload it after the cache is updated.
        adapter = new UserCenterAdapter(context, OrderCache.getInstance().getUserInfo(),
                OrderCache.getInstance().getOpenOrders(), OrderCache.getInstance().getPendingOrders(), callback, this);
        recyclerView.setAdapter(adapter);
        // Pushes the cached user info into the adapter right after it is attached, as
        // refreshOrders does on later updates.
        adapter.updateUserInfo(OrderCache.getInstance().getUserInfo());
    }

    /**
     * Requests one order list, "1" for open and "2" for pending. A logged-out user only has the
     * spinner stopped and nothing is sent. A failed request also just stops the spinner, and the
     * cache keeps its old lists.
     */
    private void sendOrderAction(final String type) {
        if (!AccountUtils.isLoggedIn(context)) {
            swipeContainer.setRefreshing(false);
            return;
        }
        RequestSender.requestOrders(context, type, new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void onNext(Object o) {
                onResponse((ResponseBody) o);
            }

            private void onResponse(ResponseBody response) {
                // Every response stops the spinner before the body is read, so an unreadable body
                // still ends the refresh animation.
                swipeContainer.setRefreshing(false);
                try {
                    String resultStr = response.string().trim();
                    // Only the open-order response continues the chain to pending orders, so a
                    // lone 9904 request, such as the one after a cancel, ends after its own
                    // reload. A type other than "1" or "2" stores nothing.
                    if ("1".equals(type)) {
                        OrderCache.getInstance().setOpenOrders(resultStr);
                        handler.sendEmptyMessage(9900);
                        handler.sendEmptyMessageDelayed(9904, 800);
                    } else if ("2".equals(type)) {
                        OrderCache.getInstance().setPendingOrders(resultStr);
                        handler.sendEmptyMessage(9901);
                    }
                } catch (IOException e) {
                    // The body could not be read: the error is printed, the cache is left as it
                    // was and no reload message is posted.
                    e.printStackTrace();
                }

            }
        });
    }

    // 9900/9901: reload lists, 9903/9904: request lists, 1104/1105: enable/disable popup buttons
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9900:
                    if (adapter != null) {
                        adapter.loadOpenOrders();
                    }
                    break;
                case 9901:
                    if (adapter != null) {
                        adapter.loadPendingOrders();
                    }
                    break;
                // A pull-to-refresh runs as a chain. 9903 asks for type "1" (open orders). Its
                // response posts 9900 to reload the open list, then 9904 after 800 ms to ask for
                // type "2" (pending orders), whose response posts 9901.
                case 9903:
                    sendOrderAction("1");
                    break;
                case 9904:
                    sendOrderAction("2");
                    break;
                // 1104 comes from the login and action broadcasts and 1105 from logout and active
                // cut. The null checks cover messages that arrive before initPopup has created the
                // buttons.
                case 1104:
                    if (deleteButton != null) {
                        deleteButton.setClickable(true);
                        deleteButton.setTextColor(getResources().getColor(R.color.item_title_color3));
                    }
                    if (closeButton != null) {
                        closeButton.setClickable(true);
                        closeButton.setTextColor(getResources().getColor(R.color.item_title_color3));
                    }
                    break;
                case 1105:
                    if (deleteButton != null) {
                        deleteButton.setClickable(false);
                        deleteButton.setTextColor(getResources().getColor(R.color.item_time_color));
                    }
                    if (closeButton != null) {
                        closeButton.setClickable(false);
                        closeButton.setTextColor(getResources().getColor(R.color.item_time_color));
                    }
                    break;
            }
        }
    };

    /**
     * Unlike onRefresh, the cache is not reset here. Current user info goes to the adapter and the
     * request chain starts after 200 ms. Before onCreateView has built the adapter, nothing
     * happens.
     */
    public void refreshOrders() {
        if (adapter != null) {
            adapter.updateUserInfo(OrderCache.getInstance().getUserInfo());
            handler.sendEmptyMessageDelayed(9903, 200);
        }
    }

    @Override
    public void onOrderUpdate(TUserOrderItem order, int position, int type) {
        this.order = order;
        this.position = position;

        // 持仓单
        if (type == 2) {
            closeLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        } else if (type == 4) {    // 挂单
            closeLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            closeLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
        // The recycler view only supplies the window to attach to; the popup sits at the bottom
        // centre with no offset.
        popupWindow.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initPopup() {
        // The popup and its listeners are built once. The style, focus and background settings
        // below are applied again on each call, and the closing dismiss makes sure it starts
        // hidden.
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.t_user_center_pop, null);
            // MATCH_PARENT for both width and height, so the popup covers the whole window.
            // That is why a tap on priceOutView works as a dismiss.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            closeLayout = (LinearLayout) popupView.findViewById(R.id.llPriceClose);
            closeButton = (Button) popupView.findViewById(R.id.priceClose);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "tab1" and "tab2" go to TCloseOrderA as the typeTab extra; close and modify
                    // open the same screen and differ only in this value.
                    openCloseTab("tab1");
                    popupWindow.dismiss();
                }
            });
            modifyButton = (Button) popupView.findViewById(R.id.priceModify);
            modifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCloseTab("tab2");
                    popupWindow.dismiss();
                }
            });
            deleteButton = (Button) popupView.findViewById(R.id.priceDelete);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is created lazily on the first delete. Its message is rebuilt on
                    // every tap because the tapped order can change between taps.
                    if (cancelDialog == null) {
                        createCancelDialog();
                    }
                    updateCancelMessage();
                    if (cancelDialog.isShowing()) {
                        cancelDialog.dismiss();
                    } else {
                        cancelDialog.show();
                    }
                    popupWindow.dismiss();
                }
            });
            popupView.findViewById(R.id.priceInfo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOrderInfo();
                    popupWindow.dismiss();
                }
            });
            popupView.findViewById(R.id.priceCancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupView.findViewById(R.id.priceOutView).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.dismiss();
    }

    /**
     * Copies the stored order's fields into string extras and starts TCloseOrderA on the host
     * context. It reads order, so a row must have been tapped first.
     */
    public void openCloseTab(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("typeTab", type);
        bundle.putString("ExCodeT", order.getCode());
        bundle.putString("ticketId", order.getId());
        bundle.putString("units", order.getUnits());
        bundle.putString("buyOrSell", order.getBuySell());
        bundle.putString("stopLoss", order.getStopLoss());
        bundle.putString("targetProfit", order.getTargetProfit());
        bundle.putString("limitPrice", order.getLastPrice());
        bundle.putString("floatProfitLoss", order.getFloatProfitLoss());
        Intent intent = new Intent(context, TCloseOrderA.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void showOrderInfo() {
        Navigator.openOrderInfo(context, order.getCode());
    }

    class UserStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A user-info broadcast triggers refreshOrders. A state-change broadcast enables the
            // popup's close and delete buttons for login or action, and greys them out for logout
            // or active cut. Other state values, like other actions, are ignored.
            if ("android.intent.action.fx678trading.userInfo".equals(intent.getAction())) {
                intent.getStringExtra("userInfoData");
                refreshOrders();
            } else if ("android.intent.action.fx678trading.userStateChange".equals(intent.getAction())) {
                String stateType = intent.getStringExtra("userStateType");
                if ("userStateTypeLogin".equals(stateType)) {
                    handler.sendEmptyMessage(1104);
                } else if ("userStateTypeLogOut".equals(stateType)) {
                    handler.sendEmptyMessage(1105);
                } else if ("userStateTypeAction".equals(stateType)) {
                    handler.sendEmptyMessage(1104);
                } else if ("userStateTypeActiveCut".equals(stateType)) {
                    handler.sendEmptyMessage(1105);
                }
            }
        }
    }

    private UserStateReceiver receiver;
    private IntentFilter filter;

    /**
     * Registered on the host context rather than on the view, so it keeps receiving until
     * onDestroy or the next registerReceiver call removes it.
     */
    private void registerReceiver() {
        unregisterReceiver();
        receiver = new UserStateReceiver();
        filter = new IntentFilter();
        filter.addAction("android.intent.action.fx678trading.userInfo");
        filter.addAction("android.intent.action.fx678trading.userStateChange");
        context.registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private AlertDialog cancelDialog;

    private void createCancelDialog() {
        // Confirming calls cancelOrder, which dismisses this dialog itself after the progress
        // dialog is shown; cancelling only dismisses it.
        cancelDialog = new AlertDialog.Builder(context).setTitle("撤单").
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    private void updateCancelMessage(){
        String msg = "　单号:" + order.getId() + ("0".equals(order.getBuySell()) ? " 买 " : " 卖 ") + order.getUnits();
        String tip = msg + ", 是否删除该订单？";
        SpannableString spannableString = new SpannableString(tip);
        if ("0".equals(order.getBuySell())) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_graph)),
                    tip.indexOf("买"), msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_graph)),
                    tip.indexOf("卖"), msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        cancelDialog.setMessage(spannableString);
    }

    private ProgressDialog progressDialog;

    /**
     * Sends a cancel request for the stored order. With no user token it returns at once, showing
     * no progress and sending nothing. The request carries one pipe-joined string,
     * "Cancelled|code|units|limitPrice|side|id|userId|token", passed through JsonUtils.encode and
     * trimmed.
     */
    private synchronized void cancelOrder() {
        String userToken = AccountUtils.getUserToken(getActivity());
        if (TextUtils.isEmpty(userToken)) {
            return;
        }
        // One ProgressDialog is reused across cancels and shown with the in-progress text through
        // ProgressDialogHelper.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        ProgressDialogHelper.getInstance().showProgress(progressDialog, "订单撤销中...");
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
        String orderId = order.getId();
        String units = order.getUnits();
        String priceStr = order.getLimitPrice();
        String code = order.getCode();
        String type = order.getBuySell();
        String parameter = "Cancelled|" + code + "|" + units + "|" + priceStr + "|" + type + "|" + orderId
                + "|" + AccountUtils.getUserId(getActivity()) + "|" + userToken;
        parameter = JsonUtils.encode(parameter);
        RequestSender.cancelOrder(getActivity(), parameter.trim(), new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // getActivity() is null once the fragment is detached; the progress dialog is then
                // left alone.
                if (getActivity() != null) {
                    ProgressDialogHelper.getInstance().dismissProgress(progressDialog);
                }
            }

            @Override
            public void onNext(Object o) {
                onResponse((ResponseBody) o);
            }

            private void onResponse(ResponseBody response) {
                // A response that arrives after detach is dropped whole, including the
                // pending-list reload.
                if (getActivity() != null) {
                    ProgressDialogHelper.getInstance().dismissProgress(progressDialog);
                    try {
                        String resultStr = response.string().trim();
                        // An empty body shows a generic error. "-1018" shows no toast and removes
                        // the row. Every other code is looked up in ErrorMessages and shown; the
                        // order is still active, so its row stays.
                        if (TextUtils.isEmpty(resultStr)) {
                            MyApplication.setToast("未知错误");
                        } else if (!"-1018".equals(resultStr)) {
                            MyApplication.setToast(ErrorMessages.getInstance().getErrorMessage(resultStr));
                        } else if (adapter != null && order != null) {
                            adapter.removePendingOrder(order.getId(), position);
                        }
                        // Asks for the pending-order list again after the cancel response.
                        handler.sendEmptyMessage(9904);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
