package com.norrovex.socialcore.share;

/**
 * 分享结果：100 为分享成功
 */
public class ShareResult {

    public static final int CODE_SUCCESS = 100;
    /** Not shared: no such platform, or the content lacks what the platform needs. */
    public static final int CODE_FAIL = 101;

    private final int code;

    public ShareResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
