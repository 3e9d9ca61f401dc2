/*
 * Turns lists of KLineBean bars and precomputed indicator rows (targetValue[row][barIndex]) into
 * MPAndroidChart data for three kinds of chart: a time line with an optional second line, a main
 * price chart with overlay lines, and indicator sub-charts. Each build method fills Entry,
 * CandleEntry or BarEntry lists indexed by bar position. Leading warm-up slots get a filler value,
 * and the lists are passed to the style helpers at the bottom, which set highlighting and a
 * per-entry color mask that hides those slots. Colors, periods and chart style are read from
 * ChartStyleConfig on every call, and chart style 2 switches the main chart to a close line over
 * invisible flat candles. Every method is static and no state is kept between calls, so the caller
 * supplies labels, bars and rows that agree in length.
 */
package com.fx678.finace.indicator.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;

import com.fx678.finace.m000.util.DensityUtil;
import com.fx678.finace.m000.util.ScreenUtils;
import com.fx678.finace.m122.bean.KLineBean;
import com.fx678.finace.m122.fragment.DrawKLineF;
import com.fx678.finace.m125.config.ChartStyleConfig;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * K线和Line数据处理类
 */
public class KLineChartDataFactory {

    /**
     * 分时折线图
     */
    public static LineData buildCloseLineData(Context mContext, List<KLineBean> kLineBeanList, ArrayList<String> xVals, String lastClose,  List<Float> averages) {
        // Returns null when the bar list is null or empty. The center value starts as the first
        // close. It is replaced by lastClose whenever that parses as a float, and any parse failure,
        // null included, keeps the first close.
        LineData lineData = null;
        if (null != kLineBeanList && kLineBeanList.size() != 0) {
            List<Entry> yVals1 = new ArrayList<>();
            List<Entry> yVals2 = new ArrayList<>();
            float mCenterValue = kLineBeanList.get(0).close;
            try {
                mCenterValue = Float.valueOf(lastClose);
            } catch (Exception e) {
            }
            int listSize = kLineBeanList.size();
            int datePointCount = xVals.size();
            // Only as many bars as there are x labels are plotted. With 300 bars and 240 labels
            // listSize becomes 240, and with 100 bars and 240 labels it stays 100.
            listSize = (listSize > datePointCount ? datePointCount : listSize);
            for (int i = 0; i < listSize; i++) {
                yVals1.add(new Entry(kLineBeanList.get(i).close, i));
            }

            // Index listSize - 1 is read here, so xVals must hold at least one label whenever bars
            // are present. This last plotted close is the value that every padded slot repeats.
            float lastCloseValue = kLineBeanList.get(listSize - 1).close;
            // Pads the line out to the full label count so the x axis spans every label. With 100
            // bars and 240 labels, indices 100 to 239 all carry the close of bar 99.
            for (int i = listSize; i < datePointCount; i++) {
                yVals1.add(new Entry(lastCloseValue, i));
            }

            ArrayList<ILineDataSet> sets = new ArrayList<>();
            // listSize is passed as the real count, so only the first listSize entries get the
            // line's fill or visible color and the flat padded tail is kept apart from them.
            sets.add(createTimeLineDataSet(mContext, yVals1, listSize));
            // The optional second line is padded to the label count with its own last value. Only
            // its first averageCount points are given its color, and color slots from averageCount
            // up to listSize are transparent.
            if (averages != null && averages.size() > 0) {
                int averageCount = averages.size();
                // Unlike the bars, the averages are not clamped to the label count. Entries are
                // numbered from 0 in list order.
                for (int i = 0; i < averageCount; i++) {
                    yVals2.add(new Entry(averages.get(i), i));
                }

                float lastAverage = averages.get(averageCount - 1);
                for (int i = averageCount; i < datePointCount; i++) {
                    yVals2.add(new Entry(lastAverage, i));
                }
                // Color.parseColor throws on a color string it cannot parse. averageCount is the
                // visible count, and listSize bounds the length of the color list.
                sets.add(createColoredLineDataSet(Color.parseColor(ChartStyleConfig.getSecondaryLineColor(mContext)), yVals2, averageCount, listSize));
            }

            // Labels and every data set go into one LineData, and the chosen center value is
            // stored on it afterwards.
            lineData = new LineData(xVals, sets);
            lineData.setmCenterValue(mCenterValue);
        }
        return lineData;
    }
    /**
     * Builds the same time line as buildCloseLineData, but the first bar's open is the center
     * value and interruptIndexs is forwarded to both data sets. xVals must be non-empty whenever
     * bars are present, because the last plotted close is read.
     */
    public static LineData buildCloseLineDataWithColors(Context mContext, List<KLineBean> kLineBeanList, ArrayList<String> xVals, String lastClose, int[] interruptIndexs,  List<Float> averages) {
        LineData lineData = null;
        if (null != kLineBeanList && kLineBeanList.size() != 0) {
            List<Entry> yVals1 = new ArrayList<>();
            List<Entry> yVals2 = new ArrayList<>();
            // Unlike buildCloseLineData, the center value is the first bar's open and lastClose is
            // never read.
            float mCenterValue = kLineBeanList.get(0).open;

            int listSize = kLineBeanList.size();
            int datePointCount = xVals.size();
            // Uses the same clamp as buildCloseLineData, so bars past the last label are dropped.
            listSize = (listSize > datePointCount ? datePointCount : listSize);
            for (int i = 0; i < listSize; i++) {
                yVals1.add(new Entry(kLineBeanList.get(i).close, i));
            }

            // Padding runs only when labels outnumber the plotted bars, and each padded slot
            // repeats the last plotted close.
            if (datePointCount > listSize) {

                float lastCloseValue = kLineBeanList.get(listSize - 1).close;
                for (int i = listSize; i < datePointCount; i++) {
                    yVals1.add(new Entry(lastCloseValue, i));
                }
            }

            ArrayList<ILineDataSet> sets = new ArrayList<>();
            // listSize is the real count for the fill and the colors. The interrupt array is
            // handed to the data set as it is.
            sets.add(createTimeLineDataSetWithInterrupts(mContext, yVals1, listSize, interruptIndexs));
            if (averages != null && averages.size() > 0) {
                int averageCount = averages.size();
                for (int i = 0; i < averageCount; i++) {
                    yVals2.add(new Entry(averages.get(i), i));
                }

                // The average line is padded with its own last value, independent of the bar
                // count. For example, 50 averages and 240 labels give indices 50 to 239 the value
                // of averages[49].
                float lastAverage = averages.get(averageCount - 1);
                for (int i = averageCount; i < datePointCount; i++) {
                    yVals2.add(new Entry(lastAverage, i));
                }
                // averageCount is the visible count and listSize is the length of the color list,
                // so color slots from averageCount up to listSize are transparent.
                sets.add(createColoredLineDataSetWithInterrupts(Color.parseColor(ChartStyleConfig.getSecondaryLineColor(mContext)), yVals2, averageCount, listSize, interruptIndexs));
            }

            lineData = new LineData(xVals, sets);
            lineData.setmCenterValue(mCenterValue);
        }
        return lineData;
    }

    /***************************** MA **************************************/

