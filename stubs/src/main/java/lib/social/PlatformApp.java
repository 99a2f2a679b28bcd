// Stand-in for what the social SDK's platform modules (lib.social.qq, weibo, wechat) share: the share
// screen belongs to the platform's own app. It opens that app, so the activity that shared goes to the
// background, and answers shared once the user is back, when that activity resumes.
package lib.social;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.norrovex.socialcore.share.ShareCallback;
import com.norrovex.socialcore.share.ShareParams;
import com.norrovex.socialcore.share.ShareResult;

public final class PlatformApp {

    private PlatformApp() {
    }

    /** Opens the share screen of the app with that package name; success comes when activity resumes. */
    public static void share(Activity activity, String packageName, ShareParams params, ShareCallback callback) {
        Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed != activity) return;
                app.unregisterActivityLifecycleCallbacks(this);
                // the answer comes in after the activity's own onResume
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(new ShareResult(ShareResult.CODE_SUCCESS)));
            }

            @Override
            public void onActivityCreated(Activity a, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
        activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(packageName).setType("text/plain")
                .putExtra(Intent.EXTRA_TITLE, params.getTitle())
                .putExtra(Intent.EXTRA_TEXT, params.getType() == ShareParams.TYPE_IMAGE ? params.getImage() : params.getUrl()));
    }
}
