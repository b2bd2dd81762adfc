/*
 * Callback for the user cancelling a permission explanation prompt.
 */
package com.cn.quanerel.common;

public interface PermissionDescAlertListener {
    void onCancel();
}
