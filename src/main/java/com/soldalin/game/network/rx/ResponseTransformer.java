package com.soldalin.game.network.rx;

import com.soldalin.game.model.Response;
import com.soldalin.game.network.exception.ErrorThrowable;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ResponseTransformer {

    /**
     * The request runs on an io thread and its answer comes on the main thread. A non-zero code
     * becomes an ErrorThrowable with the server's code and message, a transport error one with
     * code -1.
     */
    public static <T> FlowableTransformer<Response<T>, Response<T>> create() {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext((Throwable e) -> Flowable.error(e instanceof ErrorThrowable ? e
                        : new ErrorThrowable(-1, "网络异常")))
                .flatMap(response -> response.code == 0 ? Flowable.just(response)
                        : Flowable.error(new ErrorThrowable(response.code, response.msg)))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
