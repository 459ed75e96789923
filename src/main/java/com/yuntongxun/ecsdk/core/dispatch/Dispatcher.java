/*
 * Interface only: callbacks for pushed content with or without a version, sync results and version
 * updates, plus reportMessageVersion for the local version and destroy for teardown.
 */
package com.yuntongxun.ecsdk.core.dispatch;

/**
 * Entry of the messages the native layer pushes and of the answers to message syncs.
 */
public interface Dispatcher {

    void notifyReceived();

    void setVersion(int serverVersion, int lowerVersion);

    void onSyncMessageResult(int error, String content);

    void onReceive(int notify, String content, int notifyVer);

    void onReceiveNoVersionMessage(String content);

    int reportMessageVersion();

    void destroy();
}
