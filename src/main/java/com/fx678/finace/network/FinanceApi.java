package com.fx678.finace.network;

import com.fx678.finace.m131.data.CommentResponse;
import com.fx678.finace.m131.data.NewsResponse;
import com.fx678.finace.m131.data.NewsShowPrice;
import com.fx678.finace.m131.data.sendCommentResponse;
import com.fx678.finace.m132.data.NewsFlashLive;
import com.fx678.finace.m133.model.NewsLiveResponse;
import com.fx678.finace.m134.data.NewsExpertComment;
import com.fx678.finace.m135.data.NewsMagazineOrder;
import com.fx678.finace.m135.data.NewsMagazineOrderItem;
import com.fx678.finace.m136.model.GeneralNoticeResponse;
import com.fx678.finace.m138.data.NewsFeatureResponse;
import com.fx678.finace.m141.model.CalendarEventItem;
import com.fx678.finace.m141.model.CentralBankCalendarItem;
import com.fx678.finace.m141.model.CountryCalendarItem;
import com.fx678.finace.m141.model.CountryKpiItem;
import com.fx678.finace.m141.model.DayCalendarItem;
import com.fx678.finace.m141.model.UsaCalendarItem;
import com.fx678.finace.m152.model.ApnsPushResponse;
import com.fx678.finace.m218.data.AnswerAnalyst;
import com.fx678.finace.m218.data.AnswerQuestion;
import com.fx678.finace.m218.data.Strategy;
import com.fx678.finace.m218.data.StrategyAnalyst;
import com.fx678.finace.m218.data_1706.ManageStrategyResponse_1706;
import com.fx678.finace.m218.data_1706.StrategyNoticeResponse_1706;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The interface Finance api.
 */
public interface FinanceApi {
    /**
     * Register mobile user.
     *
     * @param s          the s
     * @param mobile     the mobile
     * @param password   the password
     * @param nickname   the nickname
     * @param verifyCode the verify code
     * @param time       the time
     * @param key        the key
     * @return the response
     */
    @FormUrlEncoded
    @POST("/fx678/17/user/mobile_user.php")
    Observable<RestModel.CommonResponse> registerMobileUser(@Field("s") String s,
                                                                    @Field("mobile") String mobile,
                                                                    @Field("password") String password,
                                                                    @Field("nickname") String nickname,
                                                                    @Field("verify_code") String verifyCode,
                                                                    @Field("time") String time,
                                                                    @Field("key") String key);


    /**
     * Modify password.
     *
     * @param s           the s
     * @param token       the token
     * @param password    the password
     * @param newPassword the new password
     * @param time        the time
     * @param key         the key
     * @return the response
     */
    @FormUrlEncoded
    @POST("/fx678/17/user/modify_password.php")
    Observable<RestModel.CommonResponse> modifyPassword(@Field("s") String s,
                                                                @Field("token") String token,
                                                                @Field("oldpwd") String password,
                                                                @Field("newpwd") String newPassword,
                                                                @Field("time") String time,
                                                                @Field("key") String key);

    /**
     * Modify nickname.
     *
     * @param s        the s
     * @param token    the token
     * @param nickname the nickname
     * @param time     the time
     * @param key      the key
     * @return the response
     */
    @FormUrlEncoded
    @POST("/fx678/17/user/modify_nickname.php")
    Observable<RestModel.CommonResponse> modifyNickname(@Field("s") String s,
                                                                @Field("token") String token,
                                                                @Field("nickname") String nickname,
                                                                @Field("time") String time,
                                                                @Field("key") String key);

    /**
     * Send mobile verify code.
     *
     * @param s      the s
     * @param mobile the mobile
     * @param time   the time
     * @param key    the key
     * @return the response
     */
    @FormUrlEncoded
    @POST("/fx678/17/user/mobile_verify.php")
    Observable<RestModel.CommonResponse> sendMobileVerifyCode(@Field("s") String s,
                                                                      @Field("mobile") String mobile,
                                                                      @Field("time") String time,
                                                                      @Field("key") String key);

    /**
     * Login.
     *
     * @param s        the s
     * @param mobile   the mobile
     * @param password the password
     * @param time     the time
     * @param key      the key
     * @return the response
     */
    @FormUrlEncoded
    @POST("/fx678/17/user/login.php")
    Observable<RestModel.RestSingleData<RestModel.Login>> login(@Field("s") String s,
                                                                      @Field("mobile") String mobile,
                                                                      @Field("password") String password,
                                                                      @Field("time") String time,
                                                                      @Field("key") String key);

