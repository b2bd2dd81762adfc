// Stand-in for BGAQRCode-Android (cn.bingoogolapple:bga-qrcode-zxing:1.3.7, not served): the
// scanning view. It has no camera part: starting the camera reports to the delegate that it could
// not be opened, and the scan calls only keep the view's state (spotting, scan box shown, style).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public abstract class QRCodeView extends RelativeLayout {
    protected Delegate mDelegate;
    protected final ScanBoxView mScanBoxView;
    protected boolean mSpotAble;

    public QRCodeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public QRCodeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setVisibility(GONE);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Which codes to look for; hints carry the formats for BarcodeType.CUSTOM.
     */
    public abstract void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap);

    /**
     * Starts looking for codes in the camera preview, opening the camera first.
     */
    public void startSpot() {
        startCamera();
        // No preview frames are decoded in this stub, so onScanQRCodeSuccess is never called,
        // unlike the library, whose view reports each code it reads.
        mSpotAble = true;
    }

    public void stopSpot() {
        mSpotAble = false;
    }

    public void startSpotAndShowRect() {
        startSpot();
        mScanBoxView.setVisibility(VISIBLE);
    }

    /**
     * Stops looking for codes, hides the scan box and closes the camera.
     */
    public void stopCamera() {
        // This stub closes no camera, since it never opens one; the library's stopCamera also
        // releases the camera.
        stopSpot();
        mScanBoxView.setVisibility(GONE);
    }

    /**
     * A square scan box, the QR code style (the other style is a wide box for bar codes).
     */
    public void changeToScanQRCodeStyle() {
        mScanBoxView.setQRCodeStyle(true);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    private void startCamera() {
        // There is no camera part in this stand-in, so opening it always fails.
        if (mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    /**
     * The frame drawn over the preview: corner marks of a centred square (QR code style) or of a
     * box half as high (bar code style).
     */
    protected static class ScanBoxView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean qrCodeStyle = true;

        ScanBoxView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        void setQRCodeStyle(boolean qrCode) {
            qrCodeStyle = qrCode;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float width = Math.min(getWidth(), getHeight()) * 0.65f;
            float height = qrCodeStyle ? width : width / 2;
            float left = (getWidth() - width) / 2;
            float top = (getHeight() - height) / 2;
            float right = left + width;
            float bottom = top + height;
            float corner = width / 8;
            canvas.drawLine(left, top, left + corner, top, paint);
            canvas.drawLine(left, top, left, top + corner, paint);
            canvas.drawLine(right, top, right - corner, top, paint);
            canvas.drawLine(right, top, right, top + corner, paint);
            canvas.drawLine(left, bottom, left + corner, bottom, paint);
            canvas.drawLine(left, bottom, left, bottom - corner, paint);
            canvas.drawLine(right, bottom, right - corner, bottom, paint);
            canvas.drawLine(right, bottom, right, bottom - corner, paint);
        }
    }
}
