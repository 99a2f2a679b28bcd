package com.soldalin.game.model;

/**
 * The envelope of every backend answer: code 0 with the data, or a non-zero code with the
 * server's message.
 */
public class Response<T> {

    public int code;

    public String msg;

    public T data;
}
