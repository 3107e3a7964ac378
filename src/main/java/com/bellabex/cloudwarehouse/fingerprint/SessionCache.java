/*
 * Keeps fingerprint-login cipher texts and IVs in one private SharedPreferences file, reached
 * through a lazily built singleton. Keys are built by prefixing: "account_" plus phone for the
 * account-password cipher text, "phone_" plus phone for the phone cipher text, and "iv_" plus user
 * type and phone for the IV. Every write uses commit, so a save blocks until the file is written
 * and returns whether it succeeded.
 */
package com.bellabex.cloudwarehouse.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellabex.cloudwarehouse.util.AppContext;
import com.bellabex.cloudwarehouse.util.UserManager;

/**
 * Fingerprint login data in SharedPreferences: the Base64 cipher texts per phone and the IV per
 * user type ("111" account password, "222" phone) and phone.
 */
public class SessionCache {

    /**
     * Built on the first getInstance call; the method is synchronized, so two threads cannot each
     * build one.
     */
    private static SessionCache instance;

    private final SharedPreferences preferences;

    public static synchronized SessionCache getInstance() {
        if (instance == null) {
            instance = new SessionCache();
        }
        return instance;
    }

    private SessionCache() {
        // AppContext must already hold a context when the first getInstance call runs.
        preferences = AppContext.getContext().getSharedPreferences("session_cache", Context.MODE_PRIVATE);
    }

    /**
     * The encrypted password of the last signed-in phone; empty or null when none is stored.
     */
    public String getSavedPassword() {
        // Reads the same "account_" key as getAccountCipherText, for the phone that UserManager
        // reports as last signed in.
        return getAccountCipherText(UserManager.getLastPhone());
    }

    public String getEncryptedPassword(String phone) {
        return getAccountCipherText(phone);
    }

    /**
     * A null cipher text removes the stored one.
     */
    public boolean saveAccountCipherText(String phone, String base64Cipher) {
        return preferences.edit().putString("account_" + phone, base64Cipher).commit();
    }

    public String getAccountCipherText(String phone) {
        return preferences.getString("account_" + phone, null);
    }

    public boolean savePhoneCipherText(String phone, String base64Cipher) {
        return preferences.edit().putString("phone_" + phone, base64Cipher).commit();
    }

    public String getPhoneCipherText(String phone) {
        return preferences.getString("phone_" + phone, null);
    }

    public boolean saveIv(String userType, String ivBase64) {
        return preferences.edit().putString("iv_" + userType + "_" + UserManager.getPhone(), ivBase64).commit();
    }

    /**
     * The IV is kept per user type and phone: saveIv stores it under the signed-in phone, beside
     * that phone's cipher text.
     */
    public String getIv(String userType, String phone) {
        return preferences.getString("iv_" + userType + "_" + phone, null);
    }

    public void clear() {
        // Clears every key in the file at once: cipher texts and IVs for all phones.
        preferences.edit().clear().commit();
    }
}
