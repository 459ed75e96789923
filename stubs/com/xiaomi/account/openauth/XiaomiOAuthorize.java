// Stand-in for the Xiaomi account sign-in, which can't be reached here: every sign-in and every signed call is refused, getResult throws XMAuthericationException; a sign-in tells the user so, as its sign-in page would.
package com.xiaomi.account.openauth;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class XiaomiOAuthorize {

    /**
     * The id is ignored in this stub, which returns the same builder; the SDK keeps it for the
     * sign-in.
     */
    public XiaomiOAuthorize setAppId(long appId) {
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        return this;
    }

    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
        Toast.makeText(activity, "账号登录失败", Toast.LENGTH_SHORT).show();
        return new XiaomiOAuthFuture<XiaomiOAuthResults>() {
            @Override
            public XiaomiOAuthResults getResult() throws XMAuthericationException {
                throw new XMAuthericationException("sign-in service not available");
            }
        };
    }

    public XiaomiOAuthFuture<String> callOpenApi(Context context, long appId, String path, String accessToken,
                                                 String macKey, String macAlgorithm) {
        return new XiaomiOAuthFuture<String>() {
            @Override
            public String getResult() throws XMAuthericationException {
                throw new XMAuthericationException("sign-in service not available");
            }
        };
    }
}