    /**
     * Refresh token.
     *
     * @param s            the s
     * @param refreshToken the refresh token
     * @param time         the time
     * @param key          the key
     * @return the response
     */
    @GET("/fx678/17/user/token.php")
    Observable<RestModel.RestSingleData<RestModel.RefreshToken>> refreshToken(@Query("s") String s,
                                                                                      @Query("refresh_token") String refreshToken,
                                                                                      @Query("time") String time,
                                                                                      @Query("key") String key);

    /**
     * Logout.
     *
     * @param s        the s
     * @param token    the token
     * @param openId   the open id
     * @param platform the platform
     * @param time     the time
     * @param key      the key
     * @return the response
     */
    @FormUrlEncoded
    @POST("/fx678/17/user/logout.php")
    Observable<RestModel.CommonResponse> logout(@Field("s") String s,
                                                        @Field("token") String token,
                                                        @Field("openid") String openId,
                                                        @Field("platform") String platform,
                                                        @Field("time") String time,
                                                        @Field("key") String key);

    /**
     * Gets app version.
     *
     * @param s           the s
     * @param packageName the package name
     * @param platform    the platform
     * @param version     the version
     * @param time        the time
     * @param key         the key
     * @return the app version
     */
    @GET("/fx678/17/general/appversion.php")
    Observable<RestModel.VersionInfo> getAppVersion(@Query("s") String s,
                                                           @Query("package") String packageName,
                                                           @Query("platform") String platform,
                                                           @Query("version") String version,
                                                           @Query("time") String time,
                                                           @Query("key") String key);

    /**
     * Gets app version by mode.
     *
     * @param s           the s
     * @param packageName the package name
     * @param platform    the platform
     * @param version     the version
     * @param time        the time
     * @param key         the key
     * @param mode        the mode
     * @return the app version by mode
     */
    @GET("/fx678/17/general/appversion.php")
    Observable<RestModel.VersionInfo> getAppVersionByMode(@Query("s") String s,
                                                                 @Query("package") String packageName,
                                                                 @Query("platform") String platform,
                                                                 @Query("version") String version,
                                                                 @Query("time") String time,
                                                                 @Query("key") String key,
                                                                 @Query("mode") String mode);


    /**
     * Gets answer analyst index.
     *
     * @param s    the s
     * @param id   the id
     * @param time the time
     * @param key  the key
     * @return the answer analyst index
     */
    @GET("/fx678/17/analyst/answer_getindexdayi.php")
    Observable<RestModel.RestData<AnswerAnalyst>> getAnswerAnalystIndex(@Query("s") String s,
                                                                    @Query("id") String id,
                                                                    @Query("time") String time,
                                                                    @Query("key") String key);

    /**
     * Get answer collection.
     *
     * @param s      the s
     * @param openId the open id
     * @param id     the id
     * @param time   the time
     * @param key    the key
     * @return the response
     */
    @GET("/fx678/17/analyst/answer_collectlist.php")
    Observable<RestModel.RestData<AnswerAnalyst>> getAnswerCollection(@Query("s") String s,
                                                                        @Query("openid") String openId,
                                                                        @Query("id") String id,
                                                                        @Query("time") String time,
                                                                        @Query("key") String key);

    /**
     * Gets calendar event.
     *
     * @param s    the s
     * @param type the type
     * @param day  the day
     * @param time the time
     * @param key  the key
     * @return the calendar event
     */
    @GET("/fx678/17/calendar/event.php")
    Observable<RestModel.RestData<CalendarEventItem>> getCalendarEvent(@Query("s") String s,
                                                                         @Query("type") String type,
                                                                         @Query("day") String day,
                                                                         @Query("time") String time,
                                                                         @Query("key") String key);

    /**
     * Gets central bank calendar.
     *
     * @param s    the s
     * @param time the time
     * @param key  the key
     * @return the central bank calendar
     */
    @GET("/fx678/17/calendar/centralbank.php")
    Observable<RestModel.RestData<CentralBankCalendarItem>> getCentralBankCalendar(@Query("s") String s,
                                                                                  @Query("time") String time,
                                                                                  @Query("key") String key);

    /**
     * Gets country calendar.
     *
     * @param s    the s
     * @param time the time
     * @param key  the key
     * @return the country calendar
     */
    @GET("/fx678/17/calendar/country.php")
    Observable<RestModel.RestData<CountryCalendarItem>> getCountryCalendar(@Query("s") String s,
                                                                              @Query("time") String time,
                                                                              @Query("key") String key);

