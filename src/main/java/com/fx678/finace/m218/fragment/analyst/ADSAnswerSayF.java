/*
 * Loads the first page of the analyst's notes through FinanceDataCache and shows each note in the
 * ADSListF list, its content above its time.
 */
package com.fx678.finace.m218.fragment.analyst;

import com.fx678.finace.analyst.tools.FinanceDataCache;
import com.fx678.finace.m218.callback.DataCallback;
import com.fx678.finace.m218.data_1706.AnalystHomepageSayResponse_1706;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 分析师说: the analyst's notes (first page). */
public class ADSAnswerSayF extends ADSListF {

    @Override
    protected void load() {
        FinanceDataCache.getInstance().loadAnalystSays(getActivity(), analystId, "0",
                new DataCallback<AnalystHomepageSayResponse_1706.DataBean>() {
                    @Override
                    public void onSuccess(List<AnalystHomepageSayResponse_1706.DataBean> list, int count) {
                        List<String> rows = new ArrayList<>();
                        for (AnalystHomepageSayResponse_1706.DataBean item : list) {
                            // Each row is the note's content, a newline, then its time; the count
                            // argument of the reply is ignored.
                            rows.add(item.getContent() + "\n" + item.getTime());
                        }
                        show(rows);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the list is replaced with an empty one, so the no-data text
                        // appears rather than stale rows.
                        show(Collections.<String>emptyList());
                    }
                });
    }
}
