// Stand-in for the Pangle (CSJ) ad SDK with GroMore mediation (com.pangle.cn:ads-sdk-pro), not served by the build's Maven repository.
package com.bytedance.sdk.openadsdk;

/** A failed splash load or render. */
public class CSJAdError {
    private final int code;
    private final String msg;

    CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
