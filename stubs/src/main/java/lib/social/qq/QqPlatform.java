// Stand-in for the QQ platform module of the social SDK (share and sign-in through the QQ app).
// No QQ app here: content that passes the check counts as shared.
package lib.social.qq;

import android.app.Activity;
import android.text.TextUtils;

import com.norrovex.socialcore.platform.SharePlatform;
import com.norrovex.socialcore.share.ShareCallback;
import com.norrovex.socialcore.share.ShareParams;
import com.norrovex.socialcore.share.ShareResult;

public class QqPlatform extends SharePlatform {

    /** A QQ link share also needs its title. */
    @Override
    public boolean checkParams(ShareParams params) {
        return super.checkParams(params)
                && (params.getType() != ShareParams.TYPE_LINK || !TextUtils.isEmpty(params.getTitle()));
    }

    @Override
    public void share(Activity activity, String target, ShareParams params, ShareCallback callback) {
        callback.onResult(new ShareResult(ShareResult.CODE_SUCCESS));
    }
}
