/*
 * Named group of images: a list of images plus a separate count that starts at 0.
 */
package com.example.aerospace.bean;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
