// Stand-in for NewbieGuide v2.4.x (com.github.huburt-Hu:NewbieGuide:v2.4.4, JitPack only, not served).
// Entry point: NewbieGuide.with(activity) starts building a guide for that activity.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
