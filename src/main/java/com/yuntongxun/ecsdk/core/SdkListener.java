package com.yuntongxun.ecsdk.core;

/**
 * Marker for every listener the SDK keeps until an asynchronous answer arrives.
 */
public interface SdkListener {
}
