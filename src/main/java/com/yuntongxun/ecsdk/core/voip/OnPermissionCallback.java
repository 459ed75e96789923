/*
 * Single callback with no arguments, so a listener learns only that a refusal happened, not which
 * permission was refused.
 */
package com.yuntongxun.ecsdk.core.voip;

/**
 * 通话所需权限（录音、相机）被拒绝时通知
 */
public interface OnPermissionCallback {

    void onPermissionFail();
}
