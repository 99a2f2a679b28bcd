package com.soldalin.game.model.event;

/**
 * The outcome of a reward video for the web page: "success" or "fail".
 */
public class AdSuccessEvent {
    public String successStr;

    public AdSuccessEvent(String successStr) {
        this.successStr = successStr;
    }
}
