package com.cn.quanerel.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

/**
 * All-files access. When both the device and the app's target are Android 11 (API 30) or later
 * this is MANAGE_EXTERNAL_STORAGE, granted on a settings screen: requestPermissions() opens it
 * with startActivityForResult and the activity hands the result to onActivityResult. Below that
 * it is the runtime permission WRITE_EXTERNAL_STORAGE.
 */
public class RequestExternalStorageManagePermissionHelper extends RequestPermissionHelper {

    /**
     * Used both for startActivityForResult and for the runtime request. It fits in the 16 bits
     * that androidx activities allow for request codes.
     */
    public static final int REQUEST_CODE = 0x2103;

    public RequestExternalStorageManagePermissionHelper(Activity activity, RequestPermissionViewP requestPermissionViewP) {
        super(activity, REQUEST_CODE, requestPermissionViewP);
    }

    private boolean isManageStorage() {
        // Both the device and the app's target must be API 30 or later; in every other case the
        // WRITE_EXTERNAL_STORAGE path is used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{isManageStorage() ? Manifest.permission.MANAGE_EXTERNAL_STORAGE
                : Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public boolean hasPermissions() {
        if (isManageStorage()) {
            // MANAGE_EXTERNAL_STORAGE is not granted at runtime, so checkSelfPermission cannot
            // tell; only Environment.isExternalStorageManager can.
            return Environment.isExternalStorageManager();
        }
        return super.hasPermissions();
    }

    @Override
    public void requestPermissions() {
        if (!isManageStorage()) {
            super.requestPermissions();
        } else if (hasPermissions()) {
            // Already granted, so success is reported without opening settings.
            onSuccess();
        } else {
            try {
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())), getRequestCode());
            } catch (ActivityNotFoundException e) {
                // Some systems only have the general list of apps with all-files access.
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION),
                        getRequestCode());
            }
        }
    }

    /**
     * To be called from the activity's onActivityResult; returns false when the request code is
     * not this helper's. The settings screen gives no answer, so the access itself is checked.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // On the WRITE_EXTERNAL_STORAGE path the answer comes through onRequestPermissionsResult,
        // so this returns false even for this helper's code.
        if (requestCode != getRequestCode() || !isManageStorage()) {
            return false;
        }
        if (hasPermissions()) {
            onSuccess();
        } else {
            // Cancellation reports the single permission this helper asks for.
            onCancelled(getPermissions());
        }
        return true;
    }
}
