package com.norrovex.adbase.model;

/**
 * The library's own error codes, apart from the codes the vendor SDKs pass through onError.
 */
public class ErrorCode {

    public static final int CODE_PARAMS_NULL = 90001; // activity or container missing
    public static final int CODE_AD_NULL = 90002;     // no id configured, or the vendor gave no ad
    public static final int CODE_TIMEOUT = 90003;
    public static final String CODE_TIMEOUT_MSG = "load ad timeout";
    public static final int CODE_NOT_SUPPORT = 90004; // the vendor does not serve this ad type
}
