package com.cn.quanerel.ad.util.tt;

/**
 * Remembers whether a splash ad was shown in this launch; the interstitial rules read it.
 */
public class SplashShownManager {
    /**
     * volatile lets the double-checked locking below publish only a fully built instance.
     */
    private static volatile SplashShownManager INSTANCE;

    /**
     * Starts false in every process, and stays false until setSplashShown(true) is called.
     */
    private boolean isSplashShown = false;

    public static SplashShownManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SplashShownManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SplashShownManager();
                }
            }
        }
        return INSTANCE;
    }

    private SplashShownManager() {
    }

    public boolean isSplashShown() {
        return isSplashShown;
    }

    public void setSplashShown(boolean splashShown) {
        isSplashShown = splashShown;
    }
}
