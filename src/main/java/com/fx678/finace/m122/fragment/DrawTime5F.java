/*
 * Draws a five-day intraday price line for one instrument in a LineChart. Arguments read in
 * onCreate set the instrument, the number of bars per day and the decimal places. requestData
 * fetches the series, parseKLines cuts or pads each of five daily groups into one klineList, and
 * redrawChart builds line data and schedules a redraw through handler. Live ticks from
 * onPriceUpdate are posted to handler, and updateLastBar then replaces or appends the last bar.
 * Chart gestures show or hide a high/open panel from the host Context, which onAttach also
 * requires to be a LoadingCallback.
 */
package com.fx678.finace.m122.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.fx678.finace.R;
import com.fx678.finace.m000.format.DecimalFormats;
import com.fx678.finace.m000.callback.LoadingCallback;
import com.fx678.finace.m000.callback.ResponseCallback;
import com.fx678.finace.m000.util.DensityUtil;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m000.util.ViewInjector;
import com.fx678.finace.network.NetworkClient;
import com.fx678.finace.m121.data.HQ_NET;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.m122.listener.HighOpenPanel;
import com.fx678.finace.m122.bean.DataParse;
import com.fx678.finace.m122.bean.KLineBean;
import com.fx678.finace.m122.view.DashedLine;
import com.fx678.finace.m125.config.ChartStyleConfig;
import com.fx678.finace.m152.util.ThemeUtils;
import com.fx678.finace.indicator.tools.DecimalAxisFormatter;
import com.fx678.finace.indicator.tools.KLineChartDataFactory;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 5日走势
 */
public class DrawTime5F extends PriceFragment {

    /**
     * A requestData call makes this instance ignore ticks until a parse completes.
     */
    private boolean dataReady = false;
    /**
     * Message code for a deferred chart redraw; updateWhat + 630 marks a price tick instead.
     */
    private static final int updateWhat = 0x111;
    private View rootView;
    /**
     * Set in onAttach and cleared by release; buildLineData refuses to build while it is null.
     */
    private Context context;
    /**
     * 数据展示当日高开低收
     */
    private HighOpenPanel highOpenPanel;

    /**
     * Working values of updateLastBar; release also clears lastBean.
     */
    private long lastDateUnix;
    private long quoteTime;
    private KLineBean lastBean;

    /**
     * 当前数据所在的交易时间
     */
    private int timeType;
    /**
     * 单日数据量
     */
    private int pointCount = 288;
    /**
     * 5日组合的数据量
     */
    private int maxPoints = 1440;
    /**
     * 单日数据量的一半
     */
    private int halfPoints = pointCount / 2 - 30;
    /**
     * Bars per day. Slots 0 to 4 are set by parseKLines to at most pointCount, and updateLastBar
     * grows slot 4 as bars are appended. The initializer runs with pointCount 288, so slot 5 is
     * only brought in line with the onCreate value when parseKLines sets it.
     */
    private int[] segmentCounts = new int[]{0,0,0,0,0,pointCount};
    private List<List<Float>> floatGroups = new ArrayList<>();
    private List<Float> avgPrices = new ArrayList<>();

    /**
     * 请求到的数据
     */
    private List<KLineBean> klineList;
    /**
     * 5日分段数据
     */
    private List<List<KLineBean>> klineGroups;
    /**
     * 小数位数
     */
    private int decimalPlaces = 2;
    /**
     * Read from the arguments in onCreate. A tick is applied only when its code and exchange match
     * these.
     */
    private String code;
    private String flag;
    private String exchange;
    private String name;
    private String decimalText;
    private String lastPrice;
    private String drawPoints;
    private String lastClose;
    private String startTime;
    private String middleTime;
    private String endTime;

    /**
     * Initial offsets that onCreate replaces with 4, 8, 60 and 24 dp converted to pixels.
     */
    private int offsetLeft = 8;
    private int offsetTop = 16;
    private int offsetRight = 120;
    private int offsetBottom = 48;
    /**
     * 主动加载数据的页面
     */
    private LoadingCallback loadingHost;

