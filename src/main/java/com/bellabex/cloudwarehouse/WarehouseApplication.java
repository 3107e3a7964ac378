/*
 * Keeps the application context in a static field for getContext(), which returns null until
 * onCreate runs. The field is set before the two init calls, so they can already read it.
 */
package com.bellabex.cloudwarehouse;

import android.app.Application;
import android.content.Context;

import com.bellabex.cloudwarehouse.util.AppInitializer;
import com.bellabex.cloudwarehouse.util.UserManager;

public class WarehouseApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        AppInitializer.init(this);
        UserManager.init(this);
    }
}
