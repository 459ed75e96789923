/*
 * Writes typed values into one private SharedPreferences file, keyed by the ids from
 * ECPreferenceSettings. A value must be an instance of its setting's default class, and null
 * removes the key instead of storing anything.
 */
package com.yuntongxun.ecdemo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yuntongxun.ecdemo.common.CCPAppManager;

import java.io.InvalidClassException;

/**
 * IM 的偏好设置
 */
public class ECPreferences {

    public static final String PREFERENCES_NAME = "ecdemo_preferences";

    public static SharedPreferences getSharedPreferences() {
        return CCPAppManager.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存一个设置，值的类型须与该设置默认值的类型相同
     *
     * @param commit true 立即写入，false 异步写入
     */
    public static void savePreference(ECPreferenceSettings pref, Object value, boolean commit) throws InvalidClassException {
        Object defaultValue = pref.getDefaultValue();
        // Null on either side skips the check. Example: an Integer passed for
        // SETTINGS_REGIST_AUTO, whose default is a String, throws before anything is written.
        if (value != null && defaultValue != null && !defaultValue.getClass().isInstance(value)) {
            throw new InvalidClassException(value.getClass().getName(), "expected " + defaultValue.getClass().getName());
        }
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (value == null) {
            editor.remove(pref.getId());
        } else if (value instanceof Boolean) {
            editor.putBoolean(pref.getId(), (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(pref.getId(), (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(pref.getId(), (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(pref.getId(), (Float) value);
        } else {
            // Strings, and any type not matched above, are stored as toString().
            editor.putString(pref.getId(), value.toString());
        }
        if (commit) {
            // commit blocks until the write is on disk; apply returns at once and writes in the
            // background.
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
