// Stand-in for the WeChat platform module of the social SDK (share and sign-in through the WeChat app).
// Content that passes the check opens the WeChat app's share screen (PlatformApp): shared once the user is back.
package lib.social.wechat;

import android.app.Activity;

import com.norrovex.socialcore.platform.SharePlatform;
import com.norrovex.socialcore.share.ShareCallback;
import com.norrovex.socialcore.share.ShareParams;

import lib.social.PlatformApp;

public class WechatPlatform extends SharePlatform {

    @Override
    public void share(Activity activity, String target, ShareParams params, ShareCallback callback) {
        PlatformApp.share(activity, "com.tencent.mm", params, callback);
    }
}
