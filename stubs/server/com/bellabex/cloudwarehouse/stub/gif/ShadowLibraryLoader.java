/*
 * Stand-in for android-gif-drawable's native library on the JVM host (Robolectric): the library's
 * .so files are built for Android only, so loading is skipped and ShadowGifInfoHandle decodes instead.
 */
package com.bellabex.cloudwarehouse.stub.gif;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.LibraryLoader", isInAndroidSdk = false)
public class ShadowLibraryLoader {
    @Implementation
    protected static void loadLibrary() {
    }
}
