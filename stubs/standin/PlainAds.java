// Helpers shared by the ad SDK stand-ins (com.bytedance.sdk.openadsdk, com.kwad.sdk.api): the plain
// views and dialogs their ads show as. Not part of any SDK.
package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class PlainAds {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlainAds() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Runs r once, after v is first attached to a window. */
    public static void onFirstAttach(View v, Runnable r) {
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                post(r);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    /** A plain ad view: a label on a grey ground, with a close control at the top right when one is given. */
    public static FrameLayout adView(Context context, String label, String closeText, View.OnClickListener onClose) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.parseColor("#E0E0E0"));
        root.setMinimumHeight(120);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.parseColor("#333333"));
        root.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText(closeText);
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.parseColor("#80000000"));
            close.setPadding(16, 8, 16, 8);
            close.setOnClickListener(onClose);
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return root;
    }

    /** A video ad as a dialog: its button means watched to the end, Back means skipped. */
    public static void play(Activity activity, String title, Runnable shown, Runnable watched, Runnable skipped) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("广告视频播放完毕")
                .setPositiveButton("关闭", (d, which) -> watched.run())
                .setOnCancelListener(d -> skipped.run())
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        shown.run();
    }

    public static boolean usable(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
