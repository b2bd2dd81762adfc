/*
 * Image compression contract: compress() runs it, and CompressListener receives the LocalMedia
 * list, plus a message on failure.
 */
package com.cn.quanerel.userinfo.photo.compress;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 图片压缩封装
 */
public interface CompressImage {
    void compress();

    interface CompressListener {
        void onCompressSuccess(List<LocalMedia> images);

        void onCompressFailed(List<LocalMedia> images, String msg);
    }
}
