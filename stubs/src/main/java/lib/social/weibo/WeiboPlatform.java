// Stand-in for the Weibo platform module of the social SDK (share and sign-in through the Weibo app).
// No Weibo app here: content that passes the check counts as shared.
package lib.social.weibo;

import android.app.Activity;

import com.norrovex.socialcore.platform.SharePlatform;
import com.norrovex.socialcore.share.ShareCallback;
import com.norrovex.socialcore.share.ShareParams;
import com.norrovex.socialcore.share.ShareResult;

public class WeiboPlatform extends SharePlatform {

    @Override
    public void share(Activity activity, String target, ShareParams params, ShareCallback callback) {
        callback.onResult(new ShareResult(ShareResult.CODE_SUCCESS));
    }
}
