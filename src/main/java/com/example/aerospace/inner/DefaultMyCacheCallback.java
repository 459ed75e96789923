/*
 * Saves every successful raw response in user preferences under cacheKey before passing it to
 * MyOnSuccess. On a request error with cacheEnable set, the last saved response is replayed
 * instead. No JSON check is made: the whole body is cached and delivered.
 */
package com.example.aerospace.inner;

import com.example.aerospace.utils.SpUtils;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 自定义缓存
 */
public abstract class DefaultMyCacheCallback implements Callback.CommonCallback<String> {

    /**
     * All instances built with the no-arg constructor share the "default" key, so their saved
     * responses overwrite one another.
     */
    public String cacheKey = "default";
    public boolean cacheEnable = true;

    public DefaultMyCacheCallback() {
    }

    public DefaultMyCacheCallback(String key) {
        cacheKey = key;
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.i(cacheKey + " ========= " + result);
        SpUtils.saveUserString(cacheKey, result);
        MyOnSuccess(result);
    }

    /**
     * Runs onFinished first, then hands MyOnSuccess whatever SpUtils returns for cacheKey. Unlike
     * DefaultMyDataCacheCallback, nothing checks that a value was ever stored.
     */
    public void loadCacheData() {
        onFinished();
        MyOnSuccess(SpUtils.getUserString(cacheKey));
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogUtil.i("error=====" + ex.toString());
        if (cacheEnable) {
            loadCacheData();
        }
    }

    public abstract void MyOnSuccess(String result);


    @Override
    public void onCancelled(CancelledException cex) {

    }


    @Override
    public void onFinished() {

    }
}
