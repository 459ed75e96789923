// Stand-in for the SDK's native engine (voice changer): no native code runs here; only the listener type callers implement.
package com.yuntongxun.ecsdk.core.jni;

public class ISoundTouch {

    public interface Listener {
        void onVoiceChanged(int msgid, int code);
    }
}
