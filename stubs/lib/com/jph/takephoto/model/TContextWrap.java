/*
 * Stand-in for TakePhoto 4.0.3's TContextWrap (library not served): wraps the activity a
 * permission check runs for.
 */
package com.jph.takephoto.model;

import android.app.Activity;

public class TContextWrap {

    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    /**
     * Unlike the library's TContextWrap, no getActivity() returns the wrapped activity.
     */
    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }
}
