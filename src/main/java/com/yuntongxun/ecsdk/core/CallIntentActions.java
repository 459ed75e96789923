/*
 * Holds only constants, and the private constructor prevents instances. Senders and receivers
 * match broadcasts on these exact strings, so changing one breaks delivery to code that still uses
 * the old value.
 */
package com.yuntongxun.ecsdk.core;

/**
 * Broadcast actions and the permission the SDK sends them with.
 */
public final class CallIntentActions {

    public static final String SDK_NOTIFY_ACTION = "com.yuntongxun.ecsdk.action.SDK_NOTIFY";

    /** IM messages and notices */
    public static final String ACTION_IM_NOTIFY = "com.yuntongxun.ecsdk.action.IM_NOTIFY";

    /** notification click */
    public static final String ACTION_NOTIFICATION_CLICK = "com.yuntongxun.ecsdk.action.NOTIFICATION_CLICK";

    /** person info version */
    public static final String ACTION_PERSON_VERSION = "com.yuntongxun.ecsdk.action.PERSON_VERSION";

    /** permission of the receivers */
    public static final String PERMISSION_RECEIVE_MSG = "com.yuntongxun.ecsdk.permission.RECEIVE_MSG";

    private CallIntentActions() {
    }
}
