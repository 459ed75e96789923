/*
 * Opens the Umeng social share board, offering five platforms, for circle posts, group images or a
 * caller-supplied link, and reports the outcome through one shared listener. Each public board
 * method stores the caller's ShareSucessCallback in a field before opening, so only the most
 * recent caller hears about success. On success the listener shows a toast, maps the platform to a
 * numeric type string and passes it to that callback; errors and cancels only show a toast. The
 * constructor runs init once.
 */
package com.example.aerospace.share_auth;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.aerospace.R;
import com.example.aerospace.bean.CircleData;
import com.example.aerospace.inner.ShareSucessCallback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareUtil {
    private Activity activity;

    /**
     * Overwritten by every share call; while it is null, a success only shows the toast.
     */
    ShareSucessCallback mShareSuccessCallback;

    public ShareUtil(Activity act) {
        activity = act;
        init();
    }

    public void share(CircleData circleData, ShareSucessCallback shareSucessCallback) {
        mShareSuccessCallback = shareSucessCallback;
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                {
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                };
        // Text, title and link are common to all media types; the switch below only decides what
        // media is attached.
        ShareAction shareAction = new ShareAction(activity).setDisplayList(displaylist)
                .withText(circleData.getMediaContent())
                .withTitle(activity.getString(R.string.app_name))
                .withTargetUrl("http://www.company.example");
        // Types 8, 11, 17 and 18 attach an image, 9 and 12 attach a fixed video, and any other
        // type shares text only.
        switch (circleData.getMediaType()) {
            case 8:
            case 11:
            case 17:
            case 18:
                //分享第一张图片
                if (!TextUtils.isEmpty(circleData.getMediaUrl()) && !TextUtils.isEmpty(circleData.getMediaUrl())) {
                    // Media URLs arrive as one semicolon-separated string; for "a.jpg;b.jpg" only
                    // "a.jpg" is attached.
                    String[] mediaUrl = circleData.getMediaUrl().split(";");
                    shareAction.withMedia(new UMImage(activity,mediaUrl[0]));
                }
                // The listener is set before open() so results from the board come back to
                // umShareListener.
                shareAction.setListenerList(umShareListener);
                shareAction.open();
                break;
            case 9:
            case 12:
                shareAction.withMedia(new UMVideo("http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html"));
                shareAction.setListenerList(umShareListener);
                shareAction.open();
                break;
            default:
                shareAction.setListenerList(umShareListener);
                shareAction.open();
                break;
        }

    }

    public void sharealone(UMImage umImage, ShareSucessCallback shareSucessCallback) {
        mShareSuccessCallback = shareSucessCallback;
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                {
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                };
        // Shares the given image under fixed text and the fixed link, unlike share, which takes
        // its text from the post.
        new ShareAction(activity).setDisplayList(displaylist).withText("分享群组")
                .withTitle(activity.getString(R.string.app_name))
                .withTargetUrl("http://www.company.example")
                .withMedia(umImage)
                .setListenerList(umShareListener).open();
    }

    public void shareaJK(String url, String title, UMImage umImage, ShareSucessCallback shareSucessCallback) {
        mShareSuccessCallback = shareSucessCallback;
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                {
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                };
        // Here the caller supplies the link and the body text, passed as title, while the share
        // title stays the app name.
        new ShareAction(activity).setDisplayList(displaylist).withText(title)
                .withTitle(activity.getString(R.string.app_name))
                .withTargetUrl(url)
                .withMedia(umImage)
                .setListenerList(umShareListener).open();
    }

    public void customShare(UMImage image) {
        // Calls share() with no platform and no display list, so no board is shown, and it reports
        // through setCallback rather than setListenerList.
        new ShareAction(activity).setCallback(umShareListener)
                .withText("hello umeng video")
                .withTargetUrl("http://www.baidu.com")
                .withMedia(image)
                .share();
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // WEIXIN_FAVORITE gets a saved message instead of a shared one and is not in the type
            // mapping below, so its callback receives null.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(activity, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
            // Type codes: SINA 1, QZONE 3, WEIXIN_CIRCLE 4, WEIXIN 5, QQ 6; any other platform
            // leaves type null.
            String type = null;
            if (platform.name().equals("QQ")) {
                type = "6";
            } else if (platform.name().equals("QZONE")) {
                type = "3";
            } else if (platform.name().equals("SINA")) {
                type = "1";
            } else if (platform.name().equals("WEIXIN_CIRCLE")) {
                type = "4";
            } else if (platform.name().equals("WEIXIN")) {
                type = "5";
            }
            if (mShareSuccessCallback != null) {
                mShareSuccessCallback.shareSucess(type);
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // Shares fixed text straight to the clicked platform, with no display list or media.
            new ShareAction(activity).setPlatform(share_media).setCallback(umShareListener)
                    .withText("多平台分享").share();
        }
    };

    public void init() {
        new UMImage(activity, "http://www.umeng.com/images/pic/social/integrated_3.png");
        UMusic uMusic = new UMusic("http://y.qq.com/#type=song&mid=002I7CmS01UAIH&tpl=yqq_song_detail");//音乐
        uMusic.setTitle("This is music title");//音乐标题
        uMusic.setThumb("http://www.umeng.com/images/pic/social/chart_1.png");//音乐缩略图
        uMusic.setDescription("my description");//音乐描述
        UMVideo video = new UMVideo("http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html");//视频
        video.setThumb("http://www.adiumxtras.com/images/thumbs/dango_menu_bar_icon_set_11_19047_6240_thumb.png");//视频缩略图

    }
}
