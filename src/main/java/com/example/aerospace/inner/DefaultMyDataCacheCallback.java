/*
 * Unwraps a JSON envelope. When "code" equals successCode, only the "data" string is cached under
 * cacheKey and passed to MyOnSuccess. Any other code shows the reply's "msg" as a short toast on
 * the application context. On a request error with cacheEnable set, the last cached data string is
 * replayed, but only if one exists. Parse failures are only logged, so MyOnSuccess is not called
 * for them.
 */
package com.example.aerospace.inner;

import android.widget.Toast;

import com.example.aerospace.app.MyApplication;
import com.example.aerospace.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 自定义缓存
 */
public abstract class DefaultMyDataCacheCallback implements Callback.CommonCallback<String> {


    public String cacheKey = "default";

    public boolean cacheEnable = true;

    /**
     * This value is compared with the reply's "code". For example, with 0, {"code":0,"data":"x"}
     * caches and delivers "x", while {"code":1,"msg":"m"} only toasts "m".
     */
    public int successCode = 0;

    public DefaultMyDataCacheCallback() {
    }

    public DefaultMyDataCacheCallback(String key) {
        cacheKey = key;
    }


    @Override
    public void onSuccess(String result1) {
        LogUtil.i(cacheKey + " ========= " + result1);
        try {
            JSONObject json = new JSONObject(result1);
            int code = json.getInt("code");
            if (code == successCode) {
                String result = json.getString("data");
                SpUtils.saveUserString(cacheKey, result);
                MyOnSuccess(result);
            } else {
                // A missing "msg" is caught here, so the outer catch is not reached and nothing is
                // shown.
                try {
                    Toast.makeText(MyApplication.getContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public void loadCacheData() {
        onFinished();
        // Guarding with hasUserKey means an error before any successful response delivers nothing,
        // rather than an absent value.
        if (SpUtils.hasUserKey(cacheKey))
            MyOnSuccess(SpUtils.getUserString(cacheKey));
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogUtil.i("error=====" + ex.toString());
        if (cacheEnable) {
            loadCacheData();
        }
    }

    public abstract void MyOnSuccess(String result1);


    @Override
    public void onCancelled(CancelledException cex) {

    }


    @Override
    public void onFinished() {

    }
}
