// Stand-in for the Umeng share service: a video link to share.
package com.umeng.socialize.media;

public class UMVideo {

    /**
     * Nothing is kept here; Umeng's UMVideo holds the URL and thumb.
     */
    public UMVideo(String url) {
    }

    public void setThumb(String thumb) {
    }
}
