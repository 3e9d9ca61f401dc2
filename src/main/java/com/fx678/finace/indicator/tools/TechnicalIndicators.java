/*
 * Computes technical-indicator series from a list of K-line bars, each as a float[lines][bars]
 * array whose columns match the input list index for index. Each public calc method reads its
 * periods from ChartStyleConfig through the Context, apart from calcPivot, which uses fixed
 * offsets. It then fills its lines in one pass, or one pass per line, over the bars. Warm-up
 * entries stay at the array default 0 unless a method writes them. calcMa delegates to
 * averageClose, and calcBullBear delegates to smoothedValue. smoothedValue stores its angle and
 * improved value on each bean and reads the previous bar's stored value, so bars must be processed
 * in ascending order.
 */
package com.fx678.finace.indicator.tools;

import android.content.Context;

import com.fx678.finace.m122.bean.KLineBean;
import com.fx678.finace.m125.config.ChartStyleConfig;

import java.util.List;

/**
 * 技术指标计算类
 */
public class TechnicalIndicators {

    /**
     * 计算N日均线
     * @param pastDate K线数据
     * @param myCycle N天周期
     * @param start 开始位置
     */
    public static float averageClose(List<KLineBean> pastDate,int myCycle, int start) {
        float averClose;   // 平均价
        // Before a full window exists, the bar's own close is returned instead of an average. With
        // myCycle 5, start 3 returns close[3], and start 6 averages closes 2 through 6.
        if (start < myCycle - 1) {
            averClose = pastDate.get(start).close;
        } else {
            float sum = 0;
            // The window is the myCycle bars ending at start, inclusive, so the lowest index read
            // is start+1-myCycle, which is at least 0 here.
            for (int i = start + 1 - myCycle; i <= start; i++) {
                sum += pastDate.get(i).close;
            }
            averClose = sum / myCycle;
        }
        return averClose;
    }

    /**
     * 计算MA均线数据
     * @param pastDateArray K线数据
     * @return 分别是三条均线
     */
    public static float[][] calcMa(Context context,List<KLineBean> pastDateArray) {
        // Indices 0 to 2 of the "ma" setting give the three periods, and row i of the result uses
        // period pType[i].
        int[] pType=new int[]{ChartStyleConfig.getIndicatorParam(context,"ma",0),ChartStyleConfig.getIndicatorParam(context,"ma",1),ChartStyleConfig.getIndicatorParam(context,"ma",2)};//均线指标参数

        final int clen = 3;// 参数个数
        final int len = pastDateArray.size();
        float[][] mas = new float[clen][len];
        // Each bar calls averageClose once per period and sums its window from scratch.
        for (int start = 0; start < len; start++) {
            for (int i = 0; i < pType.length; i++) {
                mas[i][start] = averageClose(pastDateArray, pType[i], start);
            }
        }
        return mas;
    }
    /**
     * 计算BOLL布林线
     * @param pastDateArray K线数据
     * @return 分别是：上值线、中值线、下值线
     */
    public static float[][] calcBoll(Context context,List<KLineBean> pastDateArray) {
        // pType[0] is the window length n, and pType[1] is the band width in tenths of a standard
        // deviation. For example, p = 20 puts the bands 2.0 deviations from the middle.
        int[] pType=new int[]{ChartStyleConfig.getIndicatorParam(context,"boll",0),ChartStyleConfig.getIndicatorParam(context,"boll",1)};//BOLL参数
        final int len = pastDateArray.size();
        final int cLen = 3;
        float[][] boll = new float[cLen][len];
        float[] upLine = boll[0];// 上线
        float[] midLine = boll[1]; // 中线
        float[] downLine = boll[2];// 下线

        // md keeps the per-bar standard deviation, and only the offset computation reads it.
        float[] md = new float[len];
        final int n = pType[0];
        final int p = pType[1];

        // Starting at n-1 keeps start-j non-negative, and bars before that stay 0 in all three
        // lines.
        for (int start = n - 1; start < len; start++) {
            double sumSquares = 0.0;
            double lineSum = 0.0;
            for (int j = 0; j < n; j++) {
                double close = pastDateArray.get(start - j).close;
                lineSum += close;
                sumSquares += close * close;
            }
            double squaredSum = lineSum * lineSum;
            // Sample standard deviation from running sums: (n·Σx² − (Σx)²) / (n(n−1)). For closes
            // 1, 2, 3: Σx = 6 and Σx² = 14, so (42−36)/6 = 1 and the deviation is 1.
            md[start] = (float) Math.sqrt((n * sumSquares - squaredSum) / (n * (n - 1.0)));
            // Continuing that example with p = 20: the offset is 2.0 × 1 = 2, giving an upper band
            // of 4 and a lower band of 0 around a middle of 2.
            float offset =p / 10.0f * md[start];

            midLine[start] = (float) (lineSum / n);
            upLine[start] = midLine[start] + offset;
            downLine[start] = midLine[start] - offset;
        }
        return boll;
    }

