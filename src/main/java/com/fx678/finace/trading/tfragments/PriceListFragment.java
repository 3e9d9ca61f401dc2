/*
 * Shows a scrollable list of trading quotes, limited to the user's configured symbols, and keeps
 * the rows current from UDP pushes. reloadData builds priceList from ConfigLock's prices in symbol
 * order. It then posts 9900 to redraw and 111 to start the stream through requestQuotes. Each push
 * parsed in onUDP_push reaches the handler as 903, and updatePrice then runs on a new thread. A
 * matched row gets new prices and udp_flag set, message 891 redraws it if visible, and 892 clears
 * the flag 600 ms later. onPause stops UDP and onResume asks for quotes again; the host activity
 * must implement PriceListHost.
 */
package com.fx678.finace.trading.tfragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fx678.finace.R;
import com.fx678.finace.m000.listener.UdpPushListener;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.m121.threads.UDPThreadManage;
import com.fx678.finace.market.tools.ObjectStore;
import com.fx678.finace.trading.common.ConfigLock;
import com.fx678.finace.trading.adapter.PriceListAdapter;
import com.fx678.finace.trading.util.ConfigLoader;
import com.fx678.finace.trading.util.TradeConfigManager;

import java.util.ArrayList;
import java.util.List;

public class PriceListFragment extends Fragment implements UdpPushListener {

    /**
     * Host activity, cast in onAttach; it receives row clicks and supplies the show type used by
     * reloadData.
     */
    PriceListHost listener;
    private Context context;
    private LayoutInflater inflater;

    private SharedPreferences prefs;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private List<PriceData> allPrices; //全量的数据
    /**
     * Configured codes; their order sets the row order reloadData builds.
     */
    private ArrayList<String> symbols;
    /**
     * Rows handed to the adapter; reloadData clears and refills this list, and updatePrice edits
     * its elements.
     */
    private List<PriceData> priceList;

    private PriceListAdapter adapter;
    private List<PriceData> otherPrices; // 这是ConfigLock里的otherPrices集合

    /**
     * Last RecyclerView scroll state; 0 is idle, and rows are redrawn on a push only while idle.
     */
    private int scrollState = 0;
    /**
     * Visible range, -1 until the first scroll state change; with lastVisible at -1, updatePrice
     * treats every row from firstVisible on as visible.
     */
    private int firstVisible = -1;
    private int lastVisible = -1;

