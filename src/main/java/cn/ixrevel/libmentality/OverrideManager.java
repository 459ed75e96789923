/*
 * Holds static, process-wide settings that the host app writes and the module reads: the
 * Application, a system flag and a background colour string.
 */
package cn.ixrevel.libmentality;

import android.app.Application;

/**
 * 宿主应用与心理模块之间的共享设置：应用上下文、系统标志和主题色
 */
public class OverrideManager {
    public static Application app;
    public static int flag;
    public static String bgColor;

    public static void setSystemFlag(int systemFlag) {
        flag = systemFlag;
    }

    public static void setSystemColor(String color) {
        bgColor = color;
    }
}
