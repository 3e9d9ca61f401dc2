package com.fx678.finace.m218.listener;

/** Implemented by AnswerAnalystDetailsA: a page changed the analyst, reload its header figures. */
public interface AnalystUpdateListener {
    void updateAnalyst();
}
