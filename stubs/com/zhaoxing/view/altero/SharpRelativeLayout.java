// Stand-in for SharpView's SharpRelativeLayout (package com.zhaoxing.view.altero, no served
// artifact): a RelativeLayout whose background is drawn by a SharpDelegate from the SharpTextView
// attributes.
package com.zhaoxing.view.altero;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SharpRelativeLayout extends RelativeLayout implements SharpView {
    private final SharpDelegate renderProxy;

    public SharpRelativeLayout(Context context) {
        this(context, null);
    }

    public SharpRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharpRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The delegate sets itself as this view's background.
        renderProxy = new SharpDelegate(this, context, attrs, defStyleAttr);
    }

    @Override
    public SharpDelegate getRenderProxy() {
        return renderProxy;
    }
}
