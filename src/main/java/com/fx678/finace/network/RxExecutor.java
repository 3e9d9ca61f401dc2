package com.fx678.finace.network;

import rx.d_2;
import rx.j_2;
import rx.k;

public class RxExecutor {
    /**
     * 执行
     *
     * @param observable the observable to run
     * @param subscriber the subscriber receiving the results
     * @param <T>        the item type
     * @return the subscription
     */
    public static <T> k execute(d_2<T> observable, j_2<T> subscriber) {
        // Both scheduler calls come before subscribe, so the source and the subscriber's callbacks
        // use them.
        return observable.subscribeOn(rx.g.a_2.d())
                .observeOn(rx.a.b.a_2.a())
                .subscribe(subscriber);
    }
}