    /**
     * Gets country kpi.
     *
     * @param s       the s
     * @param country the country
     * @param time    the time
     * @param key     the key
     * @return the country kpi
     */
    @GET("/fx678/17/calendar/country_kpi.php")
    Observable<RestModel.RestData<CountryKpiItem>> getCountryKpi(@Query("s") String s,
                                                                    @Query("country") String country,
                                                                    @Query("time") String time,
                                                                    @Query("key") String key);

    /**
     * Gets day calendar.
     *
     * @param s    the s
     * @param day  the day
     * @param time the time
     * @param key  the key
     * @return the day calendar
     */
    @GET("/fx678/17/calendar/day.php")
    Observable<RestModel.RestData<DayCalendarItem>> getDayCalendar(@Query("s") String s,
                                                                      @Query("day") String day,
                                                                      @Query("time") String time,
                                                                      @Query("key") String key);

    /**
     * Gets usa calendar.
     *
     * @param s    the s
     * @param time the time
     * @param key  the key
     * @return the usa calendar
     */
    @GET("/fx678/17/calendar/usa.php")
    Observable<RestModel.RestData<UsaCalendarItem>> getUsaCalendar(@Query("s") String s,
                                                                      @Query("time") String time,
                                                                      @Query("key") String key);

    /**
     * Upload device token.
     *
     * @param s           the s
     * @param openId      the open id
     * @param deviceToken the device token
     * @param platform    the platform
     * @param time        the time
     * @param key         the key
     * @return the response
     */
    @GET("/fx678/1706/analyst/up_token.php")
    Observable<RestModel.CommonResponse> uploadDeviceToken(@Query("s") String s,
                                                                   @Query("openid") String openId,
                                                                   @Query("device_token") String deviceToken,
                                                                   @Query("platform") String platform,
                                                                   @Query("time") String time,
                                                                   @Query("key") String key);

    /**
     * Upload apns token.
     *
     * @param s         the s
     * @param platform  the platform
     * @param apnsToken the apns token
     * @param time      the time
     * @param key       the key
     * @return the response
     */
    @GET("/fx678/1706/check/apnspush.php")
    Observable<ApnsPushResponse> uploadApnsToken(@Query("s") String s,
                                                       @Query("platform") String platform,
                                                       @Query("apnstoken") String apnsToken,
                                                       @Query("time") String time,
                                                       @Query("key") String key);

    /**
     * Gets strategy report.
     *
     * @param s    the s
     * @param type the type
     * @param time the time
     * @param key  the key
     * @return the strategy report
     */
    @GET("/fx678/1706/analyst/strategy_report.php")
    Observable<StrategyNoticeResponse_1706> getStrategyReport(@Query("s") String s,
                                                                     @Query("type") String type,
                                                                     @Query("time") String time,
                                                                     @Query("key") String key);

    /**
     * Gets otc list.
     *
     * @param s    the s
     * @param nc   the nc
     * @param nid  the nid
     * @param time the time
     * @param key  the key
     * @return the otc list
     */
    @GET("/fx678/17/otcbeta/list.php")
    Observable<NewsResponse> getOtcList(@Query("s") String s,
                                              @Query("nc") String nc,
                                              @Query("nid") String nid,
                                              @Query("time") String time,
                                              @Query("key") String key);

    /**
     * Gets general notice.
     *
     * @param s    the s
     * @param nid  the nid
     * @param time the time
     * @param key  the key
     * @return the general notice
     */
    @GET("/fx678/17/general/notice.php")
    Observable<GeneralNoticeResponse> getGeneralNotice(@Query("s") String s,
                                                                @Query("nid") String nid,
                                                                @Query("time") String time,
                                                                @Query("key") String key);

    /**
     * Gets stock news flash.
     *
     * @param s    the s
     * @param id   the id
     * @param more the more
     * @param time the time
     * @param key  the key
     * @return the stock news flash
     */
    @GET("/fx678/17/capture/stocknewsflash.php")
    Observable<NewsLiveResponse> getStockNewsFlash(@Query("s") String s,
                                                              @Query("id") String id,
                                                              @Query("more") String more,
                                                              @Query("time") String time,
                                                              @Query("key") String key);

    /**
     * Gets custom price.
     *
     * @param ms   the ms
     * @param code the code
     * @param time the time
     * @param key  the key
     * @return the custom price
     */
    @GET("/fx678/17/custom.php")
    Observable<RestModel.RestData<NewsShowPrice>> getCustomPrice(@Query("ms") String ms,
                                                                   @Query("code") String code,
                                                                   @Query("time") String time,
                                                                   @Query("key") String key);

