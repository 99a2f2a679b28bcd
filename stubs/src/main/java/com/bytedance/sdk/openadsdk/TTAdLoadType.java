// Stand-in for the CSJ ad SDK's TTAdLoadType: whether a load is a preload.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    UNKNOWN, PRELOAD
}
