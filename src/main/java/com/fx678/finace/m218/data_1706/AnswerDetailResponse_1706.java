package com.fx678.finace.m218.data_1706;

/**
 * Reply of an analyst's answers, the user's answers or collected questions: one page and the page
 * size (more). Its rows are the recommended answers' rows (DataBean inherited).
 */
public class AnswerDetailResponse_1706 extends AnswerRecomendResponse_1706 {
    private int more;

    public int getMore() {
        return more;
    }
}
