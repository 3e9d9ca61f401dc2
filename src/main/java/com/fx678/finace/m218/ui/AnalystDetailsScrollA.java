package com.fx678.finace.m218.ui;

/**
 * A strategy analyst's page as AnswerAnalystDetailsA's "buy strategy" button opens it (extra
 * "analystId"): AnalystDetailA showing the strategies.
 */
public class AnalystDetailsScrollA extends AnalystDetailA {

    @Override
    protected void readExtras() {
        analId = getIntent().getStringExtra("analystId");
        type = "strategy";
        select = 0;
    }
}