    /**
     * Save warn.
     *
     * @param s            the s
     * @param packageName  the package name
     * @param platform     the platform
     * @param deviceToken  the device token
     * @param exchangeCode the exchange code
     * @param exchangeName the exchange name
     * @param code         the code
     * @param codeName     the code name
     * @param up           the up
     * @param down         the down
     * @param rate         the rate
     * @param time         the time
     * @param key          the key
     * @param sound        the sound
     * @return the response
     */
    @GET("/fx678/17/warn/save.php")
    Observable<RestModel.CommonResponse> saveWarn(@Query("s") String s,
                                                          @Query("package") String packageName,
                                                          @Query("platform") String platform,
                                                          @Query("device_token") String deviceToken,
                                                          @Query("excode") String exchangeCode,
                                                          @Query("excode_name") String exchangeName,
                                                          @Query("code") String code,
                                                          @Query("code_name") String codeName,
                                                          @Query("up") String up,
                                                          @Query("down") String down,
                                                          @Query("rate") String rate,
                                                          @Query("time") String time,
                                                          @Query("key") String key,
                                                          @Query("sound") String sound);

    /**
     * Remove warn.
     *
     * @param s           the s
     * @param packageName the package name
     * @param platform    the platform
     * @param deviceToken the device token
     * @param time        the time
     * @param key         the key
     * @return the response
     */
    @GET("/fx678/17/warn/remove.php")
    Observable<RestModel.CommonResponse> removeWarn(@Query("s") String s,
                                                            @Query("package") String packageName,
                                                            @Query("platform") String platform,
                                                            @Query("device_token") String deviceToken,
                                                            @Query("time") String time,
                                                            @Query("key") String key);

    /**
     * Gets warn list.
     *
     * @param s           the s
     * @param packageName the package name
     * @param platform    the platform
     * @param deviceToken the device token
     * @param time        the time
     * @param key         the key
     * @return the warn list
     */
    @GET("/fx678/17/warn/list.php")
    Observable<RestModel.PriceWarn> getWarnList(@Query("s") String s,
                                                       @Query("package") String packageName,
                                                       @Query("platform") String platform,
                                                       @Query("device_token") String deviceToken,
                                                       @Query("time") String time,
                                                       @Query("key") String key);

    /**
     * Gets warn notice.
     *
     * @param s           the s
     * @param id          the id
     * @param packageName the package name
     * @param platform    the platform
     * @param deviceToken the device token
     * @param time        the time
     * @param key         the key
     * @return the warn notice
     */
    @GET("/fx678/17/warn/notice.php")
    Observable<RestModel.WarnNotice> getWarnNotice(@Query("s") String s,
                                                          @Query("id") String id,
                                                          @Query("package") String packageName,
                                                          @Query("platform") String platform,
                                                          @Query("device_token") String deviceToken,
                                                          @Query("time") String time,
                                                          @Query("key") String key);

    /**
     * Gets single warn.
     *
     * @param s            the s
     * @param packageName  the package name
     * @param platform     the platform
     * @param deviceToken  the device token
     * @param exchangeCode the exchange code
     * @param code         the code
     * @param time         the time
     * @param key          the key
     * @return the single warn
     */
    @GET("/fx678/17/warn/single.php")
    Observable<RestModel.PriceSingleWarn> getSingleWarn(@Query("s") String s,
                                                               @Query("package") String packageName,
                                                               @Query("platform") String platform,
                                                               @Query("device_token") String deviceToken,
                                                               @Query("excode") String exchangeCode,
                                                               @Query("code") String code,
                                                               @Query("time") String time,
                                                               @Query("key") String key);

    /**
     * Gets news home.
     *
     * @param s    the s
     * @param nc   the nc
     * @param nid  the nid
     * @param time the time
     * @param key  the key
     * @return the news home
     */
    @GET("/oem/1706/news/home.php")
    Observable<NewsResponse> getNewsHome(@Query("s") String s,
                                               @Query("nc") String nc,
                                               @Query("nid") String nid,
                                               @Query("time") String time,
                                               @Query("key") String key);

    /**
     * Gets news list.
     *
     * @param s    the s
     * @param nc   the nc
     * @param nid  the nid
     * @param time the time
     * @param key  the key
     * @return the news list
     */
    @GET("/oem/1706/news/list.php")
    Observable<NewsResponse> getNewsList(@Query("s") String s,
                                               @Query("nc") String nc,
                                               @Query("nid") String nid,
                                               @Query("time") String time,
                                               @Query("key") String key);

