package com.bellabex.cloudwarehouse.util;

import android.app.Application;

import com.bellabex.cloudwarehouse.model.net.ApiClient;

/**
 * App start-up work, run first in WarehouseApplication.onCreate. The application context is
 * already set there, so this only builds the network client ahead of the first request.
 */
public class AppInitializer {

    public static void init(Application application) {
        ApiClient.getInstance();
    }
}
