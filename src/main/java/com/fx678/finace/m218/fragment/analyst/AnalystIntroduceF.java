package com.fx678.finace.m218.fragment.analyst;

import com.fx678.finace.m218.data.AnswerAnalyst;

import java.util.Collections;

/** 简介: the analyst's introduction, from the analyst the detail screen loaded. */
public class AnalystIntroduceF extends ADSListF {

    @Override
    protected void load() {
        AnswerAnalyst analyst = (AnswerAnalyst) args.getSerializable("analyst");
        show(analyst == null || analyst.introduce == null ? Collections.<String>emptyList() : Collections.singletonList(analyst.introduce));
    }
}
