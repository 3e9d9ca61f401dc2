package com.fx678.finace.m218.data;

import java.io.Serializable;

/**
 * A Q&A analyst as FinanceApi.getAnswerAnalyst (answer_getdayi.php) sends it.
 * The count fields are text: the detail screen shows them as they come.
 */
public class AnswerAnalyst implements Serializable {
    /** The analyst id (anal_id). */
    public String id;
    /** The introduction (the detail screen's 简介 page). */
    public String introduce;
    public String image;
    public String nickName;
    public String analystName;
    public String todayAnswerCount;
    public String instanceRate;
    public String answerCount;
    public String replyRate;
    public String visitCount;
    public String clickCount;
    public String commentCount;
    /** "1": the user has upvoted this analyst. */
    public String isClick;
    /** "1": the user has collected this analyst. */
    public String isCollect;
    /** "1": the analyst also sells strategies. */
    public String isStrategy;

    public boolean isClicked() {
        return "1".equals(isClick);
    }

    public boolean isCollected() {
        return "1".equals(isCollect);
    }

    public boolean isStrategyAnalyst() {
        return "1".equals(isStrategy);
    }
}
