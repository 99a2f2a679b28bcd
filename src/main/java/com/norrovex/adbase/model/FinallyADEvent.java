package com.norrovex.adbase.model;

/**
 * 本轮加载的最终事件, shared by a loader and the callback it hands the vendor.
 */
public class FinallyADEvent {

    public boolean isFinallyError;   // the round ended in failure, no retry left
    public boolean hasOnceADSucceed; // shown (or cached, on a preload)
}
