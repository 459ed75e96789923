/*
 * Holds an app URL and image; both fields are public and also have getters and setters that read
 * and write them directly.
 */
package com.example.aerospace.bean;

public class RecommendH5 {

    /**
     * hfiveUrl : 应用地址
     * hfiveImage : 应用图片
     */

    public String hfiveUrl;
    /**
     * Public like hfiveUrl, so it can be changed either directly or through setHfiveImage with the
     * same result.
     */
    public String hfiveImage;

    public String getHfiveUrl() {
        return hfiveUrl;
    }

    public void setHfiveUrl(String hfiveUrl) {
        this.hfiveUrl = hfiveUrl;
    }

    public String getHfiveImage() {
        return hfiveImage;
    }

    public void setHfiveImage(String hfiveImage) {
        this.hfiveImage = hfiveImage;
    }
}
