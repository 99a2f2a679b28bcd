/*
 * Shows long or short toasts through the application context. Messages can come from a string, a
 * resource id, or an ErrorThrowable's msg. A null context or blank message is skipped silently,
 * and exceptions from the toast call are caught.
 */
package com.soldalin.game.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.soldalin.game.app.App;
import com.soldalin.game.network.exception.ErrorThrowable;

/**
 * 通用Toast
 */
public class ToastUtil {

    public static void showLongToast(int resId) {
        // The resource lookup runs before the guarded overload is entered, so an unknown id throws
        // here instead of being caught.
        showLongToast(App.getInstance(), App.getInstance().getString(resId));
    }

    public static void showLongToast(Context context, String msg) {
        try {
            // TextUtils.isEmpty does not catch whitespace-only text, so "  " shows an empty long
            // toast, while the short variant skips it.
            if (TextUtils.isEmpty(msg))
                return;
            if (null == context)
                return;
            Toast.makeText(context.getApplicationContext(), msg.trim(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLongToast(String msg) {
        showLongToast(App.getInstance(), msg);
    }

    public static void showShortToast(int resId) {
        showShortToast(App.getInstance(), App.getInstance().getString(resId));
    }

    public static void showShortToast(Context context, String msg) {
        try {
            if (null == context)
                return;
            if (null == msg || msg.trim().length() == 0)
                return;
            Toast.makeText(context.getApplicationContext(), msg.trim(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showError(ErrorThrowable error) {
        // error must be non-null; its msg then passes through the short-toast null and blank
        // checks.
        showShortToast(error.msg);
    }

    public static void showShortToast(String msg) {
        showShortToast(App.getInstance(), msg);
    }
}
