/*
 * Single-method callback that answers a yes-or-no question whenever the caller polls it.
 */
package com.yuntongxun.ecsdk.core.util.callback;

/**
 * 询问当前状态的回调
 */
public interface Callback2 {
    boolean check();
}
