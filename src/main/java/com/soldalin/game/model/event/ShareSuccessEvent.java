package com.soldalin.game.model.event;

/**
 * A share ended as shared; with showToast the game's share callback also shows a toast.
 */
public class ShareSuccessEvent {
    public boolean showToast;
}