    /**
     * Gets news flash live.
     *
     * @param s    the s
     * @param nid  the nid
     * @param time the time
     * @param key  the key
     * @param nc   the nc
     * @param nf   the nf
     * @return the news flash live
     */
    @GET("/fx678/1706/calendar/kx.php")
    Observable<NewsFlashLive> getNewsFlashLive(@Query("s") String s,
                                                         @Query("nid") String nid,
                                                         @Query("time") String time,
                                                         @Query("key") String key,
                                                         @Query("nc") String nc,
                                                         @Query("nf") String nf);

    /**
     * Gets news comments.
     *
     * @param s    the s
     * @param nc   the nc
     * @param nid  the nid
     * @param id   the id
     * @param time the time
     * @param key  the key
     * @return the news comments
     */
    @GET("/fx678/1706/news/comment.php")
    Observable<CommentResponse> getNewsComments(@Query("s") String s,
                                                  @Query("nc") String nc,
                                                  @Query("nid") String nid,
                                                  @Query("id") String id,
                                                  @Query("time") String time,
                                                  @Query("key") String key);

    /**
     * Send news comment.
     *
     * @param s        the s
     * @param nc       the nc
     * @param nid      the nid
     * @param openId   the open id
     * @param comment  the comment
     * @param parentId the parent id
     * @param time     the time
     * @param key      the key
     * @return the response
     */
    @GET("/fx678/1706/news/commentsend.php")
    Observable<sendCommentResponse> sendNewsComment(@Query("s") String s,
                                                             @Query("nc") String nc,
                                                             @Query("nid") String nid,
                                                             @Query("openid") String openId,
                                                             @Query("comment") String comment,
                                                             @Query("parent_id") String parentId,
                                                             @Query("time") String time,
                                                             @Query("key") String key);

    /**
     * Send news attitude.
     *
     * @param s            the s
     * @param nc           the nc
     * @param id           the id
     * @param type         the type
     * @param openId       the open id
     * @param userNickname the user nickname
     * @param status       the status
     * @param time         the time
     * @param key          the key
     * @return the response
     */
    @GET("/fx678/1706/news/attitude.php")
    Observable<sendCommentResponse> sendNewsAttitude(@Query("s") String s,
                                                              @Query("nc") String nc,
                                                              @Query("id") String id,
                                                              @Query("type") String type,
                                                              @Query("openid") String openId,
                                                              @Query("user_nickname") String userNickname,
                                                              @Query("status") int status,
                                                              @Query("time") String time,
                                                              @Query("key") String key);

    /**
     * Gets answer list.
     *
     * @param s      the s
     * @param openId the open id
     * @param id     the id
     * @param time   the time
     * @param key    the key
     * @return the answer list
     */
    @GET("/fx678/17/analyst/answer_anslist.php")
    Observable<RestModel.RestData<AnswerQuestion>> getAnswerList(@Query("s") String s,
                                                                   @Query("openid") String openId,
                                                                   @Query("id") String id,
                                                                   @Query("time") String time,
                                                                   @Query("key") String key);

    /**
     * Gets answer collect list.
     *
     * @param s      the s
     * @param openId the open id
     * @param id     the id
     * @param time   the time
     * @param key    the key
     * @return the answer collect list
     */
    @GET("/fx678/17/analyst/answer_collectalist.php")
    Observable<RestModel.RestData<AnswerQuestion>> getAnswerCollectList(@Query("s") String s,
                                                                          @Query("openid") String openId,
                                                                          @Query("id") String id,
                                                                          @Query("time") String time,
                                                                          @Query("key") String key);

    /**
     * Send strategy remark.
     *
     * @param s       the s
     * @param openId  the open id
     * @param id      the id
     * @param content the content
     * @param status  the status
     * @param type    the type
     * @param time    the time
     * @param key     the key
     * @return the response
     */
    @GET("/fx678/17/analyst/strategy_instremark.php")
    Observable<RestModel.CommonResponse> sendStrategyRemark(@Query("s") String s,
                                                                    @Query("openid") String openId,
                                                                    @Query("anal_id") String id,
                                                                    @Query("content") String content,
                                                                    @Query("isshow") String status,
                                                                    @Query("type") String type,
                                                                    @Query("time") String time,
                                                                    @Query("key") String key);