    /**
     * MA线型图
     */
    public static CombinedData buildMaChart(Context mContext, boolean isEmpty, List<KLineBean> kLineBeanList, float[][] targetValue, ArrayList<String> xVals, ArrayList<CandleEntry> candleEntries) {
        // Each moving-average row becomes one line. When isEmpty is true this list stays empty,
        // and buildCombinedChart then adds its own midpoint line.
        ArrayList<ILineDataSet> lines = new ArrayList<>();
        if (!isEmpty) {
            // Warm-up slots are filled with the first bar's close, and createLineDataSetFull later
            // makes them transparent.
            float   mCenterValue	= kLineBeanList.get(0).close;
            int 	size 			= kLineBeanList.size();
            // targetValue holds one row per series, and row i is paired with ma period parameter i
            // and ma line color i.
            int		targetCount		= targetValue.length;
            for (int i = 0; i < targetCount; i++) {
                List<Entry> yVals 		= new ArrayList<>();
                // The warm-up length is the row's period, capped by the bar count. A period of 20
                // with 15 bars gives 15, so every slot is a warm-up slot.
                int			fillSize	= Math.min(size, ChartStyleConfig.getIndicatorParam(mContext, "ma", i));
                for (int j = 0; j < fillSize; j++) {
                    yVals.add(new Entry(mCenterValue, j));
                }
                // Entries stop at the shorter of the bar count and the row length, and a row
                // shorter than fillSize adds nothing here.
                int minSize = Math.min(size, targetValue[i].length);
                for (int j = fillSize; j < minSize; j++) {
                    yVals.add(new Entry(targetValue[i][j], j));
                }
                // Only the first line (i == 0) can be highlighted, and it shows both highlight
                // indicators. fillSize makes the first fillSize entries of every line transparent.
                lines.add(KLineChartDataFactory.createLineDataSetFull(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "ma", i)), yVals, i == 0, i == 0, fillSize));
            }
        }
        // The same lines list is handed on, and in chart style 2 the close line is appended to it.
        return buildCombinedChart(mContext, isEmpty, kLineBeanList, lines, xVals, candleEntries);
    }

    /**
     * BOLL线型图
     */
    public static CombinedData buildBollChart(Context mContext, boolean isEmpty, List<KLineBean> kLineBeanList, float[][] targetValue, ArrayList<String> xVals, ArrayList<CandleEntry> candleEntries) {
        ArrayList<ILineDataSet> lines = new ArrayList<>();
        if (!isEmpty) {
            int 	size 			= kLineBeanList.size();
            float   mCenterValue	= kLineBeanList.get(0).close;
            // Every band shares one warm-up length, taken from the first boll parameter and capped
            // by the bar count. For example, 20 with 300 bars hides indices 0 to 19 on all bands.
            int		fillSize		= Math.min(size, ChartStyleConfig.getIndicatorParam(mContext, "boll", 0));
            for (int i = 0, len = targetValue.length; i < len; i++) {
                List<Entry> yVals = new ArrayList<>();
                for (int j = 0; j < fillSize; j++) {
                    yVals.add(new Entry(mCenterValue, j));
                }
                // Entries stop at the shorter of the bar count and the row length.
                int minSize = Math.min(size, targetValue[i].length);
                for (int j = fillSize; j < minSize; j++) {
                    yVals.add(new Entry(targetValue[i][j], j));
                }
                // Only the first band, row 0, can be highlighted, and every band hides the same
                // fillSize entries.
                lines.add(KLineChartDataFactory.createLineDataSetFull(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "boll", i)), yVals, i == 0, i == 0, fillSize));
            }
        }
        return buildCombinedChart(mContext, isEmpty, kLineBeanList, lines, xVals, candleEntries);
    }

    /**
     * EXPMA线型图
     */
    public static CombinedData buildExpmaChart(Context mContext, boolean isEmpty, List<KLineBean> kLineBeanList, float[][] targetValue, ArrayList<String> xVals, ArrayList<CandleEntry> candleEntries) {
        ArrayList<ILineDataSet> lines = new ArrayList<>();
        if (!isEmpty) {
            // Uses the same layout as buildMaChart under the expma keys, so each row has its own
            // period as its warm-up length.
            float   mCenterValue	= kLineBeanList.get(0).close;
            int 	size 			= kLineBeanList.size();
            int		targetCount		= targetValue.length;
            for (int i = 0; i < targetCount; i++) {
                List<Entry> yVals 		= new ArrayList<>();
                // An expma period of 12 with 200 bars gives 12 hidden warm-up entries, indices 0
                // to 11, and row values start at index 12.
                int			fillSize	= Math.min(size, ChartStyleConfig.getIndicatorParam(mContext, "expma", i));
                for (int j = 0; j < fillSize; j++) {
                    yVals.add(new Entry(mCenterValue, j));
                }
                int minSize = Math.min(size, targetValue[i].length);
                for (int j = fillSize; j < minSize; j++) {
                    yVals.add(new Entry(targetValue[i][j], j));
                }
                lines.add(KLineChartDataFactory.createLineDataSetFull(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "expma", i)), yVals, i == 0, i == 0, fillSize));
            }
        }
        return buildCombinedChart(mContext, isEmpty, kLineBeanList, lines, xVals, candleEntries);
    }

    /**
     * CDP线型图
     */
    public static CombinedData buildCdpChart(Context mContext, boolean isEmpty, List<KLineBean> kLineBeanList, float[][] targetValue, ArrayList<String> xVals, ArrayList<CandleEntry> candleEntries) {
        ArrayList<ILineDataSet> lines = new ArrayList<>();
        if (!isEmpty) {
            int 	size 			= kLineBeanList.size();
            // Only index 0 is a warm-up slot here. It takes the first close, and real row values
            // start at index 1.
            float   mCenterValue	= kLineBeanList.get(0).close;
            for (int i = 0, len = targetValue.length; i < len; i++) {
                List<Entry> yVals = new ArrayList<>();
                for (int j = 0; j < 1; j++) {
                    yVals.add(new Entry(mCenterValue, j));
                }
                // A row of length 1, or a single bar, yields only the warm-up entry.
                int minSize = Math.min(size, targetValue[i].length);
                for (int j = 1; j < minSize; j++) {
                    yVals.add(new Entry(targetValue[i][j], j));
                }
                lines.add(KLineChartDataFactory.createLineDataSetFull(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "cdp", i)), yVals, i == 0, i == 0, 1));
            }
        }
        return buildCombinedChart(mContext, isEmpty, kLineBeanList, lines, xVals, candleEntries);
    }

    /**
     * 组合图样式
     */
    public static CombinedData buildCombinedChart(Context mContext, boolean isEmpty, List<KLineBean> kLineBeanList, ArrayList<ILineDataSet> lines, ArrayList<String> xVals, ArrayList<CandleEntry> candleEntries) {
        // Chart style 2 draws price as a close line over invisible flat candles. Any other style
        // draws the caller's candles together with the given lines.
        CombinedData combinedData = new CombinedData(xVals);
        // kLineBeanList must not be null, because its size is read even when isEmpty is true.
        int size = kLineBeanList.size();
        if (ChartStyleConfig.getChartStyle(mContext) == 2) {
            ArrayList<CandleEntry> candleEntries2 = new ArrayList<>();
            List<Entry> closeEntries = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                float closeValue = kLineBeanList.get(i).close;
                // CandleEntry takes the index, then high, low, open and close. All four are the
                // close here, so each candle is flat at that price.
                candleEntries2.add(new CandleEntry(i, closeValue, closeValue, closeValue, closeValue));
                closeEntries.add(new Entry(closeValue, i));
            }
            // The default candle set is colored with the int 0, so these flat candles are
            // transparent.
            CandleDataSet candleDataSet = KLineChartDataFactory.createCandleDataSetDefault(candleEntries2, mContext);
            CandleData candleData = new CandleData(xVals, candleDataSet);
            combinedData.setData(candleData);
            // A null lines list is replaced so that the close line can still be added.
            if (lines == null) {
                lines = new ArrayList<>();
            }
            // The close line goes last into the list, which is the same object the indicator
            // builders passed in.
            lines.add(KLineChartDataFactory.createCloseLineDataSet(Color.parseColor(ChartStyleConfig.getCloseLineColor(mContext)), closeEntries));
            LineData lineData = new LineData(xVals, lines);
            combinedData.setData(lineData);
        } else {
            // When there are no indicator lines, or the chart is empty, a single line of bar
            // midpoints replaces them. A high of 10 and a low of 8 give 9.
            if (lines == null || isEmpty) {
                lines = new ArrayList<>();
                List<Entry> yVals = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    float closeValue = (kLineBeanList.get(i).high + kLineBeanList.get(i).low) / 2;
                    yVals.add(new Entry(closeValue, i));
                }
                // Line color 0 is fully transparent ARGB, and fillSize 0 means that one color
                // covers the whole line.
                lines.add(KLineChartDataFactory.createMaLineDataSet(mContext, 0, yVals, 0));
            }
            LineData lineData = new LineData(xVals, lines);
            combinedData.setData(lineData);
            // These candles come straight from the caller and are styled by createCandleDataSet
            // for the current chart style.
            CandleDataSet candleDataSet = KLineChartDataFactory.createCandleDataSet(mContext, candleEntries);
            CandleData candleData = new CandleData(xVals, candleDataSet);
            combinedData.setData(candleData);
        }
        return combinedData;
    }

    /**
     * MACD图
     */
    public static CombinedData buildMacdChart(Context mContext, List<KLineBean> kLineBeanList, float[][] targetValue, ArrayList<String> xVals) {
        List<Entry> yVals_macd_line1 = new ArrayList<>();
        List<Entry> yVals_macd_line2 = new ArrayList<>();
        ArrayList<BarEntry> yVals_macd_bar = new ArrayList<>();

        // Rows 0 to 2 of targetValue must each hold at least as many values as there are bars.
        // Rows 0 and 1 become lines and row 2 becomes the bars.
        int size = kLineBeanList.size();
        for (int i = 0; i < size; i++) {
            yVals_macd_line1.add(new Entry(targetValue[0][i], i));
            yVals_macd_line2.add(new Entry(targetValue[1][i], i));
            yVals_macd_bar.add(new BarEntry(targetValue[2][i], i));
        }

        ArrayList<ILineDataSet> lineLists = new ArrayList<>();
        // Row 0 hides as many leading entries as macd parameter 1. Row 1 hides parameter 1 plus
        // parameter 2 minus 1, so values of 26 and 9 hide 26 and 34 entries.
        lineLists.add(KLineChartDataFactory.createBollLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "macd", 0)), yVals_macd_line1, ChartStyleConfig.getIndicatorParam(mContext, "macd", 1)));
        lineLists.add(KLineChartDataFactory.createPlainLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "macd", 1)), yVals_macd_line2, ChartStyleConfig.getIndicatorParam(mContext, "macd", 1) + ChartStyleConfig.getIndicatorParam(mContext, "macd", 2) - 1));
        LineData lineData = new LineData(xVals, lineLists);

        ArrayList<IBarDataSet> barLists = new ArrayList<>();
        // The bar set takes its up and down colors from ChartStyleConfig.
        barLists.add(KLineChartDataFactory.createMacdBarDataSet(mContext, yVals_macd_bar));
        BarData barData = new BarData(xVals, barLists);

        CombinedData combinedData = new CombinedData(xVals);
        combinedData.setData(lineData);
        combinedData.setData(barData);
        return combinedData;
    }

    /**
     * RSI图
     */
    public static CombinedData buildRsiChart(Context mContext, List<KLineBean> kLineBeanList, float[][] targetValue, ArrayList<String> xVals) {
        List<Entry> yVals_rsi1 = new ArrayList<>();
        List<Entry> yVals_rsi2 = new ArrayList<>();
        List<Entry> yVals_rsi3 = new ArrayList<>();
        ArrayList<CandleEntry> yVals_rsi4 = new ArrayList<>();

        // Rows 0 to 2 must be at least as long as the bar list.
        int size = kLineBeanList.size();
        for (int i = 0; i < size; i++) {
            yVals_rsi1.add(new Entry(targetValue[0][i], i));
            yVals_rsi2.add(new Entry(targetValue[1][i], i));
            yVals_rsi3.add(new Entry(targetValue[2][i], i));
            // One flat stroke candle per bar, at the row 0 value, joins the line data in the same
            // CombinedData.
            yVals_rsi4.add(new CandleEntry(i, targetValue[0][i], targetValue[0][i],targetValue[0][i], targetValue[0][i]));
        }

        ArrayList<ILineDataSet> sets1 = new ArrayList<>();
        // Each line hides its parameter minus one leading entries, so a parameter of 6 hides
        // indices 0 to 4.
        sets1.add(KLineChartDataFactory.createBollLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "rsi", 0)), yVals_rsi1, ChartStyleConfig.getIndicatorParam(mContext, "rsi", 0) - 1));
        sets1.add(KLineChartDataFactory.createPlainLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "rsi", 1)), yVals_rsi2, ChartStyleConfig.getIndicatorParam(mContext, "rsi", 1) - 1));
        sets1.add(KLineChartDataFactory.createPlainLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "rsi", 2)), yVals_rsi3, ChartStyleConfig.getIndicatorParam(mContext, "rsi", 2) - 1));
        LineData lineData = new LineData(xVals, sets1);

        CombinedData combinedData = new CombinedData(xVals);
        CandleData candleData = new CandleData(xVals, KLineChartDataFactory.createStrokeCandleDataSet(yVals_rsi4));
        combinedData.setData(candleData);
        combinedData.setData(lineData);

        return combinedData;
    }

    /**
     * KDJ图
     */
    @Nullable
    public static CombinedData buildKdjChart(Context mContext, List<KLineBean> kLineBeanList, float[][] targetValue, ArrayList<String> xVals) {
        CombinedData combinedData = null;

        List<Entry> yVals_kdj1 = new ArrayList<>();
        List<Entry> yVals_kdj2 = new ArrayList<>();
        List<Entry> yVals_kdj3 = new ArrayList<>();
        ArrayList<CandleEntry> yVals_kdj4 = new ArrayList<>();

        int period = ChartStyleConfig.getIndicatorParam(mContext, "kdj", 0);
        int period1 = ChartStyleConfig.getIndicatorParam(mContext, "kdj", 1);
        int period2 = ChartStyleConfig.getIndicatorParam(mContext, "kdj", 2);

        // The longest of the three periods is the shared warm-up length.
        int maxPeriod = Math.max(Math.max(period, period1), period2);
        int size = kLineBeanList.size();
        // With no more bars than that period there is no real value to show, so null is returned,
        // as @Nullable marks. For example, 9 bars against a period of 9 give null.
        if (size <= maxPeriod) return null;
        // Warm-up slots repeat the value at index maxPeriod, so each row must hold more than
        // maxPeriod values. With periods 9, 3 and 3, indices 0 to 8 copy index 9.
        for (int i = 0; i < maxPeriod; i++) {
            yVals_kdj1.add(new Entry(targetValue[0][maxPeriod], i));
            yVals_kdj2.add(new Entry(targetValue[1][maxPeriod], i));
            yVals_kdj3.add(new Entry(targetValue[2][maxPeriod], i));
            yVals_kdj4.add(new CandleEntry(i, targetValue[0][maxPeriod], targetValue[0][maxPeriod],targetValue[0][maxPeriod], targetValue[0][maxPeriod]));
        }
        // From maxPeriod on, each row value is used as it is, and every row must be at least as
        // long as the bar list.
        for (int i = maxPeriod; i < size; i++) {
            yVals_kdj1.add(new Entry(targetValue[0][i], i));
            yVals_kdj2.add(new Entry(targetValue[1][i], i));
            yVals_kdj3.add(new Entry(targetValue[2][i], i));
            yVals_kdj4.add(new CandleEntry(i,targetValue[0][i], targetValue[0][i], targetValue[0][i], targetValue[0][i]));
        }

        ArrayList<ILineDataSet> sets1 = new ArrayList<>();
        // All three lines hide the same maxPeriod entries, and only the first can be highlighted.
        sets1.add(KLineChartDataFactory.createBollLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "kdj", 0)), yVals_kdj1, maxPeriod));
        sets1.add(KLineChartDataFactory.createPlainLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "kdj", 1)), yVals_kdj2, maxPeriod));
        sets1.add(KLineChartDataFactory.createPlainLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "kdj", 2)), yVals_kdj3, maxPeriod));
        LineData lineData = new LineData(xVals, sets1);
        combinedData = new CombinedData(xVals);
        combinedData.setData(lineData);
        CandleData candleData = new CandleData(xVals, KLineChartDataFactory.createStrokeCandleDataSet(yVals_kdj4));
        combinedData.setData(candleData);
        return combinedData;
    }

    /**
     * CCI图
     */
    public static CombinedData buildCciChart(Context mContext, List<KLineBean> kLineBeanList, float[][] targetValue, ArrayList<String> xVals) {
        List<Entry> yVals_cci1 = new ArrayList<>();
        ArrayList<CandleEntry> yVals_cci2 = new ArrayList<>();

        int size = kLineBeanList.size();
        for (int i = 0; i < size; i++) {
            yVals_cci1.add(new Entry(targetValue[0][i], i));
            // Row 0 alone feeds both the line and the flat stroke candles.
            yVals_cci2.add(new CandleEntry(i, targetValue[0][i], targetValue[0][i], targetValue[0][i], targetValue[0][i]));
        }

        // The line hides its period minus one leading entries, unlike buildPsyChart, which hides
        // the full period.
        LineDataSet lineDataSet0 = KLineChartDataFactory.createBollLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "cci", 0)), yVals_cci1, ChartStyleConfig.getIndicatorParam(mContext, "cci", 0) - 1);
        LineData lineData = new LineData(xVals, lineDataSet0);
        CombinedData combinedData = new CombinedData(xVals);
        combinedData.setData(lineData);
        CandleData candleData = new CandleData(xVals, KLineChartDataFactory.createStrokeCandleDataSet(yVals_cci2));
        combinedData.setData(candleData);
        return combinedData;
    }

    /**
     * PSY图
     */
    public static CombinedData buildPsyChart(Context mContext, List<KLineBean> kLineBeanList, float[][] targetValue, ArrayList<String> xVals) {
        List<Entry> yVals_psy1 = new ArrayList<>();
        ArrayList<CandleEntry> yVals_psy2 = new ArrayList<>();

        int size = kLineBeanList.size();
        for (int i = 0; i < size; i++) {
            yVals_psy1.add(new Entry(targetValue[0][i], i));
            yVals_psy2.add(new CandleEntry(i, targetValue[0][i], targetValue[0][i], targetValue[0][i], targetValue[0][i]));
        }

        // The full psy period is hidden here, so a period of 12 hides indices 0 to 11.
        LineDataSet lineDataSet0 = KLineChartDataFactory.createBollLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "psy", 0)), yVals_psy1, ChartStyleConfig.getIndicatorParam(mContext, "psy", 0));
        LineData lineData = new LineData(xVals, lineDataSet0);
        CombinedData combinedData = new CombinedData(xVals);
        combinedData.setData(lineData);
        CandleData candleData = new CandleData(xVals, KLineChartDataFactory.createStrokeCandleDataSet(yVals_psy2));
        combinedData.setData(candleData);
        return combinedData;
    }

    /**
     * WR图
     */
    public static CombinedData buildWrChart(Context mContext, List<KLineBean> kLineBeanList, float[][] targetValue, ArrayList<String> xVals) {
        CombinedData combinedData = null;

        List<Entry> yVals_wr1 = new ArrayList<>();
        List<Entry> yVals_wr2 = new ArrayList<>();
        ArrayList<CandleEntry> yVals_wr3 = new ArrayList<>();

        int period0 = ChartStyleConfig.getIndicatorParam(mContext, "wr", 0);
        int period1 = ChartStyleConfig.getIndicatorParam(mContext, "wr", 1);
        int size = kLineBeanList.size();
        // Both series share one length test but keep their own warm-up lengths.
        int maxPeriod = Math.max(period0, period1);
        // Returns null when the bar count does not exceed the longer period. With periods 10 and
        // 6, 10 bars give null and 11 bars are drawn.
        if (size <= maxPeriod) return null;
        for (int i = 0; i < size; i++) {
            // Row 0 warm-up slots copy the value at index period0. With period0 at 10, indices 0
            // to 9 show row 0's value at index 10, and the candles follow row 0.
            if (i < period0) {
                yVals_wr1.add(new Entry(targetValue[0][period0], i));
                yVals_wr3.add(new CandleEntry(i,
                        targetValue[0][period0],
                        targetValue[0][period0],
                        targetValue[0][period0],
                        targetValue[0][period0]));
            } else {
                yVals_wr1.add(new Entry(targetValue[0][i], i));
                yVals_wr3.add(new CandleEntry(i,
                        targetValue[0][i],
                        targetValue[0][i],
                        targetValue[0][i],
                        targetValue[0][i]));
            }
            // Row 1's warm-up runs to its own period1. With period1 at 6, indices 0 to 5 copy
            // index 6.
            if (i < period1) {
                yVals_wr2.add(new Entry(targetValue[1][period1], i));
            } else {
                yVals_wr2.add(new Entry(targetValue[1][i], i));
            }
        }

        ArrayList<ILineDataSet> sets1 = new ArrayList<>();
        // Each line hides exactly its own warm-up slots, period0 and period1 entries.
        sets1.add(KLineChartDataFactory.createBollLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "wr", 0)), yVals_wr1, period0));
        sets1.add(KLineChartDataFactory.createPlainLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "wr", 1)), yVals_wr2, period1));
        LineData lineData = new LineData(xVals, sets1);
        combinedData = new CombinedData(xVals);
        combinedData.setData(lineData);
        CandleData candleData = new CandleData(xVals, KLineChartDataFactory.createStrokeCandleDataSet(yVals_wr3));
        combinedData.setData(candleData);
        return combinedData;
    }

    /**
     * DMI图
     */
    public static CombinedData buildDmiChart(Context mContext, List<KLineBean> kLineBeanList, float[][] targetValue, ArrayList<String> xVals) {
        List<Entry> yVals_dmi1 = new ArrayList<>();
        List<Entry> yVals_dmi2 = new ArrayList<>();
        List<Entry> yVals_dmi3 = new ArrayList<>();
        List<Entry> yVals_dmi4 = new ArrayList<>();
        ArrayList<CandleEntry> yVals_dmi5 = new ArrayList<>();

        int size = kLineBeanList.size();
        for (int i = 0; i < size; i++) {
            yVals_dmi1.add(new Entry(targetValue[0][i], i));
            yVals_dmi2.add(new Entry(targetValue[1][i], i));
            yVals_dmi3.add(new Entry(targetValue[2][i], i));
            yVals_dmi4.add(new Entry(targetValue[3][i], i));
            yVals_dmi5.add(new CandleEntry(i, targetValue[0][i], targetValue[0][i], targetValue[0][i], targetValue[0][i]));
        }

        // One count, the first dmi parameter minus one, hides the leading entries of all four
        // lines.
        int period = ChartStyleConfig.getIndicatorParam(mContext, "dmi", 0) - 1;
        ArrayList<ILineDataSet> sets1 = new ArrayList<>();
        sets1.add(KLineChartDataFactory.createBollLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "dmi", 0)), yVals_dmi1, period));
        sets1.add(KLineChartDataFactory.createPlainLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "dmi", 1)), yVals_dmi2, period));
        sets1.add(KLineChartDataFactory.createPlainLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "dmi", 2)), yVals_dmi3, period));
        sets1.add(KLineChartDataFactory.createPlainLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "dmi", 3)), yVals_dmi4, period));
        LineData lineData = new LineData(xVals, sets1);
        CombinedData combinedData = new CombinedData(xVals);
        combinedData.setData(lineData);
        CandleData candleData = new CandleData(xVals, KLineChartDataFactory.createStrokeCandleDataSet(yVals_dmi5));
        combinedData.setData(candleData);
        return combinedData;
    }

    /**
     * ROC图
     */
    public static CombinedData buildRocChart(Context mContext, List<KLineBean> kLineBeanList, float[][] targetValue, ArrayList<String> xVals) {
        List<Entry> yVals_roc1 = new ArrayList<>();
        List<Entry> yVals_roc2 = new ArrayList<>();
        ArrayList<CandleEntry> yVals_roc3 = new ArrayList<>();

        int size = kLineBeanList.size();
        for (int i = 0; i < size; i++) {
            yVals_roc1.add(new Entry(targetValue[0][i], i));
            yVals_roc2.add(new Entry(targetValue[1][i], i));
            yVals_roc3.add(new CandleEntry(i, targetValue[0][i], targetValue[0][i], targetValue[0][i], targetValue[0][i]));
        }

        // Both lines hide as many leading entries as the first roc parameter.
        int period = ChartStyleConfig.getIndicatorParam(mContext, "roc", 0);
        ArrayList<ILineDataSet> sets1 = new ArrayList<>();
        sets1.add(KLineChartDataFactory.createBollLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "roc", 0)), yVals_roc1, period));
        sets1.add(KLineChartDataFactory.createPlainLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "roc", 1)), yVals_roc2, period));
        LineData lineData = new LineData(xVals, sets1);
        CombinedData combinedData = new CombinedData(xVals);
        combinedData.setData(lineData);
        CandleData candleData = new CandleData(xVals, KLineChartDataFactory.createStrokeCandleDataSet(yVals_roc3));
        combinedData.setData(candleData);
        return combinedData;
    }

    /**
     * TRIX图
     */
    public static CombinedData buildTrixChart(Context mContext, List<KLineBean> kLineBeanList, float[][] targetValue, ArrayList<String> xVals) {
        List<Entry> yVals_trix1 = new ArrayList<>();
        List<Entry> yVals_trix2 = new ArrayList<>();
        ArrayList<CandleEntry> yVals_trix3 = new ArrayList<>();

        int size = kLineBeanList.size();
        for (int i = 0; i < size; i++) {
            yVals_trix1.add(new Entry(targetValue[0][i], i));
            yVals_trix2.add(new Entry(targetValue[1][i], i));
            yVals_trix3.add(new CandleEntry(i, targetValue[0][i], targetValue[0][i], targetValue[0][i], targetValue[0][i]));
        }

        ArrayList<ILineDataSet> sets1 = new ArrayList<>();
        // The config keys here are "tris", and each line hides as many entries as its own
        // parameter.
        sets1.add(KLineChartDataFactory.createBollLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "tris", 0)), yVals_trix1, ChartStyleConfig.getIndicatorParam(mContext, "tris", 0)));
        sets1.add(KLineChartDataFactory.createPlainLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "tris", 1)), yVals_trix2, ChartStyleConfig.getIndicatorParam(mContext, "tris", 1)));
        LineData lineData = new LineData(xVals, sets1);
        CombinedData combinedData = new CombinedData(xVals);
        combinedData.setData(lineData);
        CandleData candleData = new CandleData(xVals, KLineChartDataFactory.createStrokeCandleDataSet(yVals_trix3));
        combinedData.setData(candleData);
        return combinedData;
    }

    /**
     * FXBS图
     */
    public static CombinedData buildFxbsChart(Context mContext, List<KLineBean> kLineBeanList, float[][] targetValue, ArrayList<String> xVals) {
        // Of the three parameters, the third sets both how many row 1 entries are hidden and where
        // marking starts.
        int[] mFXBSParam = {ChartStyleConfig.getIndicatorParam(mContext, "fxbs", 0),
                ChartStyleConfig.getIndicatorParam(mContext, "fxbs", 1), ChartStyleConfig.getIndicatorParam(mContext, "fxbs", 2)};
        int i;
        List<Entry>                         yVals1          = new ArrayList<>();
        List<Entry>                         yVals2          = new ArrayList<>();
        List<Integer>                       colors          = new ArrayList<>();
        // Holds one label per bar, and the candle set prints these strings in place of values.
        String []                          valuesFormatter = new String[kLineBeanList.size()];
        ArrayList<CandleEntry>              entries         = new ArrayList<>();
        // Rows 0 and 1 must hold at least as many values as there are bars.
        for (i = 0; i < kLineBeanList.size(); i++) {
            yVals1.add(i, new Entry(targetValue[0][i], i));
            yVals2.add(i, new Entry(targetValue[1][i], i));
        }
        ArrayList<ILineDataSet>             lineSet         = new ArrayList<>();
        // Row 0 is drawn in full (fillSize 0), while row 1 hides its first param2 - 1 entries.
        lineSet.add(KLineChartDataFactory.createBollLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "fxbs", 0)), yVals1, 0));
        lineSet.add(KLineChartDataFactory.createPlainLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "fxbs", 1)), yVals2, mFXBSParam[2] - 1));
        LineData                            lineData        = new LineData(xVals, lineSet);
        boolean                             bigClose        = false;
        // The starting state, whether row 0 is at or above row 1, is read only when the bar count
        // exceeds all three parameters. Otherwise it starts as false.
        if (kLineBeanList.size() > mFXBSParam[0] &&
                kLineBeanList.size() > mFXBSParam[1] &&
                kLineBeanList.size() > mFXBSParam[2]) {
            bigClose = targetValue[0][mFXBSParam[2] - 1] >= targetValue[1][mFXBSParam[2] - 1];
        }
        for (i = 0; i < kLineBeanList.size(); i++) {
            entries.add(new CandleEntry(i, kLineBeanList.get(i).high, kLineBeanList.get(i).low, kLineBeanList.get(i).open, kLineBeanList.get(i).close));
            // Bars before the marking start get an empty label and color 0.
            if (i < mFXBSParam[2] - 1) {
                colors.add(0);
                valuesFormatter[i] = "";
            } else if(i >= mFXBSParam[2] - 1) {
                // A label is set only where the at-or-above state differs from the state carried
                // forward from the last change.
                boolean isBigCloseNow = targetValue[0][i] >= targetValue[1][i];
                if (bigClose != isBigCloseNow) {
                    // The label is "买" when row 1 was above row 0 on the previous bar and is now
                    // at or below it, and any other state change gives "卖". For example, row 1 at
                    // 5 against row 0 at 4, then 3 against 4, gives "买".
                    if((targetValue[1][i - 1] > targetValue[0][i - 1] && targetValue[1][i] <= targetValue[0][i])) {
                        valuesFormatter[i] = "买";
                    } else {
                        valuesFormatter[i] = "卖";
                    }
                    bigClose = isBigCloseNow;
                    // A marked bar is colored by its own direction: close at or above open takes
                    // the up color, otherwise the down color.
                    if (kLineBeanList.get(i).close >= kLineBeanList.get(i).open) {
                        colors.add(Color.parseColor(ChartStyleConfig.getUpColor(mContext)));
                    } else {
                        colors.add(Color.parseColor(ChartStyleConfig.getDownColor(mContext)));
                    }
                } else {
                    valuesFormatter[i] = "";
                    colors.add(0);
                }
            }
         }
        // The candles are the real bars, with one color per entry from the list built above, so
        // unmarked bars carry color 0.
        CandleDataSet candleDataSet = new CandleDataSet(entries, "KLine");
        candleDataSet.setColorUp(Color.parseColor(ChartStyleConfig.getUpColor(mContext)));
        candleDataSet.setColorDown(Color.parseColor(ChartStyleConfig.getDownColor(mContext)));
        // The per-bar strings, empty except at state changes, are what the set draws as values, at
        // text size 9.
        candleDataSet.setValueFormatterStrs(valuesFormatter);
        candleDataSet.setDrawValues(true);
        candleDataSet.setValueTextSize(9);
        candleDataSet.setDrawMaxMinValues(false);
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setDrawVerticalHighlightIndicator(false);
        candleDataSet.setDrawHorizontalHighlightIndicator(false);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setColors(colors);
        candleDataSet.setValueTextColor(ChartStyleConfig.getValueTextColor(mContext));
        // 对蜡烛图的配置
        candleDataSet.setShowCandleBar(true); //为false时显示空心蜡烛
        candleDataSet.setShadowColorSameAsCandle(true); // 设为true时，蜡烛图上下影线同色
        CandleData                          candleData      = new CandleData(xVals, candleDataSet);
        CombinedData                        combinedData    = new CombinedData(xVals);
        combinedData.setData(lineData);
        combinedData.setData(candleData);
        return combinedData;
    }

    /**
     * MTM图
     */
    public static CombinedData buildMtmChart(Context mContext, List<KLineBean> kLineBeanList, float[][] targetValue, ArrayList<String> xVals) {
        // Two parameters are read, and row 1's hidden length is their sum minus one.
        int[] mMTMParam = {ChartStyleConfig.getIndicatorParam(mContext, "mtm", 0), ChartStyleConfig.getIndicatorParam(mContext, "mtm", 1)};
        List<Entry> yVals1 = new ArrayList<>();
        List<Entry> yVals2 = new ArrayList<>();
        int size = kLineBeanList.size();
        for (int i = 0; i < size; i++) {
            yVals1.add(new Entry(targetValue[0][i], i));
            yVals2.add(new Entry(targetValue[1][i], i));
        }
        ArrayList<ILineDataSet> lineSets = new ArrayList<>();
        // Row 0 hides mtm parameter 0 entries, and row 1 hides parameter 0 plus parameter 1 minus
        // 1. Values of 12 and 6 give 12 and 17.
        lineSets.add(KLineChartDataFactory.createBollLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "mtm", 0)), yVals1, mMTMParam[0]));
        lineSets.add(KLineChartDataFactory.createPlainLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "mtm", 1)), yVals2, mMTMParam[0] + mMTMParam[1] - 1));
        LineData lineData = new LineData(xVals, lineSets);
        // Only line data is set, and this builder adds no candles.
        CombinedData combinedData = new CombinedData(xVals);
        combinedData.setData(lineData);
        return combinedData;
    }

    /**
     * FXBS图
     */
    public static CombinedData buildFxbs1Chart(Context mContext, boolean isEmpty, List<KLineBean> kLineBeanList, float[][] targetValue, ArrayList<String> xVals, ArrayList<CandleEntry> candleEntries) {
        int[] mFXBSParam = {ChartStyleConfig.getIndicatorParam(mContext, "fxbs1", 0),
                ChartStyleConfig.getIndicatorParam(mContext, "fxbs1", 1), ChartStyleConfig.getIndicatorParam(mContext, "fxbs1", 2)};
        int i;
        // The larger of the first two parameters sets where labelling starts.
        int maxFXBSParam = mFXBSParam[0] >= mFXBSParam[1] ? mFXBSParam[0] : mFXBSParam[1];
        ArrayList<ILineDataSet> lines = new ArrayList<>();
             // Slots stay null unless the bar count exceeds that value, and they are sized to the
             // bar list.
             String []                          valuesFormatter = new String[kLineBeanList.size()];
        if (!isEmpty) {
            int lineColor1 = Color.parseColor(ChartStyleConfig.getLineColor(mContext, "fxbs1", 0));
            int lineColor2 = Color.parseColor(ChartStyleConfig.getLineColor(mContext, "fxbs1", 1));
            boolean bigClose = false;
            int size = kLineBeanList.size();
            if (size > maxFXBSParam) {
                // The starting state is row 0 strictly above row 1 at index maxFXBSParam. With
                // maxFXBSParam at 10, indices 0 to 10 get a space label and comparison starts at
                // index 11.
                bigClose = targetValue[0][maxFXBSParam] > targetValue[1][maxFXBSParam];
                for (i = 0; i < maxFXBSParam + 1; i++) {
                    valuesFormatter[i] = " ";
                }
                for (i = maxFXBSParam + 1; i < size; i ++) {
                    boolean isBigCloseNow = targetValue[0][i] > targetValue[1][i];
                    if (bigClose != isBigCloseNow) {
                        // Direction is reversed from buildFxbsChart: "卖" when row 0 falls from
                        // above row 1 to at or below it, and "买" on any other change. For example,
                        // 6 against 5, then 4 against 5, gives "卖".
                        if((targetValue[0][i - 1] > targetValue[1][i - 1] && targetValue[0][i] <= targetValue[1][i])) {
                            valuesFormatter[i] = "卖";
                        } else {
                            valuesFormatter[i] = "买";
                        }
                        bigClose = isBigCloseNow;
                    } else {
                        valuesFormatter[i] = " ";
                    }
                }
            }
            // Both branches add the same transparent midpoint line, built by createMaLineDataSet
            // with color 0, so the line data always holds at least one set.
            List<Entry> yVals = new ArrayList<>();
            for (i = 0; i < size; i++) {
                float closeValue = (kLineBeanList.get(i).high + kLineBeanList.get(i).low) / 2;
                yVals.add(new Entry(closeValue, i));
            }
            lines.add(KLineChartDataFactory.createMaLineDataSet(mContext, 0, yVals, 0));
        } else {
            List<Entry> yVals = new ArrayList<>();
            for (i = 0; i < kLineBeanList.size(); i++) {
                float closeValue = (kLineBeanList.get(i).high + kLineBeanList.get(i).low) / 2;
                yVals.add(new Entry(closeValue, i));
            }
            lines.add(KLineChartDataFactory.createMaLineDataSet(mContext, 0, yVals, 0));
        }

        CombinedData combinedData = new CombinedData(xVals);
        // Chart style 2 draws flat candles at each close plus a close line, and labels appear only
        // when the chart is not empty.
        if (ChartStyleConfig.getChartStyle(mContext) == 2) {
            ArrayList<CandleEntry> candleEntries2 = new ArrayList<>();
            List<Entry> closeEntries = new ArrayList<>();
            for (i = 0; i < kLineBeanList.size(); i++) {
                float closeValue = kLineBeanList.get(i).close;
                candleEntries2.add(new CandleEntry(i, closeValue, closeValue, closeValue, closeValue));
                closeEntries.add(new Entry(closeValue, i));
            }
            lines.add(KLineChartDataFactory.createCloseLineDataSet(Color.parseColor(ChartStyleConfig.getCloseLineColor(mContext)), closeEntries));
            CandleDataSet candleDataSet;
            if (!isEmpty) {
                // The labelled candle set is transparent, so only the label strings and the close
                // line show.
                candleDataSet = KLineChartDataFactory.createCandleDataSetWithLabels(candleEntries2, valuesFormatter, mContext);
                CandleData candleData = new CandleData(xVals, candleDataSet);
                combinedData.setData(candleData);
            } else {
                candleDataSet = KLineChartDataFactory.createCandleDataSetDefault(candleEntries2, mContext);
                CandleData candleData = new CandleData(xVals, candleDataSet);
                combinedData.setData(candleData);
            }
            LineData lineData = new LineData(xVals, lines);
            combinedData.setData(lineData);
        } else {
            // Other styles use the caller's candles, and when labels are drawn the fxbs1 line
            // colors replace the up and down colors.
            CandleDataSet candleDataSet = KLineChartDataFactory.createCandleDataSet(mContext, candleEntries);
            candleDataSet.setValueDF(DrawKLineF.decimalPlaces);
            candleDataSet.setDrawMaxMinValues(true);
            if (!isEmpty) {
                candleDataSet.setValueFormatterStrs(valuesFormatter);
                candleDataSet.setDrawValues(true);
                candleDataSet.setValueTextSize(9);
                candleDataSet.setValueTextColor(ChartStyleConfig.getValueTextColor(mContext));
                candleDataSet.setColorUp(Color.parseColor(ChartStyleConfig.getLineColor(mContext, "fxbs1", 0)));
                candleDataSet.setColorDown(Color.parseColor(ChartStyleConfig.getLineColor(mContext, "fxbs1", 1)));
            }
            CandleData candleData = new CandleData(xVals, candleDataSet);
            combinedData.setData(candleData);
            LineData lineData = new LineData(xVals, lines);
            combinedData.setData(lineData);
        }

        return combinedData;
    }

    /**
     * FXBS2图
     */
    public static CombinedData buildFxbs2Chart(Context mContext, List<KLineBean> kLineBeanList, float[][] targetValue, ArrayList<String> xVals) {
        List<Entry> yVals1 = new ArrayList<>();
        List<Entry> yVals2 = new ArrayList<>();
        List<Entry> yVals3 = new ArrayList<>();
        ArrayList<CandleEntry> entries = new ArrayList<>();

        int size = kLineBeanList.size();
        for (int i = 0; i < size; i++) {
            yVals1.add(new Entry(targetValue[0][i], i));
            yVals2.add(new Entry(targetValue[1][i], i));
            yVals3.add(new Entry(targetValue[2][i], i));
            // Each candle spans rows 1 and 2: high and open are row 1, low and close are row 2.
            // With row 1 at 5 and row 2 at 3 the close is below the open, so the decreasing color
            // applies.
            entries.add(new CandleEntry(i, targetValue[1][i], targetValue[2][i], targetValue[1][i], targetValue[2][i]));
        }

        ArrayList<ILineDataSet> lineSets = new ArrayList<>();
        lineSets.add(KLineChartDataFactory.createBollLineDataSet(mContext, Color.parseColor(ChartStyleConfig.getLineColor(mContext, "fxbs2", 0)), yVals1, 0));
        // Rows 1 and 2 are added as lines with color 0, so they are transparent and the band
        // between them shows only as candles.
        lineSets.add(KLineChartDataFactory.createPlainLineDataSet(mContext, 0, yVals2, 0));
        lineSets.add(KLineChartDataFactory.createPlainLineDataSet(mContext, 0, yVals3, 0));
        LineData lineData = new LineData(xVals, lineSets);
        CombinedData combinedData = new CombinedData(xVals);

        CandleDataSet candleDataSet = new CandleDataSet(entries, "KLine");
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setDrawVerticalHighlightIndicator(false);
        candleDataSet.setDrawHorizontalHighlightIndicator(false);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        // 对蜡烛图的配置
        candleDataSet.setShowCandleBar(true); //为false时显示空心蜡烛
        // Decreasing and neutral candles take fxbs2 color 1, and increasing candles take color 2.
        candleDataSet.setDecreasingColor(Color.parseColor(ChartStyleConfig.getLineColor(mContext, "fxbs2", 1)));
        candleDataSet.setIncreasingColor(Color.parseColor(ChartStyleConfig.getLineColor(mContext, "fxbs2", 2)));
        candleDataSet.setNeutralColor(Color.parseColor(ChartStyleConfig.getLineColor(mContext, "fxbs2", 1)));
        candleDataSet.setShadowColorSameAsCandle(true); // 设为true时，蜡烛图上下影线同色

        CandleData candleData = new CandleData(xVals, candleDataSet);
        combinedData.setData(candleData);

        combinedData.setData(lineData);
        return combinedData;
    }


    /***************************** 图表样式 **************************************/

    /**
     * 创建蜡烛图的DataSet
     */
    public static CandleDataSet createCandleDataSet(Context mContext, ArrayList<CandleEntry> mCandleEntries) {
        // Sets the shared style for the main price candles. Values are hidden but max and min
        // marks are enabled, with the digit count taken from DrawKLineF.decimalPlaces.
        CandleDataSet candleDataSet = new CandleDataSet(mCandleEntries, "KLine");
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setDrawVerticalHighlightIndicator(false);
        candleDataSet.setDrawHorizontalHighlightIndicator(false);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setValueDF(DrawKLineF.decimalPlaces);
        candleDataSet.setDrawValues(false);
        candleDataSet.setDrawMaxMinValues(true);
        candleDataSet.setValueTextColor(ChartStyleConfig.getValueTextColor(mContext));
        // Style 0 draws candles without a filled body, with shadows of width 1 in the neutral
        // color. Every other style fills the bodies and also uses the up color for neutral
        // candles.
        if (ChartStyleConfig.getChartStyle(mContext) == 0) {
            candleDataSet.setShowCandleBar(false);
            candleDataSet.setShadowWidth(1);
            candleDataSet.setNeutralColor(Color.parseColor(ChartStyleConfig.getNeutralColor(mContext)));
        } else {
            candleDataSet.setDecreasingColor(Color.parseColor(ChartStyleConfig.getDownColor(mContext)));
            candleDataSet.setIncreasingColor(Color.parseColor(ChartStyleConfig.getUpColor(mContext)));
            candleDataSet.setNeutralColor(Color.parseColor(ChartStyleConfig.getUpColor(mContext)));
            candleDataSet.setShowCandleBar(true);
        }
        candleDataSet.setShadowColorSameAsCandle(true);
        return candleDataSet;
    }

    /**
     * 创建空心蜡烛图DataSet
     */
    public static CandleDataSet createStrokeCandleDataSet(ArrayList<CandleEntry> mCandleEntries) {
        // No context is passed in, so no color from ChartStyleConfig is set here, and bodies are
        // outlined in both directions.
        CandleDataSet candleDataSet = new CandleDataSet(mCandleEntries, "KLine");
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setDrawVerticalHighlightIndicator(false);
        candleDataSet.setDrawHorizontalHighlightIndicator(false);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        // 对蜡烛图的配置
        candleDataSet.setShowCandleBar(false); //为false时显示空心蜡烛
        candleDataSet.setDecreasingPaintStyle(Paint.Style.STROKE);
        candleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
        // Color.alpha(0) evaluates to 0, the same int as full transparency.
        candleDataSet.setNeutralColor(Color.alpha(0)); // 透明
        candleDataSet.setShadowColorSameAsCandle(true); // 设为true时，蜡烛图上下影线同色
        return candleDataSet;
    }

    /**
     * 创建MACD的Bar的DataSet
     */
    public static BarDataSet createMacdBarDataSet(Context mContext, ArrayList<BarEntry> macdYVals) {
        // Highlighting is off, and the up and down colors are read from ChartStyleConfig on each
        // call.
        BarDataSet barDataSet = new BarDataSet(macdYVals, "macd");
        barDataSet.setBarSpacePercent(80f);
        barDataSet.setHighlightEnabled(false);
        barDataSet.setColorUp(Color.parseColor(ChartStyleConfig.getUpColor(mContext)));
        barDataSet.setColorDown(Color.parseColor(ChartStyleConfig.getDownColor(mContext)));
        return barDataSet;
    }

    /**
     * 创建MA线的DataSet
     */
    public static LineDataSet createMaLineDataSet(Context mContext, int lineColor, List<Entry> yVals, int fillSize) {
        // MA preset: can be highlighted, with both the vertical and the horizontal indicator.
        return KLineChartDataFactory.createLineDataSetFull(mContext, lineColor, yVals, true, true, fillSize);
    }

    /**
     * 创建BOLL系线的DataSet
     */
    public static LineDataSet createBollLineDataSet(Context mContext, int lineColor, List<Entry> yVals, int fillSize) {
        // BOLL preset: can be highlighted, with only the vertical indicator.
        return KLineChartDataFactory.createLineDataSetFull(mContext, lineColor, yVals, true, false, fillSize);
    }

    /**
     * 创建Plain的DataSet
     */
    public static LineDataSet createPlainLineDataSet(Context mContext, int lineColor, List<Entry> yVals, int fillSize) {
        // Plain preset: no highlighting at all.
        return KLineChartDataFactory.createLineDataSetFull(mContext, lineColor, yVals, false, false, fillSize);
    }
    
    /**
     * 创建TimeLine的DataSet
     */
    public static LineDataSet createTimeLineDataSet(Context context, List<Entry> yVals2, int realCount) {
        // Creates the one series of the time chart that can be highlighted, with both indicators,
        // the configured highlight color and a thin line without circles.
        LineDataSet set1 = new LineDataSet(yVals2, "lineTime");
        set1.setHighlightEnabled(true);
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setDrawHorizontalHighlightIndicator(true);

        String timeLineColor = ChartStyleConfig.getTimeLineColor(context);
        int timeLineTextColor = ChartStyleConfig.getValueTextColor(context);
        set1.setValueTextColor(timeLineTextColor);
        set1.setHighLightColor(ChartStyleConfig.getHighLightColor(context));
        int iTimeLineColor = Color.parseColor(timeLineColor);
        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);

        // The gradient drawable fill is set only on API 18 and above. Older devices get no fill
        // and instead hide the padded tail through per-entry colors: the first realCount entries
        // are visible and the rest transparent.
        if (Build.VERSION.SDK_INT >= 18) {
            set1.setColor(iTimeLineColor);
            // fill below the line with a vertical gradient of the line color
            String color = timeLineColor.substring(timeLineColor.length() - 6);
            // The gradient runs from alpha 0x36, about 21 percent opacity, at the top to fully
            // transparent at the bottom. For example, "3A7BD5" gives "#363A7BD5" to "#003A7BD5".
            GradientDrawable shadeBG = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#36" + color), Color.parseColor("#00" + color)});
            // The drawable is sized from the screen width and from the screen height minus 200,
            // each passed through dp2px.
            shadeBG.setSize(DensityUtil.dp2px(context, ScreenUtils.getScreenWidth(context)), DensityUtil.dp2px(context, ScreenUtils.getScreenHeight(context)-200));
            // HORIZONTAL_BEZIER draws the line as a smooth curve between points.
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            // realCount, the count of real points, is passed as the fill limit so the padded tail
            // is separated from the real data.
            set1.setFillSizeMax(realCount);
            set1.setDrawFilled(true);
            set1.setFillDrawable(shadeBG);
            set1.setFillDrawable(shadeBG);
        } else {
            // Per-entry colors apply here: with 100 real points out of 240, entries 0 to 99 use
            // the line color and entries 100 to 239 get 0.
            int count = yVals2.size();
            List<Integer> colors = new ArrayList<>();
            for(int j = 0; j < realCount; j++) {
                colors.add(iTimeLineColor);
            }
            for(int j = realCount; j < count; j++) {
                colors.add(Color.alpha(0));
            }
            set1.setColors(colors);
        }

        return  set1;
    }    
    /**
     * 创建TimeLine的DataSet
     */
    public static LineDataSet createTimeLineDataSetWithInterrupts(Context context, List<Entry> yVals2, int realCount, int[] interruptsLength) {
        // Does the same as createTimeLineDataSet, but on API 18 and above the interrupt array is
        // also passed to the data set, and the older branch ignores it.
        LineDataSet set1 = new LineDataSet(yVals2, "lineTime");
        set1.setHighlightEnabled(true);
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setDrawHorizontalHighlightIndicator(true);

        String timeLineColor = ChartStyleConfig.getTimeLineColor(context);
        int timeLineTextColor = ChartStyleConfig.getValueTextColor(context);
        set1.setValueTextColor(timeLineTextColor);
        set1.setHighLightColor(ChartStyleConfig.getHighLightColor(context));
        int iTimeLineColor = Color.parseColor(timeLineColor);
        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);

        if (Build.VERSION.SDK_INT >= 18) {
            set1.setColor(iTimeLineColor);
            // fill below the line with a vertical gradient of the line color
            String color = timeLineColor.substring(timeLineColor.length() - 6);
            GradientDrawable shadeBG = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#36" + color), Color.parseColor("#00" + color)});
            shadeBG.setSize(DensityUtil.dp2px(context, ScreenUtils.getScreenWidth(context)), DensityUtil.dp2px(context, ScreenUtils.getScreenHeight(context)-200));
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            // realCount bounds the fill, as in createTimeLineDataSet.
            set1.setFillSizeMax(realCount);
            set1.setDrawPointInterrupt(interruptsLength);
            set1.setDrawFilled(true);
            set1.setFillDrawable(shadeBG);
            set1.setFillDrawable(shadeBG);
        } else {
            int count = yVals2.size();
            List<Integer> colors = new ArrayList<>();
            for(int j = 0; j < realCount; j++) {
                colors.add(iTimeLineColor);
            }
            for(int j = realCount; j < count; j++) {
                colors.add(Color.alpha(0));
            }
            set1.setColors(colors);
        }

        return  set1;
    }

    /**
     * Builds the secondary line of the time chart with highlighting off and a fill limit of
     * realCount.
     */
    public static LineDataSet createColoredLineDataSet(int color, List<Entry> yVals2, int realCount, int size) {
        LineDataSet set1 = new LineDataSet(yVals2, "lineTime");
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);
        // The color list covers indices up to size, not up to yVals2.size(). Entries below
        // realCount get the color, and those from realCount to size are transparent.
        List<Integer> colors = new ArrayList<>();
        for(int j = 0; j < realCount; j++) {
            colors.add(color);
        }
        for(int j = realCount; j < size; j++) {
            colors.add(0);
        }
        set1.setColors(colors);
        set1.setFillSizeMax(realCount);
        return set1;
    }

    /**
     * Does the same as createColoredLineDataSet, with the interrupt array added and without the
     * fill limit.
     */
    public static LineDataSet createColoredLineDataSetWithInterrupts(int color, List<Entry> yVals2, int realCount, int size, int[] interruptsLength) {
        LineDataSet set1 = new LineDataSet(yVals2, "lineTime");
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);
        // The color list has size entries: the first realCount are colored and the rest are 0.
        List<Integer> colors = new ArrayList<>();
        for(int j = 0; j < realCount; j++) {
            colors.add(color);
        }
        for(int j = realCount; j < size; j++) {
            colors.add(0);
        }
        set1.setDrawPointInterrupt(interruptsLength);
        set1.setColors(colors);
        return set1;
    }

    /**
     * create a LineDataSet with Line, label, highlight
     */
    public static LineDataSet createLineDataSetFull(Context mContext, int lineColor, List<Entry> yVals, boolean isHighLight, boolean isHorizontalLight, int fillSize) {
        // The label carries the color int, so red, -65536, gives "line-65536".
        LineDataSet set1 = new LineDataSet(yVals, "line" + lineColor);
        // Only sets that can be highlighted get the value text color and the highlight color.
        if(isHighLight){
            set1.setHighlightEnabled(true);
            set1.setDrawVerticalHighlightIndicator(true);
            set1.setDrawHorizontalHighlightIndicator(isHorizontalLight);
            set1.setValueTextColor(ChartStyleConfig.getValueTextColor(mContext));
            set1.setHighLightColor(ChartStyleConfig.getHighLightColor(mContext));
        } else {
            set1.setHighlightEnabled(false);
            set1.setDrawVerticalHighlightIndicator(false);
            set1.setDrawHorizontalHighlightIndicator(false);
        }
        // A fillSize of 0 colors the whole line with one color.
        if(fillSize == 0) {
            set1.setColor(lineColor);
        } else {
            // Builds a per-entry mask. With 10 entries and fillSize 3, indices 0 to 2 are 0 and 3
            // to 9 get lineColor, and a fillSize at or above the entry count makes every entry
            // transparent.
            int count = set1.getEntryCount();
            int[] colorIds = new int[count];
            for(int i=0; i < count; i++) {
                if(i < fillSize) {
                    colorIds[i] = Color.alpha(0);
                } else {
                    colorIds[i] = lineColor;
                }
            }
            set1.setColors(colorIds);
            // fillSize is also handed to the data set as its minimum fill index.
            set1.setFillSizeMin(fillSize);
        }
        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);

        return set1;
    }
    /**
     * create a LineDataSet with Line for Close
     *
     */
    public static LineDataSet createCloseLineDataSet(int lineColor, List<Entry> yVals) {
        // Creates the close line for chart style 2: one color, no highlight and no circles.
        LineDataSet set1 = new LineDataSet(yVals, "close_line");
        set1.setHighlightEnabled(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setColor(lineColor);
        set1.setLineWidth(0.8f);
        set1.setDrawCircles(false);

        return set1;
    }
    /**
     * 创建蜡烛图的DataSet
     */
    public static CandleDataSet createCandleDataSetWithLabels(ArrayList<CandleEntry> mCandleEntries, String[] valuesFormatter, Context mContext) {
        // Creates the flat candles for chart style 2 that carry buy and sell labels. The candle
        // color is 0, and each entry's label string is drawn at text size 9 with max and min marks
        // on.
        CandleDataSet candleDataSet = new CandleDataSet(mCandleEntries, "KLine");
        candleDataSet.setValueFormatterStrs(valuesFormatter);
        candleDataSet.setDrawValues(true);
        candleDataSet.setValueTextSize(9);
        candleDataSet.setValueDF(DrawKLineF.decimalPlaces);
        candleDataSet.setDrawMaxMinValues(true);
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setDrawVerticalHighlightIndicator(false);
        candleDataSet.setDrawHorizontalHighlightIndicator(false);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setColor(Color.alpha(0));
        candleDataSet.setValueTextColor(ChartStyleConfig.getValueTextColor(mContext));
        return candleDataSet;
    }
    /**
     * 创建蜡烛图的DataSet
     */
    public static CandleDataSet createCandleDataSetDefault(ArrayList<CandleEntry> mCandleEntries, Context context) {
        // The unlabelled counterpart of createCandleDataSetWithLabels: filled bodies, max and min
        // marks on, color 0 and shadows in the candle color.
        CandleDataSet candleDataSet = new CandleDataSet(mCandleEntries, "KLine");
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setDrawVerticalHighlightIndicator(false);
        candleDataSet.setDrawHorizontalHighlightIndicator(false);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setShowCandleBar(true);
        candleDataSet.setValueDF(DrawKLineF.decimalPlaces);
        candleDataSet.setDrawMaxMinValues(true);
        candleDataSet.setValueTextColor(ChartStyleConfig.getValueTextColor(context));
        candleDataSet.setColor(Color.alpha(0));
        candleDataSet.setShadowColorSameAsCandle(true);
        return candleDataSet;
    }
}
