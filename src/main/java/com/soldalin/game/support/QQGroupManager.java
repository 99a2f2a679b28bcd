package com.soldalin.game.support;

/**
 * Keeps the join key of the game's QQ group for this process.
 */
public class QQGroupManager {

    private static final QQGroupManager instance = new QQGroupManager();
    private String groupKey;

    private QQGroupManager() {
    }

    public static QQGroupManager getInstance() {
        return instance;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }
}
