package com.fx678.finace.m218.data_1706;

import java.io.Serializable;
import java.util.List;

/**
 * The strategies a user has bought (strategy_analbuyed.php); FinanceApi.getBoughtStrategies uses its DataBean.
 */
public class ManageStrategyResponse_1706 extends DataResponse_1706<List<ManageStrategyResponse_1706.DataBean>> {
    /**
     * One bought strategy. No code reads its fields yet: the screen that shows it adds them.
     */
    public static class DataBean implements Serializable {
    }
}
