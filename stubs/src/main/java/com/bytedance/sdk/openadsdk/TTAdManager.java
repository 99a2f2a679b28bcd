// Stand-in for the CSJ ad SDK's TTAdManager: what TTAdSdk.getAdManager() gives.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    String getSDKVersion();

    TTAdNative createAdNative(Context context);
}
