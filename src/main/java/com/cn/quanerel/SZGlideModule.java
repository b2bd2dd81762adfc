package com.cn.quanerel;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor generates GlideApp, GlideRequests,
 * GlideRequest and GlideOptions in this package from it.
 */
@GlideModule
public final class SZGlideModule extends AppGlideModule {

    /**
     * The manifest declares no Glide v3 modules, so Glide need not search it for them.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false skips scanning manifest metadata for legacy modules, saving that work
        // whenever Glide initializes.
        return false;
    }
}
