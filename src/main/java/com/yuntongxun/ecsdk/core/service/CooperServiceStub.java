/*
 * Binder stub of the cooperation service whose only state is a destroyed flag. destroy sets that
 * flag, and nothing in this class clears it again.
 */
package com.yuntongxun.ecsdk.core.service;

/**
 * The cooperation service of the SDK; it holds nothing until it is used.
 */
public class CooperServiceStub extends ICooperateService.Stub {

    private boolean destroyed = false;

    public final boolean isDestroyed() {
        return destroyed;
    }

    public final void destroy() {
        destroyed = true;
    }
}
