/*
 * Holds one share's content: the type is fixed at create, while title, description, url and image
 * are set afterwards and may stay null. SharePlatform.checkParams reads the type to decide which
 * fields must be present, and SystemSharePlatform reads the same fields to build its intent.
 */
package com.norrovex.socialcore.share;

/**
 * 分享内容：类型（本地图片或链接）、标题、描述、链接和图片
 */
public class ShareParams {

    /** The image is a local file path. */
    public static final int TYPE_IMAGE = 2;
    /** A web page: url, with title, description and a thumbnail image. */
    public static final int TYPE_LINK = 3;

    private final int type;
    private String title;
    private String description;
    private String url;
    private String image;

    private ShareParams(int type) {
        this.type = type;
    }

    /**
     * Any int is accepted here; only TYPE_IMAGE and TYPE_LINK can pass checkParams.
     */
    public static ShareParams create(int type) {
        return new ShareParams(type);
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
