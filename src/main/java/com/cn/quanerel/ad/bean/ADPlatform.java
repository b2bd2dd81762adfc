/*
 * Serializable description of one ad slot from configuration: whether it is open, its support
 * type, its ad type and an id. It also carries a raw JSON string in adExtendData whose shape
 * depends on the slot. Callers choose the parser for that string, getAdShowTypeInfo for display
 * settings or getMaterialsInfo for material data, and each call builds a fresh Gson.
 */
package com.cn.quanerel.ad.bean;

import com.cn.quanerel.bean.MaterialsInfo;
import com.google.gson.Gson;

import java.io.Serializable;

public class ADPlatform implements Serializable {

    /**
     * The first constant is the value isSelfAd looks for in adSupportType, and the rest are values
     * for adType.
     */
    public static final String AD_TYPE_SELF = "SELF_SUPPORT";
    public static final String AD_TYPE_NATIVE = "INFORMATION_FLOW";
    public static final String AD_TYPE_SPLASH = "LAUNCH_AD";
    public static final String AD_TYPE_INTERACTION = "INTERACTION_AD";
    public static final String AD_TYPE_GIFT_BOX = "GIFT_BOX_AD";
    public static final String AD_TYPE_BANNER = "BANNER_AD";

    private boolean adIsOpen;
    private String adSupportType; //如 AD_TYPE_SELF
    private String adExtendData;//如MaterialsInfo
    private String adType;//如 AD_TYPE_NATIVE
    private String adVid;

    public String getAdExtendData() {
        return adExtendData;
    }

    public AdShowTypeInfo getAdShowTypeInfo() {
        try {
            // Returns null instead of throwing when the JSON is malformed, and Gson also yields
            // null when adExtendData is null.
            return new Gson().fromJson(adExtendData, AdShowTypeInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAdSupportType() {
        return adSupportType;
    }

    public String getAdType() {
        return adType;
    }

    public MaterialsInfo getMaterialsInfo() {
        try {
            return new Gson().fromJson(adExtendData, MaterialsInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isAdIsOpen() {
        return adIsOpen;
    }

    public boolean isSelfAd() {
        // The comparison ignores case, so "self_support" also matches, and a null adSupportType
        // gives false.
        if (AD_TYPE_SELF.equalsIgnoreCase(adSupportType)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "ADPlatform{" +
                "adIsOpen=" + adIsOpen +
                ", adSupportType='" + adSupportType + '\'' +
                ", adExtendData='" + adExtendData + '\'' +
                ", adType='" + adType + '\'' +
                ", adVid='" + adVid + '\'' +
                '}';
    }
}
