/*
 * A callback with no arguments for the moment an ad is closed.
 */
package com.cn.quanerel.ad.util;

/**
 * 广告关闭的回调
 */
public interface OnAdClosedListener {
    void onAdClosed();
}
