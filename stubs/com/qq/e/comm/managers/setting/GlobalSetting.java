// Stand-in for the Tencent GDT union ad SDK (com.qq.e.union:union), not served by the build's Maven repository.
package com.qq.e.comm.managers.setting;

/** Process-wide SDK settings, kept as set. */
public class GlobalSetting {
    private static int channel;
    private static boolean agreeReadDeviceId;
    private static boolean agreeReadAndroidId;
    private static boolean agreePrivacyStrategy;
    private static boolean enableCollectAppInstallStatus;
    private static int personalizedState;

    public static void setChannel(int value) {
        channel = value;
    }

    public static void setAgreeReadDeviceId(boolean agree) {
        agreeReadDeviceId = agree;
    }

    public static void setAgreeReadAndroidId(boolean agree) {
        agreeReadAndroidId = agree;
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacyStrategy = agree;
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        enableCollectAppInstallStatus = enable;
    }

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }
}
