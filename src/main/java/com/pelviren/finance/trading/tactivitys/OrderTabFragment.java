/*
 * Hosts the market and limit order panels for one trade code. setupPanels runs in onCreate and on
 * each priceList broadcast, but it builds the spinner and the two tabs only once. It returns early
 * while tabHost is set or the configured code list is empty. Picking a code updates the panels'
 * shared arguments and broadcasts "changecode". Unlike the base class, closing the outcome dialog
 * switches the hub to tab 2 without finishing this screen.
 */
package com.pelviren.finance.trading.tactivitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.fx678.finace.trading.tfragments.LimitOpenFragment;
import com.fx678.finace.trading.tfragments.MarketOpenFragment;
import com.fx678.finace.trading.util.TradeConfigManager;
import com.pelviren.finance.base.activity.BaseTradingActivity;
import com.mimera.finance.R;

import java.util.ArrayList;

/**
 * The hub's "委托" tab: the market and limit order panels for a trade code chosen above them (a
 * new choice is sent as "changecode"). The panels are set up once the configuration holds codes.
 */
public class OrderTabFragment extends BaseTradingActivity {

    private FragmentTabHost tabHost;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setupPanels();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_tab_order);
        // The receiver is registered before the first setupPanels call, so if no codes are
        // configured yet, a later priceList broadcast builds the panels.
        registerReceiver(receiver, new IntentFilter("android.intent.action.fx678trading.priceList"));
        setupPanels();
    }

    private void setupPanels() {
        final ArrayList<String> codes = TradeConfigManager.getInstance().getCodeList(this);
        // tabHost doubles as the done flag. Once it is set, later broadcasts change nothing, even
        // if the code list has changed.
        if (tabHost != null || codes.isEmpty()) {
            return;
        }
        // One Bundle for both panels, kept at the chosen code: the limit panel is made only when first shown.
        final Bundle args = new Bundle();
        // The first code is the default, which matches the spinner's starting position 0.
        args.putString("ExCodeT", codes.get(0));
        Spinner spinner = (Spinner) findViewById(R.id.t_order_code);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, codes));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing args only affects a panel not created yet. The broadcast carries the
                // new code to any receiver listening for "changecode".
                args.putString("ExCodeT", codes.get(position));
                sendBroadcast(new Intent("android.intent.action.fx678trading.changecode").putExtra("changeCode", codes.get(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("市价建仓"), MarketOpenFragment.class, args);
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("指价建仓"), LimitOpenFragment.class, args);
    }

    @Override
    protected void afterTradeMessage() {
        sendBroadcast(new Intent(ACTION_CHANGE_HOST).putExtra("tab", 2));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
