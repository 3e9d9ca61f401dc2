/*
 * Shows one instrument's intraday price line with its volume-weighted average in an MPAndroidChart
 * LineChart, and keeps it current from pushed quotes. onCreate reads the arguments (point count,
 * time-axis texts, decimal places), onCreateView binds and styles the views, and loadMarketTime
 * fetches the points into kLines, which handleMarketData passes to updateChart. Pushed quotes go
 * through onPriceUpdate and the handler, and once dataLoaded is set, applyPriceTick extends or
 * replaces the last point. Every redraw goes through buildLineData, which recomputes avgPrices
 * from kLines. onAttach requires the host context to implement LoadingCallback and HighOpenPanel.
 */
package com.fx678.finace.m122.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m000.util.DensityUtil;
import com.fx678.finace.m000.util.ViewInjector;
import com.fx678.finace.m122.listener.HighOpenPanel;
import com.fx678.finace.m121.data.HQ_NET;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.m122.bean.DataParse;
import com.fx678.finace.m122.bean.KLineBean;
import com.fx678.finace.m122.view.DashedLine;
import com.fx678.finace.m125.config.ChartStyleConfig;
import com.fx678.finace.m152.util.ThemeUtils;
import com.fx678.finace.network.NetworkClient;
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
 * 分时图 Fragment
 */

public class DrawTimeF extends PriceFragment {
    ///////////////////////////////////////////////////////////////////////////
    // 数据相关
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 行情代码
     */
    private String code;
    /**
     * 交易所代码
     */
    private String exchange;
    /**
     * 行情名称
     */
    private String name;
    /**
     * 最新价
     */
    private String last;
    /**
     * 收盘价--原始数据
     */
    private String lastClose;
    /**
     * 上一个行情时间
     */
    private long lastDate;
    /**
     * 上一个成交量
     */
    private float lastVol;
    /**
     * 最新一次行情时间
     */
    private long quoteTime;
    /**
     * 行情域名标识
     */
    private String flag;
    /**
     * 分时图是否已经加载了
     */
    private boolean dataLoaded = false;
    /**
     * 小数位数,默认2位小数
     */
    private int decimalPlaces = 2;
    /**
     * 分时图的折线、KLine数据集
     */
    private List<KLineBean> kLines;
    /**
     * 推送行情生成的最新数据点
     */
    private KLineBean pendingKLine;
    /**
     * 上方的高开低收视图
     */
    private HighOpenPanel highOpenPanel;
    /**
     * 图点数量
     */
    private int pointCount = 96 * 3;
    /**
     * 图点数量的一半
     */
    private int halfPointCount = 114;
    /**
     * 起始、中间、结束时间标签
     */
    private String[] timeFlagTexts;
    /**
     * 时间类型
     */
    private int timeType;

    /**
     * Holds one running average per entry of kLines. computeAverages rebuilds it each time chart
     * data is built, and showHighlightAt reads it by the same index.
     */
    private List<Float> avgPrices = new ArrayList<>();//均价数据
    /**
     * Holds one label per chart point, filled in onCreate: the start text at index 0, the middle
     * text for the 19 indices around halfPointCount, the end text for the last five, and a space
     * elsewhere.
     */
    private ArrayList<String> timeLabels; //X轴坐标标签
    /**
     * Raw decimal-places argument; onCreate parses it into decimalPlaces.
     */
    private String decimal;

    @BindView(R.id.drawTime)
    LineChart drawTime;
    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;
    @BindView(R.id.rlRemind)
    LinearLayout rlRemind;
    /**
     * Three dashed lines, each styled with dashLength, dashGap and the current lineColor.
     */
    @BindViews({R.id.dashedLineView1, R.id.dashedLineView2, R.id.dashedLineView3})
    DashedLine[] dashedLineViews;
    /**
     * Start, middle and end labels; onCreateView sets them from timeFlagTexts by index.
     */
    @BindViews({R.id.tvStartTime, R.id.tvMiddleTime, R.id.tvEndTime})
    TextView[] tvTimeFlags;
    /**
     * 加载进度回调
     */
    private LoadingCallback loadingCallback;
    /**
     * 图表四周偏移
     */
    private int paddingLeft = 8, paddingTop = 16, paddingRight = 120, paddingBottom = 48;
    /**
     * Set in onAttach and cleared by release; while it is null, buildLineData returns null and
     * network replies are dropped.
     */
    private Context context;
    /**
     * Kept across view recreation, so the layout is inflated only once per fragment instance.
     */
    private View rootView;