    /**
     * Gets news expert comments.
     *
     * @param s    the s
     * @param nc   the nc
     * @param nid  the nid
     * @param time the time
     * @param key  the key
     * @return the news expert comments
     */
    @GET("/fx678/17/pinglun/news.php")
    Observable<RestDataRefresh<NewsExpertComment>> getNewsExpertComments(@Query("s") String s,
                                                                                @Query("nc") String nc,
                                                                                @Query("nid") String nid,
                                                                                @Query("time") String time,
                                                                                @Query("key") String key);

    /**
     * Gets strategy analyst.
     *
     * @param s       the s
     * @param openId  the open id
     * @param anal_id the anal id
     * @param time    the time
     * @param key     the key
     * @return the strategy analyst
     */
    @GET("/fx678/17/analyst/strategy_getanalysis.php")
    Observable<RestModel.RestSingleData<StrategyAnalyst>> getStrategyAnalysis(@Query("s") String s,
                                                                                        @Query("openid") String openId,
                                                                                        @Query("anal_id") String anal_id,
                                                                                        @Query("time") String time,
                                                                                        @Query("key") String key);


    /**
     * Gets strategy comment.
     *
     * @param s       the s
     * @param anal_id the anal id
     * @param id      the id
     * @param type    the type
     * @param time    the time
     * @param key     the key
     * @return the strategy comment
     */
    @GET("/fx678/17/analyst/strategy_getremark.php")
    Observable<RestModel.RestData<RestModel.StrategyComment>> getStrategyComment(@Query("s") String s,
                                                                                  @Query("anal_id") String anal_id,
                                                                                  @Query("id") String id,
                                                                                  @Query("type") String type,
                                                                                  @Query("time") String time,
                                                                                  @Query("key") String key);

    /**
     * Collect answer.
     *
     * @param s      the s
     * @param openId the open id
     * @param id     the id
     * @param time   the time
     * @param key    the key
     * @return the response
     */
    @GET("/fx678/17/analyst/answer_anscollect.php")
    Observable<RestModel.CommonResponse> collectAnswer(@Query("s") String s,
                                                               @Query("openid") String openId,
                                                               @Query("anal_id") String id,
                                                               @Query("time") String time,
                                                               @Query("key") String key);

    /**
     * Delete answer.
     *
     * @param s      the s
     * @param openId the open id
     * @param id     the id
     * @param time   the time
     * @param key    the key
     * @return the response
     */
    @GET("/fx678/17/analyst/answer_deleteans.php")
    Observable<RestModel.CommonResponse> deleteAnswer(@Query("s") String s,
                                                              @Query("openid") String openId,
                                                              @Query("anal_id") String id,
                                                              @Query("time") String time,
                                                              @Query("key") String key);

    /**
     * New answer.
     *
     * @param s      the s
     * @param openId the open id
     * @param id     the id
     * @param time   the time
     * @param key    the key
     * @return the response
     */
    @GET("/fx678/17/analyst/answer_newanswer.php")
    Observable<RestModel.RestData<AnswerQuestion>> newAnswer(@Query("s") String s,
                                                               @Query("openid") String openId,
                                                               @Query("id") String id,
                                                               @Query("time") String time,
                                                               @Query("key") String key);

    /**
     * Gets answer.
     *
     * @param s      the s
     * @param openId the open id
     * @param anal_id   the id
     * @param time   the time
     * @param key    the key
     * @return the answer
     */
    @GET("/fx678/17/analyst/answer_getdayi.php")
    Observable<RestModel.RestSingleData<AnswerAnalyst>> getAnswerAnalyst(@Query("s") String s,
                                                                                     @Query("openid") String openId,
                                                                                     @Query("anal_id") String anal_id,
                                                                                     @Query("time") String time,
                                                                                     @Query("key") String key);

    /**
     * Gets analyst notes.
     *
     * @param s    the s
     * @param anal_id the anal id
     * @param id   the id
     * @param time the time
     * @param key  the key
     * @return the analyst notes
     */
    @GET("/fx678/17/analyst/answer_getnode.php")
    Observable<RestModel.RestData<RestModel.AnalystNote>> getAnalystNotes(@Query("s") String s,
                                                                      @Query("anal_id") String anal_id,
                                                                      @Query("id") String id,
                                                                      @Query("time") String time,
                                                                      @Query("key") String key);

    /**
     * Click strategy.
     *
     * @param s      the s
     * @param openId the open id
     * @param id     the id
     * @param time   the time
     * @param key    the key
     * @return the response
     */
    @GET("/fx678/17/analyst/strategy_collect_insertclick.php")
    Observable<RestModel.CommonResponse> clickStrategy(@Query("s") String s,
                                                               @Query("openid") String openId,
                                                               @Query("anal_id") String id,
                                                               @Query("time") String time,
                                                               @Query("key") String key);

