// Stand-in for BigImageViewPager (com.github.SherlockGougou:BigImageViewPager, old Java API,
// JitPack only, not served): start() shows the pictures in a full-screen dialog, one page each,
// loaded with Glide; no zooming.
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cc.shinichi.library.view.listener.OnBigImagePageChangeListener;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    /**
     * AlwaysOrigin loads each picture at its full resolution; Default and Auto load it at the size
     * of the view.
     */
    public enum LoadStrategy {
        Default,
        AlwaysOrigin,
        Auto
    }

    private Context context;
    private int index;
    private List<String> imageList;
    private LoadStrategy loadStrategy;
    private int zoomTransitionDuration;
    private OnBigImagePageChangeListener pageChangeListener;
    private boolean showErrorToast;
    private boolean enableClickClose;
    private boolean enableDragClose;
    private boolean enableUpDragClose;
    private boolean showCloseButton;
    private boolean showDownButton;
    private int downIconResId;
    private boolean showIndicator;
    private int errorPlaceHolder;

    private ImagePreview() {
        reset();
    }

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    /** The activity the viewer opens over. */
    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    /** The page shown first, from 0. */
    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImage(String image) {
        this.imageList = Collections.singletonList(image);
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        this.imageList = new ArrayList<>(imageList);
        return this;
    }

    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        this.loadStrategy = loadStrategy;
        return this;
    }

    /** Milliseconds of the viewer's fade-in. */
    public ImagePreview setZoomTransitionDuration(int zoomTransitionDuration) {
        this.zoomTransitionDuration = zoomTransitionDuration;
        return this;
    }

    public ImagePreview setBigImagePageChangeListener(OnBigImagePageChangeListener listener) {
        this.pageChangeListener = listener;
        return this;
    }

    public ImagePreview setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
        return this;
    }

    public ImagePreview setEnableClickClose(boolean enableClickClose) {
        this.enableClickClose = enableClickClose;
        return this;
    }

    /** A downward drag on a picture closes the viewer. */
    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        this.enableDragClose = enableDragClose;
        return this;
    }

    /** An upward drag on a picture closes the viewer. */
    public ImagePreview setEnableUpDragClose(boolean enableUpDragClose) {
        this.enableUpDragClose = enableUpDragClose;
        return this;
    }

    public ImagePreview setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    /** A button that saves the picture shown to the gallery. */
    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    public ImagePreview setDownIconResId(int downIconResId) {
        this.downIconResId = downIconResId;
        return this;
    }

    /** "page/count" at the top when there is more than one picture. */
    public ImagePreview setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }

    /** Shown for a picture that fails to load. */
    public ImagePreview setErrorPlaceHolder(int errorPlaceHolder) {
        this.errorPlaceHolder = errorPlaceHolder;
        return this;
    }

    /**
     * Opens the viewer with the settings made so far; they are then cleared for the next preview.
     */
    public void start() {
        if (context == null || imageList == null || imageList.isEmpty()) {
            throw new IllegalStateException("ImagePreview needs a context and at least one image");
        }
        // The library opens its own preview activity here. This stub shows a dialog instead, so
        // Robolectric records no started activity.
        new Viewer(this).show();
        reset();
    }

    private void reset() {
        context = null;
        index = 0;
        imageList = null;
        loadStrategy = LoadStrategy.Default;
        zoomTransitionDuration = 200;
        pageChangeListener = null;
        showErrorToast = false;
        enableClickClose = true;
        enableDragClose = false;
        enableUpDragClose = false;
        showCloseButton = false;
        showDownButton = true;
        downIconResId = 0;
        showIndicator = true;
        errorPlaceHolder = 0;
    }

    /**
     * The dialog of one preview, with a copy of the settings it was started with.
     */
    private static class Viewer {
        private final Context context;
        private final List<String> images;
        private final int startIndex;
        private final LoadStrategy loadStrategy;
        private final int fadeInDuration;
        private final OnBigImagePageChangeListener pageChangeListener;
        private final boolean showErrorToast;
        private final boolean clickClose;
        private final boolean dragClose;
        private final boolean upDragClose;
        private final boolean closeButton;
        private final boolean downButton;
        private final int downIconResId;
        private final boolean indicator;
        private final int errorPlaceHolder;
        private final Dialog dialog;
        private final ViewPager pager;
        private final TextView indicatorView;

        Viewer(ImagePreview p) {
            context = p.context;
            images = p.imageList;
            startIndex = Math.max(0, Math.min(p.index, p.imageList.size() - 1));
            loadStrategy = p.loadStrategy;
            fadeInDuration = p.zoomTransitionDuration;
            pageChangeListener = p.pageChangeListener;
            showErrorToast = p.showErrorToast;
            clickClose = p.enableClickClose;
            dragClose = p.enableDragClose;
            upDragClose = p.enableUpDragClose;
            closeButton = p.showCloseButton;
            downButton = p.showDownButton;
            downIconResId = p.downIconResId;
            indicator = p.showIndicator && images.size() > 1;
            errorPlaceHolder = p.errorPlaceHolder;

            dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            FrameLayout root = new FrameLayout(context);
            root.setBackgroundColor(Color.BLACK);
            pager = new ViewPager(context);
            root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            int margin = dp(16);

            indicatorView = new TextView(context);
            indicatorView.setTextColor(Color.WHITE);
            FrameLayout.LayoutParams top = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            top.topMargin = margin;
            root.addView(indicatorView, top);
            indicatorView.setVisibility(indicator ? View.VISIBLE : View.GONE);

            if (closeButton) {
                ImageView close = new ImageView(context);
                close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(40), dp(40), Gravity.TOP | Gravity.START);
                params.topMargin = params.leftMargin = margin;
                root.addView(close, params);
            }
            if (downButton) {
                ImageView down = new ImageView(context);
                down.setImageResource(downIconResId != 0 ? downIconResId : android.R.drawable.stat_sys_download);
                down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveToGallery(images.get(pager.getCurrentItem()));
                    }
                });
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(40), dp(40), Gravity.BOTTOM | Gravity.END);
                params.bottomMargin = params.rightMargin = margin;
                root.addView(down, params);
            }

            pager.setAdapter(new ImagePagerAdapter());
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    showIndicator(position);
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageScrollStateChanged(state);
                    }
                }
            });
            pager.setCurrentItem(startIndex, false);
            showIndicator(startIndex);
            dialog.setContentView(root);
            root.setAlpha(0f);
            // The library applies the zoom transition duration to its zoom animations. This stub
            // has no zoom and spends the value on this fade-in.
            root.animate().alpha(1f).setDuration(fadeInDuration);
        }

        void show() {
            dialog.show();
        }

        private int dp(int value) {
            return (int) (value * context.getResources().getDisplayMetrics().density);
        }

        private void showIndicator(int position) {
            indicatorView.setText((position + 1) + "/" + images.size());
        }

        private void saveToGallery(final String url) {
            final Context appContext = context.getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String saved;
                    try {
                        Bitmap bitmap = Glide.with(appContext).asBitmap().load(url).submit().get();
                        saved = MediaStore.Images.Media.insertImage(appContext.getContentResolver(), bitmap,
                                "IMG_" + System.currentTimeMillis(), null);
                    } catch (Exception e) {
                        saved = null;
                    }
                    final boolean ok = saved != null;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(appContext, ok ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }, "ImagePreview-save").start();
        }

        private class ImagePagerAdapter extends PagerAdapter {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnTouchListener(new CloseGesture());
                RequestBuilder<Drawable> request = Glide.with(context).load(images.get(position));
                if (loadStrategy == LoadStrategy.AlwaysOrigin) {
                    request = request.override(Target.SIZE_ORIGINAL);
                }
                if (errorPlaceHolder != 0) {
                    request = request.error(errorPlaceHolder);
                }
                request.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (showErrorToast) {
                            Toast.makeText(context, "图片加载失败", Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imageView);
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        }

        /**
         * A tap closes the viewer when click close is on; a vertical drag of a sixth of the screen
         * closes it when drag close (down) or up-drag close (up) is on. Sideways drags stay with
         * the pager.
         */
        private class CloseGesture implements View.OnTouchListener {
            private float downX;
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        int slop = dp(8);
                        float closeDistance = v.getHeight() / 6f;
                        if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
                            if (clickClose) {
                                dialog.dismiss();
                            }
                        } else if ((dy > closeDistance && dragClose) || (-dy > closeDistance && upDragClose)) {
                            dialog.dismiss();
                        }
                        return true;
                    default:
                        return true;
                }
            }
        }
    }
}
