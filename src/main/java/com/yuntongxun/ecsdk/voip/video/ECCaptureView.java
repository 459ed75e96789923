/*
 * A SurfaceView for local capture preview that keeps the setup manager it is given and fixes its
 * surface buffer size to the capture size.
 */
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;

/**
 * 本地视频采集预览控件，预览尺寸随所选采集参数调整
 */
public class ECCaptureView extends SurfaceView implements SetupServiceAware {

    private ECVoIPSetupManager setupManager;

    public ECCaptureView(Context context) {
        super(context);
    }

    public ECCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallSetupService(ECVoIPSetupManager setupManager) {
        this.setupManager = setupManager;
    }

    public void setCaptureParams(int width, int height, int frameRate, ECVoIPSetupManager.Rotate rotate) {
        // Zero or negative sizes leave the surface at its layout size; 640 by 480 fixes the buffer
        // to 640x480.
        if (width > 0 && height > 0) {
            getHolder().setFixedSize(width, height);
        }
    }
}
