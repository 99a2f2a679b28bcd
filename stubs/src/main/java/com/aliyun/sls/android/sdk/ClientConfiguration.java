// Stand-in for the Aliyun log SDK's ClientConfiguration, with the member names its caller uses.
// The timeouts are applied to the stand-in's posts; retries, caching, concurrency and the network
// policy are not simulated.
package com.aliyun.sls.android.sdk;

public class ClientConfiguration {

    public enum NetworkPolicy {
        WWAN_OR_WIFI, WIFI_ONLY
    }

    int connectionTimeoutMs = 15 * 1000;
    int socketTimeoutMs = 15 * 1000;

    /** setConnectionTimeout */
    public void l(int ms) {
        connectionTimeoutMs = ms;
    }

    /** setSocketTimeout */
    public void o(int ms) {
        socketTimeoutMs = ms;
    }

    /** setMaxConcurrentRequest */
    public void m(int count) {
    }

    /** setMaxErrorRetry */
    public void n(int count) {
    }

    /** setCachable */
    public void j(boolean cachable) {
    }

    /** setConnectType */
    public void k(NetworkPolicy policy) {
    }
}
