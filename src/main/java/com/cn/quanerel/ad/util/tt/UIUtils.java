package com.cn.quanerel.ad.util.tt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cn.quanerel.util.SZUtil;

public class UIUtils {

    public static int getScreenWidthInPx(Context context) {
        return SZUtil.getScreenWidth(context);
    }

    public static int getScreenHeightInPx(Context context) {
        return SZUtil.getScreenHeight(context);
    }

    /**
     * Detaches the view from its parent, if it has one, so it can be added to another container.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            // A root view's parent is not a ViewGroup and cannot remove it, so such a view is left
            // where it is.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }
}
