/*
 * Reads QR codes with the camera or from a gallery image. A code whose URI carries a bookId query
 * parameter starts a deep link to join that book. The camera is set up only after camera
 * permission is granted. It restarts in onStart, stops in onStop and is released in onDestroy.
 * Gallery picking goes through a TakePhoto instance whose permission checks call invoke. A pending
 * request is kept in invokeParam and resumed in onRequestPermissionsResult. Camera and gallery
 * results both go through onQRResult.
 */
package com.cn.quanerel.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.cn.quanerel.account.BaseActivity;
import com.cn.quanerel.account.R;
import com.cn.quanerel.permission.RequestPermissionViewP;
import com.cn.quanerel.permission.RequestWritePermissionHelper;
import com.cn.quanerel.userinfo.permission.RequestCameraPermissionHelper;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;

import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;

/**
 * 二维码扫描页面
 */
public class ScanActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener, QRCodeView.Delegate, View.OnClickListener {

    private ZXingView mZXingView;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    /**
     * Returns true only when the join link is launched. Example: a result whose query has
     * bookId=12 opens the join link with bookId=12. A result with no such parameter returns false
     * with a warning.
     */
    private boolean onQRResult(String result) {
        SZUtil.log("result:" + result);
        try {
            // For opaque URIs such as "mailto:x", getQueryParameter throws
            // UnsupportedOperationException. The catch below handles that and returns false.
            String bookName = Uri.parse(result).getQueryParameter("bookId");
            // TextUtils.isEmpty treats both null (parameter absent) and "" as unsupported.
            if (!TextUtils.isEmpty(bookName)) {
                //先停止扫描
                mZXingView.stopSpot();
                String joinBookUrl = "szab://com.cn.quanerel/JoinBook?bookId=" + bookName;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(joinBookUrl)));
                return true;
            } else {
                SZToast.warning("暂不支持该二维码！");
                return false;
            }
        } catch (Exception e) {
            SZToast.warning("暂不支持该二维码！");
            e.printStackTrace();
        }

        return false;
    }

    private void startCameraAndScan() {
        // Does nothing if the view has not been bound yet.
        if (mZXingView != null) {
            try {
                SZUtil.log("开始扫描");
                // Failures when starting the camera are only printed, so the screen stays open
                // without scanning.
                mZXingView.startSpotAndShowRect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Built once and wrapped by TakePhotoInvocationHandler so that permission checks go through invoke() below.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is still open. The parameter is kept so the call can
        // resume once the user answers.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }

        return type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees the result first, so a gallery pick reaches takeSuccess or takeFail.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBindChildListeners() {
        mZXingView.setDelegate(this);
    }

    @Override
    public void onBindChildViews() {
        mZXingView = (ZXingView) findViewById(R.id.zxingview);

        // The right title text acts as the album button, which onClick handles.
        getTxtTitleRight().setOnClickListener(this);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt(R.string.txt_scan);

        setTxtTitleRight(R.string.txt_album);

        // Scanning is set up only after the camera permission is granted. Cancelling the request
        // closes the screen.
        requestPermission(getString(R.string.permission_scan_account), new RequestCameraPermissionHelper(this, new RequestPermissionViewP() {
            @Override
            public void onPermissionRequestSuccess(String[] permissions) {
                mZXingView.changeToScanQRCodeStyle();

                // TWO_DIMENSION together with a null hint map restricts decoding to QR codes.
                BarcodeType barcodeType = BarcodeType.TWO_DIMENSION;
                // 只识别二维码
                mZXingView.setType(barcodeType, null);

                startCameraAndScan();
            }

            @Override
            public void onRequestPermissionAlertCancelled(String[] permissions) {
                SZToast.error("请开启相机摄像头权限后，再使用！");
                finish();
            }

        }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtTitleRight) {
            requestPermission(getString(R.string.permission_write_account), new RequestWritePermissionHelper(getActivity(), true, new RequestPermissionViewP() {
                @Override
                public void onPermissionRequestSuccess(String[] permissions) {
                    // The chosen image comes back through onActivityResult and then takeSuccess.
                    getTakePhoto().onPickFromGallery();
                }

                @Override
                public void onRequestPermissionAlertCancelled(String[] permissions) {
                    SZToast.error("请开启读写权限后再操作！");
                }
            }));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its saved state before the base onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mZXingView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        /*以下代码为处理动态权限所需*/
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes or drops the TakePhoto call stored by invoke, depending on the user's answer.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        SZUtil.log("扫描结果为：" + result);

        // After an unusable code, scanning restarts. After a successful one, onQRResult has
        // already stopped the scanning.
        if (!onQRResult(result)) {
            mZXingView.startSpot();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // isPrepared gates this restart, which restores scanning that onStop turned off.
        if (isPrepared()) {
            startCameraAndScan();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // The camera is released whenever the screen leaves view.
            mZXingView.stopCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_scan;
    }

    @Override
    public void onReloadData(boolean isReload) {
    }

    @Override
    public void takeCancel() {


    }

    @Override
    public void takeFail(TResult result, String msg) {
        SZToast.error(msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        try {
            // Decodes the picked file synchronously from its original path. A null or empty result
            // counts as a failure.
            String msg = QRCodeDecoder.syncDecodeQRCode(result.getImage().getOriginalPath());
            if (SZValidatorUtil.isValidString(msg)) {
                // The return value is ignored here because the camera scan is not involved in this
                // path.
                onQRResult(msg);
            } else {
                SZToast.warning("解析失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            SZToast.warning("解析失败！");
        }
    }
}
