package com.fx678.finace.m218.callback;

import com.fx678.finace.m218.data_1706.StrategyTypeResponse_1706;

import java.util.List;

/** The strategy types and star levels the analyst lists filter by. */
public interface StrategyDataCallback {
    void onLoaded(List<StrategyTypeResponse_1706.StrategyBean> types, List<StrategyTypeResponse_1706.StarsBean> stars);
}
