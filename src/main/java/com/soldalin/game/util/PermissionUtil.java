package com.soldalin.game.util;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Runtime permissions: runs granted at once when held, otherwise asks and runs granted or denied
 * with the user's answer.
 */
public class PermissionUtil {

    private static final int REQUEST_CODE = 7001;

    /**
     * Writing into the album: from Android 10 the media store needs no permission for that.
     */
    public static void requestStorage(Activity activity, Runnable granted, Runnable denied) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            granted.run();
            return;
        }
        request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, granted, denied);
    }

    /**
     * Reading the album's images.
     */
    public static void requestImages(Activity activity, Runnable granted, Runnable denied) {
        request(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE, granted, denied);
    }

    private static void request(Activity activity, String permission, Runnable granted, Runnable denied) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            granted.run();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.granted = granted;
        fragment.denied = denied;
        activity.getFragmentManager().beginTransaction().add(fragment, "permission").commitAllowingStateLoss();
        activity.getFragmentManager().executePendingTransactions();
        fragment.requestPermissions(new String[]{permission}, REQUEST_CODE);
    }

    /**
     * Headless: takes the user's answer and leaves.
     */
    public static class RequestFragment extends Fragment {

        private Runnable granted;
        private Runnable denied;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            (isGranted ? granted : denied).run();
        }
    }
}
