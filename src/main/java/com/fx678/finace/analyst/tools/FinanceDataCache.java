/*
 * Loads the analyst module's lists and its collect, upvote and question requests from a signed web
 * service through RxJava, and keeps the latest result of each list in one shared instance. Each
 * request method returns at once on a null Context, takes a time string from DateFormatter, signs
 * the request arguments (if any) followed by that time, runs the call on the IO scheduler and
 * handles the reply on the Android main thread. In the list loaders, a reply with code 0 clears
 * the matching cached list, refills it in place and hands that same list to the callback; null
 * replies, other codes and transport errors go to the callback's onError. The toggle methods
 * instead report a status string through ResultCallback. Strategy types and star levels follow
 * their own path: loadStrategyTypes fills them, fetchStrategyTypes serves them or hard-coded
 * defaults, and clearCache together with mirrorTypesToDefaults decides which set the next fetch
 * returns.
 */
package com.fx678.finace.analyst.tools;

import android.content.Context;

import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m218.callback.AnalystListCallback;
import com.fx678.finace.m218.callback.DataCallback;
import com.fx678.finace.m218.callback.ItemCallback;
import com.fx678.finace.m218.callback.ResultCallback;
import com.fx678.finace.m218.callback.StrategyDataCallback;
import com.fx678.finace.m218.data_1706.AnalystHomepageSayResponse_1706;
import com.fx678.finace.m218.data_1706.AnalystInfoListResponse_1706;
import com.fx678.finace.m218.data_1706.AnalystInfoResponse_1706;
import com.fx678.finace.m218.data_1706.AnswerDetailResponse_1706;
import com.fx678.finace.m218.data_1706.AnswerListResponse_1706;
import com.fx678.finace.m218.data_1706.AnswerRecomendResponse_1706;
import com.fx678.finace.m218.data_1706.CollectStrategyResponse_1706;
import com.fx678.finace.m218.data_1706.LocalUpvote;
import com.fx678.finace.m218.data_1706.StrategyListResponse_1706;
import com.fx678.finace.m218.data_1706.StrategyTypeResponse_1706;
import com.fx678.finace.m218.data_1706.TeacherListResponse_1706;
import com.fx678.finace.m218.data_1706.UpdateCollectResponse_1706;
import com.fx678.finace.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Singleton that loads the analyst module's data and keeps the latest results.
 */
public class FinanceDataCache {

    /**
     * Created lazily by getInstance and then shared by every caller that goes through it, so all
     * cached lists below are process-wide and outlive any one screen.
     */
    private static FinanceDataCache instance;
    /**
     * Stored and returned by setPosition and getPosition only; nothing in this class reads it, so
     * its meaning is set entirely by callers.
     */
    private int position;

    /**
     * Fallback lists that fetchStrategyTypes returns while the server lists are empty; they start
     * hard-coded and are overwritten with server data by mirrorTypesToDefaults.
     */
    private List<StrategyTypeResponse_1706.StrategyBean> defaultTypes;
    private List<StrategyTypeResponse_1706.StarsBean> defaultStars;
    /**
     * True until fetchStrategyTypes has copied the server lists into the defaults once; clearCache
     * sets it back so the next server lists served are copied again.
     */
    private boolean needsReload = true;

    /**
     * Filled only by a successful loadStrategyTypes and emptied by clearCache; both this and
     * starLevels must be non-empty for fetchStrategyTypes and ensureLoaded to treat types as
     * loaded.
     */
    private List<StrategyTypeResponse_1706.StrategyBean> strategyTypes = new ArrayList<>();
    private List<StrategyTypeResponse_1706.StarsBean> starLevels = new ArrayList<>();

    /**
     * Each list below holds only its loader's most recent successful reply: a success clears it
     * and refills it in place, and that same object goes to the callback, so a caller holding it
     * sees it change on the next success of the same loader.
     */
    private List<StrategyListResponse_1706.DataBean> strategies = new ArrayList<>();
    private List<AnalystInfoListResponse_1706.DataBean> analystInfos = new ArrayList<>();
    private List<AnalystHomepageSayResponse_1706.DataBean> analystSays = new ArrayList<>();
    private List<TeacherListResponse_1706.DataBean> teachers = new ArrayList<>();
    private List<AnswerListResponse_1706.DataBean> answers = new ArrayList<>();
    private List<AnswerRecomendResponse_1706.DataBean> answerRecommends = new ArrayList<>();
    /**
     * When two of the three loaders that write this list are in flight at once, it ends up holding
     * whichever reply the main thread handles last.
     */
    private List<AnswerDetailResponse_1706.DataBean> answerDetails = new ArrayList<>();
    /**
     * Both collected lists are built from the same response type but kept apart, so loading one
     * leaves the other intact.
     */
    private List<CollectStrategyResponse_1706.DataBean> collectedStrategies = new ArrayList<>();
    private List<CollectStrategyResponse_1706.DataBean> collectedAnswers = new ArrayList<>();
    /**
     * Held only in memory: nothing here fills it from the server; entries arrive through addUpvote
     * and change through updateUpvote.
     */
    private List<LocalUpvote> upvotes = new ArrayList<>();

