/*
 * Abstract application base for the ad layer: it exposes the running instance as ADApp and
 * declares the ad app IDs and name that subclasses supply.
 */
package com.cn.quanerel.ad;

import com.cn.quanerel.SZApp;

public abstract class ADApp extends SZApp {

    public static ADApp getInstance() {
        // The cast gives a ClassCastException if SZApp.INSTANCE holds an application that does not
        // extend ADApp, and null if INSTANCE is still null.
        return (ADApp) SZApp.INSTANCE;
    }

    public abstract String getTTAppId();
    public abstract String getADPlatformAppName();


    /**
     * Not abstract, unlike the two getters above, so subclasses only override it when they need a
     * value other than the empty default.
     */
    public String getGDTAppId() {
        return "";
    }
}
