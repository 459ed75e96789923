/*
 * Immutable holder of a call-back request. It is built either directly from four strings, or by
 * from out of the app's CallBackEntity, which reuses each number as its own display value.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * A call-back request as the service receives it: both parties and how they are shown.
 */
public class InnerCallBackEntity {

    private final String caller;
    private final String called;
    private final String callerDisplay;
    private final String calledDisplay;

    public InnerCallBackEntity(String caller, String called, String callerDisplay, String calledDisplay) {
        this.caller = caller;
        this.called = called;
        this.callerDisplay = callerDisplay;
        this.calledDisplay = calledDisplay;
    }

    /**
     * From the app's entity; each party is shown as its own number.
     */
    public static InnerCallBackEntity from(ECVoIPCallManager.CallBackEntity entity) {
        // A null entity maps to null rather than to an empty request, so callers must check the
        // result.
        if (entity == null) {
            return null;
        }
        // For example, caller 100 and called 200 give caller display 100 and called display 200.
        return new InnerCallBackEntity(entity.caller, entity.called, entity.caller, entity.called);
    }

    public final String getCaller() {
        return caller;
    }

    public final String getCalled() {
        return called;
    }

    public final String getCallerDisplay() {
        return callerDisplay;
    }

    public final String getCalledDisplay() {
        return calledDisplay;
    }

    @Override
    public String toString() {
        // Only the two numbers are printed; the display values are left out.
        return "InnerCallBackEntity{caller=" + caller + ", called=" + called + "}";
    }
}
