// Stand-in for the QQ platform module of the social SDK (share and sign-in through the QQ app).
// Content that passes the check opens the QQ app's share screen (PlatformApp): shared once the user is back.
package lib.social.qq;

import android.app.Activity;
import android.text.TextUtils;

import com.norrovex.socialcore.platform.SharePlatform;
import com.norrovex.socialcore.share.ShareCallback;
import com.norrovex.socialcore.share.ShareParams;

import lib.social.PlatformApp;

public class QqPlatform extends SharePlatform {

    /** A QQ link share also needs its title. */
    @Override
    public boolean checkParams(ShareParams params) {
        return super.checkParams(params)
                && (params.getType() != ShareParams.TYPE_LINK || !TextUtils.isEmpty(params.getTitle()));
    }

    @Override
    public void share(Activity activity, String target, ShareParams params, ShareCallback callback) {
        PlatformApp.share(activity, "com.tencent.mobileqq", params, callback);
    }
}
