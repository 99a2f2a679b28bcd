/*
 * Builds an Observable that uploads a local image file as the user's avatar through QiniuUploader
 * and emits UploadProgressEvent updates. uploadAvatar names the upload after the current time in
 * milliseconds and hands off to createAvatarUpload, which, once subscribed, checks the user ID,
 * token, domain and network before building the storage key. The static cancelled flag is cleared
 * when each upload is built and set when its stream errors.
 */
package com.soldalin.game.support;

import android.text.TextUtils;

import com.soldalin.game.model.event.UploadProgressEvent;
import com.soldalin.game.network.exception.ErrorThrowable;
import com.soldalin.game.util.AppUtil;
import com.soldalin.game.util.NetworkUtil;

import java.io.File;

public class AvatarUploader {

    /**
     * Static, so it is shared by all uploads; cleared at the start of createAvatarUpload and set
     * to true in doOnError.
     */
    private static boolean cancelled;

    public static io.reactivex.Observable<UploadProgressEvent> uploadAvatar(String qiniuDomain
            , String qiniuUpToken
            , String filePath
            , UploadProgressEvent uploadProgressEvent) {

        // The millisecond count becomes the name part of the key, e.g. 123456789 gives
        // .../avatar/123456789_v....
        String uploadPath = String.valueOf(System.currentTimeMillis());
        return AvatarUploader.createAvatarUpload(qiniuDomain, qiniuUpToken, filePath, uploadPath, uploadProgressEvent);
    }

    public static io.reactivex.Observable<UploadProgressEvent> createAvatarUpload(String qiniuDomain
            , String qiniuUpToken
            , String filePath
            , String uploadPath
            , UploadProgressEvent uploadProgressEvent) {

        cancelled = false;
        // currentSize grows when the Observable is built, not when it is subscribed, so building
        // it twice counts twice.
        uploadProgressEvent.currentSize += 1;
        return io.reactivex.Observable.create(emitter -> {
            String userId = UserSession.getInstance().getUser().uuid;
            // Each check emits an error and returns only while the emitter is alive; with a
            // disposed emitter the lambda falls through to the next step.
            if (TextUtils.isEmpty(userId) && QiniuUploader.isEmitterAlive(emitter)) {

                emitter.onError(new ErrorThrowable(-1, "用户 ID 异常"));
                return;
            }

            if ((TextUtils.isEmpty(qiniuUpToken) || TextUtils.isEmpty(qiniuDomain))
                    && QiniuUploader.isEmitterAlive(emitter)) {

                emitter.onError(new ErrorThrowable(-1, "Token 失效"));
                return;
            }

            if (!NetworkUtil.isConnected()
                    && QiniuUploader.isEmitterAlive(emitter)) {

                emitter.onError(new ErrorThrowable(-1, "网络连接失败"));
                return;
            }

            // The suffix keeps its dot, e.g. "/a/b.jpg" gives ".jpg"; a path without a dot makes
            // lastIndexOf return -1 and substring throw.
            String suffix = filePath.substring(filePath.lastIndexOf("."));
            StringBuilder stringBuilder = new StringBuilder();
            // Example: user u1, uploadPath 123, version code 5 and suffix .jpg give
            // mlzb/userdata/release/app/u1/avatar/123_v5.jpg.
            stringBuilder.append("mlzb/userdata/")
                    .append("release/")
                    .append("app")
                    .append("/")
                    .append(userId)
                    .append("/avatar/")
                    .append(uploadPath)
                    .append("_v")
                    .append(AppUtil.getVersionCode())
                    .append(suffix);

            // cancelled is passed by value into CancelChecker, so later changes to the flag do not
            // reach an upload already running.
            QiniuUploader.startUpload(qiniuDomain, qiniuUpToken, uploadProgressEvent, emitter, stringBuilder, new File(filePath), cancelled);
        })
                .map(o -> (UploadProgressEvent) o)
                .doOnError(throwable -> {
                    // Any error, including the early checks above, sets the flag; the next
                    // createAvatarUpload clears it again.
                    cancelled = true;
                });
    }
}
