/*
 * Lists closed trades. load asks RequestSender for orders of type "3", parses the reply with
 * OrderCache.parse and swaps the result into items, which HistoryAdapter draws. load runs on every
 * resume and on every userInfo broadcast; the receiver is registered in onCreate and unregistered
 * in onDestroy. An error or an unreadable reply keeps the rows already shown.
 */
package com.pelviren.finance.trading.tactivitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.trading.common.OrderCache;
import com.fx678.finace.trading.common.RequestSender;
import com.fx678.finace.trading.common.TradeFormatUtils;
import com.fx678.finace.trading.tdata.TUserOrderItem;
import com.mimera.finance.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import rx.Subscriber;

/**
 * The hub's "历史" tab: the account's closed trades (order type "3"), newest first, each with its
 * open and close price and the P/L; reloaded when shown and when the account changes (userInfo).
 */
public class HistoryTabFragment extends FragmentActivity {

    private final List<TUserOrderItem> items = new ArrayList<>();
    private HistoryAdapter adapter;
    /**
     * Any userInfo broadcast triggers a full reload, whatever extras it carries.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_tab_history);
        ListView list = (ListView) findViewById(R.id.t_history_list);
        list.setEmptyView(findViewById(R.id.t_history_empty));
        adapter = new HistoryAdapter();
        list.setAdapter(adapter);
        registerReceiver(receiver, new IntentFilter("android.intent.action.fx678trading.userInfo"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume, not only once in onCreate, picks up trades closed while the
        // tab was hidden.
        load();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void load() {
        RequestSender.requestOrders(this, "3", new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    // Parsing happens before clearing, so a parse exception leaves the old rows in
                    // place.
                    List<TUserOrderItem> list = OrderCache.parse("3", body.string());
                    items.clear();
                    items.addAll(list);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // an unreadable reply leaves the list as it is
                }
            }
        });
    }

    class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.t_history_item, parent, false);
            }
            TUserOrderItem o = items.get(position);
            // Only buy-sell "0" is shown as a buy (买). Any other value, null included, is shown as
            // a sell (卖).
            boolean buy = "0".equals(o.getBuySell());
            ((TextView) view.findViewById(R.id.t_history_code)).setText(o.getCode() + (buy ? " 买 " : " 卖 ") + o.getUnits());
            ((TextView) view.findViewById(R.id.t_history_price)).setText(o.getLimitPrice() + " —> " + o.getLastPrice());
            TextView pl = (TextView) view.findViewById(R.id.t_history_profit);
            pl.setText(TradeFormatUtils.formatValue(o.getFloatProfitLoss()));
            // The colour comes from the raw string. A leading "-" gives green and anything else
            // gives red, zero included: "-12.5" is green and "0" is red.
            pl.setTextColor(getResources().getColor(o.getFloatProfitLoss().startsWith("-") ? R.color.green_graph : R.color.red_graph));
            ((TextView) view.findViewById(R.id.t_history_time)).setText(o.getOpenTime() + " / " + o.getCloseTime());
            return view;
        }
    }
}
