/*
 * Serializable banner entry holding an image path, a title, an id and a display style.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

public class SpaceBannerBean implements Serializable {

	public String exercise_image = "";//图片路径
	public String exercise_title;//图片标题
	public int id;
	public int exerciseType;//展示样式

    /**
     * Returns only the image path, which is an empty string unless set, and never the title or id.
     */
    @Override
    public String toString() {
        return exercise_image;
    }
}
