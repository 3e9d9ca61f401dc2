/*
 * Shows a candlestick price history in two linked charts and keeps them current from streaming
 * quotes. The upper chart carries an overlay indicator and the lower chart carries a separate one.
 * requestData asks KLineRequest for bars, and onDataLoaded stores them in klineBeans.
 * parseKLineData then builds candle entries and date labels, and refreshCharts builds both charts'
 * data, writing each computed indicator series into the shared indicatorValues table. Quotes
 * arrive through onPriceUpdate, move to the main thread through uiHandler, and either extend the
 * last bar or append a new one before the charts are patched or rebuilt. Gesture listeners copy
 * each chart's touch matrix onto the other, so panning and zooming stay in step, and a selection
 * in either chart highlights the same bar in both.
 */
package com.fx678.finace.m122.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.fx678.finace.R;
import com.fx678.finace.m000.callback.LoadingCallback;
import com.fx678.finace.m000.format.DecimalFormats;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m000.util.DensityUtil;
import com.fx678.finace.m000.util.NumberParser;
import com.fx678.finace.m000.util.ViewInjector;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.m122.bean.DataParse;
import com.fx678.finace.m122.bean.KLineBean;
import com.fx678.finace.m122.listener.HighOpenPanel;
import com.fx678.finace.m122.listener.PriceUpdateListener;
import com.fx678.finace.indicator.tools.ChartUtil;
import com.fx678.finace.indicator.tools.DecimalAxisFormatter;
import com.fx678.finace.indicator.tools.FlowLayout;
import com.fx678.finace.indicator.tools.KLineChartDataFactory;
import com.fx678.finace.indicator.tools.KLineRequest;
import com.fx678.finace.indicator.tools.TechnicalIndicators;
import com.fx678.finace.m125.colors.ColorCircleView;
import com.fx678.finace.m125.config.ChartStyleConfig;
import com.fx678.finace.m125.indicator.IndicatorConfig;
import com.fx678.finace.m152.util.ThemeUtils;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The hosting activity must implement both LoadingCallback and HighOpenPanel, or onAttach throws.
 * Progress display, the detail panel and the single-tap action all go through these two casts of
 * the activity.
 */
public class DrawKLineF extends PriceFragment implements PriceUpdateListener {

    @BindView(R.id.kline_chart_master)
    CombinedChart klineChartMaster;
    @BindView(R.id.kline_chart_deputy)
    CombinedChart klineChartDeputy;

    /**
     * Detail panel supplied by the activity. showValuesAt gives it the selected bar and the
     * previous bar's close, and onChartRangeChanged hides it again when the visible range moves.
     */
    HighOpenPanel detailView;
    private List<KLineBean> klineBeans;//K线数据
    XAxis masterXAxis;
    XAxis deputyXAxis;
    YAxis masterLeftAxis;
    YAxis deputyLeftAxis;
    YAxis masterRightAxis;
    YAxis deputyRightAxis;
    /**
     * Default paddings in raw pixels. onCreate replaces all four with density-converted values
     * before any chart is styled.
     */
    private int offsetLeft = 8;//图表内容区域距左边内边距
    private int offsetTop = 16;//图表内容区域距顶部内边距
    private int offsetBottom = 36;//图表内容区域距底部内边距
    private int offsetRight = 120;//图表内容r右边内边距
    /**
     * Passed to KLineRequest unchanged together with flag, priceCode and timeFlag.
     */
    private String selectedTab; //点击的tab项标识
    Activity activity;
    private String decimalText; //小数点位数
    /**
     * Period key such as "min5" or "day". periodToSeconds maps it to seconds, and onLatestPrice
     * uses it to choose the bar rollover rule.
     */
    private String timeFlag = "day"; //时间周期
    private String flag;
    private String priceCode;
    /**
     * Values below 7 make requestData switch to minute-level date labels. Values of 7 and above
     * show the date only.
     */
    private int timeGranularity = 7; // 时间粒度
    /**
     * Pattern for the x-axis date labels. requestData replaces it before each load, so
     * parseKLineData and appendBar always use the pattern of the current period.
     */
    private String dateFormat = "yyyy-MM-dd HH:mm:ss";
    /**
     * Passed to every KLineChartDataFactory builder. It also hides the main indicator labels and
     * makes updateLastPoint patch close-only values.
     */
    private boolean masterHidden;
    private boolean deputyHidden;
    //默认显示index
    private int masterIndicator = 0;
    /**
     * Index 0 to 11 that selects the lower-chart indicator in buildDeputyData. Its table row is
     * shifted by 5, because rows 0 to 4 belong to the main-chart indicators.
     */
    private int deputyIndicator = 0;
    /**
     * Kept equal to deputyIndicator + 5 wherever deputyIndicator changes. For example, deputy
     * indicator 2 reads and writes row 7.
     */
    private int deputyLabelIndex = 0;
    /**
     * This is the same array object as IndicatorConfig.lineLabels, so the MA prefixes rewritten in
     * initIndicatorConfig change that shared array itself.
     */
    private String[][] indicatorLabels;
    private String[] indicatorTitles;
    private int[][] indicatorColors;
    /**
     * Indexed as [indicator row][line][bar index]. Rows are filled by buildMasterData,
     * buildDeputyData and computeIndicator, and are read when the labels are formatted.
     */
    private float[][][] indicatorValues;
    /**
     * One entry per bar, with x equal to the bar's position in klineBeans. appendBar and
     * updateLastBar keep this list and dateLabels the same length as klineBeans.
     */
    private ArrayList<CandleEntry> candleEntries;
    private ArrayList<String> dateLabels;
    /**
     * Bar index last shown by showValuesAt. afterBarUpdate refreshes the detail panel only when
     * this index is the newest bar.
     */
    private int selectedIndex;
    /**
     * True while a highlight is shown. notifyMasterChanged then skips repainting, so live updates
     * do not move the values the user is reading.
     */
    private boolean crosshairActive = false;

    /**
     * Newest quote whose code matched priceCode. updateLastBar and appendBar read its price from
     * this field instead of taking it as a parameter.
     */
    private PriceData latestPrice;
    private Context context;
    private View rootView;
    private Long id = 0L;
    /**
     * Indexed by decimalPlaces, so the valid indexes are 0 to 4.
     */
    public static final DecimalFormat[] decimalFormats = {DecimalFormats.DECIMAL_0, DecimalFormats.DECIMAL_1, DecimalFormats.DECIMAL_2, DecimalFormats.DECIMAL_3, DecimalFormats.DECIMAL_4};
    /**
     * Static, so a value parsed by one instance also applies to every instance created later.
     */
    public static int decimalPlaces = 2;
    /**
     * Static and reassigned by applyThemeColors, so the last theme applied by any instance wins.
     */
    public static int titleColor = Color.parseColor("#ff2d2f3a");
    /**
     * Message ids for uiHandler. They must stay distinct because handleMessage dispatches on them.
     */
    private final int redrawAllMsg = 0x111;
    private final int redrawMasterMsg = 0x123;
    private final int redrawDeputyMsg = 0x222;
    private final int priceUpdateMsg = 0x387;
    /**
     * Dash and gap lengths for the dashed grid lines of both charts.
     */
    private final float dashLength = 6.0F;
    private final float dashGap = 6.0F;
    /**
     * Fling deceleration coefficient for both charts. Values closer to 1 keep a fling gliding
     * longer.
     */
    private final float dragFriction = 0.75F;
    /**
     * Target number of bars visible at the initial zoom. It is also the fallback label position in
     * onChartRangeChanged.
     */
    private final int maxVisibleBars = 45;
    /**
     * The five main-chart label views. setVisiblePoints shows only as many of them as the current
     * indicator has lines.
     */
    @BindViews({R.id.parameter_master1, R.id.parameter_master2, R.id.parameter_master3, R.id.parameter_master4,
            R.id.parameter_master5})
    TextView[] parameterMasters;//主图指标参数值
    @BindView(R.id.parameter_master1)
    TextView parameter_master1;
    @BindView(R.id.parameter_master2)
    TextView parameter_master2;
    @BindView(R.id.parameter_master3)
    TextView parameter_master3;
    @BindView(R.id.parameter_master4)
    TextView parameter_master4;
    @BindView(R.id.parameter_master5)
    TextView parameter_master5;
    @BindView(R.id.parameter_deputy_default)
    TextView parameter_deputy_default;
    /**
     * Color dots paired by position with parameterMasters. updatePointColors paints one dot per
     * line color.
     */
    @BindViews({R.id.point_line1, R.id.point_line2, R.id.point_line3, R.id.point_line4, R.id.point_line5})
    ColorCircleView[] points;//主图指标颜色提示

