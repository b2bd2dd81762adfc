/*
 * Holds an exposure failure for the com.kwad.sdk ad library: an AdExposureFailedReason carrying
 * the winning network's name, type and eCPM, plus an integer failure code. toString prints the
 * reason fields, or prints null when no reason is set.
 */
package com.cn.quanerel.ad.bean;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public class KsErrorInfo {

    private AdExposureFailedReason adExposureFailedReason;
    private int adExposureFailureCode;

    public KsErrorInfo(AdExposureFailedReason result) {
        this.adExposureFailedReason = result;
        // This reason-only constructor fixes the code at 2, while the other constructors take the
        // code as an argument.
        this.adExposureFailureCode = 2;
    }

    public AdExposureFailedReason getAdExposureFailedReason() {
        return adExposureFailedReason;
    }

    public int getAdExposureFailureCode() {
        return adExposureFailureCode;
    }

    public void setAdExposureFailedReason(AdExposureFailedReason adExposureFailedReason) {
        this.adExposureFailedReason = adExposureFailedReason;
    }

    public void setAdExposureFailureCode(int adExposureFailureCode) {
        this.adExposureFailureCode = adExposureFailureCode;
    }

    @Override
    public String toString() {
        // Stays null when no reason is set, so the output reads "reason = null" instead of
        // throwing on the field access.
        String reason = null;
        if (adExposureFailedReason != null) {
            reason = "{" +
                    "adnName = " + adExposureFailedReason.adnName +
                    "，adnType = " + adExposureFailedReason.adnType +
                    "，winEcpm = " + adExposureFailedReason.winEcpm +
                    "}";
        }
        return "KsErrorInfo{" +
                "reason = " + reason +
                ", code = " + adExposureFailureCode +
                '}';
    }

    /**
     * Leaves the reason null, which toString handles.
     */
    public KsErrorInfo(int adExposureFailureCode) {
        this.adExposureFailureCode = adExposureFailureCode;
    }

    public KsErrorInfo(AdExposureFailedReason adExposureFailedReason, int adExposureFailureCode) {
        this.adExposureFailedReason = adExposureFailedReason;
        this.adExposureFailureCode = adExposureFailureCode;
    }
}
