/*
 * Hosts PriceListFragment and reloads it when quotes change. The receiver, registered in onCreate,
 * reloads only when ConfigLoader reports initialized and the fragment has a view. onPostResume
 * calls the receiver directly, so every return to the tab also reloads. A tapped quote starts
 * TPlaceOrderA with this screen's extras plus the code and the buy price.
 */
package com.pelviren.finance.trading.tactivitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.trading.tfragments.PriceListFragment;
import com.fx678.finace.trading.util.ConfigLoader;
import com.mimera.finance.R;

/**
 * The hub's "行情" tab: the live trade quotes (PriceListFragment). The list is (re)built from the
 * trade quotes whenever it asks for them (ConfigLoader.initialized) and new ones arrive; a tapped
 * row opens the order screen for its code.
 */
public class QuoteTabFragment extends FragmentActivity implements PriceListFragment.PriceListHost {

    private PriceListFragment fragment;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConfigLoader.initialized && fragment.getView() != null) {
                fragment.reloadData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_tab_container);
        fragment = new PriceListFragment();
        // commitNow adds the fragment synchronously, before any broadcast can reach the receiver.
        getSupportFragmentManager().beginTransaction().add(R.id.t_tab_content, fragment).commitNow();
        registerReceiver(receiver, new IntentFilter("android.intent.action.fx678trading.priceList"));
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Called with a null intent; the receiver never reads its intent, so this is just the
        // reload check. It runs after resume, when the fragment's view can exist.
        receiver.onReceive(this, null);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onpriceitemListsSelected(PriceData priceData, int pos) {
        Intent intent = new Intent(this, TPlaceOrderA.class);
        // Copies whatever extras the hub gave this tab. The two puts that follow override any
        // extras with the same names.
        intent.putExtras(getIntent());
        intent.putExtra("ExCodeT", priceData.getPriceExCodeT());
        intent.putExtra("lastPrice", priceData.getPriceTTJbuy());
        startActivity(intent);
    }

    @Override
    public int getShowType() {
        return 0;
    }
}
