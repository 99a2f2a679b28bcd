package com.soldalin.game.network.exception;

/**
 * A failed request: the server's non-zero code and message, or a local code with its message.
 */
public class ErrorThrowable extends Throwable {

    public int code;

    public String msg;

    public ErrorThrowable(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }
}
