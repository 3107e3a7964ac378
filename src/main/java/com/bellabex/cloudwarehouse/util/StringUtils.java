package com.bellabex.cloudwarehouse.util;

import android.text.TextUtils;

/**
 * Joins two display values with a space. A null value counts as empty, and the space is left out
 * when either side is empty, so ("A", null) gives "A" and (null, null) gives "".
 */
public class StringUtils {

    public static String join(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return TextUtils.isEmpty(second) ? "" : second;
        }
        if (TextUtils.isEmpty(second)) {
            return first;
        }
        return first + " " + second;
    }

    public static String combine(String first, String second) {
        return join(first, second);
    }

    public static String formatLabel(String first, String second) {
        return join(first, second);
    }

    public static String joinNonEmpty(String first, String second) {
        return join(first, second);
    }
}