    private final int MSG_REFRESH = 0x111;
    /**
     * Uses the looper of the thread that creates the fragment, so redraws and pushed quotes both
     * change kLines and the chart on that one thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:

                    // 同步高亮最大值
                    if (kLines != null) {
                        // Keeps the chart's highlight limit equal to the point count, because
                        // ticks may have added points since the last redraw.
                        drawTime.setHighLightMax(kLines.size());
                    }
                    drawTime.notifyDataSetChanged();
                    drawTime.invalidate();
                    break;
                case 0x387: // 行情推送
                    // Drops quotes for any other code; applyPriceTick also checks the exchange.
                    if (msg.obj != null && ((PriceData) msg.obj).getPrice_code() != null && code.equals(((PriceData) msg.obj).getPrice_code())) {
                        applyPriceTick((PriceData) msg.obj);

                    }
                    break;
            }
        }
    };

    /**
     * 暂停时记录的时间
     */
    private int lastPauseTime = -1;
    /**
     * 是否处于高亮状态
     */
    private boolean highlighted = false;
    /**
     * 数据点时间间隔，单位：s，默认300
     */
    private int intervalSeconds = 60 * 5;
    /**
     * Running totals for computeAverages, reset at the start of every pass.
     */
    private double totalVol = 0, weightedSum = 0;

    ///////////////////////////////////////////////////////////////////////////
    // ui相关
    ///////////////////////////////////////////////////////////////////////////
    public void refresh() {
        // Reloads the whole series; the current points stay until the reply replaces them.
        loadMarketTime();
    }

    /**
     * 延迟300ms刷新图表，合并频繁的刷新请求
     */
    public void scheduleRedraw() {
        // Removing the pending message first means a burst of calls yields one redraw, 300 ms
        // after the last call.
        handler.removeMessages(MSG_REFRESH);
        handler.sendEmptyMessageDelayed(MSG_REFRESH, 30 * 10);
    }

    @Override
    public void onPriceUpdate(PriceData result) {
        if (result != null) {
            // Posting the quote instead of handling it here moves the change to kLines onto the
            // handler's thread.
            Message msg = handler.obtainMessage();
            msg.what = 0x387;//行情推送
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // If the host lacks either interface, the cast throws ClassCastException, which is
            // rethrown with the context's name in the message.
            loadingCallback = (LoadingCallback) context;
            highOpenPanel = (HighOpenPanel) context;//上方的高开低收 视图
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnUDPListener,loadDataListener");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remembered so that onResume can tell a short pause from a long one.
        lastPauseTime = DateFormatter.getCurrentTime(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A gap of more than 50 DateFormatter units reloads the data. A shorter gap only redraws
        // if the chart style changed, and the flag is then reset so the redraw happens once.
        if (DateFormatter.getCurrentTime(context) - lastPauseTime > 50) {
            refresh();
        } else {
            if (ChartStyleConfig.isChanged(context)) {
                updateChart();
                ChartStyleConfig.setChanged(context, false);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments must be set, because every value below is read from it.
        flag = bundle.getString("flag");
        code = bundle.getString("code");
        exchange = bundle.getString("ex");
        name = bundle.getString("name");
        decimal = bundle.getString("decimal");
        last = bundle.getString("last");
        lastClose = bundle.getString("lastclose");

        String p_draw = bundle.getString("p_draw");//图点的数量
        String p_start = bundle.getString("p_start");
        String p_middle = bundle.getString("p_middle");
        String p_end = bundle.getString("p_end");
        timeType = bundle.getInt("timeType", 0);
        // Missing axis texts fall back to 06:00, 18:00 and 06:00.
        if (TextUtils.isEmpty(p_start)) p_start = "06:00";
        if (TextUtils.isEmpty(p_middle)) p_middle = "18:00";
        if (TextUtils.isEmpty(p_end)) p_end = "06:00";
        timeFlagTexts = new String[]{p_start, p_middle, p_end};


        // With no p_draw there are 280 points. Otherwise the string must parse as an integer: for
        // example, "240" gives pointCount 240 and halfPointCount 120.
        if (TextUtils.isEmpty(p_draw)) {
            p_draw = "280";
            pointCount = 280;
        } else {
            pointCount = Integer.valueOf(p_draw);
        }
        halfPointCount = pointCount / 2;
        // For this exchange, points are one minute apart instead of five, which sets the time step
        // of new points in applyPriceTick.
        if ("GJZS".equals(exchange)) {
            intervalSeconds = 60;
        }
        // Chart offsets are given in dp and converted to pixels for setViewPortOffsets.
        paddingLeft = DensityUtil.dp2px(getContext(), 4);
        paddingTop = DensityUtil.dp2px(getContext(), 8);
        paddingRight = DensityUtil.dp2px(getContext(), 60);
        paddingBottom = DensityUtil.dp2px(getContext(), 24);

        //初始化X轴坐标点
        timeLabels = new ArrayList<>(pointCount);
        // Example with pointCount 280: index 0 gets the start text, 131 to 149 the middle text,
        // 275 to 279 the end text.
        for (int i = 0; i < pointCount; i++) {
            if (i == 0) {
                timeLabels.add(p_start);
            } else if (i > (halfPointCount - 10) && i < (halfPointCount + 10)) {
                timeLabels.add(p_middle);
            } else if (i >= (pointCount - 5)) {
                timeLabels.add(p_end);
            } else {
                timeLabels.add(" ");
            }
        }

        // A non-numeric decimal keeps 2 places. decimalFormats has five entries, so more than 4
        // places show as 4.
        if (!TextUtils.isEmpty(decimal)) {
            try {
                decimalPlaces = Math.min(Integer.valueOf(decimal), decimalFormats.length - 1);
            } catch (NumberFormatException ignored) {
            }
        }
        // Starts empty, so a quote that arrives before the first load finds no points.
        kLines = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // A kept rootView is bound again rather than inflated again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m122draw_time_f, container, false);
        }
        ViewInjector.bind(this, rootView);

        // The reminder row stays hidden until a load returns points.
        rlRemind.setVisibility(View.GONE);
        for (DashedLine dashedLineView : dashedLineViews) {
            dashedLineView.setDashStyle(dashLength, dashGap, lineColor, 1);
        }
        // Expects exactly three labels and three texts, matching the bindings.
        for (int i = 0; i < 3; i++) {
            tvTimeFlags[i].setText(timeFlagTexts[i]);
        }

        // Theme colors must be set before configureChart, because the border, grid and axis text
        // read lineColor and textColor there.
        applyTheme();
        drawTime.setOnChartGestureListener(new ChartGestureHandler());
        configureChart();

        drawTime.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                highlighted = true;
                // The highlight label uses the same number format as the right axis.
                h.setDf(decimalFormats[decimalPlaces]);
                showHighlightAt(h.getXIndex());

            }

            @Override
            public void onNothingSelected() {
                highlighted = false;
                // Clears only the chart mark; the price panel is left as it is.
                drawTime.highlightValues(null);
            }
        });

        return rootView;

    }

