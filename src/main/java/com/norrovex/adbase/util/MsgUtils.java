/*
 * Error text is the exception's toString, or "null" for a null exception.
 */
package com.norrovex.adbase.util;

/**
 * 异常信息
 */
public class MsgUtils {

    public static String getError(Exception e) {
        return String.valueOf(e);
    }
}
