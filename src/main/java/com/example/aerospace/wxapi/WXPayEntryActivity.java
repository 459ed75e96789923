/*
 * An entry activity that receives payment results through IWXAPI and passes each error code and
 * message to the static WxPay listener before finishing. If the API cannot handle the starting
 * intent, the activity finishes at once. onNewIntent lets an instance that is already running
 * process a later result.
 */
package com.example.aerospace.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.aerospace.app.CommonPath;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The field is static, so the one listener set through setWxPay receives every result until it
     * is replaced.
     */
    private static WxPay wxPay;
    private IWXAPI api;

    public static void setWxPay(WxPay pay) {
        wxPay = pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, CommonPath.APP_ID);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (wxPay != null) {
            wxPay.onWxPay(resp.errCode, resp.errStr);
        }
        // The activity finishes after every response, whether or not a listener is set.
        finish();
    }

    public interface WxPay {
        void onWxPay(int code, String msg);
    }
}
