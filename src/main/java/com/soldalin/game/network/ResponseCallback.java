package com.soldalin.game.network;

import com.soldalin.game.network.exception.ErrorThrowable;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * The subscriber the screens pass to subscribe: each answer goes to onResult, a failure to
 * onFailure as an ErrorThrowable.
 */
public abstract class ResponseCallback<T> implements Subscriber<T> {

    public abstract void onResult(T t);

    public abstract void onFailure(ErrorThrowable error);

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e instanceof ErrorThrowable ? (ErrorThrowable) e : new ErrorThrowable(-1, e.getMessage()));
    }

    @Override
    public void onComplete() {
    }
}
