// Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk), not served by the build's Maven repository.
package com.tencent.tauth;

/** Answers of a QQ request. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
