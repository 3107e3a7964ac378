package com.bellabex.cloudwarehouse.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bellabex.cloudwarehouse.model.entity.SupportUnitEntity;
import com.bellabex.cloudwarehouse.model.entity.UserEntity;
import com.bellabex.cloudwarehouse.model.entity.UserInfoEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The signed-in user, kept in SharedPreferences as Gson JSON. A null user or info means signed
 * out. The last phone is kept under its own key, so it survives sign-out.
 */
public class UserManager {

    private static final String KEY_USER = "user";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_LAST_PHONE = "last_phone";

    private static final Gson gson = new Gson();
    private static SharedPreferences preferences;
    private static SupportUnitEntity supportUnit;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("user_manager", Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static UserEntity getUser() {
        return gson.fromJson(preferences.getString(KEY_USER, null), UserEntity.class);
    }

    public static void saveUser(UserEntity user) {
        preferences.edit().putString(KEY_USER, user == null ? null : gson.toJson(user)).apply();
    }

    public static void save(UserEntity user) {
        saveUser(user);
    }

    public static UserInfoEntity getUserInfo() {
        return gson.fromJson(preferences.getString(KEY_USER_INFO, null), UserInfoEntity.class);
    }

    public static UserInfoEntity getCurrentUser() {
        return getUserInfo();
    }

    public static void saveUserInfo(UserInfoEntity info) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_USER_INFO, info == null ? null : gson.toJson(info));
        if (info != null && !TextUtils.isEmpty(info.phone)) {
            editor.putString(KEY_LAST_PHONE, info.phone);
        }
        editor.apply();
    }

    public static void save(UserInfoEntity info) {
        saveUserInfo(info);
    }

    /**
     * The signed-in user's phone, or null when signed out.
     */
    public static String getPhone() {
        UserInfoEntity info = getUserInfo();
        return info == null ? null : info.phone;
    }

    public static String getLastPhone() {
        return preferences.getString(KEY_LAST_PHONE, null);
    }

    /**
     * The units and pack quantities offered by the spec pickers. No endpoint serves them, so this
     * is a built-in list.
     */
    public static SupportUnitEntity getSupportUnit() {
        if (supportUnit == null) {
            SupportUnitEntity entity = new SupportUnitEntity();
            entity.unit = new ArrayList<>();
            String[] units = {"个", "件", "套", "箱", "盒", "包"};
            for (int i = 0; i < units.length; i++) {
                SupportUnitEntity.UnitBean bean = new SupportUnitEntity.UnitBean();
                bean.unit = units[i];
                bean.key = i + 1;
                entity.unit.add(bean);
            }
            entity.num = new ArrayList<>(Arrays.asList("1", "2", "5", "10", "20", "50", "100"));
            supportUnit = entity;
        }
        return supportUnit;
    }
}
