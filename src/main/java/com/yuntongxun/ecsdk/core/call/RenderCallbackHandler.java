/*
 * Passes a released render's name, with its owner, to VoIPManager.delCaptureView, then logs
 * whether a view was removed.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.video.RenderCallback;

/**
 * When a render's surface goes away, its view is dropped from the manager.
 */
final class RenderCallbackHandler implements RenderCallback {

    final VoIPManager owner;

    RenderCallbackHandler(VoIPManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onRenderReleased(String render) {
        boolean removed = VoIPManager.delCaptureView(owner, render);
        Logger.debug(VoIPManager.TAG, "render released %s , view removed %b", render, removed);
    }
}
