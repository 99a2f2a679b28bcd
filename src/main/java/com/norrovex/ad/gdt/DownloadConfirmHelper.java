package com.norrovex.ad.gdt;

import android.app.AlertDialog;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.soldalin.mlzb.R;

/**
 * Download confirmation for splash ads: asks the user before an app download starts, and passes the
 * answer back to the SDK.
 */
class DownloadConfirmHelper {
    static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = (activity, scenes, infoUrl, callBack) ->
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.ad_download_confirm)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> callBack.onConfirm())
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> callBack.onCancel())
                    .setOnCancelListener(dialog -> callBack.onCancel())
                    .show();
}
