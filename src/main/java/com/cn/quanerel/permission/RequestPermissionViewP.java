package com.cn.quanerel.permission;

/**
 * Outcome of a permission request made through a RequestPermissionHelper.
 */
public interface RequestPermissionViewP {

    /**
     * Every permission asked for is granted; permissions are the helper's permissions.
     */
    void onPermissionRequestSuccess(String[] permissions);

    /**
     * The request was turned down, either in the description alert or in the system dialog;
     * permissions are the ones still missing.
     */
    void onRequestPermissionAlertCancelled(String[] permissions);
}
