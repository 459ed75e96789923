/*
 * The one place that decides the mode every SDK preference file is opened with, currently private.
 */
package com.yuntongxun.ecsdk.booter;

import android.content.Context;

/**
 * SDK 的公共配置
 */
public class SdkConfig {

    /**
     * SDK 的各个进程共用的 SharedPreferences 打开方式
     */
    public static int getPrefsMode() {
        return Context.MODE_PRIVATE;
    }
}
