/*
 * Lists preference keys with their defaults. The class of each default decides which value type
 * ECPreferences accepts, so this String default only allows strings to be saved.
 */
package com.yuntongxun.ecdemo.common.utils;

/**
 * 偏好设置的键与默认值
 */
public enum ECPreferenceSettings {

    /**
     * 自动登录的账号（ClientUser 的字符串形式）
     */
    SETTINGS_REGIST_AUTO("com.yuntongxun.ecdemo_account", "");

    private final String mId;
    /**
     * Also the type template checked by savePreference.
     */
    private final Object mDefaultValue;

    ECPreferenceSettings(String id, Object defaultValue) {
        mId = id;
        mDefaultValue = defaultValue;
    }

    public String getId() {
        return mId;
    }

    public Object getDefaultValue() {
        return mDefaultValue;
    }
}
