/*
 * Process-wide bus: every poster and subscriber shares the one serialized BehaviorSubject, and
 * each subscription filters it by event class.
 */
package com.obdera.yuanjian.common.rxbus;

import android.util.Log;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus on RxJava. Sticky: a new subscriber first receives the latest event posted, so a
 * screen can post its data and then start the screen that reads it.
 */
public class RxBus {
    private static final String TAG = "RxBus";
    private static volatile RxBus instance;

    /**
     * toSerialized lets post be called from several threads at once. The subject keeps one latest
     * event of any type, so the replay reaches a subscriber only if that event matches its class:
     * post a String, post an Integer, then subscribe(String.class) replays nothing.
     */
    private final Subject<Object> bus = BehaviorSubject.create().toSerialized();

    /**
     * Double-checked locking; volatile makes the built instance visible to other threads.
     */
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

    public void post(Object event) {
        bus.onNext(event);
    }

    public boolean hasObservers() {
        return bus.hasObservers();
    }

    /**
     * Delivers the events of the given type on the posting thread.
     */
    public <T> Disposable subscribe(Class<T> eventType, Consumer<T> onNext) {
        // If onNext throws, RxJava passes the error to LOG_ERROR and disposes that subscription,
        // so the handler gets no further events; other subscribers and the bus go on.
        return bus.ofType(eventType).subscribe(onNext, LOG_ERROR);
    }

    public <T> Disposable subscribe(Class<T> eventType, Scheduler subscribeScheduler,
                                    Scheduler observeScheduler, Consumer<T> onNext) {
        return bus.ofType(eventType)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(onNext, LOG_ERROR);
    }

    public void unsubscribe(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private static final Consumer<Throwable> LOG_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            Log.e(TAG, "event handler failed", throwable);
        }
    };
}