    /**
     * The defaults are built here so fetchStrategyTypes has something to return before any request
     * has finished.
     */
    public FinanceDataCache() {
        initDefaults();
    }

    /**
     * Ids are strings in the same form as the server entries that later replace them, and each
     * list starts with an id "0" entry followed by the specific ids.
     */
    private void initDefaults() {
        defaultTypes = new ArrayList<>();
        defaultTypes.add(new StrategyTypeResponse_1706.StrategyBean("0", "全部"));

        defaultTypes.add(new StrategyTypeResponse_1706.StrategyBean("5", "黄金"));
        defaultTypes.add(new StrategyTypeResponse_1706.StrategyBean("6", "外汇"));
        defaultTypes.add(new StrategyTypeResponse_1706.StrategyBean("7", "原油"));
        defaultTypes.add(new StrategyTypeResponse_1706.StrategyBean("8", "白银"));
        defaultTypes.add(new StrategyTypeResponse_1706.StrategyBean("9", "铜"));
        defaultTypes.add(new StrategyTypeResponse_1706.StrategyBean("20", "天然气"));

        defaultStars = new ArrayList<>();
        defaultStars.add(new StrategyTypeResponse_1706.StarsBean("0", "全部"));
        defaultStars.add(new StrategyTypeResponse_1706.StarsBean("5", "五星"));
        defaultStars.add(new StrategyTypeResponse_1706.StarsBean("4", "四星"));
        defaultStars.add(new StrategyTypeResponse_1706.StarsBean("3", "三星"));
    }

    /**
     * Returns the live list, not a copy, so entries a caller adds or removes show up in later
     * updateUpvote lookups.
     */
    public List<LocalUpvote> getUpvotes() {
        return upvotes;
    }

    /**
     * Appends without checking for an existing id, so adding the same id twice leaves two entries,
     * and updateUpvote will then change only the first of them.
     */
    public void addUpvote(LocalUpvote upvote) {
        upvotes.add(upvote);
    }

