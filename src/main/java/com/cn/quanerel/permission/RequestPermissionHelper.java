package com.cn.quanerel.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * One runtime permission request of an activity. The activity starts it with requestPermissions()
 * (or reports a declined description alert with cancelRequest()) and hands its
 * onRequestPermissionsResult to the helper, which tells the RequestPermissionViewP the outcome.
 */
public abstract class RequestPermissionHelper {

    protected Activity activity;
    protected RequestPermissionViewP requestPermissionViewP;
    /**
     * Results are routed by request code alone, so each helper of one activity needs its own code.
     */
    private final int requestCode;

    public RequestPermissionHelper(Activity activity, int requestCode, RequestPermissionViewP requestPermissionViewP) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.requestPermissionViewP = requestPermissionViewP;
    }

    /**
     * The permissions this helper asks for on the running Android version (may be empty when
     * none is needed there).
     */
    public abstract String[] getPermissions();

    public int getRequestCode() {
        return requestCode;
    }

    public boolean hasPermissions() {
        // An empty permission list counts as granted.
        for (String permission : getPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports success at once when everything is granted already; otherwise shows the system
     * dialog for the missing permissions, whose answer arrives in onRequestPermissionsResult.
     */
    public void requestPermissions() {
        List<String> missing = new ArrayList<>();
        // Only the missing permissions go to the system dialog. If none is missing (or the list is
        // empty), success is reported at once.
        for (String permission : getPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onSuccess();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * To be called from the activity's onRequestPermissionsResult; returns false when the request
     * code is not this helper's. An empty result (an interrupted request) counts as refused.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return false;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A grant result missing for a permission counts as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty answer means the request was interrupted, so every permission of this helper is
        // reported as not granted.
        if (permissions.length == 0) {
            onCancelled(getPermissions());
        } else if (denied.isEmpty()) {
            onSuccess();
        } else {
            // Only the permissions that were refused are passed on.
            onCancelled(denied.toArray(new String[0]));
        }
        return true;
    }

    /**
     * Reports the request as turned down, e.g. when the user declines the description alert
     * shown before the system dialog.
     */
    public void cancelRequest() {
        onCancelled(getPermissions());
    }

    protected void onSuccess() {
        if (requestPermissionViewP != null) {
            // Success always reports every permission of this helper, including those granted
            // before this request.
            requestPermissionViewP.onPermissionRequestSuccess(getPermissions());
        }
    }

    protected void onCancelled(String[] permissions) {
        if (requestPermissionViewP != null) {
            requestPermissionViewP.onRequestPermissionAlertCancelled(permissions);
        }
    }
}