    /**
     * 计算EXPMA均线数据
     * @param pastDateArray K线数据
     * @return  分别是四条EXPMA线
     */
    public static float[][] calcExpma(Context context,List<KLineBean> pastDateArray) {
        // Four EMA periods come from indices 0 to 3 of the "expma" setting.
        int[] pType=new int[]{ChartStyleConfig.getIndicatorParam(context,"expma",0),ChartStyleConfig.getIndicatorParam(context,"expma",1),ChartStyleConfig.getIndicatorParam(context,"expma",2),ChartStyleConfig.getIndicatorParam(context,"expma",3)};
        final int len = pastDateArray.size();
        final int cLen = 4;
        float[][] expmax = new float[cLen][len];
        float []alpha=new float[cLen];
        float []lineSum=new float[cLen];
        int []cycle=new int[cLen];

        for (int i=0;i<cLen;i++) {
            cycle[i] = pType[i];
            // The smoothing factor is 2/(N+1), and the 2.0f literal forces float division. N = 12
            // gives about 0.1538.
            alpha[i] = 2.0f / ((1 + cycle[i]));
            lineSum[i] = 0;
            for (int j = 0; j < len; j++) {
                float close = pastDateArray.get(j).close;
                // During the first N bars the line shows the raw close, except at bar N−1. There
                // it is the simple average of the first N closes, which seeds the recursion.
                if (j < cycle[i]) {
                    lineSum[i] += close;
                    expmax[i][j] = (j == cycle[i] - 1) ? (lineSum[i] / cycle[i]) : close;
                } else {
                    // Standard EMA step from the previous value. With N = 3 (alpha 0.5), a
                    // previous value of 10 and a close of 13 give 11.5.
                    expmax[i][j] = expmax[i][j - 1] + alpha[i] * (close - expmax[i][j - 1]);
                }
            }
        }

        return expmax;
    }
    /**
     * 计算枢轴点指标
     * @param pastDateArray K线数据
     * @return 分别是：轴点、标准阻力1、标准支撑1、阻力2、支撑2
     */
    public static float[][] calcPivot(Context context,List<KLineBean> pastDateArray) {
        // Both offsets are fixed at one bar, so resistance and support refer to the previous bar.
        // The Context is not read.
        int[] pType=new int[]{1,1};//枢轴点参数

        final int entry = 5;// 轴点、标准阻力1、标准支撑1、阻力2、支撑2
        final int len = pastDateArray.size();
        float[] refer = new float[len];// 参考价
        float[] sprtrn = new float[len];
        float[][] pivotPoint = new float[entry][len];

        for (int start = 0; start < len; start++) {
            // Bar 0 has no predecessor, so it falls back to its own high and low.
            refer[start] = (start < pType[0] ? pastDateArray
                    .get(start).high : pastDateArray.get(start - pType[0]).high);// 参考阻力
            sprtrn[start] = (start < pType[1] ? pastDateArray
                    .get(start).low : pastDateArray.get(start - pType[1]).low);// 参考支撑
            // sprtrn is reused here to hold the reference bar's high minus its low, its range.
            sprtrn[start] = refer[start] - sprtrn[start]; // 支撑阻力差
            // The pivot is the current bar's typical price, (H+L+C)/3.
            pivotPoint[0][start] = (pastDateArray.get(start).high + pastDateArray
                    .get(start).low + pastDateArray.get(start).close) / 3;// 轴点
            pivotPoint[1][start] = pivotPoint[0][start] + sprtrn[start];// 阻力1
            pivotPoint[2][start] = pivotPoint[0][start] - sprtrn[start];// 支撑1
            // Example: H = 12, L = 8, C = 10 gives a pivot of 10, R2 = 12 and S2 = 8. If the
            // previous bar's range was 4, R1 = 14 and S1 = 6.
            pivotPoint[3][start] = 2 * pivotPoint[0][start]
                    - pastDateArray.get(start).low;// 阻力2
            pivotPoint[4][start] = 2 * pivotPoint[0][start]
                    - pastDateArray.get(start).high;// 支撑2
        }
        return pivotPoint;
    }
    /**
     * 计算MACD：平滑异同移动平均线指标
     * @param pastDateArray K线数据
     * @return 分别是：DIF，DEA，MACD
     */
    public static float[][] calcMacd(Context context,List<KLineBean> pastDateArray) {
        // pType[0] and pType[1] are the periods of EMA1 and EMA2, whose difference is DIF.
        // pType[2] is the period used to smooth DIF into DEA.
        int[] pType=new int[]{ChartStyleConfig.getIndicatorParam(context,"macd",0),ChartStyleConfig.getIndicatorParam(context,"macd",1),ChartStyleConfig.getIndicatorParam(context,"macd",2)};//MACD参数

        final int lineLen = 3;// DIF，DEA，MACD
        final int len = pastDateArray.size();
        float[] lineSum = new float[pType.length];
        float[] alpha = new float[pType.length];
        // Only ema[2] is written, as the holder of each DEA step.
        float[] ema = new float[pType.length];// ema值

        float[][] macd = new float[lineLen][len];
        float[] DIF = macd[0];
        float[] DEA = macd[1];

        float EMA1 = 0;
        float EMA2 = 0;
        for (int i = 0; i < pType.length; i++) {
            alpha[i] = 2.0f / ((1 + pType[i]));
            lineSum[i] = 0;
        }
        for (int j = 0; j < len; j++) {
            float close = pastDateArray.get(j).close;
            // EMA1 is 0 throughout its warm-up and is seeded with the simple average at bar
            // pType[0]−1. EMA2 follows the same scheme below.
            if (j < pType[0]) {
                lineSum[0] = lineSum[0] + close;
                EMA1 = (j == pType[0] - 1) ? (lineSum[0] / pType[0]) : 0f;
            } else {
                EMA1 = EMA1 + alpha[0] * (close - EMA1);
            }
            if (j < pType[1]){
                lineSum[1] += close;
                EMA2 = (j == pType[1] - 1) ? (lineSum[1] / pType[1]) : 0f;
            } else
                EMA2 = EMA2 + alpha[1] * (close - EMA2);
            // DIF is nonzero only once both EMAs are seeded and j ≥ pType[1]. The
            // non-short-circuit & evaluates both tests, which gives the same result as &&. With
            // periods 12 and 26, DIF starts at bar 26.
            DIF[j] = (j >= pType[0] - 1 & j >= pType[1]) ? (EMA1 - EMA2) : 0f;
            // The DEA seed sums every DIF up to bar pType[1]+pType[2]−1, counting the zero warm-up
            // entries, then divides by pType[2]. With 12/26/9 it sums DIF[0..34], of which
            // DIF[26..34] are nonzero (nine values), and divides at bar 34.
            if (j < pType[1] + pType[2]) {
                lineSum[2] += DIF[j];
                DEA[j] = j == pType[1] + pType[2] - 1 ? (lineSum[2] / pType[2]) : 0;
            } else {
                // EMA step for DEA, weighting the previous value by (s−1)/(s+1) and the new DIF by
                // 2/(s+1). With s = 9 that is 8/10 and 2/10.
                ema[2] = DEA[j - 1] * (pType[2] - 1) / (pType[2] + 1) + 2
                        * DIF[j] / (pType[2] + 1);
                DEA[j] = ema[2];
            }
            // The histogram is twice DIF minus DEA, so it is 0 wherever both are still 0.
            macd[2][j] = 2 * (DIF[j] - DEA[j]);
        }
        return macd;
    }
    /**
     * 计算RSI相对强弱指标
     * @param pastDateArray K线数据
     * @return 分别是三条RSI线
     */
    public static float[][] calcRsi(Context context,List<KLineBean> pastDateArray) {
        // Three RSI periods come from indices 0 to 2 of the "rsi" setting.
        int[] pType=new int[]{ChartStyleConfig.getIndicatorParam(context,"rsi",0),ChartStyleConfig.getIndicatorParam(context,"rsi",1),ChartStyleConfig.getIndicatorParam(context,"rsi",2)};//RSI参数

        final int lineLen = 3;
        final int len = pastDateArray.size();
        // For each line, sumUp and sumLow hold the total gains and total losses of the
        // close-to-close changes inside its window.
        float[] sumUp = new float[lineLen]; // 记录天数收盘价之和
        float[] sumLow = new float[lineLen]; // 记录天数收盘价之和
        float[][] rsi = new float[lineLen][len];

        // 起始平均值
        for (int j = 0; j < lineLen; j++) {
            sumUp[j] = 0;
            sumLow[j] = 0;
            // break ends the whole seeding loop, so this line and every later line stay unseeded
            // when there are fewer bars than this period.
            if (len < pType[j])
                break;
            // Seeding covers the pType−1 changes from bar 1 to bar pType−1, and the first RSI
            // value is written at index pType−1. It is gains/(gains+losses)·100, or 50 when
            // nothing moved.
            for (int k = 1; k < pType[j]; k++) {
                if (pastDateArray.get(k).close > pastDateArray.get(k - 1).close)
                    sumUp[j] += (pastDateArray.get(k).close - pastDateArray
                            .get(k - 1).close);
                else
                    sumLow[j] += (pastDateArray.get(k - 1).close - pastDateArray
                            .get(k).close);
            }
            if (sumUp[j] + sumLow[j] == 0)
                rsi[j][pType[j] - 1] = 50.0f;
            else
                rsi[j][pType[j] - 1] = sumUp[j]
                        / (sumUp[j] + sumLow[j])
                        * 100.0f;
        }

        // 计算sumUp
        float sumUp_tmp[] = new float[lineLen];
        float sumLow_tmp[] = new float[lineLen];

        // Sliding window: each bar drops the change that left the window and adds the newest
        // change. The first step drops nothing, which grows the window from pType−1 changes to
        // pType changes, after which it stays at pType.
        for (int i = 1; i < len; i++) {
            for (int j = 0; j < lineLen; j++) {
                // break leaves the j loop, so a line is only updated once every earlier line's
                // period has also been reached. The i >= len test cannot hold inside this loop.
                if ((i < pType[j]) || (i >= len))
                    break;
                // sumLow_tmp holds the gain of the change that just left the window and sumUp_tmp
                // holds its loss, so each is taken from the opposite-named sum.
                sumUp[j] -= sumLow_tmp[j];
                sumLow[j] -= sumUp_tmp[j];

                if (pastDateArray.get(i).close > pastDateArray.get(i - 1).close)
                    sumUp[j] += (pastDateArray.get(i).close - pastDateArray
                            .get(i - 1).close);
                else
                    sumLow[j] += (pastDateArray.get(i - 1).close - pastDateArray
                            .get(i).close);
                // When the window has neither gains nor losses, the previous RSI value carries
                // forward.
                if (sumUp[j] + sumLow[j] == 0)
                    rsi[j][i] = rsi[j][i - 1];
                else
                    rsi[j][i] = sumUp[j]
                            / (sumUp[j] + sumLow[j])
                            * 100.0f;

                // 更新缓存形成的暂时无用的值
                sumUp_tmp[j] = 0;
                sumLow_tmp[j] = 0;

                // This records the change at bar i−pType+1, the oldest in the window, so the next
                // bar can remove it. Only one of the two holders is nonzero.
                if (pastDateArray.get(i - pType[j] + 1).close > pastDateArray
                        .get(i - pType[j]).close) {
                    sumLow_tmp[j] = (pastDateArray.get(i - pType[j] + 1).close - pastDateArray
                            .get(i - pType[j]).close);
                } else {
                    sumUp_tmp[j] = (pastDateArray.get(i - pType[j]).close - pastDateArray
                            .get(i - pType[j] + 1).close);
                }

            }
        }
        return rsi;
    }
    /**
     * 计算KDJ随机指标
     * @param pastDateArray K线数据
     * @return 分别是：K、D、J
     */
    public static float[][] calcKdj(Context context,List<KLineBean> pastDateArray) {
        // n is the high/low lookback for RSV, m1 smooths RSV into K, and m2 smooths K into D.
        int[] pType=new int[]{ChartStyleConfig.getIndicatorParam(context,"kdj",0),ChartStyleConfig.getIndicatorParam(context,"kdj",1),ChartStyleConfig.getIndicatorParam(context,"kdj",2)};//KDF参数

        final int entry = 3;
        final int len = pastDateArray.size();
        float[][] kdj = new float[entry][len];
        int n = pType[0];
        int m1 = pType[1];
        int m2 = pType[2];

        float[] K = kdj[0];
        float[] D = kdj[1];
        float[] J = kdj[2];

        // With fewer bars than the largest parameter, all three lines are returned as zeros. Past
        // this check len ≥ n, so the continue branch below is never taken.
        if (len < Math.max(Math.max(n, m1), m2))
            return kdj;

        // The bar-0 start values are compared again inside the scan, which covers bars 0 to n−1,
        // the first full window.
        float maxn = pastDateArray.get(0).high;
        float minn = pastDateArray.get(0).low;
        float rsv = 0;

        // 初始周期内的最高价与最低价
        for (int j = n - 1; j >= 0; j--) {
            if (j < len) {
                maxn = (maxn < pastDateArray.get(j).high) ? pastDateArray
                        .get(j).high
                        : maxn; // 最大值
                minn = (minn > pastDateArray.get(j).low) ? pastDateArray.get(j).low
                        : minn; // 最小值
            } else
                continue;
        }

        // RSV is (close − lowest) / (highest − lowest)·100 on the window's last bar, or 50 when
        // the window is flat.
        if (maxn <= minn)// 周期极大值最小值相等-即无波动---这种情况很少存在
            rsv = 50;
        else
            rsv = (pastDateArray.get(n - 1).close - minn) / (maxn - minn) * 100;

        // All three lines start at bar n−1 with that RSV, so there K = D = J.
        K[n - 1] = D[n - 1] = J[n - 1] = rsv;

        // This loop clears the indices before n-1, so K and D recurse from the RSV set there.
        for (int j = 0; j < n - 1; j++)
            K[j] = D[j] = J[j] = 0;

        // lastRsv and rsv are passed forward across iterations. After a bar with movement, rsv is
        // set back to the value lastRsv held before that bar, and lastRsv keeps the new value.
        float lastRsv = rsv;
        // Each later bar scans the n bars from i−n+1 to i: bar i sets the start values and the
        // inner loop covers the rest.
        for (int i = n; i < len; i++) {
            maxn = pastDateArray.get(i).high;
            minn = pastDateArray.get(i).low;
            for (int j = i - 1; j > i - n; j--) {
                maxn = (maxn < pastDateArray.get(j).high) ? pastDateArray
                        .get(j).high
                        : maxn; // 最大值
                minn = (minn > pastDateArray.get(j).low) ? pastDateArray.get(j).low
                        : minn; // 最小值
            }
            // 无波动时沿用此前保存的rsv
            float nextRsv;
            // Trace: seed 40, then a bar giving 70 uses 70 for K, leaving rsv = 40 and lastRsv =
            // 70. If the next bar is flat, its K uses 40.
            if (maxn <= minn)// 周期极大值最小值相等-即无波动---这种情况很少存在
                nextRsv = rsv;
            else {
                rsv = (pastDateArray.get(i).close - minn) / (maxn - minn) * 100;
                nextRsv = lastRsv;
            }
            // With m1 = 3, a previous K of 50 and an RSV of 80: K = 33.33 + 26.67 = 60.
            K[i] = K[i - 1] * (m1 - 1) / m1 + rsv / m1;
            // Continuing with m2 = 3 and a previous D of 50: D = 33.33 + 20 = 53.33, and then J =
            // 180 − 106.67 = 73.33.
            D[i] = D[i - 1] * (m2 - 1) / m2 + K[i] / m2;
            J[i] = 3 * K[i] - 2 * D[i];
            lastRsv = rsv;
            rsv = nextRsv;
        }
        return kdj;
    }
    /**
     * 计算CCI 顺势指标
     * @param pastDateArray K线数据
     * @return CCI
     */
    public static float[][] calcCci(Context context,List<KLineBean> pastDateArray) {
        // A single period, read from index 0 of the "cci" setting.
        int[] pType=new int[]{ChartStyleConfig.getIndicatorParam(context,"cci",0)};//CCI参数

        final int lineLen = 1;
        final int len = pastDateArray.size();
        float[][] cci = new float[lineLen][len];
        // The final ratio is divided by this constant, so a price one mean deviation above its
        // mean reads about 66.7.
        float cciNum = 0.015f; // 计算系数
        float[] CCI = cci[0];
        float typ = 0;
        float mtp = 0;
        float tpmaSum = 0;
        float dtSum = 0;

        // With a period longer than the data, every entry stays 0.
        if (pType[0] > len)
            return cci;

        // Each bar from n−1 on compares its typical price (H+L+C)/3 with the mean typical price
        // over the last n bars.
        for (int i = pType[0] - 1; i < len; i++) {

            tpmaSum = 0;
            dtSum = 0;

            typ = (pastDateArray.get(i).high + pastDateArray.get(i).low + pastDateArray
                    .get(i).close) / 3;

            // Each bar recomputes both window sums from scratch, so the cost is about len × n.
            for (int j = i; j >= i - pType[0] + 1; j--)
                tpmaSum += (pastDateArray.get(j).high
                        + pastDateArray.get(j).low + pastDateArray.get(j).close) / 3;
            mtp = tpmaSum / pType[0];

            for (int j = i; j >= i - pType[0] + 1; j--) {
                float typicalPrice = (pastDateArray.get(j).high
                        + pastDateArray.get(j).low + pastDateArray.get(j).close)/ 3;
                dtSum += Math.abs(typicalPrice - mtp);
            }
            // Example with n = 3 and typical prices 9, 10, 11: the mean is 10 and the mean
            // deviation is 2/3. The last bar gives 1 / 0.667 / 0.015 = 100.
            CCI[i] = (typ - mtp) / (dtSum / pType[0]) / cciNum;
        }
        return cci;
    }
    /**
     * 计算PSY 心理线
     * @param pastDateArray K线数据
     * @return PSY
     */
    public static float[][] calcPsy(Context context,List<KLineBean> pastDateArray) {
        // A single period, read from index 0 of the "psy" setting.
        int[] pType=new int[]{ChartStyleConfig.getIndicatorParam(context,"psy",0)};//PSY参数

        final int lineLen = 1;
        final int len = pastDateArray.size();
        float[][] psy = new float[lineLen][len];
        float[] PSY = psy[0];
        double up = 0;

        // With a period longer than the data, every entry stays 0. Otherwise the up closes among
        // changes 1 to pType−1 are counted first.
        if (pType[0] > len)
            return psy;
        else {
            for (int i = 1; i < pType[0] && i < len && pType[0] > 0; i++)
                up += (pastDateArray.get(i).close > pastDateArray.get(i - 1).close) ? 1
                        : 0;
        }
        // Adding change i completes a window of pType changes. PSY is the percentage of up closes
        // in it; for example, 6 of 12 gives 50.
        for (int i = pType[0]; i < len; i++) {
            up += (pastDateArray.get(i).close > pastDateArray.get(i - 1).close) ? 1
                    : 0;
            PSY[i] = (float) (up / pType[0] * 100);
            // After PSY is written, the oldest change (at bar i−pType+1) is removed so the next
            // bar's addition keeps the count at pType changes.
            up -= (pastDateArray.get(i - pType[0] + 1).close > pastDateArray
                    .get(i - pType[0]).close) ? 1 : 0;
        }
        return psy;
    }
    /**
     * 计算WR威廉指标
     * @param pastDateArray K线数据
     * @return 分别是：WR1，WR2
     */
    public static float[][] calcWr(Context context,List<KLineBean> pastDateArray) {
        // Two lookback periods come from indices 0 and 1 of the "wr" setting.
        int[] pType=new int[]{ChartStyleConfig.getIndicatorParam(context,"wr",0),ChartStyleConfig.getIndicatorParam(context,"wr",1)};//WR参数

        final int lineLen = 2;
        final int len = pastDateArray.size();
        float[][] wr = new float[lineLen][len];
        float[] dlt = new float[lineLen];
        float high = 0;
        float low = 0;
        float close = 0;
        for (int i = 0; i < lineLen; i++) {
            // Each line starts at bar period−1, and earlier bars stay 0.
            for (int j = pType[i] - 1; j < len; j++) {
                high = pastDateArray.get(j).high;
                low = pastDateArray.get(j).low;
                close = pastDateArray.get(j).close;
                // Highest high and lowest low over the period bars ending at j. Bar j's own values
                // are the start and are compared again inside the loop.
                for (int k = j - pType[i] + 1; k <= j; k++) {
                    float tempHigh = pastDateArray.get(k).high;
                    float tempLow = pastDateArray.get(k).low;
                    high = high < tempHigh ? tempHigh : high;
                    low = low > tempLow ? tempLow : low;

                }
                dlt[i] = high - low;
                // WR is 0 when the close is at the window high and 100 when it is at the low. H =
                // 20, L = 10, C = 12 gives 80. dlt keeps only the latest range per line.
                wr[i][j] = 100.0f * (high - close) / dlt[i];
            }
        }
        return wr;
    }
    /**
     * 计算DMI 趋向指标
     * @param pastDateArray K线数据
     * @return 分别是：+DI，-DI，ADX，ADXR
     */
    public static float[][] calcDmi(Context context,List<KLineBean> pastDateArray) {
        // pType[0] is the window summed for the DI values, and pType[1] is the number of DX values
        // averaged into ADX.
        int[] pType=new int[]{ChartStyleConfig.getIndicatorParam(context,"dmi",0),ChartStyleConfig.getIndicatorParam(context,"dmi",1)};//DMI参数

        final int lineLen = 4;  // +DI,-DI,ADX,ADXR
        final int len = pastDateArray.size();
        float[] tr = new float[len]; ;// true range
        float[] dmPos = new float[len];
        float[] dmNeg = new float[len];
        float[] dx = new float[len];

        float[][] dmi = new float[lineLen][len];
        float[] diPos = dmi[0];
        float[] diNeg = dmi[1];
        float[] adx= dmi[2];
        float[] adxr = dmi[3];

        // Bar 0 has no previous bar, so its true range, directional moves and all four outputs
        // stay 0.
        for (int i = 1; i < len; i++) {
            // The true range is the largest of H−L, |H − previous close| and |L − previous close|.
            tr[i] = Math.abs(pastDateArray.get(i).high - pastDateArray.get(i).low);
            tr[i] = tr[i] > Math.abs(pastDateArray.get(i).high - pastDateArray.get(i-1).close) ? tr[i] : Math.abs(pastDateArray.get(i).high - pastDateArray.get(i-1).close);
            tr[i] = tr[i] > Math.abs(pastDateArray.get(i).low - pastDateArray.get(i-1).close) ? tr[i] : Math.abs(pastDateArray.get(i).low - pastDateArray.get(i-1).close);
            // +DM is the rise in high and −DM is the fall in low, each clamped at 0 below.
            dmPos[i] = pastDateArray.get(i).high - pastDateArray.get(i-1).high;
            dmNeg[i] = pastDateArray.get(i-1).low-pastDateArray.get(i).low;
            dmPos[i] = (dmPos[i] < 0) ? 0 : dmPos[i];
            dmNeg[i] = (dmNeg[i] < 0) ? 0 : dmNeg[i];
            // Equal moves cancel out. Otherwise the smaller one is zeroed, so at most one of the
            // two is nonzero for the bar.
            if (dmPos[i] == dmNeg[i]) {
                dmPos[i] = 0;
                dmNeg[i] = 0;
            } else // 真正作用的是+DM和-DM的逻辑
            {
                // The two moves are unequal here, so after one is set to 0 the second comparison
                // cannot zero the other.
                dmPos[i] = dmPos[i] < dmNeg[i] ? 0 : dmPos[i];
                dmNeg[i] = dmNeg[i] < dmPos[i] ? 0 : dmNeg[i];
            }
            // This is equivalent to i ≥ pType[0]−1, so the window starts at index 0 or later. With
            // a period of 14 the first value is at bar 13, and that window includes the all-zero
            // bar 0.
            if (i > pType[0] - 2) {
                float dTR = 0;
                float dDMPos = 0;
                float dDMNeg = 0;

                // 计算denominator DI指标分母
                for (int j = i - pType[0] + 1; j <= i; j++) {
                    // Sums true range and both directional moves over the window, forming the DI
                    // denominators and numerators.
                    dTR += tr[j];
                    dDMPos += dmPos[j];
                    dDMNeg += dmNeg[j];
                }
                // Each DI is its summed directional move as a percentage of the summed true range.
                diPos[i] = dDMPos / dTR * 100.0f;  //+DI
                diNeg[i] = dDMNeg / dTR * 100.0f;   //-DI
                // DX is the difference of the two DIs as a percentage of their sum.
                dx[i] = Math.abs(diPos[i] - diNeg[i]) / (diPos[i] + diNeg[i]) * 100.0f;
                // 计算ADX ADXR
                float dADX = 0;
                float dADXR = 0;

                // ADX is the simple average of the last pType[1] DX values. Indices below 0 are
                // clamped to 0, where DX is always 0, so early bars average in zeros.
                for(int j=0;j<pType[1];j++)
                {
                    int index=i-j;
                    if(index<0)
                        index=0;
                    dADX +=dx[index];
                }
                adx[i] = dADX / pType[1];
                // ADXR averages the current ADX with the ADX pType[1] bars earlier, clamped to bar
                // 0.
                int index=i- pType[1];
                if(index<0)
                    index=0;
                dADXR =adx[i]+adx[index];
                adxr[i] = dADXR/2.0f;
            }
        }
        return dmi;
    }
    /**
     * 计算ROC 变动率
     * @param pastDateArray K线数据
     * @return 分别是：ROC，MAROC
     */
    public static float[][] calcRoc(Context context,List<KLineBean> pastDateArray) {
        // pType[0] is the comparison lag and pType[1] is the averaging length.
        int[] pType=new int[]{ChartStyleConfig.getIndicatorParam(context,"roc",0),ChartStyleConfig.getIndicatorParam(context,"roc",1)};//ROC参数
        final int lineLen = 2;
        final int len = pastDateArray.size();
        float[][] roc = new float[lineLen][len];
        float[] ROC = roc[0];
        float[] MAROC =roc[1];

        // ROC is the percentage change against the close pType[0] bars back. A close of 110
        // against 100 gives 10.
        for (int j = pType[0]; j < len; j++) {
            ROC[j] = (pastDateArray.get(j).close - pastDateArray
                    .get(j - pType[0]).close)
                    / (float) pastDateArray.get(j - pType[0]).close * 100;
            float sum = 0;
            // MAROC is the simple average of the last pType[1] ROC values. Indices are clamped at
            // 0, and ROC is 0 before bar pType[0], so early averages include zeros.
            for(int i=0;i<pType[1];i++) {
                int index=j-i;
                if(index<0)
                    index=0;
                sum += ROC[index];
            }
            MAROC[j] = sum / pType[1];
        }
        return roc;
    }
    /**
     * 计算TRIX 三重指标曲线
     * @param pastDateArray K线数据
     * @return 分别是：TRIX，MATRIX
     */
    public static float[][] calcTrix(Context context,List<KLineBean> pastDateArray) {
        // The period keys are read under the name "tris": pType[0] is the EMA period and pType[1]
        // the averaging length.
        int[] pType=new int[]{ChartStyleConfig.getIndicatorParam(context,"tris",0),ChartStyleConfig.getIndicatorParam(context,"tris",1)};//TRIX参数

        final int lineLen = 2;
        final int len = pastDateArray.size();
        float[] ema1 = new float[len];
        float[] ema2 = new float[len];
        float[] ema3 = new float[len];

        float[][] trix = new float[lineLen][len];
        float[] TRIX = trix[0];
        float[] MATRIX = trix[1];

        // All three EMAs are seeded from bar 0's close, so the list needs at least one bar; get(0)
        // on an empty list throws.
        ema1[0] = pastDateArray.get(0).close;// 初值设置为收盘价
        ema2[0] = ema1[0];
        ema3[0] = ema2[0];

        for (int i = 1; i < len; i++) {
            // Each stage smooths the previous one with weights (N−1)/(N+1) and 2/(N+1), giving a
            // triple-smoothed close in ema3.
            ema1[i] = ema1[i - 1] * (pType[0] - 1) / (pType[0] + 1) + 2
                    * (pastDateArray.get(i).close) / (pType[0] + 1);
            ema2[i] = ema2[i - 1] * (pType[0] - 1) / (pType[0] + 1) + 2
                    * ema1[i] / (pType[0] + 1);
            ema3[i] = ema3[i - 1] * (pType[0] - 1) / (pType[0] + 1) + 2
                    * ema2[i] / (pType[0] + 1);
            // TRIX starts one period in; earlier entries stay 0 and are included in MATRIX.
            if (i > pType[0] - 1)
                TRIX[i] = (ema3[i] - ema3[i - 1]) / ema3[i - 1] * 100;
            // MATRIX averages the last pType[1] TRIX values, and starts once i − j can no longer
            // go below 0.
            if(i>pType[1]-1)
            {
                float sum=0;
                for(int j=0;j<pType[1];j++)
                    sum+=TRIX[i-j];
                MATRIX[i]=sum/ pType[1];
            }
        }
        return trix;
    }
    /**
     * 计算FXBS-RESO 牛熊指标(paragraph 1)
     * @param pastDateArray K线数据
     * @return 分别是：角度值、改进值
     */
    public static float[][] calcBullBear(Context context,List<KLineBean> pastDateArray) {
        // pType[0] is the angle's smoothing period, pType[1] smooths the improved value, and
        // pType[2] is the regression window.
        int[] pType=new int[]{ChartStyleConfig.getIndicatorParam(context,"fxbs",0),ChartStyleConfig.getIndicatorParam(context,"fxbs",1),ChartStyleConfig.getIndicatorParam(context,"fxbs",2)};//FXBS参数

        final int lineLen = 2;
        final int len = pastDateArray.size();
        float[][] bullbear = new float[lineLen][len];
        // Type 1 selects the angle line and type 2 the improved-value line, matching rows 0 and 1.
        int[] drawType={1,2};

        //获取角度及改进值
        for(int i=0;i<len;i++)
        {
            // Both types are computed for a bar before moving on, in ascending bar order, because
            // smoothedValue reads the value it stored on the previous bar.
            for(int j=0;j<pType.length-1;j++)
            {
                // The call also writes the value onto the bean, so running this again recomputes
                // from the stored chain.
                float value=smoothedValue(pastDateArray,i,drawType[j],pType);
                bullbear[j][i]=value;
            }
        }
        return bullbear;
    }
    // 角度值进行平滑处理----返回角度及改进值
    public static float smoothedValue(List<KLineBean> pastDateArray,int index,int drawType,int[] pType) {
        final int cycle=pType[0];
        final int cycle1=pType[1];
        final int cycle2=pType[2];
        float value = 0.0f;
        // The angle is an EMA of the close with weight 2/(cycle+1). Bar 0 starts at its own close.
        if (drawType == 1)    // 计算角度
        {
            if (index == 0)
                value = pastDateArray.get(index).close;
            else
                value = (2 * pastDateArray.get(index).close + pastDateArray.get(index - 1).getAngle() * (cycle - 1))
                        / (cycle + 1);
            // Stored so the next bar's call can read it through getAngle().
            pastDateArray.get(index).setAngle(value);
        }
        else if (drawType == 2)// 改进值
        {
            float average ;// 均值
            float B1 =0.0f;
            float B2 =0.0f;
            float B = 0.0f;
            float[] x = new float[cycle2]; // x数组
            float[] x1 = new float[cycle2]; // x数组
            float[] y = new float[cycle2]; // y数组
            float sumxy = 0.0f;
            float sumxx = 0.0f;
            float a = 0.0f;

            // Before a full window of cycle2 bars, the improved value is the raw close.
            if (index < cycle2 - 1) {
                value = pastDateArray.get(index).close;
            } else {
                // The mean close over the cycle2 bars ending at index.
                average = 0.0f;
                for (int j = cycle2 - 1; j >= 0; j--)
                    average += pastDateArray.get(index - j).close;
                average = (average / cycle2);
                for (int j = 0; j < cycle2; j++) {
                    // x[j] works out to j − (cycle2−1) + (cycle2−1)/2 with integer division. For
                    // cycle2 = 5 that gives −2, −1, 0, 1, 2, centred on the window.
                    x[j] = index - (cycle2 - 1) / 2;
                    x1[j] = index - (cycle2 - 1) + j;
                    x[j] = x1[j] - x[j];
                    // y holds each close's deviation from the window mean.
                    y[j] = pastDateArray.get(index - (cycle2 - 1) + j).close - average;
                }
                sumxx=0;sumxy=0;
                for (int k = 0; k < cycle2; k++) {
                    sumxy += x[k] * y[k];
                    sumxx += x[k] * x[k];
                }
                // Least-squares slope Σxy/Σxx of close against position. For closes 1 to 5 with
                // cycle2 = 5, Σxy = 10 and Σxx = 10, so the slope is 1.
                a = sumxy / sumxx;
                B = a;
                // On the first full window the value is the close projected cycle2−1 bars ahead
                // along the slope. In the example that is 5 + 4·1 = 9.
                if (index == cycle2 - 1)
                    value = pastDateArray.get(index).close + (cycle2 - 1) * B;
                else {
                    B1 = a;
                    // B2 is that same projection for the current bar.
                    B2 = pastDateArray.get(index).close + (cycle2 - 1) * B1;
                    // Later bars smooth the projected value with weight 2/(cycle1+1), using
                    // getImprovedValue() stored on bar index-1.
                    value = (2 * B2 + (cycle1 - 1) * pastDateArray.get(index - 1)
                            .getImprovedValue())
                            / (cycle1 + 1);
                }
            }
            // Stored on the bean so the next bar's smoothing can read it.
            pastDateArray.get(index).setImprovedValue(value);// 计算改进值
        }
        return value;
    }

