// Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk), not served by the build's Maven repository.
package com.tencent.tauth;

/** A failed QQ request: code and message. */
public class UiError {
    public int errorCode;
    public String errorMessage;

    UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
