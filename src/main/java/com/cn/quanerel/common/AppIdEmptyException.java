/*
 * Signals a missing application id setting with a fixed message.
 */
package com.cn.quanerel.common;

public class AppIdEmptyException extends IllegalArgumentException {
    public AppIdEmptyException() {
        super("SZ_APP_ID not set in AndroidManifest...");
    }
}
