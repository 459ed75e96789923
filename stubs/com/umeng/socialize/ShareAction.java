// Stand-in for the Umeng share service, which can't be reached here: shares nothing; open() reports onCancel (no platform chosen), share() reports onError.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

public class ShareAction {
    private SHARE_MEDIA[] mDisplayList = {SHARE_MEDIA.WEIXIN};
    private SHARE_MEDIA mPlatform = SHARE_MEDIA.WEIXIN;
    private UMShareListener[] mListeners = {};

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    /**
     * Text, title, URL and media are dropped here; Umeng's ShareAction keeps them as the share's
     * content.
     */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        mListeners = listeners;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListeners = new UMShareListener[]{listener};
        return this;
    }

    public void open() {
        SHARE_MEDIA platform = mDisplayList.length > 0 ? mDisplayList[0] : mPlatform;
        for (UMShareListener listener : mListeners) {
            listener.onCancel(platform);
        }
    }

    public void share() {
        for (UMShareListener listener : mListeners) {
            listener.onError(mPlatform, new IllegalStateException("share service not available"));
        }
    }
}