    /**
     * Unclick strategy.
     *
     * @param s      the s
     * @param openId the open id
     * @param id     the id
     * @param time   the time
     * @param key    the key
     * @return the response
     */
    @GET("/fx678/17/analyst/strategy_collect_delclick.php")
    Observable<RestModel.CommonResponse> unclickStrategy(@Query("s") String s,
                                                                 @Query("openid") String openId,
                                                                 @Query("anal_id") String id,
                                                                 @Query("time") String time,
                                                                 @Query("key") String key);

    /**
     * Collect question.
     *
     * @param s      the s
     * @param openId the open id
     * @param id     the id
     * @param time   the time
     * @param key    the key
     * @return the response
     */
    @GET("/fx678/17/analyst/answer_qucollect.php")
    Observable<RestModel.CommonResponse> collectQuestion(@Query("s") String s,
                                                                 @Query("openid") String openId,
                                                                 @Query("id") String id,
                                                                 @Query("time") String time,
                                                                 @Query("key") String key);

    /**
     * Delete question.
     *
     * @param s      the s
     * @param openId the open id
     * @param id     the id
     * @param time   the time
     * @param key    the key
     * @return the response
     */
    @GET("/fx678/17/analyst/answer_deletequ.php")
    Observable<RestModel.CommonResponse> deleteQuestion(@Query("s") String s,
                                                                @Query("openid") String openId,
                                                                @Query("id") String id,
                                                                @Query("time") String time,
                                                                @Query("key") String key);

    /**
     * Ask question.
     *
     * @param s       the s
     * @param id      the id
     * @param openId  the open id
     * @param type_id the type id
     * @param content the content
     * @param time    the time
     * @param key     the key
     * @return the response
     */
    @GET("/fx678/17/analyst/answer_ask.php")
    Observable<RestModel.CommonResponse> askQuestion(@Query("s") String s,
                                                             @Query("id") String id,
                                                             @Query("openid") String openId,
                                                             @Query("type_id") String type_id,
                                                             @Query("content") String content,
                                                             @Query("time") String time,
                                                             @Query("key") String key);

    /**
     * Gets answer question.
     *
     * @param s      the s
     * @param openId the open id
     * @param anal_id   the id
     * @param type_Id the type id
     * @param id     the id
     * @param time   the time
     * @param key    the key
     * @return the answer question
     */
    @GET("/fx678/17/analyst/answer_answer.php")
    Observable<RestModel.RestData<AnswerQuestion>> answerQuestion(@Query("s") String s,
                                                                  @Query("openid") String openId,
                                                                  @Query("anal_id") String anal_id,
                                                                  @Query("type_id") String type_Id,
                                                                  @Query("id") String id,
                                                                  @Query("time") String time,
                                                                  @Query("key") String key);

    /**
     * Gets strategy list.
     *
     * @param s      the s
     * @param openId the open id
     * @param anal_id   the id
     * @param type_id the type id
     * @param id   the id
     * @param time   the time
     * @param key    the key
     * @return the strategy list
     */
    @GET("/fx678/17/analyst/strategy_strategylist.php")
    Observable<RestModel.RestData<Strategy>> getStrategyList(@Query("s") String s,
                                                                   @Query("openid") String openId,
                                                                   @Query("anal_id") String anal_id,
                                                                   @Query("type_id") String type_id,
                                                                   @Query("id") String id,
                                                                   @Query("time") String time,
                                                                   @Query("key") String key);

    /**
     * Collect analyst.
     *
     * @param s      the s
     * @param openId the open id
     * @param anal_id   the id
     * @param time   the time
     * @param key    the key
     * @return the response
     */
    @GET("/fx678/17/analyst/strategy_collect_insertanal.php")
    Observable<RestModel.CommonResponse> collectAnalyst(@Query("s") String s,
                                                                @Query("openid") String openId,
                                                                @Query("anal_id") String anal_id,
                                                                @Query("time") String time,
                                                                @Query("key") String key);

    /**
     * Uncollect analyst.
     *
     * @param s      the s
     * @param openId the open id
     * @param anal_id   the id
     * @param time   the time
     * @param key    the key
     * @return the response
     */
    @GET("/fx678/17/analyst/strategy_collect_delanal.php")
    Observable<RestModel.CommonResponse> uncollectAnalyst(@Query("s") String s,
                                                                  @Query("openid") String openId,
                                                                  @Query("anal_id") String anal_id,
                                                                  @Query("time") String time,
                                                                  @Query("key") String key);

