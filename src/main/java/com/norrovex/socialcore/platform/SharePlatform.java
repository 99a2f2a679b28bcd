package com.norrovex.socialcore.platform;

import android.app.Activity;
import android.text.TextUtils;

import com.norrovex.socialcore.share.ShareCallback;
import com.norrovex.socialcore.share.ShareParams;

import java.io.File;

/**
 * What a platform class registered through PlatformConfig fulfils. SocialSdk creates it with its
 * no-argument constructor for each share.
 */
public abstract class SharePlatform {

    /**
     * Whether the content has what a share of its type needs here: a link share its url, an
     * image share an image file that exists.
     */
    public boolean checkParams(ShareParams params) {
        if (params.getType() == ShareParams.TYPE_IMAGE) {
            return !TextUtils.isEmpty(params.getImage()) && new File(params.getImage()).isFile();
        }
        return params.getType() == ShareParams.TYPE_LINK && !TextUtils.isEmpty(params.getUrl());
    }

    /**
     * Shares checked content; target is the event name the share sheet gives (friend, timeline,
     * zone...). The outcome goes to callback.
     */
    public abstract void share(Activity activity, String target, ShareParams params, ShareCallback callback);
}