    /**
     * Finds the first stored entry whose id equals the given one and copies status and count onto
     * it in place; the passed object itself is never stored, and an id with no match changes
     * nothing and adds nothing.
     */
    public void updateUpvote(LocalUpvote updated) {
        for (int i = 0; i < upvotes.size(); i++) {
            if (upvotes.get(i).getId().equals(updated.getId())) {
                upvotes.get(i).setStatus(updated.getStatus());
                upvotes.get(i).setNum(updated.getNum());
                // Stopping at the first match matters only when addUpvote has stored the same id
                // more than once.
                break;
            }
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The check outside the lock skips locking once an instance exists; the second check inside
     * the lock stops two threads that both saw null from each creating their own instance.
     */
    public static FinanceDataCache getInstance() {
        if (instance == null) {
            synchronized (FinanceDataCache.class) {
                if (instance == null) {
                    instance = new FinanceDataCache();
                }
            }
        }
        return instance;
    }

    /**
     * Starts a type load only when either list is empty, and with no callback, so it only warms
     * the cache for a later fetchStrategyTypes; a null Context does nothing.
     */
    public void ensureLoaded(Context ctx) {
        if (ctx == null) {
            return;
        }
        if (strategyTypes == null || strategyTypes.size() <= 0
                || starLevels == null || starLevels.size() <= 0) {
            // A null callback is allowed here because onNext checks the callback before calling
            // it.
            loadStrategyTypes(ctx, null);
        }
    }

    /**
     * The lock covers building and subscribing only; the reply is handled later on the main
     * thread, outside the lock, so two calls can still both issue requests and both refill the
     * lists.
     */
    public synchronized void loadStrategyTypes(Context context, final StrategyDataCallback callback) {
        if (context == null) {
            return;
        }

        // The same time string is both signed and sent with the request; here the signed input is
        // that time alone.
        String currentTime = DateFormatter.getTime(context);
        final String signature = DateFormatter.sign(currentTime);
        // ApiClient builds the service proxy; subscribeOn runs the request on the IO scheduler and
        // observeOn delivers onNext and onError on the Android main thread, which is where the
        // cached lists are written.
        ApiClient.getInstance().create(AnalystApi.class).getStrategyTypes("YOUR_API_KEY", currentTime, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    // Transport errors are dropped: no callback runs and both lists keep whatever
                    // they held before.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Subscriber is raw, so the reply arrives as Object and is cast; a
                        // reply of any other type would throw ClassCastException here.
                        StrategyTypeResponse_1706 response = (StrategyTypeResponse_1706) o;
                        if (response == null) {
                            return;
                        }
                        // A non-zero code counts as failure and leaves both lists unchanged, again
                        // with no callback.
                        if (response.getCode() != 0) {
                            return;
                        }
                        if (strategyTypes == null) {
                            strategyTypes = new ArrayList<>();
                        }
                        // Clearing before addAll replaces rather than appends, and doing it in
                        // place keeps any list a caller got from fetchStrategyTypes pointing at
                        // the new entries.
                        if (strategyTypes.size() > 0) {
                            strategyTypes.clear();
                        }
                        strategyTypes.addAll(response.getData());
                        if (starLevels == null) {
                            starLevels = new ArrayList<>();
                        }
                        if (starLevels.size() > 0) {
                            starLevels.clear();
                        }
                        starLevels.addAll(response.getStars());
                        // The callback receives the cache lists themselves, not copies, so a later
                        // clearCache empties what it was given.
                        if (callback != null) {
                            callback.onLoaded(strategyTypes, starLevels);
                        }
                    }
                });
    }

