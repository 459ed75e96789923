/*
 * Lets a capture view receive the ECVoIPSetupManager it works with.
 */
package com.yuntongxun.ecsdk.voip.video;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;

/**
 * 需要通话设置接口的采集控件
 */
public interface SetupServiceAware {

    void setCallSetupService(ECVoIPSetupManager setupManager);
}
