package com.soldalin.game.ui.album;

import java.util.List;

/**
 * The gallery's answer: the picked images' paths, with the extraData the caller gave.
 */
public class GalleryEvent {
    public String extraData;
    public List<String> data;

    public GalleryEvent(String extraData, List<String> data) {
        this.extraData = extraData;
        this.data = data;
    }
}
