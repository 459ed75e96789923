/*
 * Callback that is told the name of a render whose surface has gone away.
 */
package com.yuntongxun.ecsdk.core.video;

/**
 * 渲染界面不再可用时通知
 */
public interface RenderCallback {

    void onRenderReleased(String render);
}
