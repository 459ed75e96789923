/*
 * Holds the result built by the video chooser. Either preview path is an empty string rather than
 * null when that frame could not be extracted or saved; the chooser never builds one with a null
 * video path.
 */
package com.sage.imagechooser.api;

/**
 * 选中的视频：视频路径和两种大小的预览图路径
 */
public class ChosenVideo {
    private String videoFilePath;
    private String thumbnailPath;
    private String thumbnailSmallPath;

    public ChosenVideo(String videoFilePath, String thumbnailPath, String thumbnailSmallPath) {
        this.videoFilePath = videoFilePath;
        this.thumbnailPath = thumbnailPath;
        this.thumbnailSmallPath = thumbnailSmallPath;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getThumbnailSmallPath() {
        return thumbnailSmallPath;
    }
}
