// Stand-in for the WeChat SDK: no WeChat is installed, so the support level is 0 (a test may set wxAppSupportAPI) and no request is sent, nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    /**
     * The support level the installed WeChat reports; 0 means none is installed.
     */
    public static int wxAppSupportAPI = 0;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public int getWXAppSupportAPI() {
                return wxAppSupportAPI;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
