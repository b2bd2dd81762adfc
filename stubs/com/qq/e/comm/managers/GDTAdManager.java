// Stand-in for the Tencent GDT union ad SDK (com.qq.e.union:union), not served by the build's Maven repository.
package com.qq.e.comm.managers;

import java.util.Map;

/** Bidding facts of the started SDK. */
public class GDTAdManager {
    private final String appId;

    GDTAdManager(String appId) {
        this.appId = appId;
    }

    /** The buyer id sent with a bidding request: derived from the app id here. */
    public String getBuyerId(Map<String, Object> extra) {
        return "buyer-" + appId;
    }

    /** The SDK info sent with a server-bidding request for a slot. */
    public String getSDKInfo(String slotId) {
        return "{\"appId\":\"" + appId + "\",\"slotId\":\"" + slotId + "\",\"sdk\":\"4.560.1470\"}";
    }
}
