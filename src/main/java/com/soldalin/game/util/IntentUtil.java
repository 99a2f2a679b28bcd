package com.soldalin.game.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soldalin.game.util.provider.ProviderRegistry;

public class IntentUtil {

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void startActivityWithExtras(Activity activity, Class<?> cls, Bundle extras) {
        activity.startActivity(new Intent(activity, cls).putExtras(extras == null ? new Bundle() : extras));
    }

    public static void startForResult(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls).putExtras(extras == null ? new Bundle() : extras),
                requestCode);
    }

    public static void openUrl(Activity activity, String url) {
        SystemIntentUtil.openUri(activity, url);
    }

    /**
     * Opens the QQ app on the group that key names (the group's join key).
     */
    public static void joinQQGroup(String key) {
        SystemIntentUtil.openUri(ProviderRegistry.getContext(), "mqqopensdkapi://bizAgent/qm/qr?url="
                + "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key);
    }
}
