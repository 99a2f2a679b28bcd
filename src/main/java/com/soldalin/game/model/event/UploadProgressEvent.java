package com.soldalin.game.model.event;

/**
 * One upload's progress and result. The same object is emitted for progress (needShowProgress,
 * percent) and for the result (uploadUrl).
 */
public class UploadProgressEvent {
    /** Files this upload holds. */
    public int totalSize;
    /** Files started so far. */
    public int currentSize;
    /** The screen the upload belongs to. */
    public String tag;
    public boolean needShowProgress;
    public double percent;
    public String uploadUrl;

    public UploadProgressEvent(int totalSize, String tag) {
        this.totalSize = totalSize;
        this.tag = tag;
    }
}
