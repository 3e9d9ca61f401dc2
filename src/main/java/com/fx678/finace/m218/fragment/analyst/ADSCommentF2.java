/*
 * Requests the analyst's comments straight from the API service, not through FinanceDataCache,
 * with a time value and a signature from DateFormatter. Each comment is shown as nickname, content
 * and time.
 */
package com.fx678.finace.m218.fragment.analyst;

import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.network.ApiClient;
import com.fx678.finace.network.RestModel;
import com.fx678.finace.network.RxExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

/** 评论: the users' comments on the analyst (FinanceApi strategy_getremark.php, first page). */
public class ADSCommentF2 extends ADSListF {

    @Override
    protected void load() {
        // The analyst type comes from the arguments and goes both into the request and into the
        // signed string.
        String type = args.getString("analyst_type");
        String time = DateFormatter.getTime(getActivity());
        // The signature covers analyst id, page "0", type and time, joined in that order; these
        // are the same values sent as separate parameters, so changing one argument means changing
        // it in both places.
        String key = DateFormatter.sign(analystId + "0" + type + time);
        RxExecutor.execute(ApiClient.getInstance().getService(getActivity()).getStrategyComment("YOUR_API_KEY", analystId, "0", type, time, key),
                new Subscriber<RestModel.RestData<RestModel.StrategyComment>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        show(Collections.<String>emptyList());
                    }

                    @Override
                    public void onNext(RestModel.RestData<RestModel.StrategyComment> response) {
                        List<String> rows = new ArrayList<>();
                        // Rows are added only when the reply exists, its code is the text "0" and
                        // data is present; any other reply shows the empty list.
                        if (response != null && "0".equals(response.code) && response.data != null) {
                            for (RestModel.StrategyComment c : response.data) {
                                rows.add(c.nickname + "：" + c.content + "\n" + c.time);
                            }
                        }
                        show(rows);
                    }
                });
    }
}