    ///////////////////////////////////////////////////////////////////////////
    // 推送行情处理
    ///////////////////////////////////////////////////////////////////////////
    private synchronized void applyPriceTick(PriceData result) {
        // Also false during a reload, so ticks wait for the new series.
        if (!dataLoaded) {
            return;//必须要有分时图基础数据才能更新
        }
        if (result != null && result.getPrice_excode().equals(exchange) && result.getPrice_code().equals(code)
                && kLines != null && kLines.size() > 0) {//必须要有基础数据才能更新

            lastDate = kLines.get(kLines.size() - 1).dateUnix;//获取数据中最后一次数据的时间点
            // quotetime must parse as a long, and open, last, high and low as floats.
            quoteTime = Long.parseLong(result.getPrice_quotetime());
            pendingKLine = new KLineBean();
            pendingKLine.dateUnix = lastDate;
            pendingKLine.open = Float.valueOf(result.getPrice_open());
            pendingKLine.close = Float.valueOf(result.getPrice_last());
            pendingKLine.high = Float.valueOf(result.getPrice_high());
            pendingKLine.low = Float.valueOf(result.getPrice_low());
            pendingKLine.vol = lastVol;

            // A quote newer than the last point opens a new point exactly one interval later with
            // volume 1: for example, a last point at 1000 with 300 s spacing gives 1300. Otherwise
            // the last point is replaced by the tick, carrying the volume that computeAverages
            // saved.
            if (quoteTime - lastDate > 0) {
                pendingKLine.vol = 1;//新的时间点
                pendingKLine.dateUnix = lastDate + intervalSeconds;
                kLines.add(pendingKLine);
            } else {
                //替换最后一个点
                kLines.remove(kLines.size() - 1);
                kLines.add(pendingKLine);
            }
            // If the user is inspecting the last point, the panel is refreshed with the new
            // values.
            if (highlighted && highlightIndex == kLines.size() - 1) {
                showHighlightAt(highlightIndex);
            }
            refreshChart();
        }
    }

