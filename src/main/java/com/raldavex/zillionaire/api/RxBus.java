/*
 * Process-wide event bus. post pushes any object into one serialized PublishSubject, and observe
 * and subscribe return a typed stream of only those events posted after the subscriber joined.
 */
package com.raldavex.zillionaire.api;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * description: 基于RxJava的事件总线
 */
public class RxBus {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed bus to
     * other threads.
     */
    private static volatile RxBus instance;
    private final Subject<Object> subject;

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    private RxBus() {
        // toSerialized lets several threads call post at once without breaking the Subject's
        // one-at-a-time onNext contract.
        subject = PublishSubject.create().toSerialized();
    }

    public void post(Object object) {
        subject.onNext(object);
    }

    public <T> Flowable<T> observe(Class<T> eventType) {
        // BUFFER holds, without limit, the events a slow subscriber has not taken yet. ofType
        // drops posts of other classes.
        return subject.toFlowable(BackpressureStrategy.BUFFER).ofType(eventType);
    }

    public <T> Disposable subscribe(Class<T> eventType, Consumer<T> consumer) {
        // The consumer runs on the Android main thread. The returned Disposable must be disposed
        // to stop delivery.
        return observe(eventType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }
}
