package com.fx678.finace.indicator.tools;

import com.fx678.finace.m122.bean.KLineBean;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Reads and patches the data a K-line chart holds, so a live quote changes only the last bar.
 */
public class ChartUtil {

    public static boolean hasLineData(CombinedChart chart) {
        CombinedData data = chart == null ? null : chart.getData();
        return data != null && data.getLineData() != null && data.getLineData().getDataSetCount() > 0;
    }

    public static boolean hasCandleData(CombinedChart chart) {
        CombinedData data = chart == null ? null : chart.getData();
        return data != null && data.getCandleData() != null && data.getCandleData().getDataSetCount() > 0;
    }

    /** Sets the last entry of each line data set, in order, to the next value. */
    public static boolean updateLastLineValues(CombinedChart chart, float[] values) {
        if (!hasLineData(chart) || values == null) return false;
        List<ILineDataSet> sets = chart.getData().getLineData().getDataSets();
        for (int i = 0; i < sets.size() && i < values.length; i++) {
            int n = sets.get(i).getEntryCount();
            if (n == 0) return false;
            Entry last = sets.get(i).getEntryForIndex(n - 1);
            last.setVal(values[i]);
        }
        return true;
    }

    /** Sets the last candle to the bar's prices. */
    public static boolean updateLastCandle(CombinedChart chart, KLineBean bar) {
        if (!hasCandleData(chart) || bar == null) return false;
        ICandleDataSet set = chart.getData().getCandleData().getDataSetByIndex(0);
        int n = set.getEntryCount();
        if (n == 0) return false;
        CandleEntry last = set.getEntryForIndex(n - 1);
        last.setHigh(bar.high);
        last.setLow(bar.low);
        last.setOpen(bar.open);
        last.setClose(bar.close);
        return true;
    }
}
