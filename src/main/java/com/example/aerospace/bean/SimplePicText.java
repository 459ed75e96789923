/*
 * Pairs an image address with a short text and an index; text defaults to an empty string, and
 * position stays 0 unless it is set.
 */
package com.example.aerospace.bean;

/**
 * 专用于图片和简单的一段文字的表示
 */

public class SimplePicText {

    public String pic;//图片地址
    public String text = "";    //文字内容
    public int position;//所在的索引位置
    public SimplePicText() {
    }

    public SimplePicText(String pic, String text) {
        this.pic = pic;
        this.text = text;
    }
}
