package com.soldalin.game;

/**
 * A callback handed to AppNative.runCocos; runCocos does not support one and throws when given
 * one.
 */
public interface CocosCallback {
}
