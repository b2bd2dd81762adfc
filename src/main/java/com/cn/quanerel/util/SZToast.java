/*
 * Shows one styled toast at a time from any thread. Every public style method supplies an icon, a
 * tint and a duration and ends in show, which relies on the context and handler set by init.
 * doubleClickExit shares the same static state and shows its hint through info.
 */
package com.cn.quanerel.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.cn.quanerel.R;

/**
 * 自定义Toast：成功、错误、警告、提示四种样式（图标+文字，圆角底色）
 * init must run once (SZManager.init does it) before any toast shows; until then calls are
 * dropped. Toasts made off the main thread are posted to it.
 */
public final class SZToast {
    /**
     * Tints applied to the frame drawable, one per style.
     */
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int WARNING_COLOR = Color.parseColor("#FFA900");
    private static final int INFO_COLOR = Color.parseColor("#3F51B5");

    // 双击退出的间隔
    private static final long EXIT_INTERVAL = 2000;

    /**
     * Only the application context is kept, so the static field does not hold on to an activity.
     */
    private static Context mContext;
    /**
     * Bound to the main looper, so Runnables posted from worker threads run on the UI thread.
     */
    private static Handler mainHandler;
    /**
     * Read and written only on the main thread, because show moves itself there before touching
     * it.
     */
    private static Toast lastToast;
    /**
     * Zero until the first press, and reset to zero after a confirmed exit so that the next press
     * starts over.
     */
    private static long lastBackPressedTime;

    private SZToast() {
    }

    public static void init(Context context) {
        mContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void success(String msg) {
        show(msg, R.drawable.ic_check_white_48dp, SUCCESS_COLOR, Toast.LENGTH_SHORT);
    }

    public static void successLong(String msg) {
        show(msg, R.drawable.ic_check_white_48dp, SUCCESS_COLOR, Toast.LENGTH_LONG);
    }

    public static void error(String msg) {
        show(msg, R.drawable.ic_clear_white_48dp, ERROR_COLOR, Toast.LENGTH_SHORT);
    }

    public static void errorLong(String msg) {
        show(msg, R.drawable.ic_clear_white_48dp, ERROR_COLOR, Toast.LENGTH_LONG);
    }

    public static void warning(String msg) {
        show(msg, R.drawable.ic_error_outline_white_48dp, WARNING_COLOR, Toast.LENGTH_SHORT);
    }

    public static void warningLong(String msg) {
        show(msg, R.drawable.ic_error_outline_white_48dp, WARNING_COLOR, Toast.LENGTH_LONG);
    }

    public static void info(String msg) {
        show(msg, R.drawable.ic_info_outline_white_48dp, INFO_COLOR, Toast.LENGTH_SHORT);
    }

    public static void infoLong(String msg) {
        show(msg, R.drawable.ic_info_outline_white_48dp, INFO_COLOR, Toast.LENGTH_LONG);
    }

    /**
     * 再按一次退出：the first press shows the hint and returns false; a second press within two
     * seconds returns true, so the caller closes the screen.
     */
    public static boolean doubleClickExit() {
        long now = System.currentTimeMillis();
        // Example: presses at 10000 and 11500 ms are 1500 apart, within 2000, so the second
        // returns true; the very first press compares against 0 and always shows the hint.
        if (now - lastBackPressedTime > EXIT_INTERVAL) {
            lastBackPressedTime = now;
            info("再按一次退出程序");
            return false;
        }
        lastBackPressedTime = 0;
        return true;
    }

    /**
     * An empty message shows nothing. A new toast replaces the one still showing, so quick
     * repeated errors do not queue up.
     */
    private static void show(final String msg, final int iconRes, final int color, final int duration) {
        if (mContext == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Inflating views and showing toasts need the main thread; the posted Runnable calls show
        // again, and there the call passes this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(msg, iconRes, color, duration);
                }
            });
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.toast_layout, null);
        Drawable frame = ContextCompat.getDrawable(mContext, R.drawable.toast_frame);
        if (frame != null) {
            // mutate gives this drawable its own state, so the tint does not spread to other users
            // of the shared frame drawable.
            frame = DrawableCompat.wrap(frame.mutate());
            DrawableCompat.setTint(frame, color);
            // If the frame drawable cannot be loaded, the layout keeps its own background.
            view.findViewById(R.id.toast_root).setBackground(frame);
        }
        ((ImageView) view.findViewById(R.id.toast_icon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.toast_text)).setText(msg);

        if (lastToast != null) {
            lastToast.cancel();
        }
        Toast toast = new Toast(mContext);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
        lastToast = toast;
    }
}
