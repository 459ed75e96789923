/*
 * Holds a shared font-size setting and pushes profile changes to the IM server through ECDevice,
 * logging only the outcome.
 */
package com.yuntongxun.ecdemo.my;

import com.yuntongxun.ecdemo.common.utils.LogUtil;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.PersonInfo;

/**
 * 个人资料与显示设置
 */
public class EckUtils {

    /**
     * 字体大小档位
     */
    public static int font_scale_type;

    /**
     * 把个人资料同步到 IM 服务器
     */
    public static void updateUserInfo(PersonInfo info) {
        ECDevice.setPersonInfo(info, new ECDevice.OnSetPersonInfoListener() {
            @Override
            public void onSetPersonInfoComplete(ECError error, int version) {
                // The call is asynchronous; the caller gets no result, only this log line with the
                // error code and profile version.
                LogUtil.i("setPersonInfo " + error.errorCode + " version " + version);
            }
        });
    }
}
