/*
 * Holds one selectable icon as an image id, its URL and a check flag; each field stays null or
 * false until its setter runs, and being Serializable lets whole instances be written with Java
 * serialization.
 */
package com.cn.quanerel.account.bean;

import java.io.Serializable;

public class IconInfo implements Serializable {
    private String imageId, imageUrl; // 图片URL
    private boolean isCheck; // 是否选中的

    public String getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
