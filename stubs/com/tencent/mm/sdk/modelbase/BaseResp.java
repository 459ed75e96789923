// Stand-in for the WeChat SDK (no WeChat here): WeChat's answer to a request; errCode 0 is success, -2 cancelled.
package com.tencent.mm.sdk.modelbase;

/**
 * Concrete and without transaction or openId, unlike the SDK's abstract BaseResp.
 */
public class BaseResp {
    public int errCode;
    public String errStr;
}
