package com.soldalin.game;

import android.app.Activity;

import com.norrovex.socialcore.SocialSdk;
import com.norrovex.socialcore.platform.SharePlatform;
import com.norrovex.socialcore.share.ShareCallback;
import com.norrovex.socialcore.share.ShareParams;
import com.norrovex.socialcore.share.ShareResult;
import com.soldalin.game.util.log.LogUtil;

/**
 * 分享：按平台名（qq、wei_bo、wei_xin、hw_system）找到 App 注册的平台并分享
 */
public class ShareManager {

    /**
     * Answers CODE_FAIL at once when no platform is registered under that name or its check
     * refuses the content; otherwise the platform answers.
     */
    public static void share(Activity activity, String platform, String eventName, ShareParams params,
                             ShareCallback callback) {
        SharePlatform target = SocialSdk.getPlatform(platform);
        if (target == null || !target.checkParams(params)) {
            LogUtil.debug("share refused: " + platform + " " + eventName);
            callback.onResult(new ShareResult(ShareResult.CODE_FAIL));
            return;
        }
        target.share(activity, eventName, params, callback);
    }
}
