/*
 * Wraps Glide so image loads can be started from whichever host the caller has: an Activity, a
 * FragmentActivity, a platform or AndroidX Fragment, or a plain Context. Each constructor stores
 * only its own argument, and getGlideRequests picks the request manager from whichever field is
 * set, so every load call goes through it. The URL overloads all end in the seven-argument load,
 * which adds an optional signature, listener, scale type, placeholder and original-size override
 * before loading the image into the view. File, resource and target loads build their own shorter
 * requests through the same manager.
 */
package com.cn.quanerel.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.cn.quanerel.GlideApp;
import com.cn.quanerel.GlideOptions;
import com.cn.quanerel.GlideRequest;
import com.cn.quanerel.GlideRequests;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SZImageLoader {

    /**
     * At most one of these five hosts is non-null, because each constructor assigns only its own
     * field.
     */
    private Activity activity;
    private FragmentActivity fragmentActivity;
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;
    private Context context;

    public SZImageLoader(Activity activity) {
        this.activity = activity;
    }

    public SZImageLoader(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    public SZImageLoader(Fragment fragment) {
        this.fragment = fragment;
    }

    public SZImageLoader(androidx.fragment.app.Fragment fragment) {
        this.supportFragment = fragment;
    }

    public SZImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Checks the hosts in declaration order and returns the request manager for the first non-null
     * one. If the constructor got null, it returns null and every load method then does nothing.
     */
    public GlideRequests getGlideRequests() {
        if (activity != null) {
            return GlideApp.with(activity);
        } else if (fragmentActivity != null) {
            return GlideApp.with(fragmentActivity);
        } else if (fragment != null) {
            return GlideApp.with(fragment);
        } else if (supportFragment != null) {
            return GlideApp.with(supportFragment);
        } else if (context != null) {
            return GlideApp.with(context);
        }
        return null;
    }

    /**
     * Looks the id up in the host activity's window, reaching that activity through getActivity()
     * for fragments. The Context branch casts, so that path needs the Context to be an Activity.
     * Returns null when no host is set or no view has the id.
     */
    public ImageView getImageView(int id) {
        if (activity != null) {
            return activity.findViewById(id);
        } else if (fragmentActivity != null) {
            return fragmentActivity.findViewById(id);
        } else if (fragment != null) {
            return fragment.getActivity().findViewById(id);
        } else if (supportFragment != null) {
            return supportFragment.getActivity().findViewById(id);
        } else if (context != null) {
            return ((Activity) context).findViewById(id);
        }
        return null;
    }

    /**
     * Id-based overloads resolve the view first, and a null view makes the final load return at
     * once. A placeholder id of 0 means no placeholder.
     */
    public void load(int imgViewId, String url) {
        load(getImageView(imgViewId), url, null, 0);
    }

    public void load(int imgViewId, String url, int defaultDrawableId) {
        load(getImageView(imgViewId), url, null, defaultDrawableId);
    }

    public void load(int imgViewId, String url, ImageView.ScaleType scaleType, int defaultDrawableId) {
        load(getImageView(imgViewId), url, scaleType, defaultDrawableId, null);
    }

    public void load(ImageView imgView, String url) {
        load(imgView, url, null, 0);
    }

    public void load(ImageView imgView, String url, int defaultDrawableId) {
        load(imgView, url, null, defaultDrawableId);
    }

    public void load(ImageView imgView, String url, ImageView.ScaleType scaleType, int defaultDrawableId) {
        load(imgView, url, scaleType, defaultDrawableId, null);
    }

    public void load(ImageView imgView, String url, ImageView.ScaleType scaleType, int defaultDrawableId
            , RequestListener listener) {
        // These are the defaults every shorter URL overload reaches: no signature, and the size
        // override turned on.
        load(imgView, url, scaleType, defaultDrawableId, listener, null, true);
    }

    /**
     * Full URL load. A non-null signatureStr becomes part of Glide's cache key, so changing it,
     * for example from "v1" to "v2", fetches the same url again instead of reusing the cached
     * image.
     */
    public void load(ImageView imgView, String url, ImageView.ScaleType scaleType, int defaultDrawableId
            , RequestListener listener, String signatureStr, boolean overrideSize) {
        if (imgView == null) {
            return;
        }
        GlideRequests with = getGlideRequests();
        if (with != null) {
            GlideRequest<Drawable> dr = with.load(url);
            if (signatureStr != null) {
                dr = dr.signature(new ObjectKey(signatureStr));
            }
            if (listener != null) {
                dr = dr.listener(listener);
            }
            // A caller's scale type wins. Otherwise CENTER_CROP is set only when the view reports
            // none, so a type set in the layout is left untouched.
            if (scaleType != null) {
                imgView.setScaleType(scaleType);
            } else if (imgView.getScaleType() == null) {
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (defaultDrawableId != 0) {
                dr.placeholder(defaultDrawableId);
            }
            if (overrideSize) {
                // Integer.MIN_VALUE keeps the original image size
                dr.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            }
            dr.into(imgView);
        }
    }

    /**
     * 加载文件到ImageView。
     *
     * @param imgView           显示的视图。
     * @param file              文件。
     * @param scaleType         显示类型。
     * @param defaultDrawableId 默认显示资源。默认不显示。
     */
    public void load(ImageView imgView, File file, ImageView.ScaleType scaleType, int defaultDrawableId) {
        if (imgView == null) {
            return;
        }
        GlideRequests with = getGlideRequests();
        if (with != null) {
            GlideOptions glideOptions = new GlideOptions();
            // Both caches are skipped, so each call decodes the file again and a file rewritten at
            // the same path shows its new content.
            glideOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            // These options are applied to this request only, so other loads through the shared
            // request manager keep using the cache.
            GlideRequest<Drawable> dr = with.load(file).apply(glideOptions);
            // This is the same original-size value as the URL path, but here it is always applied,
            // with no argument to turn it off.
            dr = dr.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            if (scaleType != null) {
                imgView.setScaleType(scaleType);
            } else if (imgView.getScaleType() == null) {
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (defaultDrawableId != 0) {
                dr = dr.placeholder(defaultDrawableId);
            }
            dr.into(imgView);

        }
    }

    /**
     * 加载资源图片。
     *
     * @param imgView     显示在ImageView。
     * @param drawableRes 资源id。
     */
    public void load(ImageView imgView, int drawableRes) {
        if (imgView == null) {
            return;
        }
        GlideRequests with = getGlideRequests();
        if (with != null) {
            // Resource images get no placeholder or scale-type handling, only the original-size
            // override.
            with.load(drawableRes).
                    override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(imgView);
        }
    }

    /**
     * Decodes the url as a Bitmap and hands it to the target instead of a view. A null url returns
     * early.
     */
    public void loadTarget(String url, SimpleTarget<Bitmap> target) {
        if (url == null) {
            return;
        }
        GlideRequests with = getGlideRequests();
        if (with != null) {
            with.asBitmap().load(url).override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(target);
        }
    }

    /**
     * Works like the Bitmap variant but loads a Drawable into any Target, and also returns early
     * when the target is null.
     */
    public void loadTarget(String url, Target target) {
        if (url == null || target == null) {
            return;
        }
        GlideRequests with = getGlideRequests();
        if (with != null) {
            GlideRequest<Drawable> glideRequest = with.load(url);
            glideRequest.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            glideRequest.into(target);
        }
    }

}
