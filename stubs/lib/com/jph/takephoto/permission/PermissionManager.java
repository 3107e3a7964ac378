/*
 * Stand-in for TakePhoto 4.0.3's PermissionManager (library not served). Kept simple: the
 * stand-in TakePhotoImpl reads its picture from a file instead of a camera or gallery, and the
 * app runs under Robolectric, where no permission dialog can be answered, so checkPermission
 * always answers GRANTED and never asks the user. As nothing is ever requested,
 * onRequestPermissionsResult answers WAIT (not a TakePhoto request) for every result.
 * handlePermissionsResult still acts on the type it is given: GRANTED runs the held call, a
 * denial is reported through takeFail.
 */
package com.jph.takephoto.permission;

import android.app.Activity;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PermissionManager {

    public enum TPermissionType {
        WAIT, GRANTED, DENIED, ONLY_CAMERA_DENIED, ONLY_STORAGE_DENIED, NOT_NEED
    }

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        return TPermissionType.GRANTED;
    }

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return TPermissionType.WAIT;
    }

    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        switch (type) {
            case GRANTED:
                if (invokeParam != null) {
                    try {
                        invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        listener.takeFail(TResult.of(null), e.toString());
                    }
                }
                break;
            case DENIED:
            case ONLY_CAMERA_DENIED:
            case ONLY_STORAGE_DENIED:
                listener.takeFail(TResult.of(null), "permission denied: " + type);
                break;
            default:
                break;
        }
    }
}