    @BindView(R.id.drawTime)
    LineChart drawTime;

    private XAxis xAxis;
    private YAxis leftAxis;

    private YAxis rightAxis;
    /**
     * 横坐标的日期展示
     */
    private ArrayList<String> dateLabels;
    /**
     * 温馨提示视图
     */
    @BindView(R.id.rlRemind)
    LinearLayout rlRemind;
    /**
     * 每天数据的时间点显示
     */
    @BindViews({R.id.tvTime0, R.id.tvTime1, R.id.tvTime2, R.id.tvTime3, R.id.tvTime4})
    TextView[] tvTimes;
    /**
     * 更新处理
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Caps highlighting at the current bar count, then has the chart recompute and
                // redraw.
                case updateWhat:
                    if (klineList != null) {
                        drawTime.setHighLightMax(klineList.size());
                    }
                    drawTime.notifyDataSetChanged();
                    drawTime.invalidate();
                    break;
                case updateWhat + 630:
                    if (msg.obj != null) {
                        if (((PriceData) msg.obj).getPrice_code() == null) {
                            return;
                        }
                        // updateLastBar checks dataReady and the exchange as well, so a matching
                        // code alone is not enough.
                        if (code.equals(((PriceData) msg.obj).getPrice_code())) {
                            updateLastBar((PriceData) msg.obj);//最后一个bar重新绘制
                        }
                    }
                    break;
            }
        }
    };
    /**
     * 刷新当天的数组
     */
    @Override
    public void onPriceUpdate(PriceData price) {
        // Null ticks are dropped. Others are posted, so klineList and the chart change only on
        // handler's thread and not on the caller's.
        if (price != null) {
            android.os.Message msg = handler.obtainMessage();
            msg.what = updateWhat + 630;
            msg.obj = price;
            handler.sendMessage(msg);//调用主线程更新
        }
    }

