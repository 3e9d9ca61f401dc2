package com.fx678.finace.network;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxExecutor {
    /**
     * 执行
     *
     * @param observable the observable to run
     * @param subscriber the subscriber receiving the results
     * @param <T>        the item type
     * @return the subscription
     */
    public static <T> Subscription execute(Observable<T> observable, Subscriber<T> subscriber) {
        // Both scheduler calls come before subscribe, so the source and the subscriber's callbacks
        // use them.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
