package com.cn.quanerel.view.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cn.quanerel.R;

/**
 * Base popup: inflates the given layout as its content. A pop made "from bottom" spans the screen
 * width and slides in from the bottom (style bottomInPop); otherwise it wraps its content and uses
 * the default popup animation. It is focusable (the back key closes it) and a touch outside
 * closes it unless setOutsideTouchable(false) was called.
 */
public class BasePop extends PopupWindow {

    protected Activity baseActivity;

    private OnPopDismissListener onPopDismissListener;

    public BasePop(Activity activity, int layoutResId, boolean isFromBottom) {
        // The content is inflated without a parent, so the root's layout size in the XML is
        // ignored; width and height come from here. The final true makes the pop focusable.
        super(LayoutInflater.from(activity).inflate(layoutResId, null),
                isFromBottom ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.baseActivity = activity;

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // The pop is not yet showing, so this only sets the style.
        popAnimFromBottom(isFromBottom);

        // A focusable pop would close on any touch outside; this keeps it open when outside
        // touches are turned off.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // false leaves the touch to PopupWindow, which closes the pop.
                if (isOutsideTouchable()) {
                    return false;
                }
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Consumes ACTION_OUTSIDE and any down outside the content's bounds, so
                // PopupWindow never closes the pop for them. Touches inside pass through.
                return event.getAction() == MotionEvent.ACTION_OUTSIDE
                        || (event.getAction() == MotionEvent.ACTION_DOWN
                        && (x < 0 || x >= v.getWidth() || y < 0 || y >= v.getHeight()));
            }
        });

        // A caller's setOnDismissListener would replace this listener, and the
        // OnPopDismissListener would no longer be called.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onPopDismissListener != null) {
                    onPopDismissListener.onPopDismissListener();
                }
            }
        });
    }

    /**
     * Looks the view up in the pop's content.
     */
    public <T extends View> T findViewById(int id) {
        return getContentView().findViewById(id);
    }

    public void dismissPop() {
        // Safe to call on a hidden pop; it then does nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Shows the pop below the anchor, moved by x and y pixels.
     */
    public void showOnAnchor(View anchor, int x, int y) {
        showAsDropDown(anchor, x, y);
    }

    /**
     * Shows the pop at the bottom of the anchor's window.
     */
    public void showOnAnchorFromBottom(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Slide in and out from the bottom (true) or use the default popup animation (false); applies
     * at once to a pop that is showing.
     */
    public void popAnimFromBottom(boolean isFromBottom) {
        // -1 selects the platform's default popup animation.
        setAnimationStyle(isFromBottom ? R.style.bottomInPop : -1);
        if (isShowing()) {
            // Reapplies the new style to a pop on screen.
            update();
        }
    }

    /**
     * Called on every dismissal: dismissPop, dismiss, back key or a touch outside.
     */
    public void setOnPopDismissListener(OnPopDismissListener onPopDismissListener) {
        this.onPopDismissListener = onPopDismissListener;
    }

    public interface OnPopDismissListener {
        void onPopDismissListener();
    }
}
