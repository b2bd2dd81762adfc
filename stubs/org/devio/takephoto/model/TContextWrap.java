// Stand-in for TakePhoto 4.x (com.jph.takephoto:takephoto_library:4.0.3, not served): the activity
// that starts the picking screens and asks for permissions.
package org.devio.takephoto.model;

import android.app.Activity;

public class TContextWrap {
    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
