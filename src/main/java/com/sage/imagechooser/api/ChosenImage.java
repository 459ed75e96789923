/*
 * Holds the two paths produced by the image chooser. The thumbnail is an empty string, not null,
 * when no thumbnail could be written.
 */
package com.sage.imagechooser.api;

/**
 * 选中的图片：原图路径和压缩后的缩略图路径
 */
public class ChosenImage {
    private String filePathOriginal;
    private String fileThumbnail;

    public ChosenImage(String filePathOriginal, String fileThumbnail) {
        this.filePathOriginal = filePathOriginal;
        this.fileThumbnail = fileThumbnail;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }

    public String getFileThumbnail() {
        return fileThumbnail;
    }
}
