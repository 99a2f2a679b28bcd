package com.soldalin.game.support;

public final class CancelChecker implements a.f.a.c.h {
    /**
     * Fixed at construction, so a checker built with false never reports cancelled.
     */
    public final boolean cancelled;

    public CancelChecker(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public final boolean isCancelled() {
        return cancelled;
    }
}
