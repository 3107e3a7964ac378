/*
 * Starts the in-process server and registers the keystore provider before the app's own onCreate,
 * so everything that onCreate sets up already sees both.
 */
package com.bellabex.cloudwarehouse;

/**
 * The app under the tests and the start runner (robolectric.properties names it): the stand-in
 * server is started first, so the app's base-URL setting points at it when the network client is built.
 */
public class TestWarehouseApplication extends WarehouseApplication {
    @Override
    public void onCreate() {
        AppDriver.server();
        java.security.Security.addProvider(new com.bellabex.cloudwarehouse.stub.keystore.AndroidKeyStoreProvider());
        super.onCreate();
    }
}
