/*
 * Builds one ACTION_SEND intent from ShareParams, with an image stream for image shares and joined
 * text otherwise, and opens it through the system chooser. The callback fires as soon as the
 * chooser starts, so success means the sheet opened, not that anything was sent.
 */
package com.norrovex.socialcore.platform;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.norrovex.socialcore.share.ShareCallback;
import com.norrovex.socialcore.share.ShareParams;
import com.norrovex.socialcore.share.ShareResult;

import java.io.File;

/**
 * The system share ("hw_system"): an Android share intent through the chooser. Image files go
 * out through the app's FileProvider (authority: package name + ".fileprovider").
 */
public class SystemSharePlatform extends SharePlatform {

    @Override
    public void share(Activity activity, String target, ShareParams params, ShareCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (params.getType() == ShareParams.TYPE_IMAGE) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".fileprovider", new File(params.getImage())));
            // Lets whichever app the user picks read the content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Every type other than TYPE_IMAGE, TYPE_LINK included, sends plain text.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
            StringBuilder text = new StringBuilder();
            for (String part : new String[]{params.getTitle(), params.getDescription(), params.getUrl()}) {
                if (!TextUtils.isEmpty(part)) {
                    // Empty parts are skipped and a newline goes only between kept parts: title
                    // "Hi", no description and url "u" give "Hi", a newline, then "u".
                    text.append(text.length() == 0 ? "" : "\n").append(part);
                }
            }
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        }
        try {
            activity.startActivity(Intent.createChooser(intent, null));
            callback.onResult(new ShareResult(ShareResult.CODE_SUCCESS));
        } catch (ActivityNotFoundException e) {
            callback.onResult(new ShareResult(ShareResult.CODE_FAIL));
        }
    }
}
