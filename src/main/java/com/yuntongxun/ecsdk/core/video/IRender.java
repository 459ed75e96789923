/*
 * Lets owners of any renderer type release it without knowing its concrete class.
 */
package com.yuntongxun.ecsdk.core.video;

/**
 * 视频画面渲染
 */
public interface IRender {

    void release();
}
