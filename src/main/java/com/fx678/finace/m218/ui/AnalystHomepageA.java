package com.fx678.finace.m218.ui;

import android.os.Bundle;

/**
 * An analyst's page as the analyst list opens it (extra "anal_id"): AnswerAnalystDetailsA for
 * that analyst.
 */
public class AnalystHomepageA extends AnswerAnalystDetailsA {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("analystId", getIntent().getStringExtra("anal_id"));
        super.onCreate(savedInstanceState);
    }
}
