/*
 * Declares the analyst module's GET requests as a Retrofit interface. Each method returns an
 * Observable that performs the call when subscribed and converts the reply into the named response
 * type. Every method takes s, time and key; the other parameters name the user (openid), the
 * analyst (anal_id), a category (type_id), a star value, a page or a last id. Each path starts
 * with "/", so Retrofit resolves it from the base URL's host root, and any path part of the base
 * URL is dropped.
 */
package com.fx678.finace.analyst.tools;

import com.fx678.finace.m218.data_1706.AnalystHomepageSayResponse_1706;
import com.fx678.finace.m218.data_1706.AnalystInfoListResponse_1706;
import com.fx678.finace.m218.data_1706.AnalystInfoResponse_1706;
import com.fx678.finace.m218.data_1706.AnswerDetailResponse_1706;
import com.fx678.finace.m218.data_1706.AnswerListResponse_1706;
import com.fx678.finace.m218.data_1706.AnswerRecomendResponse_1706;
import com.fx678.finace.m218.data_1706.CollectStrategyResponse_1706;
import com.fx678.finace.m218.data_1706.StrategyListResponse_1706;
import com.fx678.finace.m218.data_1706.StrategyTypeResponse_1706;
import com.fx678.finace.m218.data_1706.TeacherListResponse_1706;
import com.fx678.finace.m218.data_1706.UpdateCollectResponse_1706;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The analyst module's requests (FinanceDataCache). Paths are FinanceApi's analyst paths of the
 * same purpose; openid is the user's token (or id), s the app secret, key the signature of the
 * other values and the time.
 */
public interface AnalystApi {

    /**
     * This is the only request with no openid: besides s, it sends just the time and its key.
     */
    @GET("/fx678/1706/analyst/strategy_type.php")
    Observable<StrategyTypeResponse_1706> getStrategyTypes(@Query("s") String s, @Query("time") String time, @Query("key") String key);

    /**
     * Takes a category, sent as type_id, and a star value, but no paging parameter.
     */
    @GET("/fx678/17/analyst/strategy_strategylist.php")
    Observable<StrategyListResponse_1706> filterStrategies(@Query("s") String s, @Query("openid") String openid, @Query("type_id") String type, @Query("star") String star, @Query("time") String time, @Query("key") String key);

    @GET("/fx678/17/analyst/strategy_getanalysis.php")
    Observable<AnalystInfoResponse_1706> getAnalystInfo(@Query("s") String s, @Query("anal_id") String analId, @Query("openid") String openid, @Query("time") String time, @Query("key") String key);

    /**
     * This request pages by page number. filterTeachers and the per-analyst, own and collected
     * answer lists page the same way, while getAnalystSays and getAnswerList page by a last id.
     */
    @GET("/fx678/1706/analyst/strategy_report.php")
    Observable<AnalystInfoListResponse_1706> getStrategyNotices(@Query("s") String s, @Query("page") String page, @Query("type_id") String type, @Query("trans_type") String transType, @Query("openid") String openid, @Query("time") String time, @Query("key") String key);

    /**
     * The Java parameter lastId is sent as id, so paging follows the id the caller passes rather
     * than a page number.
     */
    @GET("/fx678/17/analyst/answer_getnode.php")
    Observable<AnalystHomepageSayResponse_1706> getAnalystSays(@Query("s") String s, @Query("anal_id") String analId, @Query("id") String lastId, @Query("time") String time, @Query("key") String key);

    @GET("/fx678/17/analyst/answer_getindexdayi.php")
    Observable<TeacherListResponse_1706> filterTeachers(@Query("s") String s, @Query("openid") String openid, @Query("type_id") String type, @Query("star") String star, @Query("page") String page, @Query("time") String time, @Query("key") String key);

