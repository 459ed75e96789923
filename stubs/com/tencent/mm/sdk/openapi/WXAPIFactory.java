// Stand-in for the WeChat SDK: no WeChat is installed, so the support level is 0 and no request is sent; when a test sets wxAppSupportAPI, a payment request is answered unpaid (cancelled, -2) through the app's wxapi.WXPayEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    /**
     * The support level the installed WeChat reports; 0 means none is installed.
     */
    public static int wxAppSupportAPI = 0;

    public static IWXAPI createWXAPI(final Context context, String appId) {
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
                if (wxAppSupportAPI == 0 || !(req instanceof PayReq)) {
                    return false;
                }
                // The SDK hands the request to WeChat, which answers later; here the entry
                // activity starts at once.
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra("errCode", -2).putExtra("errStr", "用户取消"));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("errCode")) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra("errCode", -1);
                resp.errStr = intent.getStringExtra("errStr");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
