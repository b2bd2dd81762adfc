// Stand-in for SharpView's SharpImageView (package com.zhaoxing.view.altero, no served artifact):
// an ImageView that paints its SharpDelegate's drawable under the image.
package com.zhaoxing.view.altero;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SharpImageView extends ImageView implements SharpView {
    private final SharpDelegate renderProxy;

    public SharpImageView(Context context) {
        this(context, null);
    }

    public SharpImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharpImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        renderProxy = new SharpDelegate(this, context, attrs, defStyleAttr);
    }

    @Override
    public SharpDelegate getRenderProxy() {
        return renderProxy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // SharpDelegate only invalidates an image view instead of setting its background, so the
        // shape is drawn here, below the image. The delegate is still null while its own
        // constructor runs.
        if (renderProxy != null && renderProxy.drawable != null) {
            renderProxy.drawable.setBounds(0, 0, getWidth(), getHeight());
            renderProxy.drawable.draw(canvas);
        }
        super.onDraw(canvas);
    }
}