    /**
     * Like getAnalystSays, this pages by lastId (sent as id) and also narrows by type_id.
     */
    @GET("/fx678/17/analyst/answer_anslist.php")
    Observable<AnswerListResponse_1706> getAnswerList(@Query("s") String s, @Query("openid") String openid, @Query("type_id") String type, @Query("id") String lastId, @Query("time") String time, @Query("key") String key);

    @GET("/fx678/17/analyst/answer_newanswer.php")
    Observable<AnswerRecomendResponse_1706> getRecommendedAnswers(@Query("s") String s, @Query("openid") String openid, @Query("time") String time, @Query("key") String key);

    /**
     * This request, getMyAnswers and getCollectedQuestions share AnswerDetailResponse_1706. The
     * other two take only the user and a page.
     */
    @GET("/fx678/17/analyst/answer_answer.php")
    Observable<AnswerDetailResponse_1706> getAnswersByAnalyst(@Query("s") String s, @Query("openid") String openid, @Query("page") String page, @Query("anal_id") String analId, @Query("type_id") String type, @Query("time") String time, @Query("key") String key);

    @GET("/fx678/17/analyst/answer_myanswer.php")
    Observable<AnswerDetailResponse_1706> getMyAnswers(@Query("s") String s, @Query("openid") String openid, @Query("page") String page, @Query("time") String time, @Query("key") String key);

    @GET("/fx678/17/analyst/answer_collectalist.php")
    Observable<AnswerDetailResponse_1706> getCollectedQuestions(@Query("s") String s, @Query("openid") String openid, @Query("page") String page, @Query("time") String time, @Query("key") String key);

    /**
     * getCollectedStrategies and getCollectedAnswers share CollectStrategyResponse_1706 and take
     * no paging parameter.
     */
    @GET("/fx678/17/analyst/strategy_collect_collection.php")
    Observable<CollectStrategyResponse_1706> getCollectedStrategies(@Query("s") String s, @Query("openid") String openid, @Query("time") String time, @Query("key") String key);

    @GET("/fx678/17/analyst/answer_collectlist.php")
    Observable<CollectStrategyResponse_1706> getCollectedAnswers(@Query("s") String s, @Query("openid") String openid, @Query("time") String time, @Query("key") String key);

    /**
     * This request and the next three send a status string, for which CollectStateToggle.nextState
     * gives "1" to set and "2" to cancel. These four and askQuestion all return
     * UpdateCollectResponse_1706.
     */
    @GET("/fx678/17/analyst/answer_qucollect.php")
    Observable<UpdateCollectResponse_1706> updateQuestionCollect(@Query("s") String s, @Query("openid") String openid, @Query("id") String id, @Query("status") String status, @Query("time") String time, @Query("key") String key);

    @GET("/fx678/17/analyst/answer_anscollect.php")
    Observable<UpdateCollectResponse_1706> updateAnswerAnalystCollect(@Query("s") String s, @Query("openid") String openid, @Query("anal_id") String analId, @Query("status") String status, @Query("time") String time, @Query("key") String key);

    @GET("/fx678/17/analyst/strategy_collect_insertanal.php")
    Observable<UpdateCollectResponse_1706> updateStrategyAnalystCollect(@Query("s") String s, @Query("openid") String openid, @Query("anal_id") String analId, @Query("status") String status, @Query("time") String time, @Query("key") String key);

    @GET("/fx678/17/analyst/strategy_collect_insertclick.php")
    Observable<UpdateCollectResponse_1706> updateAnalystUpvote(@Query("s") String s, @Query("openid") String openid, @Query("anal_id") String analId, @Query("status") String status, @Query("time") String time, @Query("key") String key);

    /**
     * The question text is sent in the query string as content, so Retrofit URL-encodes it. id and
     * type_id go alongside it.
     */
    @GET("/fx678/17/analyst/answer_ask.php")
    Observable<UpdateCollectResponse_1706> askQuestion(@Query("s") String s, @Query("openid") String openid, @Query("id") String id, @Query("type_id") String type, @Query("content") String content, @Query("time") String time, @Query("key") String key);
}
