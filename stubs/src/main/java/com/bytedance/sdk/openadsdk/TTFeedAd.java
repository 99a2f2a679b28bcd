// Stand-in for the CSJ ad SDK's TTFeedAd: a feed ad, only ever destroyed.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
    void destroy();
}
