/*
 * Gives NineGridView a loader that draws each URL into its ImageView through Glide; it offers no
 * cached bitmap lookup.
 */
package com.cn.quanerel.userinfo.photo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cn.quanerel.GlideApp;
import com.cn.quanerel.R;
import com.lzy.ninegrid.NineGridView;

public class NineGridViewImageLoader implements NineGridView.ImageLoader {

    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        // The request is sized to the view's current width and height, and the image is fitted
        // inside without cropping, with a gray placeholder while it loads.
        GlideApp.with(context)
                .load(url)
                .override(imageView.getWidth(), imageView.getHeight())
                .centerInside()
                .placeholder(R.color.dividerLightGray)
                .into(imageView);
    }

    @Override
    public Bitmap getCacheImage(String url) {
        // Returns null for every URL, so no cached bitmap is supplied by this loader.
        return null;
    }
}