    /**
     * 重新拉取数据
     */
    public void reload() {
        // dataReady goes false here and stays false until the new response is parsed.
        requestData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // The host must implement both LoadingCallback and HighOpenPanel. A failed cast for
            // either is rethrown as a ClassCastException whose message names the host.
            loadingHost = (LoadingCallback) context;
            highOpenPanel = (HighOpenPanel) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnUDPListener,loadDataListener");
        }
    }

    /**
     * Value of DateFormatter.getCurrentTime at the last pause; -1 before any pause.
     */
    private int lastPauseTime = -1;

    @Override
    public void onPause() {
        super.onPause();
        lastPauseTime = DateFormatter.getCurrentTime(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        int newTime = DateFormatter.getCurrentTime(context);
        // A gap above 50 in getCurrentTime units refetches everything. A shorter gap only redraws
        // when the shared style flag is set, and then resets that flag.
        if ((newTime - lastPauseTime) > 50) {//触发自动刷新的时间间隔
            lastPauseTime = DateFormatter.getCurrentTime(context);
            requestData();
        } else {
            if (ChartStyleConfig.isChanged(context)) {//改变样式需要重绘画布
                redrawChart();
                ChartStyleConfig.setChanged(context, false);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments, because getArguments() is used here without
        // a null check.
        flag = getArguments().getString("flag");
        code = getArguments().getString("code");
        exchange = getArguments().getString("ex");
        name = getArguments().getString("name");
        decimalText = getArguments().getString("decimal");
        lastPrice = getArguments().getString("last");
        lastClose = getArguments().getString("lastclose");
        drawPoints = getArguments().getString("p_draw");
        startTime = getArguments().getString("p_start");
        middleTime = getArguments().getString("p_middle");
        endTime = getArguments().getString("p_end");
        timeType = getArguments().getInt("timeType", 0);
        if (TextUtils.isEmpty(startTime)) {
            startTime = "06:00";
        }
        if (TextUtils.isEmpty(middleTime)) {
            middleTime = "18:00";
        }
        if (TextUtils.isEmpty(endTime)) {
            endTime = "06:00";
        }
        // pointCount comes from p_draw, or 280 when p_draw is empty; text that is not numeric
        // throws here. For example, p_draw "288" gives maxPoints 1440 and halfPoints 144.
        if (TextUtils.isEmpty(drawPoints)) {
            drawPoints = "280";
            pointCount = 280;
        } else {
            pointCount = Integer.valueOf(drawPoints);
        }
        maxPoints = pointCount * 5;
        halfPoints = (pointCount / 2);

        // For exchange GJZS each bar appended by a tick advances 60 instead of the default 5 * 60.
        if ("GJZS".equals(exchange)) {
            timeStep = 60;
        }
        // Must follow the maxPoints setup above, because it makes one label per point. klineList
        // is still null at this point, so every label is today's date.
        updateDateLabels();
        offsetLeft = DensityUtil.dp2px(getContext(), 4.0f);
        offsetTop = DensityUtil.dp2px(getContext(), 8.0f);
        offsetRight = DensityUtil.dp2px(getContext(), 60.0f);
        offsetBottom = DensityUtil.dp2px(getContext(), 24.0f);


        // Text that does not parse keeps 2. The value indexes decimalFormats, so more than 4
        // places show as 4.
        if (!TextUtils.isEmpty(decimalText)) {
            try {
                decimalPlaces = Math.min(Integer.valueOf(decimalText), decimalFormats.length - 1);
            } catch (NumberFormatException e) {
            }
        }
        // Starts empty; parseKLines refills it and release sets it to null.
        klineList = new ArrayList<>();
    }

    /**
     * 更新横坐标时间标签
     */
    private void updateDateLabels() {
        // Makes one label per slot up to maxPoints: the bar's MM-dd date where klineList reaches
        // that index, and today's date past its end. With maxPoints 1400 and 300 bars, labels 300
        // to 1399 all read today.
        if (dateLabels == null) {
            dateLabels = new ArrayList<>();
        } else {
            dateLabels.clear();
        }
        int len = klineList == null ? 0 : klineList.size();
        String today = DateFormatter.formatDate(DateFormatter.getTime(context), "MM-dd");
        for (int i = 0; i < maxPoints; i++) {
            if (i < len) {
                dateLabels.add(DateFormatter.format(klineList.get(i).dateUnix, "MM-dd"));
            } else {
                dateLabels.add(today);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The root view is inflated only once and reused if the view is created again, but binding
        // runs every time.
        if (rootView == null) {
            rootView = inflater.inflate(com.fx678.finace.R.layout.m122draw_time5_f, container, false);
        }
        ViewInjector.bind(this, rootView);
        rlRemind.setVisibility(View.GONE);
        for (DashedLine dashedLineView : dashedLineViews) {
            dashedLineView.setDashStyle(dashWidth, dashSpace, lineColor, 1);
        }
        // Must run before configureChart, which reads lineColor and textColor for the border, grid
        // and axis text.
        applyColors();
        drawTime.setOnChartGestureListener(new ChartGestureHandler());
        configureChart();
        drawTime.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Gives the highlight the formatter for the chosen decimal places and shows the
                // touched bar in the panel.
                highlighted = true;
                h.setDf(decimalFormats[decimalPlaces]);
                highlightAt(h.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                highlighted = false;
                drawTime.highlightValues(null);
            }
        });
        return rootView;
    }

    /**
     * 更新最后一个K线图Bar为实时数据
     */
    private synchronized void updateLastBar(PriceData priceData) {
        // Ignores ticks until parseKLines has finished, and ticks for another exchange or code.
        // Prices arrive as text and are parsed to float.
        if (dataReady && (priceData != null) && priceData.getPrice_excode().equals(exchange) && priceData.getPrice_code().equals(code)) {
            if (klineList != null && klineList.size() > 0) {
                lastDateUnix = klineList.get(klineList.size() - 1).dateUnix;
                quoteTime = Long.parseLong(priceData.getPrice_quotetime());
                lastBean = new KLineBean();
                lastBean.dateUnix = lastDateUnix;
                lastBean.open = Float.valueOf(priceData.getPrice_open());
                lastBean.close = Float.valueOf(priceData.getPrice_last());
                lastBean.high = Float.valueOf(priceData.getPrice_high());
                lastBean.low = Float.valueOf(priceData.getPrice_low());
                // A quote time later than the last bar's time appends a new bar one timeStep after
                // it and recounts today's segment; otherwise the tick replaces the last bar. For
                // example, with pointCount 280 and 1121 bars, segmentCounts[4] becomes 1121 - 1120
                // = 1.
                if (quoteTime - lastDateUnix > 0) {
                    lastBean.dateUnix = lastDateUnix + timeStep;
                    klineList.add(lastBean);
                    segmentCounts[4] = klineList.size() - pointCount*4;
                } else {
                    klineList.remove(klineList.size() - 1);
                    klineList.add(lastBean);
                }
                // A highlight resting on the last bar is read again so the panel shows the new
                // prices.
                if (highlighted && highlightIndex == klineList.size() - 1) {
                    highlightAt(highlightIndex);
                }
                refreshChart();
            }
        }
    }

    /**
     * 刷新数K线图
     */
    private void refreshChart() {
        if (klineList != null) {
            drawTime.setData(buildLineData());
            // Sets data at once but debounces the redraw: a pending updateWhat is cancelled and
            // posted again 300 ms later, so a burst of ticks redraws once.
            handler.removeMessages(updateWhat);
            handler.sendEmptyMessageDelayed(updateWhat, 300);
        }
    }

    /**
     * 主动去获取K线数据
     */
    public void requestData() {
        // Cleared first, so ticks that arrive while the request is in flight are ignored by
        // updateLastBar.
        dataReady = false;
        rlRemind.setVisibility(View.GONE);
        loadingHost.progressVisible();
        String domain = HQ_NET.getDomain(flag);
        String timestamp = DateFormatter.getTime(context);
        // HQ_NET derives the key from exchange, code and the same timestamp that goes into the
        // URL.
        String key = HQ_NET.getKey(exchange + code + timestamp);
        String url = HQ_NET.getUrlMarketTime(domain, exchange, code, timestamp, key, 1);
        NetworkClient.request(context, url, new ResponseCallback() {

            @Override
            public void onResponse(String response) {
                // The progress indicator is hidden before parsing, whatever the response holds.
                loadingHost.progressGone();
                parseKLines(response);
            }
        });
    }

    /**
     * 解析返回的K线图数据
     */
    private void parseKLines(String response) {
        if (klineGroups == null) {
            klineGroups = new ArrayList<>();
        } else {
            klineGroups.clear();
        }
        // The group list is reused and refilled from DataParse.getKLineDatas5 on each response.
        klineGroups.addAll(DataParse.getKLineDatas5(response));

        // No groups means no data: the chart shows its no-data text and dataReady stays false.
        if (klineGroups == null || klineGroups.size() == 0) {
            showNoData();
            return;
        }
        // Only a response of exactly five groups is drawn. Any other count leaves the old
        // klineList in place but still sets dataReady.
        if (klineGroups.size() == 5) {// 排除异常访问的数据
            int index = 0;
            KLineBean lastBean = null;
            // Seeds lastBean with the first bar of the earliest non-empty day, so empty days
            // before it have a value to pad with. With no such bar nothing is drawn.
            for (int i = 0; i < 5; i++) {
                List<KLineBean> list = klineGroups.get(i);
                if (list != null && list.size() > 0) {
                    lastBean = list.get(index);
                    if (lastBean != null) {
                        break;
                    }
                }
            }
            if (lastBean == null) {
                showNoData();
                return;
            }

            if (klineList == null) {
                klineList = new ArrayList<>();
            } else {
                klineList.clear();
            }
            // Builds klineList as five slots of pointCount bars. Each day is cut to pointCount, or
            // padded with its own last bar except today (index 4), which keeps its real length; an
            // empty earlier day is filled with the last bar seen. For example, with pointCount 280
            // and days of 300, 250, 0, 280 and 90 bars, the list holds 1210 bars and segmentCounts
            // is 280, 250, 0, 280, 90.
            for (int i = 0; i < 5; i++) {
                List<KLineBean> list = klineGroups.get(i);
                if (list != null && list.size() > 0) {
                    int num = list.size();
                    tvTimes[i].setText(DateFormatter.format(list.get(0).dateUnix, "MM-dd"));//日期显示
                    segmentCounts[i] = num < pointCount ? num : pointCount;
                    lastBean = list.get((num < pointCount ? num : pointCount) - 1);//获取新的最近、或者昨天的收盘价
                    if (num > pointCount) {
                        klineList.addAll(list.subList(0, pointCount));//取部分截取
                    } else if (num == pointCount) {
                        klineList.addAll(list);
                    } else {
                       klineList.addAll(list);
                       if (i == 4) {//今天的数据，不需要补齐

                       } else {
                           for (int j = 0, len = pointCount - num; j < len; j++) {
                               klineList.add(lastBean);
                           }
                       }
                    }
                } else {
                    segmentCounts[i] = 0;//当天无数据
                    tvTimes[i].setText(" ");
                    // An empty today adds nothing, so the line ends after day four.
                    if (i < 4) {//满数据
                        for (int j = 0; j < pointCount; j++) {
                            klineList.add(lastBean);
                        }
                    }
                }
            }
            segmentCounts[5] = pointCount;//分割线闭合
            redrawChart();
            // After a build the highlight range is capped at the bar count and the reminder view
            // is shown.
            if(klineList != null && klineList.size()>0){
                drawTime.setHighLightMax(klineList.size());
                rlRemind.setVisibility(View.VISIBLE);
            }
        }
        dataReady = true;
    }

    private void showNoData() {
        drawTime.setNoDataText("暂无数据！");
        rlRemind.setVisibility(View.GONE);
        // The redraw message makes the no-data text appear; klineList keeps its previous bars.
        handler.sendEmptyMessage(updateWhat);
    }

    /**
     * 刷新K线图
     */
    public void scheduleRedraw() {
        // Public form of the debounce: a pending redraw is dropped and one is posted 400 ms later.
        handler.removeMessages(updateWhat);
        handler.sendEmptyMessageDelayed(updateWhat, 400);
    }

    /**
     * 重绘图表
     */
    private void redrawChart() {
        drawTime.setData(buildLineData());
        scheduleRedraw();
    }

    /**
     * 收盘线
     */
    private LineData buildLineData() {
        // Returns null when there is nothing to draw or after release has cleared context.
        if (klineList == null || klineList.size() == 0 || context == null) {
            return null;
        }
        // Longer lists are cut to their first maxPoints bars; with maxPoints 1400, a list of 1405
        // bars keeps bars 0 to 1399.
        if (klineList.size() > maxPoints) {//数据截取
            klineList = klineList.subList(0, maxPoints);
        }
        return KLineChartDataFactory.buildCloseLineDataWithColors(context, klineList, dateLabels, lastClose, segmentCounts, avgPrices);
    }

    /**
     * 应用颜色配置
     */
    private void applyColors() {
        // Night mode picks the darker line color and the night text color. Both are then applied
        // to the dashed dividers and to the day labels.
        if (ThemeUtils.isNightMode(context)) {
            lineColor = Color.parseColor("#3B3D4D");
            textColor = getResources().getColor(R.color.kline_draw_macd_color_night);
        } else {
            lineColor = Color.parseColor("#858fb3");
            textColor = getResources().getColor(R.color.kline_draw_macd_color_day);
        }

        for (DashedLine dashedLineView : dashedLineViews) {
            dashedLineView.setLineColor(lineColor);
        }
        for (TextView time : tvTimes) {
            time.setTextColor(textColor);
        }
    }

    /**
     * 配置折线图，主要标注展示小数位数
     */
    private void configureChart() {
        drawTime.setClickable(false);
        drawTime.setDrawBorders(true);
        drawTime.setBorderWidth(0.6f);
        drawTime.setBorderColor(lineColor);
        drawTime.setDescription(" ");
        drawTime.setDragEnabled(true);
        drawTime.setScaleEnabled(false);
        drawTime.setNoDataText("");
        drawTime.setNoDataTextColor(textColor);

        drawTime.getLegend().setEnabled(false);

        // The x axis and the left axis draw nothing. Only the right axis shows labels and the
        // dashed grid.
        xAxis = drawTime.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        leftAxis = drawTime.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        rightAxis = drawTime.getAxisRight();
        rightAxis.setDrawLabels(true);

        // Forces exactly five evenly spaced price labels.
        rightAxis.setLabelCount(5, true);
        rightAxis.setDrawGridLines(true);
        rightAxis.enableGridDashedLine(dashWidth, dashSpace, 0);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setTextColor(textColor);
        rightAxis.setGridColor(lineColor);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // The formatter is fixed here, so decimalPlaces must already be set in onCreate before the
        // view is created.
        rightAxis.setValueFormatter(new DecimalAxisFormatter(decimalFormats[decimalPlaces]));

        // The y range is recomputed from the visible entries as the chart is dragged.
        drawTime.setAutoScaleMinMaxEnabled(true);
        drawTime.setDragDecelerationEnabled(true);//拖拽后是否有惯性效果
        drawTime.setDragDecelerationFrictionCoef(0.4f);//拖拽后，惯性效果持续时间
        drawTime.setViewPortOffsets(offsetLeft, offsetTop, offsetRight, offsetBottom);//图表偏移量
    }

    /**
     * Bar shown in the panel; updateLastBar compares it with the last index.
     */
    private int highlightIndex;
    private boolean highlighted = false;
    /**
     * Added to the last bar's dateUnix when a tick opens a new bar; onCreate sets it to 60 for
     * GJZS.
     */
    private int timeStep = 5 * 60;

    /**
     * Clamps the index to the last bar and shows that bar with the previous bar's close as
     * reference; bar 0 uses its own close. An empty list makes the index -1, so nothing is shown.
     */
    private void highlightAt(int index) {
        if (index >= klineList.size()) {
            index = klineList.size() - 1;
        }
        if (index >= 0) {
            if (!highOpenPanel.isVisible()) {
                highOpenPanel.showHighOpenValue();
            }
            highlightIndex = index;
            float lastClose = index == 0 ? klineList.get(index).close : klineList.get(index - 1).close;
            highOpenPanel.setHighOpenValue(klineList.get(index), lastClose);
        }
    }

    /**
     * Hides the panel only if it is showing, so repeated gestures are harmless.
     */
    private void clearHighlight() {
        highlighted = false;
        drawTime.highlightValue(null);
        if (highOpenPanel.isVisible()) {
            highOpenPanel.hideHighOpenValue();
        }
    }

    /**
     * After this, buildLineData returns null because context is null.
     */
    public void release() {
        lastBean = null;
        klineList=null;
        dateLabels=null;
        context=null;
    }

    /**
     * 手势控制
     */
    private class ChartGestureHandler implements OnChartGestureListener {

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            clearHighlight();
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            clearHighlight();
        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
            highOpenPanel.toPriceLand();
            clearHighlight();
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            clearHighlight();
        }
    }

    /**
     * Indexed by decimalPlaces, so the usable values run from 0 to 4.
     */
    private DecimalFormat[] decimalFormats = new DecimalFormat[]{
            DecimalFormats.DECIMAL_0,
            DecimalFormats.DECIMAL_1,
            DecimalFormats.DECIMAL_2,
            DecimalFormats.DECIMAL_3,
            DecimalFormats.DECIMAL_4,
    };
    private final float dashWidth = 6;
    private final float dashSpace = 6;
    /**
     * Defaults that applyColors replaces before the chart is configured.
     */
    private int textColor = Color.parseColor("#c8cfe5");
    private int lineColor = Color.parseColor("#3B3D4D");
    private float axisScale = 1f;
    private final float barScale = 1f;
    private final float labelAngle = 45f;

    /**
     * Dashed divider views, styled in onCreateView and recolored by applyColors.
     */
    @BindViews( {R.id.dashedLineView1, R.id.dashedLineView2, R.id.dashedLineView3, R.id.dashedLineView4})
    DashedLine[] dashedLineViews;
}
