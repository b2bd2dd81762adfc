/*
 * Mutable description of a native ad request: the platform, an ad id, how many ads to request and
 * an optional size. The three-argument constructor leaves width and height at 0. Callers that need
 * a size must use the five-argument constructor or the setters.
 */
package com.cn.quanerel.ad.bean;

public class NativePlatformInfo {

    private String platform;
    private String id;
    private int count;
    private int height;
    private int width;

    public NativePlatformInfo(String platform, String id, int count) {
        this.platform = platform;
        this.id = id;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getPlatform() {
        return platform;
    }

    public int getWidth() {
        return width;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "NativePlatformInfo{" +
                "platform='" + platform + '\'' +
                ", id='" + id + '\'' +
                ", count=" + count +
                ", height=" + height +
                ", width=" + width +
                '}';
    }

    /**
     * Takes width before height, the reverse of the field declaration order, so arguments must be
     * passed in that order.
     */
    public NativePlatformInfo(String platform, String id, int count, int width, int height) {
        this.platform = platform;
        this.id = id;
        this.count = count;
        this.width = width;
        this.height = height;
    }
}
