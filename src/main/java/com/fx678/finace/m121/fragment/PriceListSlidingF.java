/*
 * Shows one market's quote list with a drawer listing the markets, and switches the list when a
 * market is picked. The market names and the exchange codes come from two resource arrays read by
 * the same position, so a tapped name selects the code at its index. Each pick replaces the child
 * PriceListF in the list container, and a pick of the market already shown does nothing. The host
 * must set the static toolbar and flag before the view is created, because both are read there and
 * in showMarket.
 */
package com.fx678.finace.m121.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fx678.finace.R;

/**
 * The price tab: one market's quote list (a PriceListF) with the markets in a drawer; picking a
 * market shows its list. The toolbar's navigation button opens the drawer; the host learns the
 * drawer's state (setDrawOpen) and closes it with the broadcast CLOSE.
 */
public class PriceListSlidingF extends Fragment {

	/** The host's toolbar and list flag, set before the fragment is added. */
	public static Toolbar toolbar;
	/**
	 * Copied into each PriceListF's "flag" argument; if it is still null there, PriceListF's
	 * getString default turns it into "hq".
	 */
	public static String flag;

	/**
	 * Intent action of the broadcast that closes the drawer; the receiver only hears it between
	 * onResume and onPause.
	 */
	public static final String CLOSE = "com.mimera.finance.m121.receiver.close";

	private DrawerLayout drawer;
	private String[] exCodes;
	/**
	 * Starts at -1 so the first showMarket(0) call is not skipped by the same-position guard.
	 */
	private int current = -1;

	private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			drawer.closeDrawer(GravityCompat.START);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quotes_pricelist_sliding_f, container, false);
		drawer = (DrawerLayout) view.findViewById(R.id.quotes_drawer);
		// Read by the same position as the quotes_ex_names adapter below, so both arrays must stay
		// the same length and in the same order.
		exCodes = getResources().getStringArray(R.array.quotes_ex_codes);
		ListView menu = (ListView) view.findViewById(R.id.quotes_market_menu);
		menu.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.quotes_ex_names)));
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The drawer is closed before the list is replaced, so the new list is seen as
				// soon as the drawer slides away.
				drawer.closeDrawer(GravityCompat.START);
				showMarket(position);
			}
		});
		// Only reports the drawer's open and closed states to the host; the drawer opens and
		// closes on its own.
		drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				setHostDrawOpen(true);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				setHostDrawOpen(false);
			}
		});
		// With no toolbar set, no navigation button is wired and the drawer gets no open button
		// here.
		if (toolbar != null) {
			toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					drawer.openDrawer(GravityCompat.START);
				}
			});
		}
		showMarket(0);
		return view;
	}

	/** Shows the list of the market at the position of the markets list. */
	public void showMarket(int position) {
		// Tapping the market already shown keeps its list, along with that list's loaded rows and
		// UDP subscription.
		if (position == current) return;
		current = position;
		PriceListF list = new PriceListF();
		Bundle args = new Bundle();
		args.putString("flag", flag);
		// The code goes under both keys; PriceListF reads "ex" and falls back to "selected" only
		// when "ex" is absent.
		args.putString("selected", exCodes[position]);
		args.putString("ex", exCodes[position]);
		args.putString("controller", "list");
		args.putInt("position", position);
		list.setArguments(args);
		// The replaced list pauses, which stops the shared UDP channel; the new list subscribes
		// its own codes once its load returns.
		getChildFragmentManager().beginTransaction().replace(R.id.quotes_list_container, list).commit();
	}

	private void setHostDrawOpen(boolean open) {
		if (getActivity() instanceof PriceListF.PriceListListener) {
			((PriceListF.PriceListListener) getActivity()).setDrawOpen(open);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onPause so the receiver is registered exactly once while
		// resumed.
		getActivity().registerReceiver(closeReceiver, new IntentFilter(CLOSE));
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(closeReceiver);
	}
}
