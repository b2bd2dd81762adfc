/*
 * Checks the list, then gives it whole to Luban with the size threshold from the config's
 * LubanOptions and relays the result to a CompressListener. An empty or null list, or any null
 * item, goes straight to onCompressFailed, and Luban is never started. On success the list Luban
 * returns is patched before it is passed on.
 */
package com.cn.quanerel.userinfo.photo.compress;

import android.content.Context;
import android.text.TextUtils;

import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.compress.OnCompressListener;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.devio.takephoto.compress.CompressConfig;

import java.util.List;

/**
 * Compresses the chosen pictures with Luban. Pictures smaller than the config's maximum size (KB)
 * are left as they are. Every local picture comes back marked compressed, with its compress path
 * naming the file to upload (for a picture left as it is, the picture itself).
 */
public class LuBanCompress implements CompressImage {

    private Context context;
    private CompressConfig config;
    private List<LocalMedia> images;
    private CompressListener listener;

    public LuBanCompress(Context context, CompressConfig config, List<LocalMedia> images, CompressListener listener) {
        this.context = context;
        this.config = config;
        this.images = images;
        this.listener = listener;
    }

    @Override
    public void compress() {
        if (images == null || images.isEmpty()) {
            // The list is handed back as it came, which may be null.
            listener.onCompressFailed(images, "images is null");
            return;
        }
        // A single null entry fails the whole batch before any picture is compressed.
        for (LocalMedia image : images) {
            if (image == null) {
                listener.onCompressFailed(images, "There are pictures of compress is null.");
                return;
            }
        }
        Luban.with(context)
                .loadMediaData(images)
                .ignoreBy(config.getLubanOptions().getMaxSize())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<LocalMedia> list) {
                        for (LocalMedia media : list) {
                            // Items Luban left uncompressed, such as those under the threshold,
                            // are filled in here; http paths are skipped because there is no local
                            // file. Example: a local picture with an empty real path gets its path
                            // as compress path.
                            if (!media.isCompressed() && !PictureMimeType.isHasHttp(media.getPath())) {
                                media.setCompressPath(TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath());
                                media.setCompressed(true);
                            }
                        }
                        listener.onCompressSuccess(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The original list is passed back rather than Luban's, and a null
                        // throwable gives a null message.
                        listener.onCompressFailed(images, e != null ? e.getMessage() : null);
                    }
                })
                .launch();
    }
}
