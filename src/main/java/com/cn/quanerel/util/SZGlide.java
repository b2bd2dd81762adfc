/*
 * Loads an image URL into an ImageView through the app's generated Glide API. There is one family
 * of overloads for each host type: Context, Activity, FragmentActivity, androidx Fragment and
 * platform Fragment. In each family, the three-, four- and five-argument forms fill in defaults
 * and pass to the six-argument form. That form builds the request: an optional placeholder, then
 * either a fixed target size or the original size, then centerCrop if the view has no scale type,
 * and finally into the view. Glide ties each request to the lifecycle of the host passed to
 * GlideApp.with.
 */
package com.cn.quanerel.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.target.Target;
import com.cn.quanerel.GlideApp;
import com.cn.quanerel.GlideRequest;
import com.cn.quanerel.R;

/**
 * Holds no state; every method is static and each call builds its own request.
 */
public class SZGlide {
    /**
     * Uses the light-gray mipmap placeholder, and through the four-argument overload passes width
     * and height 0, so the image loads at its original size.
     */
    public static void load(Context context,
                            @Nullable String url,
                            ImageView iv) {
        load(context, url, iv, R.mipmap.ic_placeholder_light_gray);
    }

    /**
     * Passing 0 as placeholderID removes the placeholder, because the six-argument form sets one
     * only for a nonzero ID. Width and height 0 select the original size.
     */
    public static void load(Context context,
                            @Nullable String url,
                            ImageView iv,
                            @DrawableRes
                                    int placeholderID) {
        load(context, url, iv, placeholderID, 0, 0);
    }

    /**
     * Keeps the default placeholder. Both dimensions must be positive to take effect: (300, 200)
     * resizes the image, but (300, 0) falls back to the original size.
     */
    public static void load(Context context,
                            @Nullable String url,
                            ImageView iv,
                            int width,
                            int height) {
        load(context, url, iv, R.mipmap.ic_placeholder_light_gray, width, height);
    }

