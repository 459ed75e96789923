/*
 * Wraps another context and delegates everything to it, adding only the out-of-band data, which is
 * set once in the constructor and never replaced.
 */
package com.huawei.hihealthkit.context;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * A context that calls the health service on behalf of another caller, such as a quick app. The
 * out-of-band data tells the service who that caller is.
 */
public class OutOfBandContext extends ContextWrapper {
    private OutOfBandData mOutOfBandData;

    public OutOfBandContext(Context base, OutOfBandData outOfBandData) {
        super(base);
        mOutOfBandData = outOfBandData;
    }

    public OutOfBandData getOutOfBandData() {
        return mOutOfBandData;
    }
}
