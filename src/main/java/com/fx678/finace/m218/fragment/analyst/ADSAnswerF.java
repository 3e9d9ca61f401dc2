/*
 * Loads the analyst's answered questions through FinanceDataCache with the user's session token.
 * Each row is formatted as question, answer and time on three lines and handed to ADSListF.show.
 */
package com.fx678.finace.m218.fragment.analyst;

import com.fx678.finace.analyst.tools.FinanceDataCache;
import com.fx678.finace.m151.util.UserSession;
import com.fx678.finace.m218.callback.DataCallback;
import com.fx678.finace.m218.data_1706.AnswerDetailResponse_1706;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 问答: the questions the analyst answered (first page, all types). */
public class ADSAnswerF extends ADSListF {

    @Override
    protected void load() {
        FinanceDataCache.getInstance().loadAnswerDetail(getActivity(), UserSession.getToken(getActivity()), "0", analystId, "0",
                new DataCallback<AnswerDetailResponse_1706.DataBean>() {
                    @Override
                    public void onSuccess(List<AnswerDetailResponse_1706.DataBean> list, int count) {
                        List<String> rows = new ArrayList<>();
                        for (AnswerDetailResponse_1706.DataBean item : list) {
                            // Each row is built from getQuestion, getAnswer and getTime; the count
                            // argument of the reply is not used.
                            rows.add("问：" + item.getQuestion() + "\n答：" + item.getAnswer() + "\n" + item.getTime());
                        }
                        show(rows);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load shows an empty list, which makes show reveal the no-data
                        // text instead of leaving earlier rows in place.
                        show(Collections.<String>emptyList());
                    }
                });
    }
}
