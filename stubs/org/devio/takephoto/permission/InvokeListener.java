// Stand-in for TakePhoto 4.x (com.jph.takephoto:takephoto_library:4.0.3, not served): asked by
// TakePhotoInvocationHandler before a TakePhoto call that needs permissions.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    /** GRANTED lets the call run now; WAIT holds it until the permission answer comes. */
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
