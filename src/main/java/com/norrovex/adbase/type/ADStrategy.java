package com.norrovex.adbase.type;

/**
 * 广告 id 策略
 */
public enum ADStrategy {
    /**
     * Every slot is built from the ids the builder's vendors carry; an outside config is refused.
     */
    LOCAL_SEQUENCE,
    /**
     * Slots come from the stratified config (assets file, cached or set from outside).
     */
    STRATIFIED_PRIORITY
}
