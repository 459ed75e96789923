// Stand-in for the Alipay SDK (a billing service that can't be reached here): payV2 answers unpaid, resultStatus "6001" (cancelled), unless a test set another answer with setResult.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> sResult;

    public PayTask(Activity activity) {
    }

    /**
     * Sets the answer of the next payV2 calls; null brings back the unpaid answer.
     */
    public static void setResult(Map<String, String> result) {
        sResult = result;
    }

    /**
     * orderInfo and showLoading are ignored here, unlike Alipay's payV2, which pays the given
     * order.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (sResult != null) {
            return new HashMap<>(sResult);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
