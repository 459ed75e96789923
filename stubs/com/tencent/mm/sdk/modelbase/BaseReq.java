// Stand-in for the WeChat SDK (no WeChat here): a request to the WeChat app.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here; the SDK's BaseReq carries transaction and openId.
 */
public abstract class BaseReq {
}
