package com.yuntongxun.ecsdk.core.ipc;

/**
 * The channel the SDK's services are reached through while the app is bound to them.
 */
public class ChannelManager {
}
