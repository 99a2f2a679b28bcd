package com.soldalin.game.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.soldalin.game.util.provider.ProviderRegistry;

public class NetworkUtil {

    /**
     * True while the device has an active network that is connected.
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) ProviderRegistry.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
