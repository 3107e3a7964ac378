/*
 * Stand-in for TakePhoto 4.0.3's InvokeListener (library not served): asked by
 * TakePhotoInvocationHandler before each pick call whether the permissions allow it.
 */
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
