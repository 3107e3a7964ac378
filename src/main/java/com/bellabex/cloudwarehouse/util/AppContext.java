package com.bellabex.cloudwarehouse.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.bellabex.cloudwarehouse.WarehouseApplication;

/**
 * Static access to the application context, for code that has no Context of its own.
 */
public class AppContext {

    public static Context getContext() {
        return WarehouseApplication.getContext();
    }

    public static Context getInstance() {
        return getContext();
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }
}
