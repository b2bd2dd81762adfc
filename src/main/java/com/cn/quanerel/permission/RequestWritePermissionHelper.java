package com.cn.quanerel.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

/**
 * Storage permission for saving pictures and, with isNeedRead, for reading them from the album.
 * Up to Android 12 that is WRITE_EXTERNAL_STORAGE (plus READ_EXTERNAL_STORAGE); from Android 13
 * writing through the media store needs none and reading needs READ_MEDIA_IMAGES.
 */
public class RequestWritePermissionHelper extends RequestPermissionHelper {

    /**
     * Request code handed to the base helper, so results for this helper can be told apart from
     * those of any other request code in the same activity.
     */
    public static final int REQUEST_CODE = 0x2102;

    private final boolean isNeedRead;

    public RequestWritePermissionHelper(Activity activity, boolean isNeedRead, RequestPermissionViewP requestPermissionViewP) {
        super(activity, REQUEST_CODE, requestPermissionViewP);
        this.isNeedRead = isNeedRead;
    }

    @Override
    public String[] getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13, saving needs no permission, so without isNeedRead the array is
            // empty and nothing is asked for.
            return isNeedRead ? new String[]{Manifest.permission.READ_MEDIA_IMAGES} : new String[0];
        }
        return isNeedRead
                ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
