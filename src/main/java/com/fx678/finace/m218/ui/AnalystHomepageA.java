package com.fx678.finace.m218.ui;

import com.fx678.finace.analyst.tools.FinanceDataCache;
import com.fx678.finace.m218.callback.DataCallback;
import com.fx678.finace.m218.data_1706.AnalystHomepageSayResponse_1706;

import java.util.ArrayList;
import java.util.List;

/**
 * An analyst's home page as the analyst list opens it (extras "anal_id", "goodAt"): the header of
 * AnalystDetailA and the analyst's notes.
 */
public class AnalystHomepageA extends AnalystDetailA {

    @Override
    protected void loadPage() {
        tvGoodAt.setText("擅长：" + getIntent().getStringExtra("goodAt"));
        tvSection.setText("分析师说");
        FinanceDataCache.getInstance().loadAnalystSays(this, analId, "0", new DataCallback<AnalystHomepageSayResponse_1706.DataBean>() {
            @Override
            public void onSuccess(List<AnalystHomepageSayResponse_1706.DataBean> items, int count) {
                List<String> rows = new ArrayList<>();
                for (AnalystHomepageSayResponse_1706.DataBean item : items) {
                    rows.add(item.getContent() + "\n" + item.getTime());
                }
                showRows(rows);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }
}
