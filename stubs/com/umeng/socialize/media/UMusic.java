// Stand-in for the Umeng share service: a music link to share.
package com.umeng.socialize.media;

public class UMusic {

    /**
     * Every argument is dropped here; Umeng's UMusic keeps them.
     */
    public UMusic(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(String thumb) {
    }

    public void setDescription(String description) {
    }
}