    /**
     * Answers synchronously and never starts a request: with both cached lists non-empty it
     * returns them, otherwise it returns the defaults. Before any load, for example, it returns
     * the seven-entry type list and the four-entry star list built in initDefaults.
     */
    public void fetchStrategyTypes(Context context, StrategyDataCallback callback) {
        if (context == null) {
            return;
        }
        if (strategyTypes == null) {
            strategyTypes = new ArrayList<>();
        }
        if (starLevels == null) {
            starLevels = new ArrayList<>();
        }
        // Both lists must be non-empty; if only one has loaded, the defaults are returned for
        // both, so types and stars given to one callback come from the same source.
        if (strategyTypes.size() > 0 && starLevels.size() > 0) {
            callback.onLoaded(strategyTypes, starLevels);
            // The copy starts after the callback has run, so the caller already has its data; the
            // flag is cleared only after copying, so later fetches skip the work.
            if (needsReload) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the defaults with the server lists, so after clearCache empties
                        // the server lists the next fetch falls back to the last server data
                        // instead of the hard-coded entries. After a load, one fetch, then
                        // clearCache, a second fetch returns the mirrored server lists.
                        mirrorTypesToDefaults();
                        needsReload = false;
                    }
                }).start();
            }
            return;
        }
        // Reached when either list is empty, including right after clearCache and before any
        // successful loadStrategyTypes.
        callback.onLoaded(defaultTypes, defaultStars);
    }

    /**
     * Empties the server lists in place, which also empties any list a caller received from
     * fetchStrategyTypes or a type-load callback; fetches then return the defaults until
     * loadStrategyTypes succeeds again.
     */
    public void clearCache() {
        strategyTypes.clear();
        starLevels.clear();
        // Re-arms the mirror so the next server lists served through fetchStrategyTypes are copied
        // into the defaults too.
        needsReload = true;
    }

    /**
     * Copies element references, not elements: the defaults and the server lists share entry
     * objects but not list objects, so clearing one list later leaves the other intact.
     */
    public void mirrorTypesToDefaults() {
        if (defaultTypes == null) {
            defaultTypes = new ArrayList<>();
        }
        if (defaultTypes.size() > 0) {
            defaultTypes.clear();
        }
        // Called while strategyTypes is empty, this leaves the defaults empty as well, and the
        // next fetch with empty server lists would then return empty lists.
        defaultTypes.addAll(strategyTypes);
        if (defaultStars == null) {
            defaultStars = new ArrayList<>();
        }
        if (defaultStars.size() > 0) {
            defaultStars.clear();
        }
        defaultStars.addAll(starLevels);
    }

    /**
     * On success the callback gets the cached list with 0 as its second argument, because this
     * loader reads no more value from the reply.
     */
    public void loadStrategies(Context context, String openid, String strategyType, String star,
                               final DataCallback<StrategyListResponse_1706.DataBean> callback) {
        if (context == null) {
            return;
        }
        String currentTime = DateFormatter.getTime(context);
        // The signed input is the parameters concatenated in call order, then the time, with no
        // separator. For openid "5", strategyType "1" and star "0", it is "510" followed by the
        // time string. Reordering the parts changes the signature.
        String signStr = openid + strategyType + star + currentTime;
        final String signature = DateFormatter.sign(signStr);
        ApiClient.getInstance().create(AnalystApi.class).filterStrategies("YOUR_API_KEY", openid, strategyType, star, currentTime, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors reach onError as they are; a null reply or a non-zero
                        // code produces a new Throwable instead, so the callback's onError handles
                        // both kinds.
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        StrategyListResponse_1706 response = (StrategyListResponse_1706) o;
                        // Only code 0 counts as success; the null check comes first so getCode is
                        // never called on a missing reply.
                        if (response != null && response.getCode() == 0) {
                            if (strategies == null) {
                                strategies = new ArrayList<>();
                            }
                            if (strategies.size() > 0) {
                                strategies.clear();
                            }
                            strategies.addAll(response.getData());
                            if (callback != null) {
                                // The callback receives the cache list itself, so a caller that
                                // must keep these entries past the next successful filter should
                                // copy them.
                                callback.onSuccess(strategies, 0);
                            }
                        } else if (callback != null) {
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                        }
                    }
                });
    }

    /**
     * The reply is a single record, so nothing is cached: its data goes straight to the callback,
     * and a new request is needed each time.
     */
    public void loadAnalystInfo(Context context, String analystId, String openid, final ItemCallback callback) {
        if (context == null) {
            return;
        }
        String currentTime = DateFormatter.getTime(context);
        // Signed input is analystId, openid, then time. For analystId "7" and openid "2", that is "72"
        // followed by the time string.
        String signStr = analystId + openid + currentTime;
        final String signature = DateFormatter.sign(signStr);
        ApiClient.getInstance().create(AnalystApi.class).getAnalystInfo("YOUR_API_KEY", analystId, openid, currentTime, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        AnalystInfoResponse_1706 response = (AnalystInfoResponse_1706) o;
                        if (response != null && response.getCode() == 0) {
                            if (callback != null) {
                                callback.onSuccess(response.getData());
                            }
                        } else if (callback != null) {
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                        }
                    }
                });
    }

    /**
     * Fetches one page of analyst entries; the cache keeps only the latest page, replaced on each
     * success.
     */
    public void loadAnalystInfoList(Context context, String pageNum, String strategyType, String transType, String openid,
                                    final AnalystListCallback<AnalystInfoListResponse_1706.DataBean> callback) {
        if (context == null) {
            return;
        }
        String currentTime = DateFormatter.getTime(context);
        // Signed input is pageNum, strategyType, transType, openid, then time; for page "1", type
        // "0", transType "2" and openid "9" it is "1029" followed by the time string.
        String signStr = pageNum + strategyType + transType + openid + currentTime;
        final String signature = DateFormatter.sign(signStr);
        ApiClient.getInstance().create(AnalystApi.class).getStrategyNotices("YOUR_API_KEY", pageNum, strategyType, transType, openid, currentTime, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(null);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        AnalystInfoListResponse_1706 response = (AnalystInfoListResponse_1706) o;
                        if (response != null && response.getCode() == 0) {
                            if (analystInfos == null) {
                                analystInfos = new ArrayList<>();
                            }
                            if (analystInfos.size() > 0) {
                                analystInfos.clear();
                            }
                            analystInfos.addAll(response.getData());
                            if (callback != null) {
                                // Besides the list, the callback receives the reply's more and buy
                                // values unchanged.
                                callback.onSuccess(analystInfos, response.getMore(), response.getBuy());
                            }
                        } else if (callback != null) {
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                        }
                    }
                });
    }

    /**
     * Each call replaces the cached list rather than appending, so a caller combining results for
     * several lastId values must keep the earlier results itself.
     */
    public void loadAnalystSays(Context context, String analystId, String lastId, final DataCallback<AnalystHomepageSayResponse_1706.DataBean> callback) {
        if (context == null) {
            return;
        }
        String currentTime = DateFormatter.getTime(context);
        // Signed input is analystId, lastId, then time; for analystId "4" and lastId "10" it is
        // "410" followed by the time string.
        String signStr = analystId + lastId + currentTime;
        final String signature = DateFormatter.sign(signStr);
        ApiClient.getInstance().create(AnalystApi.class).getAnalystSays("YOUR_API_KEY", analystId, lastId, currentTime, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        AnalystHomepageSayResponse_1706 response = (AnalystHomepageSayResponse_1706) o;
                        if (response != null && response.getCode() == 0) {
                            if (analystSays == null) {
                                analystSays = new ArrayList<>();
                            }
                            if (analystSays.size() > 0) {
                                analystSays.clear();
                            }
                            analystSays.addAll(response.getData());
                            if (callback != null) {
                                // The reply's more value is passed on as the callback's second
                                // argument.
                                callback.onSuccess(analystSays, response.getMore());
                            }
                        } else if (callback != null) {
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                        }
                    }
                });
    }

    /**
     * Uses the same replace-on-success cache as the other list loaders; page is sent and signed,
     * but the cached list still holds only the latest page.
     */
    public void loadTeachers(Context context, String openid, String strategyType, String star, String page, final DataCallback<TeacherListResponse_1706.DataBean> callback) {
        if (context == null) {
            return;
        }
        String currentTime = DateFormatter.getTime(context);
        // Signing order is openid, strategyType, star, page, then time, matching the
        // request's argument order.
        String signStr = openid + strategyType + star + page + currentTime;
        final String signature = DateFormatter.sign(signStr);
        ApiClient.getInstance().create(AnalystApi.class).filterTeachers("YOUR_API_KEY", openid, strategyType, star, page, currentTime, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        TeacherListResponse_1706 response = (TeacherListResponse_1706) o;
                        if (response != null && response.getCode() == 0) {
                            if (teachers == null) {
                                teachers = new ArrayList<>();
                            }
                            if (teachers.size() > 0) {
                                teachers.clear();
                            }
                            teachers.addAll(response.getData());
                            if (callback != null) {
                                // As in the other paged loaders, the reply's more value travels
                                // with the list to the callback.
                                callback.onSuccess(teachers, response.getMore());
                            }
                        } else if (callback != null) {
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                        }
                    }
                });
    }

    public void loadAnswerList(Context context, String openid, String strategyType, String lastId, final DataCallback<AnswerListResponse_1706.DataBean> callback) {
        if (context == null) {
            return;
        }
        String currentTime = DateFormatter.getTime(context);
        // Signing order is openid, strategyType, lastId, then time. Every success replaces the
        // cached answers.
        String signStr = openid + strategyType + lastId + currentTime;
        final String signature = DateFormatter.sign(signStr);
        ApiClient.getInstance().create(AnalystApi.class).getAnswerList("YOUR_API_KEY", openid, strategyType, lastId, currentTime, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        AnswerListResponse_1706 response = (AnswerListResponse_1706) o;
                        if (response != null && response.getCode() == 0) {
                            if (answers == null) {
                                answers = new ArrayList<>();
                            }
                            if (answers.size() > 0) {
                                answers.clear();
                            }
                            answers.addAll(response.getData());
                            if (callback != null) {
                                callback.onSuccess(answers, response.getMore());
                            }
                        } else if (callback != null) {
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                        }
                    }
                });
    }

    /**
     * The callback's second argument is a fixed 0 because no more value is read from this reply.
     */
    public void loadRecommendList(Context context, String openid, final DataCallback<AnswerRecomendResponse_1706.DataBean> callback) {
        if (context == null) {
            return;
        }
        String currentTime = DateFormatter.getTime(context);
        // Only openid and the time are signed for this request.
        String signStr = openid + currentTime;
        final String signature = DateFormatter.sign(signStr);
        ApiClient.getInstance().create(AnalystApi.class).getRecommendedAnswers("YOUR_API_KEY", openid, currentTime, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        AnswerRecomendResponse_1706 response = (AnswerRecomendResponse_1706) o;
                        if (response != null && response.getCode() == 0) {
                            if (answerRecommends == null) {
                                answerRecommends = new ArrayList<>();
                            }
                            if (answerRecommends.size() > 0) {
                                answerRecommends.clear();
                            }
                            answerRecommends.addAll(response.getData());
                            if (callback != null) {
                                callback.onSuccess(answerRecommends, 0);
                            }
                        } else if (callback != null) {
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                        }
                    }
                });
    }

    /**
     * Writes into answerDetails, the list that loadMyAnswers and loadCollectedQuestions also
     * replace.
     */
    public void loadAnswerDetail(Context context, String openid, String page, String analystId, String strategyType, final DataCallback<AnswerDetailResponse_1706.DataBean> callback) {
        if (context == null) {
            return;
        }
        String currentTime = DateFormatter.getTime(context);
        // Signing order is openid, page, analystId, strategyType, then time: the order of the
        // method's parameters.
        String signStr = openid + page + analystId + strategyType + currentTime;
        final String signature = DateFormatter.sign(signStr);
        ApiClient.getInstance().create(AnalystApi.class).getAnswersByAnalyst("YOUR_API_KEY", openid, page, analystId, strategyType, currentTime, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        AnswerDetailResponse_1706 response = (AnswerDetailResponse_1706) o;
                        if (response != null && response.getCode() == 0) {
                            if (answerDetails == null) {
                                answerDetails = new ArrayList<>();
                            }
                            if (answerDetails.size() > 0) {
                                answerDetails.clear();
                            }
                            answerDetails.addAll(response.getData());
                            if (callback != null) {
                                callback.onSuccess(answerDetails, response.getMore());
                            }
                        } else if (callback != null) {
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                        }
                    }
                });
    }

    /**
     * Shares answerDetails with loadAnswerDetail and loadCollectedQuestions, so a success here
     * replaces their data too.
     */
    public void loadMyAnswers(Context context, String openid, String page, final DataCallback<AnswerDetailResponse_1706.DataBean> callback) {
        // A null Context returns before any request is made, and the callback is never called.
        if (context == null) {
            return;
        }
        String currentTime = DateFormatter.getTime(context);
        // For openid "12" and page "2" the signed input is "122" followed by the time string.
        String signStr = openid + page + currentTime;
        final String signature = DateFormatter.sign(signStr);
        ApiClient.getInstance().create(AnalystApi.class).getMyAnswers("YOUR_API_KEY", openid, page, currentTime, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        AnswerDetailResponse_1706 response = (AnswerDetailResponse_1706) o;
                        if (response != null && response.getCode() == 0) {
                            if (answerDetails == null) {
                                answerDetails = new ArrayList<>();
                            }
                            if (answerDetails.size() > 0) {
                                answerDetails.clear();
                            }
                            answerDetails.addAll(response.getData());
                            if (callback != null) {
                                callback.onSuccess(answerDetails, response.getMore());
                            }
                        } else if (callback != null) {
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                        }
                    }
                });
    }

    /**
     * Shares answerDetails with the two loaders above. The signed input is openid, page,
     * then time, the same as loadMyAnswers.
     */
    public void loadCollectedQuestions(Context context, String openid, String page, final DataCallback<AnswerDetailResponse_1706.DataBean> callback) {
        if (context == null) {
            return;
        }
        String currentTime = DateFormatter.getTime(context);
        String signStr = openid + page + currentTime;
        final String signature = DateFormatter.sign(signStr);
        ApiClient.getInstance().create(AnalystApi.class).getCollectedQuestions("YOUR_API_KEY", openid, page, currentTime, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        AnswerDetailResponse_1706 response = (AnswerDetailResponse_1706) o;
                        if (response != null && response.getCode() == 0) {
                            if (answerDetails == null) {
                                answerDetails = new ArrayList<>();
                            }
                            if (answerDetails.size() > 0) {
                                answerDetails.clear();
                            }
                            answerDetails.addAll(response.getData());
                            if (callback != null) {
                                callback.onSuccess(answerDetails, response.getMore());
                            }
                        } else if (callback != null) {
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                        }
                    }
                });
    }

    public void loadCollectedStrategies(Context context, String openid, final DataCallback<CollectStrategyResponse_1706.DataBean> callback) {
        if (context == null) {
            return;
        }
        String currentTime = DateFormatter.getTime(context);
        // Only openid and the time are signed. The list is replaced on each success, and the
        // second callback argument is fixed at 0.
        String signStr = openid + currentTime;
        final String signature = DateFormatter.sign(signStr);
        ApiClient.getInstance().create(AnalystApi.class).getCollectedStrategies("YOUR_API_KEY", openid, currentTime, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        CollectStrategyResponse_1706 response = (CollectStrategyResponse_1706) o;
                        if (response != null && response.getCode() == 0) {
                            if (collectedStrategies == null) {
                                collectedStrategies = new ArrayList<>();
                            }
                            if (collectedStrategies.size() > 0) {
                                collectedStrategies.clear();
                            }
                            collectedStrategies.addAll(response.getData());
                            if (callback != null) {
                                callback.onSuccess(collectedStrategies, 0);
                            }
                        } else if (callback != null) {
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                        }
                    }
                });
    }

    /**
     * Same shape as loadCollectedStrategies, but it calls a different endpoint and fills
     * collectedAnswers, so the two collected lists never overwrite each other.
     */
    public void loadCollectedAnswers(Context context, String openid, final DataCallback<CollectStrategyResponse_1706.DataBean> callback) {
        if (context == null) {
            return;
        }
        String currentTime = DateFormatter.getTime(context);
        // Signed input is openid then time; for openid "8" it is "8" followed by the time string.
        String signStr = openid + currentTime;
        final String signature = DateFormatter.sign(signStr);
        ApiClient.getInstance().create(AnalystApi.class).getCollectedAnswers("YOUR_API_KEY", openid, currentTime, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        CollectStrategyResponse_1706 response = (CollectStrategyResponse_1706) o;
                        if (response != null && response.getCode() == 0) {
                            if (collectedAnswers == null) {
                                collectedAnswers = new ArrayList<>();
                            }
                            if (collectedAnswers.size() > 0) {
                                collectedAnswers.clear();
                            }
                            collectedAnswers.addAll(response.getData());
                            if (callback != null) {
                                // The second callback argument is always 0 here, since no more
                                // value is read from the reply.
                                callback.onSuccess(collectedAnswers, 0);
                            }
                        } else if (callback != null) {
                            callback.onError(new Throwable("response == null or response.getCode() == 0"));
                        }
                    }
                });
    }

    // The collect updates report the requested status on success and the previous one otherwise.
    public void collectQuestion(Context context, String openid, String questionId, String status, final ResultCallback callback) {
        // A null Context returns before the request, and no result is reported to the callback.
        if (context == null) {
            return;
        }
        String currentTime = DateFormatter.getTime(context);
        // The requested state is part of the signed input. For openid "12", questionId "3" and
        // status "1", the input is "1231" followed by the time string, with no separators.
        String signStr = openid + questionId + status + currentTime;
        final String signature = DateFormatter.sign(signStr);
        // Copied into a final local so the anonymous Subscriber can still read it when the reply
        // arrives.
        final String targetStatus = status;
        ApiClient.getInstance().create(AnalystApi.class).updateQuestionCollect("YOUR_API_KEY", openid, questionId, status, currentTime, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // A transport error reports the opposite of the request: "0" for a
                            // request of "1" and "1" for any other value.
                            callback.onResult(targetStatus.equals("1") ? "0" : "1");
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        UpdateCollectResponse_1706 response = (UpdateCollectResponse_1706) o;
                        if (response != null) {
                            // Code 0 confirms the change: the callback gets "1" for a request of
                            // "1" and "0" for any other value, so a request of "2" also yields
                            // "0".
                            if (response.getCode() == 0) {
                                if (callback != null) {
                                    callback.onResult(targetStatus.equals("1") ? "1" : "0");
                                }
                                return;
                            }
                            if (callback != null) {
                                // A non-zero code is treated like a transport error and reports
                                // the opposite of the requested state.
                                callback.onResult(targetStatus.equals("1") ? "0" : "1");
                            }
                            return;
                        }
                        // A null reply likewise reports the opposite of the requested state.
                        if (callback != null) {
                            callback.onResult(targetStatus.equals("1") ? "0" : "1");
                        }
                    }
                });
    }

    /**
     * Same result mapping as collectQuestion: "1" on confirmed success for a request of "1",
     * otherwise the inverse of the request on any failure.
     */
    public void collectAnswerAnalyst(Context context, String openid, String analystId, String status, final ResultCallback callback) {
        // Differs from collectQuestion only in the endpoint and in signing analystId where
        // collectQuestion signs questionId.
        if (context == null) {
            return;
        }
        String currentTime = DateFormatter.getTime(context);
        String signStr = openid + analystId + status + currentTime;
        final String signature = DateFormatter.sign(signStr);
        // Copied into a final local for the same reason as in collectQuestion: the Subscriber
        // reads it after this method has returned.
        final String targetStatus = status;
        ApiClient.getInstance().create(AnalystApi.class).updateAnswerAnalystCollect("YOUR_API_KEY", openid, analystId, status, currentTime, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onResult(targetStatus.equals("1") ? "0" : "1");
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        UpdateCollectResponse_1706 response = (UpdateCollectResponse_1706) o;
                        if (response != null) {
                            if (response.getCode() == 0) {
                                if (callback != null) {
                                    callback.onResult(targetStatus.equals("1") ? "1" : "0");
                                }
                                return;
                            }
                            if (callback != null) {
                                callback.onResult(targetStatus.equals("1") ? "0" : "1");
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onResult(targetStatus.equals("1") ? "0" : "1");
                        }
                    }
                });
    }

    /**
     * Same result mapping as collectQuestion. The signed input is openid, analystId, status, then time.
     */
    public void collectStrategyAnalyst(Context context, String openid, String analystId, String status, final ResultCallback callback) {
        if (context == null) {
            return;
        }
        String currentTime = DateFormatter.getTime(context);
        String signStr = openid + analystId + status + currentTime;
        final String signature = DateFormatter.sign(signStr);
        // Captured so the result mapping can run when the reply arrives on the main thread.
        final String targetStatus = status;
        ApiClient.getInstance().create(AnalystApi.class).updateStrategyAnalystCollect("YOUR_API_KEY", openid, analystId, status, currentTime, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onResult(targetStatus.equals("1") ? "0" : "1");
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        UpdateCollectResponse_1706 response = (UpdateCollectResponse_1706) o;
                        if (response != null) {
                            if (response.getCode() == 0) {
                                if (callback != null) {
                                    callback.onResult(targetStatus.equals("1") ? "1" : "0");
                                }
                                return;
                            }
                            if (callback != null) {
                                callback.onResult(targetStatus.equals("1") ? "0" : "1");
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onResult(targetStatus.equals("1") ? "0" : "1");
                        }
                    }
                });
    }

    /**
     * Same result mapping as collectQuestion, sent to the strategy click endpoint with the same
     * signing order.
     */
    public void upvoteAnalyst(Context context, String openid, String analystId, String status, final ResultCallback callback) {
        if (context == null) {
            return;
        }
        String currentTime = DateFormatter.getTime(context);
        String signStr = openid + analystId + status + currentTime;
        final String signature = DateFormatter.sign(signStr);
        // Captured for the result mapping; the reply is read as the same update response type as
        // the collect calls.
        final String targetStatus = status;
        ApiClient.getInstance().create(AnalystApi.class).updateAnalystUpvote("YOUR_API_KEY", openid, analystId, status, currentTime, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onResult(targetStatus.equals("1") ? "0" : "1");
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        UpdateCollectResponse_1706 response = (UpdateCollectResponse_1706) o;
                        if (response != null) {
                            if (response.getCode() == 0) {
                                if (callback != null) {
                                    callback.onResult(targetStatus.equals("1") ? "1" : "0");
                                }
                                return;
                            }
                            if (callback != null) {
                                callback.onResult(targetStatus.equals("1") ? "0" : "1");
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onResult(targetStatus.equals("1") ? "0" : "1");
                        }
                    }
                });
    }

    /**
     * Unlike the toggles, a success reports "1" and a server-side failure reports the reply's
     * message text rather than a status.
     */
    public void askQuestion(Context context, String openid, String analystId, String type, String question, final ResultCallback callback) {
        if (context == null) {
            return;
        }
        String currentTime = DateFormatter.getTime(context);
        // question is sent but not part of the signature
        String signStr = openid + analystId + type + currentTime;
        final String signature = DateFormatter.sign(signStr);
        ApiClient.getInstance().create(AnalystApi.class).askQuestion("YOUR_API_KEY", openid, analystId, type, question, currentTime, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    // Transport errors are dropped, so the callback is not called in that case.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        UpdateCollectResponse_1706 response = (UpdateCollectResponse_1706) o;
                        // Only code 0 counts as success, checked after the null test as in the
                        // loaders.
                        if (response != null && response.getCode() == 0) {
                            if (callback != null) {
                                callback.onResult("1");
                            }
                        } else if (callback != null) {
                            // The text comes from the reply, so on a non-zero code the caller
                            // receives a message string instead of "1".
                            callback.onResult(response.getMsg());
                        }
                    }
                });
    }
}
