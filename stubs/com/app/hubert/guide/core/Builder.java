// Stand-in for NewbieGuide v2.4.x (com.github.huburt-Hu:NewbieGuide:v2.4.4, JitPack only, not served).
// Builds a guide (its label and pages) and shows it over the activity, once per label unless alwaysShow.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label;
    private boolean alwaysShow;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /** The name under which the guide remembers that it was shown. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    /** Shows the pages one after another over the activity, unless this label was shown before. */
    public void show() {
        // Unlike NewbieGuide, whose show() returns a Controller that can remove the guide, this
        // stub's show() returns nothing.
        if (TextUtils.isEmpty(label)) {
            throw new IllegalArgumentException("the guide needs a label");
        }
        if (pages.isEmpty()) {
            throw new IllegalStateException("the guide has no page");
        }
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!alwaysShow && prefs.getBoolean(label, false)) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.post(() -> {
            if (activity.isFinishing()) {
                return;
            }
            showPage(decor, 0);
            prefs.edit().putBoolean(label, true).apply();
        });
    }

    private void showPage(final ViewGroup decor, final int index) {
        GuideLayout layout = new GuideLayout(activity, pages.get(index), decor, () -> {
            if (index + 1 < pages.size()) {
                showPage(decor, index + 1);
            }
        });
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
