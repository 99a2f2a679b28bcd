/*
 * Extends SubmitTaskBase with one string, written to JSON under the key "event_val".
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class SubmitTaskPrice extends SubmitTaskBase{
    @SerializedName("event_val")
    public String eventVal;

    public SubmitTaskPrice(String eventVal) {
        this.eventVal = eventVal;
    }

}