    /**
     * Gets strategy collection.
     *
     * @param s      the s
     * @param openId the open id
     * @param id   the id
     * @param time   the time
     * @param key    the key
     * @return the strategy collection
     */
    @GET("/fx678/17/analyst/strategy_collect_collection.php")
    Observable<RestModel.RestData<StrategyAnalyst>> getStrategyCollection(@Query("s") String s,
                                                                    @Query("openid") String openId,
                                                                    @Query("id") String id,
                                                                    @Query("time") String time,
                                                                    @Query("key") String key);

    /**
     * Gets bought strategies.
     *
     * @param s      the s
     * @param openId the open id
     * @param time   the time
     * @param key    the key
     * @return the bought strategies
     */
    @GET("/fx678/17/analyst/strategy_analbuyed.php")
    Observable<RestModel.RestData<ManageStrategyResponse_1706.DataBean>> getBoughtStrategies(@Query("s") String s,
                                                                                    @Query("openid") String openId,
                                                                                    @Query("time") String time,
                                                                                    @Query("key") String key);

    /**
     * Gets rss.
     *
     * @param s    the s
     * @param pid  the pid
     * @param type the type
     * @param time the time
     * @param key  the key
     * @return the rss
     */
    @GET("/fx678/17/paper/rss.php")
    Observable<RestModel.CommonResponse> getRss(@Query("s") String s,
                                                        @Query("pid") String pid,
                                                        @Query("type") String type,
                                                        @Query("time") String time,
                                                        @Query("key") String key);

    /**
     * Gets rmb exchange.
     *
     * @param s    the s
     * @param time the time
     * @param key  the key
     * @return the rmb exchange
     */
    @GET("/fx678/17/forex/exchange.php")
    Observable<ArrayList<RestModel.RMBprice>> getRmbExchange(@Query("s") String s,
                                                      @Query("time") String time,
                                                      @Query("key") String key);

    /**
     * Gets news feature.
     *
     * @param s    the s
     * @param nc   the nc
     * @param nid  the nid
     * @param time the time
     * @param key  the key
     * @return the news feature
     */
    @GET("/fx678/1706/news/feature.php")
    Observable<NewsFeatureResponse> getNewsFeature(@Query("s") String s,
                                                         @Query("nc") String nc,
                                                         @Query("nid") String nid,
                                                         @Query("time") String time,
                                                         @Query("key") String key);

    /**
     * Gets magazine order.
     *
     * @param s    the s
     * @param rss  the rss
     * @param time the time
     * @param key  the key
     * @return the magazine order
     */
    @GET("/fx678/17/paper/me.php")
    Observable<NewsMagazineOrder> getMagazineOrder(@Query("s") String s,
                                                              @Query("rss") String rss,
                                                              @Query("time") String time,
                                                              @Query("key") String key);

    /**
     * Gets magazine order list.
     *
     * @param s    the s
     * @param time the time
     * @param key  the key
     * @return the magazine order list
     */
    @GET("/fx678/17/paper/list.php")
    Observable<RestModel.RestData<NewsMagazineOrderItem>> getMagazineOrderList(@Query("s") String s,
                                                                                        @Query("time") String time,
                                                                                        @Query("key") String key);

    /**
     * Gets rss news.
     *
     * @param s    the s
     * @param pid  the pid
     * @param nid  the nid
     * @param time the time
     * @param key  the key
     * @return the rss news
     */
    @GET("/fx678/17/paper/news.php")
    Observable<RestModel.RestData<RestModel.RssNews>> getRssNews(@Query("s") String s,
                                                                       @Query("pid") String pid,
                                                                       @Query("nid") String nid,
                                                                       @Query("time") String time,
                                                                       @Query("key") String key);

    /**
     * Send feedback.
     *
     * @param s        the s
     * @param platform the platform
     * @param product  the product
     * @param advice   the advice
     * @param contact  the contact
     * @param time     the time
     * @param key      the key
     * @return the response
     */
    @GET("/fx678/17/general/feedback.php")
    Observable<RestModel.CommonResponse> sendFeedback(@Query("s") String s,
                                                              @Query("platform") String platform,
                                                              @Query("info") String product,
                                                              @Query("content") String advice,
                                                              @Query("contact") String contact,
                                                              @Query("time") String time,
                                                              @Query("key") String key);

}