    /**
     * 刷新分时
     */
    private void refreshChart() {
        if (null != kLines) {
            // Data is set at once but drawn through scheduleRedraw, so rapid ticks share one
            // redraw.
            drawTime.setData(buildLineData());
            scheduleRedraw();
        }
    }

    /**
     * 请求分时图数据
     */
    public void loadMarketTime() {
        // Cleared so that ticks are ignored while the new series loads.
        dataLoaded = false;
        rlRemind.setVisibility(View.GONE);
        loadingCallback.progressVisible();
        String domain = HQ_NET.getDomain(flag);//取域名
        String timestamp = DateFormatter.getTime(context);//时间戳
        // The request is keyed on exchange, code and a timestamp; HQ_NET supplies the domain, the
        // key and the URL.
        String key = HQ_NET.getKey(exchange + code + timestamp);
        String url = HQ_NET.getUrlMarketTime(domain, exchange, code, timestamp, key, 0);
        NetworkClient.request(context, url, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // After release() context is null, so a late reply is dropped.
                if (context == null) return;
                loadingCallback.progressGone();
                handleMarketData(response);
            }
        });
    }

    private void handleMarketData(String response) {
        //数据处理
        if (kLines != null) kLines.clear();
        // The parsed reply replaces the old points.
        kLines.addAll(DataParse.getKLineDatas(response));

        // An empty reply shows a text on the chart and leaves dataLoaded false, so ticks stay
        // ignored.
        if (kLines == null || kLines.size() == 0) {
            showNoData();
        } else {
            updateChart();
            if (kLines != null && kLines.size() > 0) {
                drawTime.setHighLightMax(kLines.size());
                rlRemind.setVisibility(View.VISIBLE);
            }
            // Only after this can pushed quotes change the series.
            dataLoaded = true;
        }

    }

    /**
     * 没有数据条件下：图表上的文字提示
     */
    private void showNoData() {
        drawTime.setNoDataText("暂无数据！");
        rlRemind.setVisibility(View.GONE);
        // Sent without delay, so the no-data text shows at once.
        handler.sendEmptyMessage(MSG_REFRESH);//立即刷新
    }

    ///////////////////////////////////////////////////////////////////////////
    // 计算均线数据
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 计算成交量加权均价
     */
    private void computeAverages() {
        if (null == kLines || kLines.size() <= 0) return;
        //截取不超过图点数量的数据
        if (kLines.size() > pointCount) {
            // Extra points are dropped from the end: for example, 300 points with pointCount 280
            // keep the first 280.
            kLines = kLines.subList(0, pointCount);
        }

        //保存分时图最后一个点的成交量
        lastVol = kLines.get(kLines.size() - 1).vol;
        if (avgPrices == null) {
            avgPrices = new ArrayList<>();
        } else {
            avgPrices.clear();
        }

        weightedSum = 0;
        totalVol = 0;
        int size = kLines.size();//总共有这么多个点

        // Each average covers every point up to i, weighted by volume, with zero volume counted as
        // 1. For example, closes 10 and 12 with volumes 1 and 3 give 10, then (10 + 36) / 4 =
        // 11.5.
        for (int i = 0; i < size; i++) {
            float vol = kLines.get(i).vol;//成交量为0时按1计
            vol = vol == 0 ? 1 : vol;
            totalVol += vol;
            weightedSum += kLines.get(i).close * vol;
            avgPrices.add((float) (weightedSum / totalVol));
        }
    }

    /**
     * 设置图表数据并立即刷新
     */
    private void updateChart() {
        // Unlike refreshChart, this redraws at once; it is used after a load and after a style
        // change.
        drawTime.setData(buildLineData());
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    private LineData buildLineData() {
        // A null result leaves the chart empty; after release context is null, so nothing is
        // built.
        if (null == kLines || kLines.size() == 0 || null == context) return null;
        computeAverages();
        // The closes, axis labels, previous close and averages go to the factory that builds the
        // LineData.
        return KLineChartDataFactory.buildCloseLineData(context, kLines, timeLabels, lastClose, avgPrices);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 视图渲染
    ///////////////////////////////////////////////////////////////////////////

    private DecimalFormat[] decimalFormats = new DecimalFormat[]{DecimalFormats.DECIMAL_0, DecimalFormats.DECIMAL_1,
            DecimalFormats.DECIMAL_2, DecimalFormats.DECIMAL_3, DecimalFormats.DECIMAL_4};
    private final float dashLength = 6, dashGap = 6;
    /**
     * Defaults that applyTheme replaces before any view uses them.
     */
    private int textColor = Color.parseColor("#c8cfe5"), lineColor = Color.parseColor("#2d2f3a");

    /**
     * 应用主题
     */
    private void applyTheme() {
        // Night mode reads both colors from resources; day mode uses a fixed grey for lines.
        if (ThemeUtils.isNightMode(context)) {
            lineColor = getResources().getColor(R.color.divider_bg_night);
            textColor = getResources().getColor(R.color.kline_draw_macd_color_night);
        } else {
            lineColor = Color.parseColor("#646464");
            textColor = getResources().getColor(R.color.kline_draw_macd_color_day);
        }

        for (DashedLine dashLine : dashedLineViews) {
            dashLine.setLineColor(lineColor);
        }
        for (TextView tvTimeFlag : tvTimeFlags) {
            tvTimeFlag.setTextColor(textColor);
        }
    }

    private void configureChart() {
        drawTime.setClickable(false);
        drawTime.setDrawBorders(true);
        drawTime.setBorderWidth(0.6f);
        drawTime.setBorderColor(lineColor);
        drawTime.setDescription(" ");
        drawTime.setDragEnabled(true);
        // The visible range is fixed at pointCount on both ends and scaling is off, so the whole
        // series fills the width and never zooms.
        drawTime.setMaxVisibleValueCount(pointCount);
        drawTime.setVisibleXRangeMinimum(pointCount);
        drawTime.setVisibleXRangeMaximum(pointCount);
        drawTime.setScaleEnabled(false);//禁止缩放
        drawTime.setNoDataText("");
        drawTime.setNoDataTextColor(textColor);
        drawTime.getLegend().setEnabled(false);//隐藏图例

        //X轴规则控制
        xAxis = drawTime.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.enableGridDashedLine(dashLength, dashGap, 0);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(textColor);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridColor(lineColor);
        //左y轴
        leftAxis = drawTime.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        //右y轴
        rightAxis = drawTime.getAxisRight();
        rightAxis.setDrawLabels(true);
        rightAxis.setLabelCount(5, true);//5个标签，强制均分
        rightAxis.setDrawGridLines(true);
        rightAxis.enableGridDashedLine(dashLength, dashGap, 0);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setTextColor(textColor);
        rightAxis.setGridColor(lineColor);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setValueFormatter(new DecimalAxisFormatter(decimalFormats[decimalPlaces]));//按小数位数格式化

        // The Y range follows the minimum and maximum of the visible data.
        drawTime.setAutoScaleMinMaxEnabled(true);
        drawTime.setDragDecelerationEnabled(true);
        drawTime.setDragDecelerationFrictionCoef(0.4f);
        drawTime.setViewPortOffsets(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 滑动监听交互
    ///////////////////////////////////////////////////////////////////////////
    private int highlightIndex;

    /**
     * Clamps an index past the end to the last point: for example, 300 with 250 points gives 249.
     * With no points the index becomes -1 and nothing happens.
     */
    private void showHighlightAt(int index) {
        index = index >= kLines.size() ? kLines.size() - 1 : index;
        if (index >= 0) {
            if (!highOpenPanel.isVisible()) {//如果没有显示出来。
                highOpenPanel.showHighOpenValue();
            }
            highlightIndex = index;
            // Uses the close of the point before this one, or the point's own close at index 0.
            float prevValue = index == 0 ? kLines.get(index).close : kLines.get(index - 1).close;
            // Falls back to 0 when no average exists for this index.
            float average = avgPrices != null && avgPrices.size() > index ? avgPrices.get(index) : 0;

            highOpenPanel.setHighOpenValue(kLines.get(index), prevValue, average);
        }
    }

    /**
     * Called at gesture end, double tap, single tap and drag; it removes the mark and hides the
     * panel.
     */
    private void clearHighlight() {
        highlighted = false;
        drawTime.highlightValue(null);
        if (highOpenPanel.isVisible()) {
            highOpenPanel.hideHighOpenValue();
        }
    }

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
            // A single tap also calls the host's toPriceLand before the highlight is cleared.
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

    ///////////////////////////////////////////////////////////////////////////
    // 生命周期相关
    ///////////////////////////////////////////////////////////////////////////

    public void release() {
        // After this, ticks fail the kLines check, and buildLineData returns null and a late reply
        // is dropped because context is null.
        pendingKLine = null;
        kLines = null;
        timeLabels = null;
        context = null;
    }
}
