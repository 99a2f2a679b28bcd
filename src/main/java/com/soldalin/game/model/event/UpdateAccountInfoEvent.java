package com.soldalin.game.model.event;

/**
 * The logged-in user's account info (nickname, avatar...) changed in the session.
 */
public class UpdateAccountInfoEvent {
}