    /**
     * Does the work for the Context family. If iv is null it returns without starting any request
     * and without throwing.
     */
    public static void load(Context context, @Nullable String url, ImageView iv, int placeholderID, int width, int height) {
        if (iv == null) {
            return;
        }
        final GlideRequest<Drawable> request = GlideApp.with(context).load(url);
        // Android never issues 0 as a resource ID, so 0 can serve as the "no placeholder" value.
        if (placeholderID != 0) {
            request.placeholder(placeholderID);
        }
        // One non-positive dimension turns resizing off entirely. Target.SIZE_ORIGINAL makes Glide
        // decode at the source's own size instead of the view's measured size.
        if (width > 0 && height > 0) {
            request.override(width, height);
        } else {
            request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
        // centerCrop is added only when the view reports no scale type; otherwise this method adds
        // no transformation.
        if (iv.getScaleType() == null) {
            request.centerCrop();
        }
        // into() starts the load and binds it to iv. All the configuration calls above must come
        // before it.
        request.into(iv);
    }

    /**
     * Same defaults as the Context family, but the request follows the Activity's lifecycle.
     */
    public static void load(Activity activity,
                            @Nullable String url,
                            ImageView iv) {
        load(activity, url, iv, R.mipmap.ic_placeholder_light_gray);
    }

    public static void load(Activity activity,
                            @Nullable String url,
                            ImageView iv,
                            @DrawableRes
                                    int placeholderID) {
        load(activity, url, iv, placeholderID, 0, 0);
    }

    public static void load(Activity activity,
                            @Nullable String url,
                            ImageView iv,
                            int width,
                            int height) {
        load(activity, url, iv, R.mipmap.ic_placeholder_light_gray, width, height);
    }

    /**
     * Same steps as the Context version; only the host passed to GlideApp.with differs.
     */
    public static void load(Activity activity, @Nullable String url, ImageView iv, int placeholderID, int width, int height) {
        if (iv == null) {
            return;
        }
        final GlideRequest<Drawable> request = GlideApp.with(activity).load(url);
        if (placeholderID != 0) {
            request.placeholder(placeholderID);
        }
        if (width > 0 && height > 0) {
            request.override(width, height);
        } else {
            request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
        if (iv.getScaleType() == null) {
            request.centerCrop();
        }
        request.into(iv);
    }

    /**
     * A FragmentActivity argument selects this family over the Activity one, because Java picks
     * the most specific overload.
     */
    public static void load(FragmentActivity activity,
                            @Nullable String url,
                            ImageView iv) {
        load(activity, url, iv, R.mipmap.ic_placeholder_light_gray);
    }

    public static void load(FragmentActivity activity,
                            @Nullable String url,
                            ImageView iv,
                            @DrawableRes
                                    int placeholderID) {
        load(activity, url, iv, placeholderID, 0, 0);
    }

    public static void load(FragmentActivity activity,
                            @Nullable String url,
                            ImageView iv,
                            int width,
                            int height) {
        load(activity, url, iv, R.mipmap.ic_placeholder_light_gray, width, height);
    }

    /**
     * Same steps as the Context version, with the FragmentActivity as host.
     */
    public static void load(FragmentActivity activity, @Nullable String url, ImageView iv, int placeholderID, int width, int height) {
        if (iv == null) {
            return;
        }
        final GlideRequest<Drawable> request = GlideApp.with(activity).load(url);
        if (placeholderID != 0) {
            request.placeholder(placeholderID);
        }
        if (width > 0 && height > 0) {
            request.override(width, height);
        } else {
            request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
        if (iv.getScaleType() == null) {
            request.centerCrop();
        }
        request.into(iv);
    }

    /**
     * androidx Fragment family; the request follows that fragment's lifecycle.
     */
    public static void load(Fragment fragment,
                            @Nullable String url,
                            ImageView iv) {
        load(fragment, url, iv, R.mipmap.ic_placeholder_light_gray);
    }

    public static void load(Fragment fragment,
                            @Nullable String url,
                            ImageView iv,
                            @DrawableRes
                                    int placeholderID) {
        load(fragment, url, iv, placeholderID, 0, 0);
    }

    public static void load(Fragment fragment,
                            @Nullable String url,
                            ImageView iv,
                            int width,
                            int height) {
        load(fragment, url, iv, R.mipmap.ic_placeholder_light_gray, width, height);
    }

    /**
     * Same steps as the Context version, with the androidx Fragment as host.
     */
    public static void load(Fragment fragment, @Nullable String url, ImageView iv, int placeholderID, int width, int height) {
        if (iv == null) {
            return;
        }
        final GlideRequest<Drawable> request = GlideApp.with(fragment).load(url);
        if (placeholderID != 0) {
            request.placeholder(placeholderID);
        }
        if (width > 0 && height > 0) {
            request.override(width, height);
        } else {
            request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
        if (iv.getScaleType() == null) {
            request.centerCrop();
        }
        request.into(iv);
    }

    /**
     * Platform android.app.Fragment family, kept separate from the androidx one because the two
     * types are unrelated.
     */
    public static void load(android.app.Fragment fragment,
                            @Nullable String url,
                            ImageView iv) {
        load(fragment, url, iv, R.mipmap.ic_placeholder_light_gray);
    }

    public static void load(android.app.Fragment fragment,
                            @Nullable String url,
                            ImageView iv,
                            @DrawableRes
                                    int placeholderID) {
        load(fragment, url, iv, placeholderID, 0, 0);
    }

    public static void load(android.app.Fragment fragment,
                            @Nullable String url,
                            ImageView iv,
                            int width,
                            int height) {
        load(fragment, url, iv, R.mipmap.ic_placeholder_light_gray, width, height);
    }

    /**
     * Same steps as the Context version, with the platform Fragment as host.
     */
    public static void load(android.app.Fragment fragment, @Nullable String url, ImageView iv, int placeholderID, int width, int height) {
        if (iv == null) {
            return;
        }
        final GlideRequest<Drawable> request = GlideApp.with(fragment).load(url);
        if (placeholderID != 0) {
            request.placeholder(placeholderID);
        }
        if (width > 0 && height > 0) {
            request.override(width, height);
        } else {
            request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
        if (iv.getScaleType() == null) {
            request.centerCrop();
        }
        request.into(iv);
    }
}
