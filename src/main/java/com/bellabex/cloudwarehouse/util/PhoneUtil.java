package com.bellabex.cloudwarehouse.util;

import android.text.TextUtils;

public class PhoneUtil {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneValid(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isPhoneNumber(String phone) {
        return isPhoneValid(phone);
    }

    /**
     * Any non-empty password passes; the server decides the rest.
     */
    public static boolean isPasswordValid(String password) {
        return !TextUtils.isEmpty(password);
    }
}
