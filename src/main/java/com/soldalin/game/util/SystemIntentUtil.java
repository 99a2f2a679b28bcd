package com.soldalin.game.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.soldalin.game.util.log.LogUtil;

public class SystemIntentUtil {

    /**
     * Hands uri (a web page, another app's scheme) to the app that views it; logged when none
     * does.
     */
    public static void openUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.debug("no app opens " + uri);
        }
    }

    /**
     * The system's image picker; the picked image's uri comes back to onActivityResult as the
     * result's data.
     */
    public static void pickImage(Activity activity, boolean localOnly, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, localOnly);
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }
}
