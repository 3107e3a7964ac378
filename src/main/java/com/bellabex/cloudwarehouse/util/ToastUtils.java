package com.bellabex.cloudwarehouse.util;

import android.widget.Toast;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(AppContext.getContext().getString(resId));
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }
}
