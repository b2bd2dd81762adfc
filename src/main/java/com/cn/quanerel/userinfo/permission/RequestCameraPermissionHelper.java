/*
 * Asks for the single camera permission through the shared RequestPermissionHelper, which receives
 * the activity, this helper's fixed request code and the view callback.
 */
package com.cn.quanerel.userinfo.permission;

import android.Manifest;
import android.app.Activity;

import com.cn.quanerel.permission.RequestPermissionHelper;
import com.cn.quanerel.permission.RequestPermissionViewP;

/**
 * Camera permission, for taking a photo or scanning a code.
 */
public class RequestCameraPermissionHelper extends RequestPermissionHelper {

    /**
     * Passed to the base helper with the activity, so it is the code this request is made under.
     */
    public static final int REQUEST_CODE = 0x2101;

    public RequestCameraPermissionHelper(Activity activity, RequestPermissionViewP requestPermissionViewP) {
        super(activity, REQUEST_CODE, requestPermissionViewP);
    }

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }
}