    /**
     * 计算MTM 动量指标
     * @param pastDateArray K线数据
     * @return 分别是：MTM，LINEA
     */
    public static float[][] calcMtm(Context context,List<KLineBean> pastDateArray) {
        // pType[0] is the momentum lag and pType[1] is the length of its moving average.
        int[] pType=new int[]{ChartStyleConfig.getIndicatorParam(context,"mtm",0),ChartStyleConfig.getIndicatorParam(context,"mtm",1)};//MTM参数

        final int lineLen = 2;
        final int len = pastDateArray.size();
        float[][] mtm = new float[lineLen][len];
        float[] closes = new float[len];
        float[] linemm = new float[len];

        // Momentum is the close minus the close pType[0] bars earlier, or 0 before that lag.
        for (int i = 0; i < len; i++) {
            closes[i] = pastDateArray.get(i).close;
            if (i < pType[0]) {
                mtm[0][i] = 0f;
            } else {
                mtm[0][i] = closes[i] - closes[i - pType[0]];
            }
        }
        // The average starts at bar pType[0]+pType[1]−1, so it only covers computed momentum
        // values. With 12 and 6 it starts at bar 17 and averages MTM[12..17].
        for (int i = 0; i < len; i++) {
            // 计算 mtm 均线数据
            if (i < pType[0] + pType[1] - 1) {
                mtm[1][i] = 0f;
            } else {
                for (int j = 0; j < pType[1]; j++) {
                    // linemm starts at 0 for each bar, so each sum covers only its own window.
                    linemm[i] += mtm[0][i - j];
                }
                mtm[1][i] = linemm[i] / pType[1];
            }
        }
        return mtm;
    }
    /**
     * 计算FXBS-RESO 牛熊指标(paragraph 2)
     * @param pastDateArray K线数据
     * @return 分别是：差值线，均线
     */
    public static float[][] calcFxbsDiff(Context context,List<KLineBean> pastDateArray) {
        // Two EMA periods and one smoothing period come from the "fxbs1" setting.
        int[] pType=new int[]{ChartStyleConfig.getIndicatorParam(context,"fxbs1",0),ChartStyleConfig.getIndicatorParam(context,"fxbs1",1),ChartStyleConfig.getIndicatorParam(context,"fxbs1",2)};//FXBS1参数

        final int lineLen = 2;
        final int len = pastDateArray.size();
        float[][] fxbsDiff = new float[lineLen][len];
        // One EMA row for each of the first two parameters.
        float[][] emas = new float[pType.length - 1][len];
        float[] diff = fxbsDiff[0];
        float[] MA = fxbsDiff[1];
        float shortRate, shortLine, longRate;

        // Both EMAs use the calcExpma scheme: raw closes during warm-up, the simple average at bar
        // period−1, then the 2/(N+1) recursion.
        for (int j = 0; j < pType.length - 1; j++) {
            shortRate = pType[j];
            longRate = 2.0f / (shortRate + 1);
            shortLine = 0;
            for (int i = 0; i < len; i++) {
                float lastClose = pastDateArray.get(i).close;
                if (i < shortRate) {
                    shortLine += lastClose;
                    emas[j][i] = (i == shortRate - 1) ? (shortLine / shortRate)
                            : lastClose;
                } else {
                    emas[j][i] = emas[j][i - 1] + longRate
                            * (lastClose - emas[j][i - 1]);
                }
            }
        }

        shortLine = 0;
        for (int i = 0; i < len; i++) {
            // The difference line is the first EMA minus the second.
            diff[i] = emas[0][i] - emas[1][i];

            // MA 计算
            shortRate = pType[2];
            // shortLine, reset to 0 before this loop, is reused as the running sum for seeding the
            // difference line's smoothing.
            longRate = 2.0f / (shortRate + 1);
            float lastClose = diff[i];
            if (i < shortRate) {
                shortLine += lastClose;
                // The smoothed line uses the same seeding on diff: raw diff during warm-up, their
                // simple average at bar pType[2]−1, then the EMA step.
                MA[i] = (i == shortRate - 1) ? (shortLine / shortRate) : lastClose;
            } else {
                MA[i] = MA[i - 1] + longRate * (lastClose - MA[i - 1]);
            }
        }
        return fxbsDiff;
    }
    /**
     * 计算FXBS-RESO 牛熊指标(paragraph 3)
     * @param pastDateArray K线数据
     * @return 分别是：KLINE，D，K
     */
    public static float[][] calcFxbsStochastic(Context context,List<KLineBean> pastDateArray) {
        // pType[0] is the high/low lookback, and pType[1], pType[2] and pType[3] are the smoothing
        // periods of D, K and KLINE in turn.
        int[] pType=new int[]{ChartStyleConfig.getIndicatorParam(context,"fxbs2",0),ChartStyleConfig.getIndicatorParam(context,"fxbs2",1),ChartStyleConfig.getIndicatorParam(context,"fxbs2",2),ChartStyleConfig.getIndicatorParam(context,"fxbs2",3)};//FXBS2参数

        final int lineLen = 3;
        final int len = pastDateArray.size();
        float[][] fxbsStochastic = new float[lineLen][len];
        float[] b = new float[len];
        float[] lows = new float[len];
        float[] highs = new float[len];
        float[] KLINE = fxbsStochastic[0];
        float[] D = fxbsStochastic[1];
        float[] K = fxbsStochastic[2];
        // Running warm-up sums: slot 1 for D, slot 2 for K and slot 0 for KLINE.
        float[] kmaTemp = new float[3];
        for (int i = 0; i < len; i++) {
            // b weights the close twice: (H + 2C + L)/4. H = 12, C = 10, L = 8 gives 10.
            b[i] = (pastDateArray.get(i).high + 2 * pastDateArray.get(i).close + pastDateArray
                    .get(i).low) / 4;
            // The lowest low and the highest high of the last pType[0] bars, clipped at bar 0, kept
            // per bar in lows and highs.
            float lowest = pastDateArray.get(i).low;
            float highest = pastDateArray.get(i).high;
            int beginIndex = i - pType[0] + 1;
            if (beginIndex < 0)
                beginIndex = 0;
            // Bar i already set lowest and highest, so only the earlier bars of the window are
            // scanned.
            for (int j = beginIndex; j < i; j++) {
                lowest = Math.min(lowest, pastDateArray.get(j).low);
                highest = Math.max(highest, pastDateArray.get(j).high);
            }
            lows[i] = lowest;
            highs[i] = highest;
            if (i < pType[1]) {
                // The raw value is b's position within the window range as a percentage. With b =
                // 10, a low of 8 and a high of 12 it is 50. D shows it during warm-up, then their
                // average at bar pType[1]−1.
                kmaTemp[1] += (b[i] - lows[i]) / (highs[i] - lows[i]) * 100;
                D[i] = i == pType[1] - 1 ? (kmaTemp[1] / (pType[1])) : (b[i] - lows[i])
                        / (highs[i] - lows[i]) * 100;
            } else {
                // After warm-up D is an EMA of the raw value with weight 2/(pType[1]+1).
                float last = D[i - 1];
                D[i] = (2 * (b[i] - lows[i]) / (highs[i] - lows[i]) * 100 + (pType[1] - 1) * last)
                        / (pType[1] + 1);
            }
            if (i < pType[2]) {
                // K's input blends the previous and current D as 0.667 and 0.333. Bar 0 has no
                // previous bar, so it uses D[0] for both.
                double last = i == 0 ? D[0] : D[i - 1];
                kmaTemp[2] += 0.667 * last + 0.333 * D[i];
                K[i] = i == pType[2] - 1 ? (float) (kmaTemp[2] / pType[2])
                        : (float) (0.667 * last + 0.333 * D[i]);
            } else {
                float last = K[i - 1];
                // After warm-up K is an EMA of that blend with weight 2/(pType[2]+1).
                K[i] = (float) (2 * (0.667 * D[i - 1] + 0.333 * D[i]) + (pType[2] - 1) * last) / (pType[2] + 1);
            }
            if (i < pType[3]) {
                kmaTemp[0] += K[i];
                // KLINE smooths K the same way with pType[3]: raw K during warm-up, then the
                // average at bar pType[3]−1, then the EMA.
                KLINE[i] = i == pType[3] - 1 ? (kmaTemp[0] / pType[3]) : K[i];
            } else {
                float last = KLINE[i - 1];
                KLINE[i] = (2 * K[i] + (pType[3] - 1) * last) / (pType[3] + 1);
            }
        }
        return fxbsStochastic;
    }
}
