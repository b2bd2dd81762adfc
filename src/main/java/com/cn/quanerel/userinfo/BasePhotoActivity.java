/*
 * Base activity that gets a photo from the camera or the gallery, crops it and compresses it, then
 * hands the result to the subclass. It uses the TakePhoto library through a lazily created proxy
 * from getTakePhoto, and the activity's lifecycle, permission and activity-result callbacks are
 * forwarded to that proxy. When the library finds a permission must be requested, the call is
 * parked in invokeParam and resumed from onRequestPermissionsResult. Successful results go to
 * onTakePhotoSuccess on the UI thread. On destroy, temporary pictures and the compression output
 * folder are deleted unless a subclass turns this off.
 */
package com.cn.quanerel.userinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.compress.CompressConfig;

import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.permission.RequestPermissionViewP;
import com.cn.quanerel.userinfo.permission.RequestCameraPermissionHelper;
import com.cn.quanerel.util.SZFileUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;

import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.PermissionManager.TPermissionType;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

import org.devio.takephoto.uitl.TUriParse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;

/**
 * 拍照的公用ui界面
 */

public abstract class BasePhotoActivity extends SZBaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Created on first use by getTakePhoto, so read it through that method rather than directly.
     */
    private TakePhoto takePhoto;
    /**
     * Set only when a permission check returns WAIT, and read back once the permission result
     * arrives.
     */
    private InvokeParam invokeParam;
    /**
     * Original path of the last successful image, kept so onDestroy can delete its folder.
     */
    private File fileLuBan;
    /**
     * Built once, on the first showNormalPop, and its order must match the positions in the click
     * switch.
     */
    private List<CtrlItem> ctrlItemList;

    /**
     * Return false to crop to a fixed output size instead of a fixed aspect ratio.
     */
    public boolean isCropAspect() {
        return true;
    }

    /**
     * Return false to keep temporary images after the activity is destroyed.
     */
    public boolean isNeedClearTmpImg() {
        return true;
    }

    public abstract void onTakePhotoSuccess(TResult result);


    /**
     * Sets Luban compression to at most 200 * 1024 = 204800 bytes without keeping the raw file,
     * and is reapplied before every capture or gallery pick.
     */
    private void configCompress(TakePhoto takePhoto) {
        CompressConfig config = CompressConfig.ofLuban(new LubanOptions.Builder()
                .setMaxSize(200 * 1024)//设置图片 压缩到多大
                .create());
        config.enableReserveRaw(false);//是否保留原图
        takePhoto.onEnableCompress(config, true);//是否使用自带压缩
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The TakePhoto instance is created and given the saved state before super.onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    /**
     * 请求相机/摄像功能
     */
    private void requestCapturePermission(boolean isShowDesc) {
        // Both branches handle a grant in the same way and differ only in whether an explanation
        // is shown before the system request.
        if (isShowDesc) {//主动触发需要先提示
            requestPermission(getString(R.string.txt_request_camera_permission_avatar), new RequestCameraPermissionHelper(this, new RequestPermissionViewP() {
                @Override
                public void onPermissionRequestSuccess(String[] permissions) {
                    // Capture starts only for an entry equal to CAMERA, ignoring case, so a grant
                    // without CAMERA opens nothing.
                    for (String tPermission : permissions) {
                        if ("android.permission.CAMERA".equalsIgnoreCase(tPermission)) {
                            configCompress(getTakePhoto());
                            // A fresh temporary file is requested for each capture, and the camera
                            // output is written there and then cropped.
                            Uri imageUri = TUriParse.getUriForFile(getActivity(), SZFileUtil.getInstance().getOneTmpPic());
                            getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions());
                        }
                    }
                }

                @Override
                public void onRequestPermissionAlertCancelled(String[] permissions) {
                    SZToast.error("相机摄像头权限获取失败！");
                }
            }));
        } else {//不需要提示直接授权
            // Same grant handling as above, but the permission is requested without first
            // explaining why.
            requestPermissionWithoutDesc(new RequestCameraPermissionHelper(this, new RequestPermissionViewP() {
                @Override
                public void onPermissionRequestSuccess(String[] permissions) {
                    for (String tPermission : permissions) {
                        if ("android.permission.CAMERA".equalsIgnoreCase(tPermission)) {
                            configCompress(getTakePhoto());
                            Uri imageUri = TUriParse.getUriForFile(getActivity(), SZFileUtil.getInstance().getOneTmpPic());
                            getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions());
                        }
                    }
                }

                @Override
                public void onRequestPermissionAlertCancelled(String[] permissions) {
                    SZToast.error("相机摄像头权限获取失败！");
                }
            }));
        }
    }

    /**
     * 裁剪大小
     */
    public CropOptions getCropOptions() {
        // The crop mode follows isCropAspect, which is true by default, so the default crop is a
        // 1:1 ratio.
        return getCropOptions(isCropAspect());
    }

    public CropOptions getCropOptions(boolean cropAspect) {
        CropOptions.Builder builder = new CropOptions.Builder();
        // With an aspect, 800 by 800 gives only a 1:1 ratio and leaves the size free; otherwise
        // the output is exactly 800 by 800 pixels.
        if (cropAspect) {
            builder.setAspectX(800).setAspectY(800);
        } else {
            builder.setOutputX(800).setOutputY(800);
        }
        builder.setWithOwnCrop(false);//是否使用共自带的裁剪框架
        return builder.create();
    }

    /**
     * Mind the argument order: maxY comes before maxX, but maxX sets the X value.
     */
    public CropOptions getCropOptions(boolean cropAspect, int maxY, int maxX) {
        CropOptions.Builder builder = new CropOptions.Builder();
        if (cropAspect) {
            builder.setAspectX(maxX).setAspectY(maxY);
        } else {
            builder.setOutputX(maxX).setOutputY(maxY);
        }
        builder.setWithOwnCrop(false);//是否使用共自带的裁剪框架
        return builder.create();
    }

    /**
     * Camera capture always goes through a permission request first.
     */
    public void pickFromCaptureCrop(boolean isShowDesc) {
        requestCapturePermission(isShowDesc);
    }

    /**
     * The gallery path asks for no permission here and starts the pick with crop at once.
     */
    public void pickFromGalleryCrop() {
        configCompress(getTakePhoto());
        getTakePhoto().onPickFromGalleryWithCrop(TUriParse.getUriForFile(getActivity(), SZFileUtil.getInstance().getOneTmpPic()), getCropOptions());
    }


    /**
     * isTitle decides whether the popup gets a title, and isCanCloseAble is passed straight to
     * showBottomCtrl.
     */
    public void showNormalPop(final boolean isTitle, boolean isCanCloseAble) {
        if (ctrlItemList == null) {
            ctrlItemList = new ArrayList<>();
            ctrlItemList.add(new CtrlItem(getString(R.string.txt_take_capture)));
            ctrlItemList.add(new CtrlItem(getString(R.string.txt_pick_from_gallery)));
        }

        showBottomCtrl(ctrlItemList, new FilterPop.OnItemClickListener() {
            @Override
            public void onItemChecked(int position, CtrlItem item) {
                // Position 0 is the capture item and position 1 the gallery item, as added above.
                switch (position) {
                    case 0://capture
                        pickFromCaptureCrop(true);
                        break;
                    case 1:
                        pickFromGalleryCrop();
                        break;
                    default:
                        break;
                }
            }
        }, isTitle ? getString(R.string.txt_select_pic) : null, isCanCloseAble);
    }


    /**
     * The implementation is bound through TakePhotoInvocationHandler with this activity as the
     * InvokeListener, so its calls are checked through invoke.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is pending, so the call is saved to be resumed later.
        TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the grant results into a permission type and passes it, with the saved
        // invokeParam, back to the library.
        TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto must see the result first, so that capture, gallery and crop results reach
        // takeSuccess or takeFail.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void takeSuccess(final TResult result) {
        // The path is recorded before the callback so that onDestroy can clean up its cache
        // folder.
        fileLuBan = new File(result.getImage().getOriginalPath());
        // Posted to the UI thread so subclasses can update views in onTakePhotoSuccess.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onTakePhotoSuccess(result);
            }
        });
    }

    @Override
    public void takeFail(TResult result, final String msg) {
        // The library's failure message is shown as an error toast on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SZToast.error(msg);
            }
        });
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each cleanup step has its own try block, so a failure in the first still lets the second
        // run, and all errors are swallowed.
        if (isNeedClearTmpImg()) {
            try {
                SZFileUtil.getInstance().clearTmpFiles();
            } catch (Exception e) {
            }
            try {
                // The parent folder is deleted only when the path contains luban_disk_cache, so
                // folders of original images are left alone.
                if (fileLuBan != null && fileLuBan.getAbsolutePath().contains("luban_disk_cache")) {
                    SZFileUtil.getInstance().clearFile(fileLuBan.getParentFile());
                }
            } catch (Exception e) {
            }
        }

    }
}
