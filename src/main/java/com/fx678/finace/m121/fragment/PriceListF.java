package com.fx678.finace.m121.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fx678.finace.R;
import com.fx678.finace.m000.callback.LoadingCallback;
import com.fx678.finace.m000.listener.UdpPushListener;
import com.fx678.finace.m121.adapter.PriceListAdapter;
import com.fx678.finace.m121.data.HQ_NET;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.m121.threads.UDPThreadManage;
import com.fx678.finace.m131.callback.TopNewsCallback;
import com.fx678.finace.m152.util.ThemeUtils;
import com.fx678.finace.market.tools.ExchangeNames;
import com.fx678.finace.market.tools.ObjectStore;
import com.fx678.finace.market.tools.PriceParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The quote list of one market (argument "ex"): loaded over HTTP when shown, then kept current by
 * the UDP quote push for its codes; a pushed row flashes for 600 ms. The host activity gets the
 * tapped row (PriceListListener), the progress (LoadingCallback) and the title (TopNewsCallback).
 */
public class PriceListF extends Fragment implements UdpPushListener {

	/** The host of a quote list. */
	public interface PriceListListener {
		/**
		 * A tapped row: ex = code, listFlag = list flag, code, name, exCode = exchange code,
		 * decimal = decimals, then open, high, low, last, change, changeRate = change %, lastClose =
		 * previous close, quoteTime, sessionStart/sessionMiddle/sessionEnd = session start/middle/
		 * end, drawPoints = points drawn.
		 */
		void onpriceitemListsSelected(String ex, String listFlag, String code, String name, String exCode, String decimal, String open, String high, String low, String last, String change, String changeRate, String lastClose, String quoteTime, String sessionStart, String sessionMiddle, String sessionEnd, String drawPoints);

		void setDrawOpen(boolean b);
	}

	private static final int MSG_LOADED = 901;
	private static final int MSG_PUSH = 903;
	private static final int MSG_UNFLASH = 892;

	private String flag;
	private String ex;
	private final List<PriceData> rows = new ArrayList<PriceData>();
	private PriceListAdapter adapter;
	private View emptyView;
	private boolean shown;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADED:
				onLoaded((String) msg.obj);
				break;
			case MSG_PUSH:
				int index = applyPush((String) msg.obj);
				if (index >= 0) {
					adapter.notifyDataSetChanged();
					sendMessageDelayed(obtainMessage(MSG_UNFLASH, rows.get(index)), 600);
				}
				break;
			case MSG_UNFLASH:
				((PriceData) msg.obj).setUdp_flag(false);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		flag = args.getString("flag", "hq");
		ex = args.getString("ex", args.getString("selected"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quotes_pricelist_f, container, false);
		view.setBackgroundColor(getResources().getColor(ThemeUtils.isNightMode(getActivity()) ? R.color.activity_bg_night : R.color.activity_bg));
		ListView list = (ListView) view.findViewById(R.id.quotes_list);
		emptyView = view.findViewById(R.id.quotes_empty);
		list.setEmptyView(emptyView);
		emptyView.setVisibility(View.GONE);
		adapter = new PriceListAdapter(getActivity(), rows);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				openRow(rows.get(position));
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		shown = true;
		Activity host = getActivity();
		if (host instanceof TopNewsCallback) {
			((TopNewsCallback) host).setTopNewsTitle(ExchangeNames.getName(host, ex));
		}
		load();
	}

	@Override
	public void onPause() {
		super.onPause();
		shown = false;
		// leaving the list ends its live quotes; they start again with the next load
		UDPThreadManage.getInstance().stopUDP();
	}

	/** Loads the market's quotes from the server; the reply arrives as MSG_LOADED. */
	private void load() {
		if (getActivity() instanceof LoadingCallback) {
			((LoadingCallback) getActivity()).progressVisible();
		}
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		final String url = HQ_NET.getUrlList(HQ_NET.getDomain(flag), ex, time, HQ_NET.getKey(ex + time));
		new Thread("quote-list") {
			@Override
			public void run() {
				String text = "";
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					c.setConnectTimeout(8000);
					c.setReadTimeout(8000);
					if (c.getResponseCode() == 200) {
						InputStream in = c.getInputStream();
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] b = new byte[4096];
						int n;
						while ((n = in.read(b)) > 0) out.write(b, 0, n);
						in.close();
						text = out.toString("UTF-8");
					}
					c.disconnect();
				} catch (Exception e) {
					// no server: the list stays empty
				}
				handler.obtainMessage(MSG_LOADED, text).sendToTarget();
			}
		}.start();
	}

	private void onLoaded(String text) {
		Activity host = getActivity();
		if (host == null) return;
		if (host instanceof LoadingCallback) {
			((LoadingCallback) host).progressGone();
		}
		rows.clear();
		rows.addAll(PriceParser.parse(host, text, false));
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		if (shown && !rows.isEmpty()) {
			StringBuilder codes = new StringBuilder();
			for (PriceData p : rows) {
				if (codes.length() > 0) codes.append("|");
				codes.append(p.getPrice_code());
			}
			UDPThreadManage.getInstance().initData(flag, codes.toString(), this);
		}
	}

	@Override
	public void onUDP_push(String json) {
		if (json.indexOf("{") >= 0 && json.indexOf("}") >= 0) {
			handler.obtainMessage(MSG_PUSH, json).sendToTarget();
		}
	}

	/**
	 * Writes a pushed quote into the row of the same code and exchange whose quote time differs and
	 * marks it flashing; the row's index, or -1 when no row takes it.
	 */
	private int applyPush(String json) {
		PriceData push = ObjectStore.parsePriceData(json, null);
		if (push == null) return -1;
		for (int i = 0; i < rows.size(); i++) {
			PriceData row = rows.get(i);
			if (row.getPrice_code().equals(push.getPrice_code())
					&& row.getPrice_excode().equals(push.getPrice_excode())
					&& !row.getPrice_quotetime().equals(push.getPrice_quotetime())) {
				ObjectStore.parsePriceData(json, row);
				row.setUdp_flag(true);
				return i;
			}
		}
		return -1;
	}

	private void openRow(PriceData p) {
		if (getActivity() instanceof PriceListListener) {
			((PriceListListener) getActivity()).onpriceitemListsSelected(p.getPrice_code(), flag, p.getPrice_code(),
					p.getPrice_name(), p.getPrice_excode(), p.getPrice_Decimal(), p.getPrice_open(), p.getPrice_high(),
					p.getPrice_low(), p.getPrice_last(), p.getPrice_updown(), p.getPrice_updownrate(),
					p.getPrice_lastclose(), p.getPrice_quotetime(), p.getP_start(), p.getP_middle(), p.getP_end(),
					p.getP_draw());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		handler.removeCallbacksAndMessages(null);
	}
}
