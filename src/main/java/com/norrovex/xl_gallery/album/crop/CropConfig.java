package com.norrovex.xl_gallery.album.crop;

import java.io.Serializable;

/**
 * How the gallery crops the picked image: with enable and crop set, to width x height from its
 * centre.
 */
public class CropConfig implements Serializable {
    public boolean enable;
    public int width;
    public int height;
    public boolean crop;
}