    /**
     * Four lower-chart label views. updateDeputyParamColors and showValuesAt index them per
     * indicator line, so deputy indicators must have no more than four lines.
     */
    @BindViews({R.id.parameter_deputy1, R.id.parameter_deputy2, R.id.parameter_deputy3, R.id.parameter_deputy4})
    TextView[] parameterDeputys;//副图指标参数值
    @BindView(R.id.rl_deputy)
    RelativeLayout rl_deputy;

    @BindView(R.id.data2show_master)
    FlowLayout data2show_master; //主图经济数据模块
    @BindView(R.id.data2show_deputy)
    LinearLayout data2show_deputy; //副图经济数据模块

    /**
     * A Handler built with the no-argument constructor is bound to the thread that creates the
     * fragment, normally the main thread. Quote updates and redraw requests posted from elsewhere
     * therefore run on that thread. Each redraw case recomputes the chart's data ranges and then
     * invalidates, for one chart or both.
     */
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case priceUpdateMsg:
                    // A quote is applied only when this fragment has a code and the quote's code
                    // matches it exactly. Quotes for other instruments are dropped.
                    if (!TextUtils.isEmpty(priceCode) && msg.obj != null && ((PriceData) msg.obj).getPrice_code() != null) {
                        if (priceCode.equals(((PriceData) msg.obj).getPrice_code())) {
                            latestPrice = (PriceData) msg.obj;
                            onLatestPrice(latestPrice);
                        }
                    }
                    break;
                case redrawMasterMsg:
                    // notifyDataSetChanged recomputes ranges from the current data before
                    // invalidate schedules the repaint. In the reverse order, the repaint could
                    // use stale ranges.
                    klineChartMaster.notifyDataSetChanged();
                    klineChartMaster.invalidate();
                    break;
                case redrawDeputyMsg:
                    klineChartDeputy.notifyDataSetChanged();
                    klineChartDeputy.invalidate();
                    break;
                case redrawAllMsg:
                    klineChartMaster.notifyDataSetChanged();
                    klineChartDeputy.notifyDataSetChanged();
                    klineChartMaster.invalidate();
                    klineChartDeputy.invalidate();
                    break;
            }
        }
    };

    /**
     * May be called from any thread. It only forwards non-null quotes to uiHandler, where
     * onLatestPrice does the work on the handler's thread.
     */
    @Override
    public void onPriceUpdate(PriceData data) {
        if (data != null) {
            Message message = uiHandler.obtainMessage();
            message.what = priceUpdateMsg;
            message.obj = data;
            uiHandler.sendMessage(message);
        }
    }

    /**
     * Keeps the context for indicator computation and settings lookups. release sets it to null,
     * which makes onDataLoaded, onLatestPrice and refreshMasterChart ignore later calls.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Runs after binding in onCreateView, so textColor already reflects the theme that onCreate
     * chose.
     */
    private void initParameterColors() {
        for (int i = 0; i < parameterMasters.length; i++) {
            parameterMasters[i].setTextColor(textColor);
        }
        parameter_deputy_default.setTextColor(textColor);
    }

    /**
     * Host activity callback. requestData shows the progress indicator, and onDataLoaded or
     * showNoData hides it.
     */
    private LoadingCallback progressCallback;// 回调

    /**
     * Both casts must succeed, or a ClassCastException naming the activity is thrown. The activity
     * is stored here because applyThemeColors reads it in onCreate, which the fragment lifecycle
     * runs after onAttach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            progressCallback = (LoadingCallback) activity;
            detailView = (HighOpenPanel) activity;
            this.activity = activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnUDPListener,loadDataListener");
        }
    }

    /**
     * Starts at -1, so on the first onResume the current time value needs to exceed only 29 to
     * trigger a full load.
     */
    private int lastPauseTime = -1;

    /**
     * 记录切到后台的时间
     */
    @Override
    public void onPause() {
        // Uses the same DateFormatter.getCurrentTime as onResume, so the 30 threshold there is in
        // that method's units.
        super.onPause();
        lastPauseTime = DateFormatter.getCurrentTime(context);
    }

    /**
     * 重新切换至前台，间隔过长则重新加载数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // A gap above 30 refetches everything. Otherwise only a changed indicator setting causes
        // work, and that work reparses the bars already loaded without a new request.
        if (DateFormatter.getCurrentTime(context) - lastPauseTime > 30) {
            requestData();
        } else {
            //需要重新加载指标信息 用于APP指标配置后重新显示
            if (ChartStyleConfig.isIndicatorChanged(context)) {
                initIndicatorConfig();
                // The flag is cleared after the rebuild, so later resumes do not repeat the
                // rebuild until the settings change again.
                ChartStyleConfig.setIndicatorChanged(context, false);
                if (klineBeans != null && klineBeans.size() > 0) {
                    parseKLineData();
                }
            }
        }
    }

    /**
     * 初始化页面数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeColors();
        // getArguments() must not be null here. A missing string key yields null, and a missing
        // int key yields 0, which selects row 0 for both indicators.
        selectedTab = getArguments().getString("selected");
        priceCode = getArguments().getString("code");
        decimalText = getArguments().getString("decimal");
        getArguments().getString("lastclose");
        flag = getArguments().getString("flag");
        timeFlag = getArguments().getString("timeflag");
        timeGranularity = getArguments().getInt("k_MinValue");
        masterIndicator = getArguments().getInt("indexMaster");
        deputyIndicator = getArguments().getInt("indexDeputy");
        deputyLabelIndex = deputyIndicator + 5;
        masterHidden = getArguments().getBoolean("isGoneMaster");
        deputyHidden = getArguments().getBoolean("isGoneDeputy");
        // decimalPlaces is static and indexes decimalFormats, so more than 4 places show as 4. A
        // missing or non-numeric value keeps whatever an earlier instance set, or 2 at start.
        if (!"".equals(decimalText) && decimalText != null) {
            try {
                Integer i = Integer.valueOf(decimalText);
                decimalPlaces = Math.min(i, decimalFormats.length - 1);
            } catch (NumberFormatException e) {

            }
        }
        // flag falls back to "hq" when absent. It is passed to KLineRequest unchanged.
        if (flag == null) {
            flag = "hq";
        }
        // These pixel paddings are fixed for the current screen density. setupDeputyChart applies
        // them to both charts.
        offsetLeft = DensityUtil.dp2px(getContext(), 4.0F);
        offsetTop = DensityUtil.dp2px(getContext(), 8.0F);
        offsetBottom = DensityUtil.dp2px(getContext(), 18.0F);
        offsetRight = DensityUtil.dp2px(getContext(), 60.0F);
        // Must run before any chart data is built, because buildMasterData and the label methods
        // read its tables. klineBeans starts empty, so the size checks fail until a load
        // completes.
        initIndicatorConfig();
        klineBeans = new ArrayList<>();
    }

    /**
     * Theme colors. applyThemeColors overwrites them in onCreate, before the views that use them
     * exist.
     */
    private int backgroundColor = Color.parseColor("#ff1b1c21");
    private int textColor = Color.parseColor("#ffc8cfe5");
    private int gridColor = Color.parseColor("#ff2d2f3a");

    /**
     * The layout is inflated once and reused if the fragment's view is created again. Views are
     * rebound and listeners and styling reapplied on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m122kline_f, container, false);
            rootView.setBackgroundColor(backgroundColor);
        }
        ViewInjector.bind(this, rootView);
        bindChartListeners();
        initParameterColors();
        return rootView;
    }

    /**
     * Each chart gets a gesture listener that mirrors its matrix onto the other chart. Each also
     * gets a selection listener that hands the same Highlight to the other chart and shows that
     * bar's values. Both charts are styled here too, so styling repeats on each onCreateView.
     */
    private void bindChartListeners() {
        klineChartDeputy.setOnChartGestureListener(new KLineGestureListener(klineChartDeputy, klineChartMaster));
        klineChartMaster.setOnChartGestureListener(new KLineGestureListener(klineChartMaster, klineChartDeputy));
        klineChartDeputy.setOnChartGestureListener(new KLineGestureListener(klineChartDeputy, klineChartMaster));
        setupMasterChart();
        setupDeputyChart();
        klineChartDeputy.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                crosshairActive = true;
                // Sets the current entry from decimalFormats on the Highlight before it is shared
                // with the other chart.
                h.setDf(decimalFormats[decimalPlaces]);
                // Passing the same Highlight marks the same x index in the upper chart, so both
                // crosshairs line up.
                klineChartMaster.highlightValues(new Highlight[]{h});
                showValuesAt(h.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection in either chart clears both and resets crosshairActive.
                clearHighlight();
            }
        });
        klineChartMaster.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                crosshairActive = true;
                h.setDf(decimalFormats[decimalPlaces]);
                klineChartDeputy.highlightValues(new Highlight[]{h});
                showValuesAt(h.getXIndex());
            }

            @Override
            public void onNothingSelected() {
                clearHighlight();
            }
        });
    }

    /**
     * Also resets crosshairActive, so notifyMasterChanged resumes repainting on live updates.
     */
    private void clearHighlight() {
        crosshairActive = false;
        klineChartMaster.highlightValue((Highlight) null);
        klineChartDeputy.highlightValue((Highlight) null);
    }

    /**
     * Only the right axis shows price labels: five evenly spaced values, formatted with the entry
     * of decimalFormats chosen at setup time. Vertical scaling is disabled, and auto scaling
     * recomputes the y range from the visible bars while the chart is panned.
     */
    private void setupMasterChart() {
        klineChartMaster.setDrawBorders(true);
        klineChartMaster.setBorderWidth(0.6f);
        klineChartMaster.setBorderColor(gridColor);
        klineChartMaster.setDescription("");
        klineChartMaster.setDragEnabled(true);
        klineChartMaster.setScaleYEnabled(false);
        klineChartMaster.setNoDataText("");
        klineChartMaster.setNoDataTextColor(textColor);
        klineChartMaster.getLegend().setEnabled(false);
        this.masterXAxis = klineChartMaster.getXAxis();
        masterXAxis.setDrawLabels(true);
        masterXAxis.setDrawGridLines(true);
        masterXAxis.enableGridDashedLine(dashLength, dashGap, 0.0f);
        masterXAxis.setDrawAxisLine(false);
        masterXAxis.setTextColor(textColor);
        masterXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        masterXAxis.setGridColor(gridColor);
        masterLeftAxis = klineChartMaster.getAxisLeft();
        masterLeftAxis.setDrawLabels(false);
        masterLeftAxis.setDrawGridLines(false);
        masterLeftAxis.setDrawAxisLine(false);
        masterLeftAxis.setValueFormatter(new DecimalAxisFormatter(decimalFormats[decimalPlaces]));
        masterRightAxis = klineChartMaster.getAxisRight();
        masterRightAxis.setDrawLabels(true);
        masterRightAxis.setLabelCount(5, true);
        masterRightAxis.setDrawGridLines(true);
        masterRightAxis.enableGridDashedLine(dashLength, dashGap, 0.0f);
        masterRightAxis.setDrawAxisLine(false);
        masterRightAxis.setTextColor(textColor);
        masterRightAxis.setGridColor(gridColor);
        masterRightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        masterRightAxis.setValueFormatter(new DecimalAxisFormatter(decimalFormats[decimalPlaces]));
        klineChartMaster.setAutoScaleMinMaxEnabled(true);
        klineChartMaster.setDragDecelerationEnabled(true);
        klineChartMaster.setDragDecelerationFrictionCoef(dragFriction);

    }

    /**
     * Matches the upper chart's styling, with three differences: no x labels, because the dates
     * appear under the upper chart; three right-axis labels; and no no-data text color.
     */
    private void setupDeputyChart() {
        klineChartDeputy.setDrawBorders(true);
        klineChartDeputy.setBorderWidth(0.6f);
        klineChartDeputy.setBorderColor(gridColor);
        klineChartDeputy.setDescription("");
        klineChartDeputy.setDragEnabled(true);
        klineChartDeputy.setScaleYEnabled(false);
        klineChartDeputy.setNoDataText("");
        klineChartDeputy.getLegend().setEnabled(false);
        this.deputyXAxis = klineChartDeputy.getXAxis();
        deputyXAxis.setDrawLabels(false);
        deputyXAxis.setDrawGridLines(true);
        deputyXAxis.enableGridDashedLine(dashLength, dashGap, 0.0f);
        deputyXAxis.setDrawAxisLine(false);
        deputyXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        deputyXAxis.setGridColor(gridColor);
        deputyLeftAxis = klineChartDeputy.getAxisLeft();
        deputyLeftAxis.setDrawLabels(false);
        deputyLeftAxis.setDrawGridLines(false);
        deputyLeftAxis.setDrawAxisLine(false);
        deputyRightAxis = klineChartDeputy.getAxisRight();
        deputyRightAxis.setDrawLabels(true);
        deputyRightAxis.setLabelCount(3, true);
        deputyRightAxis.setDrawGridLines(true);
        deputyRightAxis.enableGridDashedLine(dashLength, dashGap, 0.0f);
        deputyRightAxis.setDrawAxisLine(false);
        deputyRightAxis.setTextColor(textColor);
        deputyRightAxis.setGridColor(gridColor);
        deputyRightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        deputyRightAxis.setValueFormatter(new DecimalAxisFormatter(decimalFormats[decimalPlaces]));
        klineChartDeputy.setAutoScaleMinMaxEnabled(true);
        klineChartDeputy.setDragDecelerationEnabled(true);
        klineChartDeputy.setDragDecelerationFrictionCoef(dragFriction);
        // Both charts share the same left and right padding, so their content widths match. With
        // identical touch matrices, each bar then sits at the same horizontal position in both
        // charts. The lower chart uses offsetLeft as its top padding and offsetTop as its bottom
        // padding.
        klineChartMaster.setViewPortOffsets(offsetLeft, offsetTop, offsetRight, offsetBottom);
        klineChartDeputy.setViewPortOffsets(offsetLeft, offsetLeft, offsetRight, offsetTop);
    }

    /**
     * Any klineIndex outside the data range, including -1, is clamped to the last bar by
     * scrollToIndex. An index of 0 or below also calls scrollToEnd. For example, refreshCharts(-1)
     * with 300 bars moves both charts to x 299 twice, and each move schedules a full redraw after
     * 200 ms.
     */
    private void refreshCharts(int klineIndex) {
        refreshMasterChart();

        refreshDeputyChart();

        scrollToIndex(klineIndex);

        if (klineIndex <= 0) {
            scrollToEnd();
        }
    }

    /**
     * Skipped after release has cleared the context. The labels are set for the last bar, which
     * matches the view after scrolling to the end.
     */
    private void refreshMasterChart() {
        if (context != null) {
            updateMasterVisibility();
            updatePointColors();
            klineChartMaster.setData(buildMasterData());
            updateMasterParams(klineBeans.size() - 1);
        }
    }

    private void refreshDeputyChart() {
        data2show_deputy.setVisibility(View.VISIBLE);
        // Case 0 in buildDeputyData is MACD, and only it gets a zero line. Other indicators turn
        // the line off explicitly, because axis settings persist between switches.
        if (deputyIndicator == 0) {
            deputyRightAxis.setDrawZeroLine(true);
            deputyRightAxis.setZeroLineColor(Color.parseColor("#f847bd"));
        } else deputyRightAxis.setDrawZeroLine(false);

        updateDeputyParamColors();
        klineChartDeputy.setData(buildDeputyData());
        resetDeputyLabels();
    }

    /**
     * Both charts move to the same x, so they stay aligned without a gesture. Nothing happens
     * before the views are bound or data has loaded.
     */
    public void scrollToIndex(int targetIndex) {
        if (klineChartDeputy != null && klineChartMaster != null && this.klineBeans != null && this.klineBeans.size() > 0) {
            if (targetIndex < 0 || targetIndex > this.klineBeans.size() - 1) {
                targetIndex = this.klineBeans.size() - 1;
            }
            klineChartDeputy.moveViewToX(targetIndex);
            klineChartMaster.moveViewToX(targetIndex);
            scheduleRedraw();
        }
    }

    public void scrollToEnd() {
        if (klineChartDeputy != null && klineChartMaster != null && klineBeans != null && klineBeans.size() > 0) {
            klineChartDeputy.moveViewToX(klineBeans.size() - 1f);
            klineChartMaster.moveViewToX(klineBeans.size() - 1f);
            scheduleRedraw();
        }
    }

    /**
     * Setting redrawPending stops parseKLineData from resetting the zoom on later reparses. Both
     * charts are then repainted 200 ms after the move.
     */
    private void scheduleRedraw() {
        redrawPending = true;
        uiHandler.sendEmptyMessageDelayed(redrawAllMsg, 200);
    }

    /**
     * Sets the same flag, but repaints only the upper chart.
     */
    private void scheduleRedrawDelayed() {
        redrawPending = true;
        uiHandler.sendEmptyMessageDelayed(redrawMasterMsg, 200);
    }

    /**
     * 图形切换
     *
     * @param flag
     * @param timeGranularity
     * @param indexMaster
     * @param indexDeputy
     * @param isGoneMaster
     * @param isGoneDeputy
     */
    public void reloadWith(String flag, int timeGranularity, int indexMaster, int indexDeputy, boolean isGoneMaster, boolean isGoneDeputy) {
        //时间变化后的第一次数据加载
        redrawPending = false;
        // All settings are stored before requestData, so the request and the later parse both see
        // the new period, granularity and indicators. Clearing redrawPending just above lets
        // adjustZoom run again for the new bar count.
        timeFlag = flag;
        this.timeGranularity = timeGranularity;
        masterIndicator = indexMaster;
        deputyIndicator = indexDeputy;
        deputyLabelIndex = indexDeputy + 5;
        masterHidden = isGoneMaster;
        deputyHidden = isGoneDeputy;
        requestData();
    }

    /**
     * 仅切换指标配置
     * 设置主图 副图 指标参数
     *
     * @param indexMaster 主图指标索引值
     * @param indexDeputy 副图指标索引值
     */
    public void setIndicators(int indexMaster, int indexDeputy) {
        // Ignored until bars have loaded. If nothing is loaded yet, the new indices are discarded,
        // not stored. When either index changes, both charts rebuild and scroll to the newest bar.
        if (this.klineBeans != null && this.klineBeans.size() > 0) {
            if (masterIndicator != indexMaster || deputyIndicator != indexDeputy) {
                masterIndicator = indexMaster;
                deputyIndicator = indexDeputy;
                deputyLabelIndex = deputyIndicator + 5;
                refreshCharts(-1);
            }
            if (masterIndicator != indexMaster) {
            }
            if (deputyIndicator != indexDeputy) {
            }
        }
    }

    //主图是否显示
    public void setMasterHidden(boolean masterHidden) {
        // Rebuilds the upper chart's data, because every builder takes masterHidden, and then
        // repaints it 200 ms later.
        this.masterHidden = masterHidden;
        updateMasterVisibility();
        refreshMasterData();
        scheduleRedrawDelayed();
    }

    /**
     * toPlainString never uses exponent notation, so very large or very small indicator values
     * still print as plain digits.
     */
    public static String formatFloat(float f, int places) {
        BigDecimal bigDecimal = new BigDecimal(f);
        // ROUND_HALF_UP, applied to the float's exact binary value. For example,
        // formatFloat(2.5f, 0) gives "3".
        return bigDecimal.setScale(places, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    //可见区间变化后刷新指标参数，取消十字线并收起明细框
    public void onChartRangeChanged() {
        // Reads the range from the upper chart only; the gesture listeners keep the lower chart in
        // step.
        this.visibleStart = this.klineChartMaster.getLowestVisibleXIndex();
        this.visibleEnd = this.klineChartMaster.getHighestVisibleXIndex();
        // If either end reads 0, as at the left edge or straight after adjustZoom, the labels fall
        // back to bar maxVisibleBars - 1, which is 44. updateMasterParams clamps that to the last
        // bar for shorter series, so 20 bars show bar 19.
        if (this.visibleEnd == 0 || this.visibleStart == 0) visibleEnd = maxVisibleBars - 1;
        updateMasterParams(visibleEnd);
        clearHighlight();
        resetDeputyLabels();
        if (DrawKLineF.this.detailView.isVisible()) detailView.hideHighOpenValue();
    }

    /**
     * Set true by scheduleRedraw and scheduleRedrawDelayed, and cleared only by reloadWith.
     */
    private boolean redrawPending = false;
    /**
     * Set by requestData and cleared only after a successful parse in onDataLoaded. While it is
     * set, onLatestPrice ignores quotes, so they are never applied to a series that is being
     * replaced.
     */
    private boolean loading = false;

    /**
     * 解析k线数据
     */
    private void parseKLineData() {
        // Rebuilds the label and candle lists from scratch and allocates indicator rows sized to
        // the bar count, replacing the table set up by initIndicatorConfig. Bar i of klineBeans
        // becomes the candle at x = i.
        dateLabels = new ArrayList<>();
        candleEntries = new ArrayList<>();
        indicatorValues = new float[IndicatorConfig.allIndicatorNames.length][4][klineBeans.size()];
        for (int i = 0; i < klineBeans.size(); i++) {
            KLineBean klineBean = klineBeans.get(i);
            String d = DateFormatter.format(klineBean.dateUnix, dateFormat);
            float o = klineBean.open;
            float c = klineBean.close;
            float h = klineBean.high;
            float l = klineBean.low;
            dateLabels.add("" + d);
            candleEntries.add(new CandleEntry(i, h, l, o, c));
        }
        // Zoom is applied only while redrawPending is false, meaning on the first parse after
        // creation or after reloadWith. adjustZoom sets the initial zoom, so a reparse such as the
        // one from onResume would otherwise undo the user's zoom. scrollToEnd, called from
        // refreshCharts, sets the flag again.
        if (!redrawPending)
            adjustZoom();

        refreshCharts(-1);
    }

    private float calcMaxScale(int size) {
        int ruleVisibleBars;
        // Series shorter than maxVisibleBars use half their count. For example, 40 bars give 20 /
        // 127 * 5, about 0.79, which the floor below raises to 1.
        if (size < maxVisibleBars) ruleVisibleBars = size / 2;
        else ruleVisibleBars = size;
        // 300 bars give 300 / 127 * 5 = a maximum x scale of about 11.8, so about 25 bars fill the
        // width at the closest zoom. Never below 1, the scale that shows every bar.
        return Math.max(1f, ruleVisibleBars / 127f * 5);
    }

    /**
     * 根据K线条数调整缩放级别
     */

    private float zoomScale = 4;

    private void adjustZoom() {
        // Resetting the stored range to 0 makes the next onChartRangeChanged use its fallback
        // label index.
        visibleEnd = visibleStart = 0;
        int size = klineBeans.size();
        float maxScale = calcMaxScale(size);
        // 450 bars give a scale of 10, so roughly maxVisibleBars bars fill the width. Fewer bars
        // than that give a scale below 1, which the chart raises to 1 (all bars).
        this.zoomScale = (float) size / maxVisibleBars;//设定初始缩放级别
        // setScale replaces the zoom left by an earlier period instead of multiplying onto it.
        ViewPortHandler deputyViewPortHandler = klineChartDeputy.getViewPortHandler();
        deputyViewPortHandler.setMaximumScaleX(maxScale);
        // The same scale goes into both touch matrices, so the two charts start aligned before any
        // gesture has synced them.
        deputyViewPortHandler.getMatrixTouch().setScale(zoomScale, 1f);
        ViewPortHandler masterViewPortHandler = klineChartMaster.getViewPortHandler();
        masterViewPortHandler.setMaximumScaleX(maxScale);
        masterViewPortHandler.getMatrixTouch().setScale(zoomScale, 1f);
    }

    /**
     * Shows progress, drops the crosshair and blocks quote handling. periodSeconds and the date
     * pattern are set before the request, so the parse and any later quotes use the new period.
     * Both label rows stay hidden until a rebuild shows them. KLineRequest receives this fragment
     * and delivers the response to onDataLoaded.
     */
    private void requestData() {
        progressCallback.progressVisible();
        crosshairActive = false;
        loading = true;
        periodSeconds = periodToSeconds();
        if (timeGranularity < 7)
            dateFormat = "yyyy-MM-dd HH:mm";
        else dateFormat = "yyyy-MM-dd";
        data2show_master.setVisibility(View.GONE);
        data2show_deputy.setVisibility(View.GONE);
        new KLineRequest().request(flag, selectedTab, priceCode, timeFlag, getContext(), DrawKLineF.this);
    }

    /**
     * Sets the empty-chart message, hides both label rows and the progress indicator, and repaints
     * the upper chart after 200 ms.
     */
    private void showNoData() {
        klineChartMaster.setNoDataText("暂无数据");
        data2show_master.setVisibility(View.GONE);
        data2show_deputy.setVisibility(View.GONE);
        progressCallback.progressGone();
        scheduleRedrawDelayed();
    }

    /**
     * Skipped once the context is gone. On success the bars are charted before loading is cleared,
     * so quotes that arrive during the parse are ignored. The empty path leaves loading unchanged.
     */
    @Override
    public void onDataLoaded(String data) {
        if (context != null) {//上下文存在时才加载
            klineBeans = DataParse.getKLineDatas(data);
            if (klineBeans == null || klineBeans.size() == 0) {
                showNoData();
            } else {
                progressCallback.progressGone();
                parseKLineData();
                loading = false;
            }
        }
    }

    /**
     * 夜间白天模式颜色变化
     */
    private void applyThemeColors() {
        // Reads the activity field, so it depends on onAttach having run. titleColor is static, so
        // the theme also reaches other instances.
        if (ThemeUtils.isNightMode(activity)) {
            backgroundColor = getResources().getColor(R.color.activity_bg_night);
            gridColor = getResources().getColor(R.color.divider_bg_night);
            titleColor = getResources().getColor(R.color.item_title_color_night);
            textColor = getResources().getColor(R.color.kline_draw_macd_color_night);
        } else {
            backgroundColor = getResources().getColor(R.color.activity_bg);
            gridColor = Color.parseColor("#ff646464");
            titleColor = getResources().getColor(R.color.divider_bg_night);
            textColor = getResources().getColor(R.color.kline_draw_macd_color_day);
        }
    }

    /**
     * Bar length in seconds for timeFlag, set by requestData. It is 0 for an unknown key.
     */
    private int periodSeconds;

    //实时推送

    private synchronized void onLatestPrice(PriceData latestPrice) {
        // Daily, weekly and monthly bars roll over when the quote is more than one period past the
        // last bar's time. Shorter periods roll over when the quote is later by more than 0 and
        // less than two periods. With min5 (300 s), a quote 450 s after the last bar appends a bar
        // stamped last + 300. A quote 700 s after, or one older than the last bar, updates the
        // last bar. An unknown period of 0 never rolls over.
        if (context == null) return;
        if (loading) return;
        if (klineBeans != null && klineBeans.size() > 0 && latestPrice != null) {
            boolean isNewBar = false;
            int klineIndex = klineBeans.size() - 1;
            KLineBean last = klineBeans.get(klineIndex);
            long lastTime = last.dateUnix;
            long quoteTime = Long.parseLong(latestPrice.getPrice_quotetime());
            long diff = quoteTime - lastTime;
            if (timeFlag.equals("day") || timeFlag.equals("week") || timeFlag.equals("month")) {
                if (diff > periodSeconds) {
                    last = appendBar(last, periodSeconds);
                    isNewBar = true;
                } else {
                    last = updateLastBar(last);
                }
            } else if (diff > 0 && diff < 2 * periodSeconds) {
                last = appendBar(last, periodSeconds);
                isNewBar = true;
            } else {
                last = updateLastBar(last);
            }
            afterBarUpdate(isNewBar);
        }
    }

    /**
     * A month is taken as 30 days, 2592000 seconds. Unknown keys return 0.
     */
    private int periodToSeconds() {
        int periodSeconds = 0;
        if ("min1".equals(timeFlag)) {
            periodSeconds = 60;
        } else if ("min5".equals(timeFlag)) {
            periodSeconds = 300;
        } else if ("min15".equals(timeFlag)) {
            periodSeconds = 900;
        } else if ("min30".equals(timeFlag)) {
            periodSeconds = 1800;
        } else if ("min60".equals(timeFlag)) {
            periodSeconds = 3600;
        } else if ("hr2".equals(timeFlag)) {
            periodSeconds = 7200;
        } else if ("hr4".equals(timeFlag)) {
            periodSeconds = 14400;
        } else if ("day".equals(timeFlag)) {
            periodSeconds = 86400;
        } else if ("week".equals(timeFlag)) {
            periodSeconds = 604800;
        } else if ("month".equals(timeFlag)) {
            periodSeconds = 2592000;
        }
        return periodSeconds;
    }

    //更新最后一根K线的高低收价
    private KLineBean updateLastBar(KLineBean last) {
        // Only widens high and low and sets close; the open never changes. For example, a quote of
        // 12.5 against a high of 12.3 sets both high and close to 12.5, and low stays as it was.
        if (NumberParser.toFloat(latestPrice.getPrice_last()) > last.high)
            last.high = Float.valueOf(latestPrice.getPrice_last());
        if (NumberParser.toFloat(latestPrice.getPrice_last()) < last.low)
            last.low = Float.valueOf(latestPrice.getPrice_last());
        last.close = Float.valueOf(latestPrice.getPrice_last());
        // Removing and re-adding the same object keeps it last. The last candle entry is replaced
        // too, since a full rebuild in afterBarUpdate draws the candles from candleEntries.
        klineBeans.remove(klineBeans.size() - 1);
        klineBeans.add(last);
        candleEntries.set(candleEntries.size() - 1, new CandleEntry(klineBeans.size() - 1, last.high, last.low, last.open, last.close));
        return last;
    }

    //新增一根K线
    private KLineBean appendBar(KLineBean last, int period) {
        // The new bar is stamped exactly one period after the previous bar, not at the quote time.
        // Its open, high, low and close all equal the quote price. Date labels and candles are
        // extended at the same time, so every index stays aligned with klineBeans.
        KLineBean newBar = new KLineBean();
        newBar.dateUnix = last.dateUnix + period;
        newBar.open = Float.valueOf(latestPrice.getPrice_last());
        newBar.close = Float.valueOf(latestPrice.getPrice_last());
        newBar.high = Float.valueOf(latestPrice.getPrice_last());
        newBar.low = Float.valueOf(latestPrice.getPrice_last());
        klineBeans.add(newBar);
        dateLabels.add(DateFormatter.format(newBar.dateUnix, dateFormat));
        candleEntries.add(new CandleEntry(klineBeans.size() - 1, newBar.high, newBar.low, newBar.open, newBar.close));
        return newBar;
    }

    private void afterBarUpdate(boolean isNewBar) {
        // 未新增K线且数据较多时只更新最后一个点，否则重建主图数据
        if (!isNewBar && klineBeans.size() >= 80) {
            // For example, 120 bars with an updated last bar are patched here, while 120 bars with
            // a new bar, or any update with 79 bars, rebuild the upper chart in full.
            updateLastPoint();
        } else {
            refreshMasterData();
        }
        // The deputy data is always rebuilt in full, even when the master is only patched, so its
        // indicator row covers a new bar for showValuesAt; the chart takes it when visible.
        CombinedData deputyData = buildDeputyData();
        if (!deputyHidden)
            klineChartDeputy.setData(deputyData);

        // The detail panel is refreshed only when the crosshair sits on the newest bar, because
        // only that bar's values changed.
        if (crosshairActive && selectedIndex == klineBeans.size() - 1) {
            showValuesAt(selectedIndex);
        }

        // Repaints both charts 300 ms later, which covers both the upper-chart patch and the
        // lower-chart data swap.
        uiHandler.sendEmptyMessageDelayed(redrawAllMsg, 300);
    }

    // 仅更新主图最后一个点，不重建整个数据集
    private void updateLastPoint() {
        // In chart style 2, only line data is patched: the close and indicator values go into
        // barValues and then onto the last point of each line. Otherwise the last candle is
        // patched, together with the indicator lines unless the main chart is hidden.
        if (ChartStyleConfig.getChartStyle(context) == 2) {
            if (ChartUtil.hasLineData(klineChartMaster)) {
                if (masterHidden) {//主图隐藏时全部取最后一根K线的收盘价
                    for (int i = 0; i < barValues.length; i++) {
                        barValues[i] = klineBeans.get(klineBeans.size() - 1).close;
                    }
                } else {
                    computeIndicator();
                    for (int i = 0; i < latestValues.length; i++) {
                        barValues[i] = latestValues[i];
                    }
                    // The close goes into the slot right after the indicator values. Indicator 4
                    // has five values, so it uses slot 5; indicator 2 has four, so slot 4. The
                    // others use slot 3, including indicator 3, whose first two slots hold low and
                    // high.
                    if (masterIndicator == 4) {
                        barValues[5] = klineBeans.get(klineBeans.size() - 1).close;
                    } else if (masterIndicator == 2) {
                        barValues[4] = klineBeans.get(klineBeans.size() - 1).close;
                    } else {
                        barValues[3] = klineBeans.get(klineBeans.size() - 1).close;
                    }
                }

                if (ChartUtil.updateLastLineValues(klineChartMaster, barValues))
                    notifyMasterChanged();
            }
        } else {
            //先判断主图是否显示
            if (masterHidden) {
                if (ChartUtil.hasCandleData(klineChartMaster)) {
                    KLineBean kLineBean = lastBarOrNew();
                    // Repaints only if ChartUtil reports that the last candle was updated.
                    if (ChartUtil.updateLastCandle(klineChartMaster, kLineBean)) {
                        notifyMasterChanged();
                    }
                }
            } else {
                if (ChartUtil.hasCandleData(klineChartMaster) && ChartUtil.hasLineData(klineChartMaster)) {
                    //计算指标最新点取值
                    computeIndicator();
                    KLineBean kLineBean = lastBarOrNew();
                    // Both updates must report success for a repaint, and the && skips the line
                    // update entirely when the candle update fails.
                    if (ChartUtil.updateLastCandle(klineChartMaster, kLineBean) && ChartUtil.updateLastLineValues(klineChartMaster, latestValues)) {
                        notifyMasterChanged();
                    }
                }
            }
        }
    }

    /**
     * Falls back to an empty KLineBean, so callers never receive null.
     */
    private KLineBean lastBarOrNew() {
        return hasData() ? klineBeans.get(klineBeans.size() - 1) : new KLineBean();
    }

    /**
     * True only when bars are loaded and the list has not been cleared by release.
     */
    private boolean hasData() {
        return klineBeans != null && klineBeans.size() > 0;
    }

    /**
     * Last-bar values written by computeIndicator. Six slots hold the largest main indicator,
     * which has five values.
     */
    private float[] latestValues = new float[6];

    /**
     * Recomputes the whole series of the current main indicator, because TechnicalIndicators works
     * on the full bar list, and then keeps only the values at the last bar. With MA and 200 bars,
     * latestValues 0 to 2 become row 0's values at bar 199.
     */
    private void computeIndicator() {
        int valueCount;
        switch (masterIndicator) {
            case 0:
                indicatorValues[masterIndicator] = TechnicalIndicators.calcMa(context, klineBeans);
                valueCount = 3;
                break;
            case 1:
                indicatorValues[masterIndicator] = TechnicalIndicators.calcBoll(context, klineBeans);
                valueCount = 3;
                break;
            case 2:
                indicatorValues[masterIndicator] = TechnicalIndicators.calcExpma(context, klineBeans);
                valueCount = 4;
                break;
            case 3:
                indicatorValues[masterIndicator] = TechnicalIndicators.calcFxbsDiff(context, klineBeans);
                valueCount = 1;
                break;
            case 4:
                indicatorValues[masterIndicator] = TechnicalIndicators.calcPivot(context, klineBeans);
                valueCount = 5;
                break;
            default:
                indicatorValues[masterIndicator] = TechnicalIndicators.calcMa(context, klineBeans);
                valueCount = 3;
                break;
        }
        if (valueCount <= 1) {
            //能量柱取最低价和最高价
            latestValues[0] = klineBeans.get(klineBeans.size() - 1).low;
            latestValues[1] = klineBeans.get(klineBeans.size() - 1).high;
        } else
            for (int i = 0; i < valueCount; i++) {
                latestValues[i] = indicatorValues[masterIndicator][i][klineBeans.size() - 1];
            }
    }

    /**
     * Layout matches the line data sets: indicator values first, then the close line in the slot
     * chosen in updateLastPoint.
     */
    private float[] barValues = new float[6];   //5条基础线  1条分时线

    /**
     * The null check covers calls made before the views are bound.
     */
    private void refreshMasterData() {
        if (klineChartMaster != null)
            klineChartMaster.setData(buildMasterData());
    }

    /**
     * Skipped entirely while a crosshair is shown. Labels follow the newest bar only when it is in
     * view: with 100 bars, the highest visible index must be 99.
     */
    private void notifyMasterChanged() {
        if (!crosshairActive) {
            klineChartMaster.notifyDataSetChanged();
            klineChartMaster.invalidate();
            if (!masterHidden && klineBeans.size() - 2 < klineChartMaster.getHighestVisibleXIndex()) {
                updateMasterParams(klineBeans.size() - 1);
            }
        }
    }

    /**
     * The null check covers calls made before the views are bound, such as from setMasterHidden.
     */
    private void updateMasterVisibility() {
        if (data2show_master != null)
            if (masterHidden) {
                data2show_master.setVisibility(View.GONE);
            } else {
                data2show_master.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Reads the user's periods and line colors from ChartStyleConfig. Each title is the name, "(",
     * the periods separated by commas, then ")"; periods 5 and 10 for a name X give "X(5,10)".
     * Rows 0 and 2 get "MA" plus each period as their prefixes, for example "MA5:". Each
     * indicator's color count equals its entry in IndicatorConfig.lineNames.
     */
    private void initIndicatorConfig() {
        indicatorLabels = IndicatorConfig.lineLabels;
        int length = IndicatorConfig.allIndicatorNames.length;
        indicatorValues = new float[length][5][];
        indicatorTitles = new String[length];
        indicatorColors = new int[length][];
        for (int i = 0; i < indicatorLabels[0].length; i++) {
            indicatorLabels[0][i] = "MA" + ChartStyleConfig.getIndicatorParam(context, IndicatorConfig.lowerCaseNames[0], i) + ":";
        }
        for (int i = 0; i < indicatorLabels[2].length; i++) {
            indicatorLabels[2][i] = "MA" + ChartStyleConfig.getIndicatorParam(context, IndicatorConfig.lowerCaseNames[2], i) + ":";
        }
        for (int i = 0; i < length; i++) {
            indicatorTitles[i] = IndicatorConfig.allIndicatorNames[i] + "(";
            int periodCount = IndicatorConfig.defaultPeriods[i].length;
            int lastPeriod = periodCount - 1;
            for (int j = 0; j < periodCount; j++) {
                int period = ChartStyleConfig.getIndicatorParam(context, IndicatorConfig.lowerCaseNames[i], j);
                indicatorTitles[i] = new StringBuilder().append(indicatorTitles[i]).append(period).append(j != lastPeriod ? "," : ")").toString();
            }
            int lineCount = IndicatorConfig.lineNames[i].length;
            int[] colors = new int[lineCount];
            for (int j = 0; j < lineCount; j++) {
                colors[j] = Color.parseColor(ChartStyleConfig.getLineColor(context, IndicatorConfig.lowerCaseNames[i], j));
            }
            indicatorColors[i] = colors;
        }
    }

    /**
     * One dot per line color of the main indicator, so main indicators must have no more than five
     * lines, the number of dots.
     */
    private void updatePointColors() {
        for (int i = 0; i < indicatorColors[masterIndicator].length; i++) {
            points[i].setColorCircle(0);
            points[i].setCircleBorder(0);
            points[i].setColorBackground(indicatorColors[masterIndicator][i]);
        }
    }

    /**
     * Colors one lower-chart label per line of the current lower indicator, using row
     * deputyLabelIndex.
     */
    private void updateDeputyParamColors() {
        for (int i = 0; i < indicatorColors[deputyLabelIndex].length; i++) {
            parameterDeputys[i].setTextColor(indicatorColors[deputyLabelIndex][i]);
        }
    }

    /**
     * Clamps indexes past the end to the last bar before formatting.
     */
    private void updateMasterParams(int index) {
        if (index >= klineBeans.size())
            index = klineBeans.size() - 1;
        updateMasterLabels(index);
    }

    /**
     * Negative indexes are raised to 0. Each label is the row's prefix followed by the value at
     * that bar, rounded by formatFloat to decimalPlaces.
     */
    private void updateMasterLabels(int index) {
        if (klineBeans != null && klineBeans.size() != 0 && !masterHidden) {
            if (index > klineBeans.size()) {
                index = klineBeans.size() - 1;
            }
            if (index < 0) {
                index = 0;
            }
            for (int i = 0; i < indicatorLabels[masterIndicator].length; i++) {
                parameterMasters[i].setText(indicatorLabels[masterIndicator][i] + formatFloat(indicatorValues[masterIndicator][i][index], decimalPlaces));
            }
        }
    }

    /**
     * Shows the lower indicator's title with its configured periods, and blanks the per-line
     * values until a bar is selected.
     */
    private void resetDeputyLabels() {
        parameter_deputy_default.setText(indicatorTitles[deputyIndicator + 5]);
        for (int i = 0; i < parameterDeputys.length; i++) {
            parameterDeputys[i].setText("");
        }
    }

    /**
     * 根据K线图中的十字线所在的索引位置显示值
     *
     * @param index
     */
    private void showValuesAt(int index) {
        // Negative indexes are ignored, and indexes past the end are clamped to the last bar.
        if (index < 0) return;
        if (!detailView.isVisible()) detailView.showHighOpenValue();
        if (index >= klineBeans.size()) index = klineBeans.size() - 1;
        selectedIndex = index;
        // The first bar has no predecessor, so its own close stands in as the previous close. For
        // index 5, the close of bar 4 is used.
        if (index == 0) {
            float prevClose = klineBeans.get(index).close;
            detailView.setHighOpenValue(klineBeans.get(index), prevClose);
        } else {
            float prevClose = klineBeans.get(index - 1).close;
            detailView.setHighOpenValue(klineBeans.get(index), prevClose);
        }
        // Replaces the lower title with each line's value at the selected bar, and moves the upper
        // labels to the same bar.
        if (klineChartDeputy != null && index <= klineChartDeputy.getXValCount()) {
            parameter_deputy_default.setText("");
            updateMasterLabels(index);
            for (int i = 0; i < indicatorLabels[deputyLabelIndex].length; i++) {
                parameterDeputys[i].setText(indicatorLabels[deputyLabelIndex][i] + formatFloat(indicatorValues[deputyLabelIndex][i][index], decimalPlaces));
            }
        }
    }

    /**
     * Returns null when no bars are loaded. Each case shows as many label slots as the indicator
     * has lines and stores the computed series in the indicator's row. It then passes that series
     * to the matching builder together with the shared candles and dates. The default case draws
     * candles with no indicator and hides every label.
     */
    private CombinedData buildMasterData() {
        CombinedData combinedData = null;
        if (klineBeans != null && klineBeans.size() != 0) {
            switch (masterIndicator) {
                case 0:
                    setVisiblePoints(3);
                    indicatorValues[masterIndicator] = TechnicalIndicators.calcMa(context, klineBeans);
                    combinedData = KLineChartDataFactory.buildMaChart(context, masterHidden, klineBeans, indicatorValues[masterIndicator], dateLabels, candleEntries);
                    break;
                case 1:
                    setVisiblePoints(3);
                    indicatorValues[masterIndicator] = TechnicalIndicators.calcBoll(context, klineBeans);
                    combinedData = KLineChartDataFactory.buildBollChart(context, masterHidden, klineBeans, indicatorValues[masterIndicator], dateLabels, candleEntries);
                    break;
                case 2:
                    setVisiblePoints(4);
                    indicatorValues[masterIndicator] = TechnicalIndicators.calcExpma(context, klineBeans);
                    combinedData = KLineChartDataFactory.buildExpmaChart(context, masterHidden, klineBeans, indicatorValues[masterIndicator], dateLabels, candleEntries);
                    break;
                case 3:
                    setVisiblePoints(2);
                    indicatorValues[masterIndicator] = TechnicalIndicators.calcFxbsDiff(context, klineBeans);
                    combinedData = KLineChartDataFactory.buildFxbs1Chart(context, masterHidden, klineBeans, indicatorValues[masterIndicator], dateLabels, candleEntries);
                    break;
                case 4:
                    setVisiblePoints(5);
                    indicatorValues[masterIndicator] = TechnicalIndicators.calcPivot(context, klineBeans);
                    combinedData = KLineChartDataFactory.buildCdpChart(context, masterHidden, klineBeans, indicatorValues[masterIndicator], dateLabels, candleEntries);
                    break;
                default:
                    setVisiblePoints(0);
                    combinedData = KLineChartDataFactory.buildCombinedChart(context, masterHidden, klineBeans, null, dateLabels, candleEntries);
                    break;
            }
        }
        return combinedData;
    }

    /**
     * Always walks all five slots, so slots from a previous indicator with more lines are hidden.
     */
    private void setVisiblePoints(int size) {
        for (int i = 0; i < 5; i++) {
            if (i < size) {
                points[i].setVisibility(View.VISIBLE);
                parameterMasters[i].setVisibility(View.VISIBLE);
            } else {
                points[i].setVisibility(View.GONE);
                parameterMasters[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same pattern as buildMasterData for the twelve lower indicators, storing each series in row
     * deputyLabelIndex. The default case falls back to MACD in row 5. Returns null when no bars
     * are loaded.
     */
    private CombinedData buildDeputyData() {
        CombinedData data = null;
        if (klineBeans != null && klineBeans.size() != 0) {
            switch (deputyIndicator) {
                case 0:
                    indicatorValues[deputyLabelIndex] = TechnicalIndicators.calcMacd(context, klineBeans);
                    data = KLineChartDataFactory.buildMacdChart(context, klineBeans, indicatorValues[deputyLabelIndex], dateLabels);
                    break;
                case 1:
                    indicatorValues[deputyLabelIndex] = TechnicalIndicators.calcRsi(context, klineBeans);
                    data = KLineChartDataFactory.buildRsiChart(context, klineBeans, indicatorValues[deputyLabelIndex], dateLabels);
                    break;
                case 2:
                    indicatorValues[deputyLabelIndex] = TechnicalIndicators.calcKdj(context, klineBeans);
                    data = KLineChartDataFactory.buildKdjChart(context, klineBeans, indicatorValues[deputyLabelIndex], dateLabels);
                    break;
                case 3:
                    indicatorValues[deputyLabelIndex] = TechnicalIndicators.calcCci(context, klineBeans);
                    data = KLineChartDataFactory.buildCciChart(context, klineBeans, indicatorValues[deputyLabelIndex], dateLabels);
                    break;
                case 4:
                    indicatorValues[deputyLabelIndex] = TechnicalIndicators.calcPsy(context, klineBeans);
                    data = KLineChartDataFactory.buildPsyChart(context, klineBeans, indicatorValues[deputyLabelIndex], dateLabels);
                    break;
                case 5:
                    indicatorValues[deputyLabelIndex] = TechnicalIndicators.calcWr(context, klineBeans);
                    data = KLineChartDataFactory.buildWrChart(context, klineBeans, indicatorValues[deputyLabelIndex], dateLabels);
                    break;
                case 6:
                    indicatorValues[deputyLabelIndex] = TechnicalIndicators.calcDmi(context, klineBeans);
                    data = KLineChartDataFactory.buildDmiChart(context, klineBeans, indicatorValues[deputyLabelIndex], dateLabels);
                    break;
                case 7:
                    indicatorValues[deputyLabelIndex] = TechnicalIndicators.calcRoc(context, klineBeans);
                    data = KLineChartDataFactory.buildRocChart(context, klineBeans, indicatorValues[deputyLabelIndex], dateLabels);
                    break;
                case 8:
                    indicatorValues[deputyLabelIndex] = TechnicalIndicators.calcTrix(context, klineBeans);
                    data = KLineChartDataFactory.buildTrixChart(context, klineBeans, indicatorValues[deputyLabelIndex], dateLabels);
                    break;
                case 9:
                    indicatorValues[deputyLabelIndex] = TechnicalIndicators.calcBullBear(context, klineBeans);
                    data = KLineChartDataFactory.buildFxbsChart(context, klineBeans, indicatorValues[deputyLabelIndex], dateLabels);
                    break;
                case 10:
                    indicatorValues[deputyLabelIndex] = TechnicalIndicators.calcMtm(context, klineBeans);
                    data = KLineChartDataFactory.buildMtmChart(context, klineBeans, indicatorValues[deputyLabelIndex], dateLabels);
                    break;
                case 11:
                    indicatorValues[deputyLabelIndex] = TechnicalIndicators.calcFxbsStochastic(context, klineBeans);
                    data = KLineChartDataFactory.buildFxbs2Chart(context, klineBeans, indicatorValues[deputyLabelIndex], dateLabels);
                    break;
                default:
                    indicatorValues[5] = TechnicalIndicators.calcMacd(context, klineBeans);
                    data = KLineChartDataFactory.buildMacdChart(context, klineBeans, indicatorValues[5], dateLabels);
                    break;
            }
        }
        return data;
    }

    /**
     * The chart receiving the gesture is the source and the other chart is the target. After every
     * callback, the source's touch matrix is copied onto the target. Callbacks that end or move a
     * view also run onChartRangeChanged so the labels follow the visible range, and a single tap
     * additionally calls toPriceLand on the detail panel.
     */
    private class KLineGestureListener implements OnChartGestureListener {
        private CombinedChart targetChart;
        private CombinedChart sourceChart;

        /**
         * The argument order is source first, then target, which is the reverse of the field order
         * above.
         */
        public KLineGestureListener(CombinedChart sourceChart, CombinedChart targetChart) {
            this.sourceChart = sourceChart;
            this.targetChart = targetChart;
        }

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            syncChartMatrix(sourceChart, targetChart);
        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            onChartRangeChanged();
            syncChartMatrix(sourceChart, targetChart);
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
            syncChartMatrix(sourceChart, targetChart);
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            onChartRangeChanged();
            syncChartMatrix(sourceChart, targetChart);
        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
            detailView.toPriceLand();
            onChartRangeChanged();
            syncChartMatrix(sourceChart, targetChart);
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            syncChartMatrix(sourceChart, targetChart);
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            syncChartMatrix(sourceChart, targetChart);
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            onChartRangeChanged();
            syncChartMatrix(sourceChart, targetChart);
        }

    }

    //主图可见区间
    private int visibleStart = 0;
    /**
     * Set by onChartRangeChanged and reset to 0 by adjustZoom.
     */
    private int visibleEnd = 0;

    //x轴缩放拖动联动
    private void syncChartMatrix(CombinedChart sourceChart, CombinedChart targetChart) {
        // Every one of the nine matrix values is copied, so the target takes the source's scale,
        // skew, translation and perspective in both axes. The y values match anyway, because
        // vertical scaling is disabled on both charts.
        float[] sourceValues = new float[9];
        float[] targetValues = new float[9];

        Matrix targetMt, sourceMt;

        sourceMt = sourceChart.getViewPortHandler().getMatrixTouch();
        sourceMt.getValues(sourceValues);

        targetMt = targetChart.getViewPortHandler().getMatrixTouch();
        targetMt.getValues(targetValues);

        targetValues[Matrix.MSCALE_X] = sourceValues[Matrix.MSCALE_X];
        targetValues[Matrix.MSKEW_X] = sourceValues[Matrix.MSKEW_X];
        targetValues[Matrix.MTRANS_X] = sourceValues[Matrix.MTRANS_X];
        targetValues[Matrix.MSKEW_Y] = sourceValues[Matrix.MSKEW_Y];
        targetValues[Matrix.MSCALE_Y] = sourceValues[Matrix.MSCALE_Y];
        targetValues[Matrix.MTRANS_Y] = sourceValues[Matrix.MTRANS_Y];
        targetValues[Matrix.MPERSP_0] = sourceValues[Matrix.MPERSP_0];
        targetValues[Matrix.MPERSP_1] = sourceValues[Matrix.MPERSP_1];
        targetValues[Matrix.MPERSP_2] = sourceValues[Matrix.MPERSP_2];

        targetMt.setValues(targetValues);
        // refresh hands the new matrix to the target's view port; passing true also invalidates
        // the target so it repaints at once.
        targetChart.getViewPortHandler().refresh(targetMt, targetChart, true);
    }

    /**
     * Drops the data and the context. Later onDataLoaded, onLatestPrice and refreshMasterChart
     * calls then return early, because they check the context first.
     */
    public void release() {
        latestValues = null;
        latestPrice = null;
        klineBeans = null;
        dateLabels = null;
        context = null;
    }
}
