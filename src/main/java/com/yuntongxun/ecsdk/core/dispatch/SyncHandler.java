/*
 * Interface only: callbacks for version acks, server and target versions, sync results and pushes,
 * plus confirmMessage, which takes a version and a long md5 and answers with a boolean, and
 * release.
 */
package com.yuntongxun.ecsdk.core.dispatch;

import com.yuntongxun.ecsdk.core.PushMessage;

/**
 * Keeps the local message versions in step with the server.
 */
public interface SyncHandler {

    void notifyReceived();

    void onVersionAck(int version);

    void setVersion(int serverVer, int targetVer);

    void onSyncMessageResult(int reason, String response);

    void onPushMessage(PushMessage pushMsg);

    boolean confirmMessage(int version, long md5);

    void release();

    void onReceiveMessageVersion(int receiveVersion);
}
