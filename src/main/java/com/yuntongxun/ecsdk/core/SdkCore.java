/*
 * Hands the call manager given at construction to other managers; the reference never changes
 * after that.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * Holds the managers of the signed-in SDK that other managers need.
 */
public class SdkCore {

    private final ECVoIPCallManager callManager;

    public SdkCore(ECVoIPCallManager callManager) {
        this.callManager = callManager;
    }

    public final ECVoIPCallManager getCallManager() {
        return callManager;
    }
}
