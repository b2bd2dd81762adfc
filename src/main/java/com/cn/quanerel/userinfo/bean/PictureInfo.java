package com.cn.quanerel.userinfo.bean;

import java.io.Serializable;

/**
 * A picture stored with an entry: the URL of the uploaded (compressed) image and its size.
 */
public class PictureInfo implements Serializable {

    private String compressUrl;
    private int width;
    private int height;

    /**
     * Width and height are stored as given; nothing here checks them against the image at
     * compressUrl.
     */
    public PictureInfo(String compressUrl, int width, int height) {
        this.compressUrl = compressUrl;
        this.width = width;
        this.height = height;
    }

    public String getCompressUrl() {
        return compressUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
