/*
 * Filters incoming pushed messages by version and hands sync events to a SyncHandler, which is
 * built as a SyncController with the given Context. onReceive drops an immediate repeat of the
 * previous version number and checks versions at or below the stored local version with the
 * handler. Type 28 notices carry only a version and are routed to onReceiveMessageVersion; other
 * notices are parsed into a PushMessage and passed on. destroy releases the handler and clears the
 * reference, so the null-checked forwarding methods do nothing afterwards.
 */
package com.yuntongxun.ecsdk.core.dispatch;

import android.content.Context;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.MessageParser;
import com.yuntongxun.ecsdk.core.PushMessage;
import com.yuntongxun.ecsdk.core.VersionStorage;
import com.yuntongxun.ecsdk.core.log.Logger;

public class MessageDispatcher implements Dispatcher {
    protected SyncHandler dispatcher;
    private static final String logTag = Logger.getLogTag(MessageDispatcher.class);
    /**
     * Version seen by the previous onReceive call, or -1 before the first one.
     */
    private int lastVersion = -1;

    public MessageDispatcher(Context context) {

        dispatcher = new SyncController(context);

    }

    @Override
    public final void notifyReceived() {
        if (null != dispatcher) {
            dispatcher.notifyReceived();
        }
    }

    @Override
    public final void setVersion(int serverVersion, int lowerVersion) {

        if (null != dispatcher) {
            dispatcher.setVersion(serverVersion, lowerVersion);
        } else {
            Logger.logError(logTag, "[setServerMsgVersion] error mCoreMsgDispatcher = null");
        }

    }

    @Override
    public final void onSyncMessageResult(int error, String content) {

        if (null != dispatcher) {
            dispatcher.onSyncMessageResult(error, content);
        } else {
            Logger.logError(logTag, "[onSyncMessageResult] error :" + error + " ,result:" + content);
        }

    }

    @Override
    public final void onReceive(int notify, String content, int notifyVer) {

        boolean isConfirmMsg = false;
        // A notifyVer of -1 is never a repeat. Only back-to-back equal versions are dropped: 12,
        // 12 drops the second, but 12, 13, 12 lets the third through.
        boolean discard = notifyVer != -1 && notifyVer == lastVersion;
        if(discard){
            Logger.d(logTag, "[onReceive] receive repeat version :" + notifyVer);
            return;
        }else {
            lastVersion = notifyVer;
        }

        // Only versions not newer than the stored local version go through this check; newer
        // versions go straight to dispatch.
        if (notifyVer <= VersionStorage.getInstance().getVersion()) {


            // With stored version 100, notify 60 differs by 40 and is checked. Notify 40 differs
            // by 60, so it is acknowledged as invalid instead, and isConfirmMsg stays false.
            if(VersionStorage.getInstance().getVersion() - notifyVer < 50){
                // type 28 only carries a message version, no message body
                if(notify != 28) {
                    PushMessage msg = MessageParser.parsePushMessage(content);
                    // confirmMessage returns true when the store reports changed content. The
                    // message is therefore ignored only when the stored content under that version
                    // matches this md5.
                    isConfirmMsg = msg != null && !dispatcher.confirmMessage(msg.version, msg.md5);
                    if(isConfirmMsg){
                        Logger.d(logTag, "[onReceive] receive repeat version :" + notifyVer);
                    }
                }else {
                    isConfirmMsg = true;
                }
            }else {
                //invalid
                Logger.d(logTag, "[onReceive] receive invalid version :" + notifyVer);
                dispatcher.onVersionAck(notifyVer);
            }


        }



        if (isConfirmMsg) {
            Logger.e(logTag, "ignore version %d ", notifyVer);
            return;
        }

        // Version-only notices go to onReceiveMessageVersion. Every other notice needs a body that
        // parses.
        if (notify == 28) {
            Logger.d(logTag, "[onReceiveMessageVersion] version:" + notifyVer);
            dispatcher.onReceiveMessageVersion(notifyVer);
            return;
        }
        PushMessage pushMsg = MessageParser.parsePushMessage(content);

        if (pushMsg == null) {
            Logger.logError(logTag, "[onReceiveMessage] parser pushMsg error , then ignore.");
            return;
        }

        dispatcher.onPushMessage(pushMsg);


    }

    @Override
    public final void onReceiveNoVersionMessage(String content) {

        PushMessage pushMsg = MessageParser.parsePushMessage(content);

        if (pushMsg == null) {
            Logger.logError(logTag, "[onReceiveNoVersionMessage] parser pushMsg error , then ignore.");
            return;
        }

        // Only STATE messages are accepted without a version number; every other type is dropped
        // here.
        if (pushMsg != null) {
            if (pushMsg.type != ECMessage.Type.STATE.ordinal()) {
                Logger.logError(logTag, "[onReceiveNoVersionMessage] found unsupport no version message, then ignore.");
                return;
            }
        }

        dispatcher.onPushMessage(pushMsg);

    }

    @Override
    public final int reportMessageVersion() {
        int version = VersionStorage.getInstance().getVersion();
        // A negative stored version is reported as 0.
        if (version < 0) {
            version = 0;
        }
        Logger.d(logTag, "report message version %d", version);
        return version;
    }

    @Override
    public final void destroy() {
        Logger.d(logTag, "destroy");
        if (null != dispatcher) {
            dispatcher.release();
            dispatcher = null;
        }
    }

}