    /**
     * True while reloadData runs; message 111 skips the quote request while it is set.
     */
    private boolean loading;


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            listener = (PriceListHost) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnItemSelectedListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Symbols are read again on each resume, so a changed symbol list is used for the next
        // request.
        symbols = TradeConfigManager.getInstance().getCodeList(context);
        // Set true here and back to false at the end of reloadData.
        ConfigLoader.initialized = true;
        // Requests quotes only if rows are already loaded; on a first resume priceList is still
        // empty, so the 111 posted by reloadData starts the stream.
        handler.sendEmptyMessage(111);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pushes stop while the fragment is paused; onResume restarts them through message 111.
        UDPThreadManage.getInstance().stopUDP();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_pricelist_fg, container, false);

        // Holds the per-code buy spreads that updatePrice adds to pushed prices.
        prefs = context.getSharedPreferences(TradeConfigManager.PREFS, Context.MODE_PRIVATE);
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initViews(view);
        return view;
    }

    private void requestQuotes(){
        // Code names are joined with "|", e.g. names A, B and C give "A|B|C".
        String code_str = "";
        for (int i = 0; i < symbols.size(); i++) {
            String code = TradeConfigManager.getInstance().getCodeName(getActivity(), symbols.get(i));
            code_str += code;
            if (i < symbols.size() - 1) {
                code_str += "|";
            }
        }
        // 请求udp数据，启动udp的线程进行数据生成
        UDPThreadManage.getInstance().initData("hq", code_str, this);
    }

    @Override
    public void onUDP_push(String json) {
        PriceData data = null;
        // Text without both braces is dropped, as is a push that parses to null.
        if (json.indexOf("{") >= 0 && json.indexOf("}") >= 0) {
            // 现在收取数据，每一条都是单独的数据，直接点这一条数据进行试用
            data = ObjectStore.parsePriceData(json, null);
        }
        if (data != null) {
            // The parsed quote goes to the handler, which runs on the looper of the thread that
            // created the fragment.
            Message msg = handler.obtainMessage();
            msg.what = 903;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    /**
     * Message codes: 111 requests quotes, 9900 redraws all rows, 891 redraws one row and schedules
     * 892, 892 clears a row's flag, 903 applies a pushed quote.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    if (!loading && priceList != null && priceList.size() > 0) {
                        requestQuotes();
                    }
                    break;
                case 9900:
                    refreshAdapter();
                    break;
                case 891:
                    int position = msg.arg1;
                    if (position >= 0) {
                       notifyRowChanged(position);
                        Message clearMsg = handler.obtainMessage();
                        clearMsg.what = 892;
                        clearMsg.arg1 = position;
                        // The flag is cleared 600 ms after the redraw, so udp_flag marks a freshly
                        // updated row for about that long.
                        handler.sendMessageDelayed(clearMsg, 600);
                    }
                break;
                case 892:
                    resetUdpFlag(msg.arg1);
                break;
                case 903:
                    final PriceData data = (PriceData) msg.obj;
                    // updatePrice takes the same lock as reloadData, so running it on its own
                    // thread keeps the handler's thread from waiting on a reload.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            updatePrice(data);
                        }
                    }.start();
            }
        }
    };

    /**
     * 收到udp数据要更新相关数据
     * Synchronized like reloadData: a push on its worker thread never walks the rows while a
     * reload on the main thread clears and rebuilds them.
     *
     * @param pushedPrice
     */
    public synchronized void updatePrice(PriceData pushedPrice) {
        // 开始更新数据
        if (priceList != null && priceList.size() > 0) {
            // When several rows share code and exchange code, all are updated but only the last
            // index is redrawn and scheduled.
            int targetIndex = -1;
            int n = priceList.size();
            for (int index = 0; index < n; index++) {
                PriceData priceData = priceList.get(index);
                // A push carrying the row's current quote time is ignored, so a repeated packet
                // changes nothing.
                if (priceData.getPrice_code().equals(pushedPrice.getPrice_code())
                        && priceData.getPrice_excode().equals(pushedPrice.getPrice_excode())
                        && !priceData.getPrice_quotetime().equals(pushedPrice.getPrice_quotetime())) {
                    // 计算出买入价格
                    String priceTTJSell = pushedPrice.getPrice_last(), code = priceData.getPrice_code();

                    // Buy price is the pushed last price plus the spread stored under "tradeSP" +
                    // code + "buyspread" (default "0"). For example, last "1200.5" and spread
                    // "0.5" give "1201.0", because a double concatenated with "" keeps its ".0". A
                    // push whose last price is empty or not numeric leaves the row as it is.
                    String price;
                    try {
                        price = Double.parseDouble(priceTTJSell) + Double.parseDouble(prefs.getString("tradeSP" + code + "buyspread", "0")) + "";
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    priceData.setUdp_flag(true);
                    priceData.setPrice_updownrate(pushedPrice.getPrice_updownrate());
                    priceData.setPriceTTJbuy(price);
                    priceData.setPriceTTJsell(priceTTJSell);
                    priceData.setPrice_quotetime(pushedPrice.getPrice_quotetime());
                    targetIndex = index;
                }
            }
            // E.g. firstVisible 3, lastVisible 10, target 5 and an idle list send 891 to redraw
            // now; target 12 only schedules 892.
            if (targetIndex >= 0 && targetIndex >= this.firstVisible
                    && (this.lastVisible < 0 || targetIndex <= this.lastVisible)
                    && this.scrollState == 0) {
                Message msg = handler.obtainMessage();
                msg.what = 891;
                msg.arg1 = targetIndex;
                handler.sendMessage(msg);
            } else if (targetIndex >= 0) {
                // Not redrawn now, the flag still goes after 600 ms (message 892).
                handler.sendMessageDelayed(handler.obtainMessage(892, targetIndex, 0), 600);
            }
        }
    }
    private void notifyRowChanged(int index) {
        // The index comes from priceList, so it is checked against the adapter's count before
        // notifying.
        if (adapter != null && index >= 0 && index < adapter.getItemCount() && priceList != null && priceList.size() > 0 )
            adapter.notifyItemChanged(index);
    }
    /**
     * Runs from message 892 to clear the flag that updatePrice set and to redraw that row.
     */
    public void resetUdpFlag(int index) {
        int n = priceList.size();
        if (n > 0 && index > -1) {
            // 寻找对应的数据，清除数据
            int found = -1;
            for (int i = 0; i < n; i++) {
                // found is set only when index < n. An out-of-range index returns without touching
                // any row.
                if (index == i) {
                    // 根据index查找对应位置
                    found = i;
                    break;
                }
            }
            if (found < 0) {
                return;
            }
            priceList.get(found).setUdp_flag(false);
            this.notifyRowChanged(index);
        }

    }

    private void initViews(View view) {
        // A new empty list on each view creation, given to the adapter below.
        priceList = new ArrayList<PriceData>();
        recyclerView = (RecyclerView) view.findViewById(R.id.priceListView);
        progressBar = (ProgressBar) view.findViewById(R.id.pb);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State and visible range are recorded only when the scroll state changes, not on
                // each scrolled pixel.
                PriceListFragment.this.scrollState = newState;
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) lm;
                    PriceListFragment.this.firstVisible = llm.findFirstVisibleItemPosition();
                    PriceListFragment.this.lastVisible = llm.findLastVisibleItemPosition();
                }
            }
        });

        adapter = new PriceListAdapter(priceList, getActivity());
        adapter.setOnItemClickListener(new PriceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores a click on a position that the list no longer holds.
                if (priceList != null && priceList.size() > position) {
                    listener.onpriceitemListsSelected(priceList.get(position), position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public synchronized void reloadData() {
        loading = true;

        // Show type 1 from the host selects compact rows.
        adapter.setCompactMode(listener.getShowType() == 1);
        this.otherPrices = ConfigLock.getInstance().getOtherPrices();
        if (allPrices != null) {
            allPrices.clear();
        }
        allPrices = ConfigLock.getInstance().getPrices();
        if (allPrices != null && allPrices.size() > 0) {
            if (priceList != null) {
                priceList.clear();
            }
            // Falls back to loading symbols if onResume has not filled them yet.
            if (symbols == null || symbols.size() == 0) {
                symbols = TradeConfigManager.getInstance().getCodeList(context);
            }
            if (symbols != null && symbols.size() > 0) {
                if (priceList == null) {
                    priceList = new ArrayList<>();
                }
                int i, j;
                // Row order follows symbols; each symbol takes the first price whose
                // getPriceExCodeT matches, and unmatched symbols are skipped. E.g. symbols [X, Y]
                // and prices [Y', X'] give [X', Y'].
                for (i = 0; i < symbols.size(); i++) {
                    for (j = 0; j < allPrices.size(); j++) {
                        if (symbols.get(i).equals(allPrices.get(j).getPriceExCodeT())) {
                            priceList.add(allPrices.get(j));
                            break;
                        }
                    }
                }
            } else {
                // With no configured symbols every price is shown.
                priceList = allPrices;
            }
        }

        // The progress bar stays visible while no rows are available.
        if (priceList != null && priceList.size() > 0) {
            progressBar.setVisibility(View.GONE);
            handler.sendEmptyMessage(9900);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        ConfigLoader.initialized = false;
        // Cleared before posting 111, otherwise that message would skip the request.
        loading = false;
        handler.sendEmptyMessage(111); // 请求udp报价消息
    }

    public void refreshAdapter() {
        if (context != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing on an empty list, and redraws only when the mode actually changes.
     */
    public void enableCompactView(){
        if(priceList == null || priceList.size() == 0){
            return;
        }
        if(!adapter.isCompactMode()) {
            adapter.setCompactMode(true);
            handler.sendEmptyMessage(9900);
        }
    }
    /**
     * Mirrors enableCompactView: skipped on an empty list, redraws only when leaving compact mode.
     */
    public void disableCompactView(){
        if(priceList == null || priceList.size() == 0){
            return;
        }
        if(adapter.isCompactMode()) {
            adapter.setCompactMode(false);
            handler.sendEmptyMessage(9900);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Implemented by the host activity: it receives the clicked row with its position and reports
     * the show type, where 1 means compact.
     */
    public interface PriceListHost {
        void onpriceitemListsSelected(PriceData priceData, int pos);

        int getShowType();
    }
}
