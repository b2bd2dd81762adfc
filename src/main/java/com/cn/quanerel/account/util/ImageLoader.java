/*
 * Extends SZImageLoader with one constructor per host type (Context, Activity, FragmentActivity
 * and both Fragment classes), each passed straight to the superclass. loadIcon hands a Glide
 * RequestListener to the inherited load call. The listener shows the loaded drawable and sizes the
 * ImageView from the drawable's intrinsic size, or clears the image when loading fails.
 */
package com.cn.quanerel.account.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.target.Target;
import com.cn.quanerel.util.SZImageLoader;
import com.cn.quanerel.util.SZUtil;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;

public class ImageLoader extends com.cn.quanerel.util.SZImageLoader {

    public ImageLoader(Context context) {
        super(context);
    }

    public ImageLoader(Activity activity) {
        super(activity);
    }

    public ImageLoader(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public ImageLoader(Fragment fragment) {
        super(fragment);
    }

    public ImageLoader(androidx.fragment.app.Fragment fragment) {
        super(fragment);
    }

    /**
     * 根据图片大小自适应设置ImageView的宽高<br>
     */
    public void loadIcon(final ImageView imgView, String url) {
        // Both callbacks return false, which in Glide's RequestListener contract lets Glide
        // continue its normal handling of the target after the listener runs.
        load(imgView, url, null, 0, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException loadError, Object model, Target target,
                                        boolean isFirstResource) {
                // Clearing the bitmap keeps an earlier image from staying on the view after a
                // failed load.
                imgView.setImageBitmap(null);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target,
                                           DataSource dataSource, boolean isFirstResource) {
                // A BitmapDrawable is shown through its bitmap; any other drawable type is set directly.
                Drawable drawable = (Drawable) resource;
                if (drawable instanceof BitmapDrawable) {
                    imgView.setImageBitmap(((BitmapDrawable) drawable).getBitmap());
                } else {
                    imgView.setImageDrawable(drawable);
                }

                ViewGroup.LayoutParams params = imgView.getLayoutParams();
                SZUtil.log("宽度:" + drawable.getIntrinsicWidth());
                SZUtil.log("高度:" + drawable.getIntrinsicHeight());
                // Each intrinsic dimension is halved with integer division, then passed through
                // SZUtil.dip2px; a 201×100 drawable becomes 100×50 before that conversion.
                params.width = SZUtil.dip2px(drawable.getIntrinsicWidth() / 2);
                params.height = SZUtil.dip2px(drawable.getIntrinsicHeight() / 2);
                // The layout params are changed in place, then set again so the view picks up the
                // new size.
                imgView.setLayoutParams(params);
                return false;
            }
        }, null, true);
    }
}
