/*
 * Runs one file upload with the Qiniu SDK and turns its callbacks into events on an RxJava
 * emitter. startUpload builds an UploadManager whose single zone is the host of api_base_url, puts
 * the file under the key built by the caller, and emits progress on the shared UploadProgressEvent
 * at most once per 150 ms, plus at 100%. Success emits the event with the file's URL and
 * completes; each failure becomes an ErrorThrowable with code -1. Every emit first checks
 * isEmitterAlive, so nothing is sent after disposal.
 */
package com.soldalin.game.support;

import android.net.Uri;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import com.soldalin.game.model.event.UploadProgressEvent;
import com.soldalin.game.network.exception.ErrorThrowable;
import com.soldalin.game.util.log.LogUtil;
import com.soldalin.game.util.provider.ProviderRegistry;
import com.soldalin.mlzb.R;

import java.io.File;

public class QiniuUploader {

    /**
     * False for a null emitter or one whose subscriber has disposed it; both uploaders call this
     * before each emit.
     */
    public static boolean isEmitterAlive(io.reactivex.ObservableEmitter<? super Object> emitter) {
        return emitter != null && !emitter.isDisposed();
    }

    public static void startUpload(String qiniuDomain
            , String qiniuUpToken
            , UploadProgressEvent uploadProgressEvent
            , io.reactivex.ObservableEmitter<? super Object> emitter
            , StringBuilder stringBuilder
            , File file
            , boolean cancelled) {

        // The key is fixed here, so later changes to stringBuilder do not affect this upload.
        String key = stringBuilder.toString();
        // The upload host is the app's setting api_base_url.
        Uri uploadHost = Uri.parse(ProviderRegistry.getContext().getString(R.string.api_base_url));
        Configuration configuration = new Configuration.Builder()
                .zone(new FixedZone(new String[]{uploadHost.getAuthority()}))
                .useHttps("https".equals(uploadHost.getScheme()))
                .build();
        // A new UploadManager is built for each upload; none is shared between calls.
        com.qiniu.android.storage.UploadManager uploadManager = new com.qiniu.android.storage.UploadManager(configuration);

        // A one-element array lets the progress lambda update the last emit time, since captured
        // locals must be effectively final.
        final long[] lastProgressTime = {System.currentTimeMillis()};
        uploadManager.put(file, key, qiniuUpToken, (key1, info, response) -> {
            // Outcomes are tested in order: success, server error, cancel, broken network, then
            // everything else.
            if (info.isOK()) {
                //上传成功
                if (QiniuUploader.isEmitterAlive(emitter)) {

                    // needShowProgress false marks this event as the final result rather than a
                    // progress tick.
                    uploadProgressEvent.needShowProgress = false;
                    uploadProgressEvent.uploadUrl = qiniuDomain + key;
                    LogUtil.log("qiniu upload success :" + uploadProgressEvent.uploadUrl);
                    emitter.onNext(uploadProgressEvent);
                    emitter.onComplete();
                }
            } else if (info.isServerError()) {
                if (QiniuUploader.isEmitterAlive(emitter)) {
                    emitter.onError(new ErrorThrowable(-1, "七牛服务器错误"));
                }
            } else if (info.isCancelled()) {
                //取消
                if (QiniuUploader.isEmitterAlive(emitter)) {
                    emitter.onError(new ErrorThrowable(-1, "取消上传"));
                }
            } else if (info.isNetworkBroken()) {
                //网络异常
                if (QiniuUploader.isEmitterAlive(emitter)) {
                    emitter.onError(new ErrorThrowable(-1, "网络异常"));
                }
            } else {
                //其他异常
                if (QiniuUploader.isEmitterAlive(emitter)) {
                    emitter.onError(new ErrorThrowable(-1, "未知异常"));
                }
            }
        }, new com.qiniu.android.storage.UploadOptions(null, null, false, (key1, percent) -> {
            LogUtil.log("qiniu upload percent:" + percent);
            long currentProgressTime = System.currentTimeMillis();
            if (QiniuUploader.isEmitterAlive(emitter)) {
                // Example: ticks 100 ms and 160 ms after the last emit send only the 160 ms one;
                // percent 1.0 always passes.
                if (percent == 1.0 || currentProgressTime - lastProgressTime[0] >= 150) {

                    uploadProgressEvent.needShowProgress = true;
                    uploadProgressEvent.percent = percent;
                    // The same event object also carries the success URL, so it is cleared on
                    // every progress tick.
                    uploadProgressEvent.uploadUrl = null;
                    emitter.onNext(uploadProgressEvent);

                    lastProgressTime[0] = currentProgressTime;
                }
            }
        }, new CancelChecker(cancelled)));
    }

}
