/*
 * Lists the names of image files directly inside one folder, deciding what is an image only by a
 * jpg, png or bmp extension.
 */
package com.example.aerospace.utils;

import java.io.File;
import java.util.ArrayList;

public class PictureUtil {
    /**
     * Returns null when File.list gives null, such as for a missing path or a path that is not a
     * directory; subfolders are skipped and bare names, not paths, are returned.
     */
    public static ArrayList<String> getImageNames(String folderPath)
    {
        File myFolder = new File(folderPath);
        String[] filenames = myFolder.list();
        if(filenames == null){
            return null;
        }
        ArrayList<String> myList = new ArrayList<String>();
        for(int i = 0; i < filenames.length; i++)
        {
            File file = new File(folderPath + "/" + filenames[i]);
            if(file.isDirectory()) continue; //剔除资料夹
            if(isImageFile(file.getName()))
            {
                myList.add(file.getName());
            }
        }
        return myList;
    }

    private static boolean isImageFile(String filePath)
    {
        // Takes the text after the last dot and matches it ignoring case, so "a.JPG" counts; a
        // name with no dot yields the whole name.
        String exts = filePath.substring(filePath.lastIndexOf(".") + 1,filePath.length());
        if(exts.equalsIgnoreCase("jpg")) return true;
        if(exts.equalsIgnoreCase("png")) return true;
        if(exts.equalsIgnoreCase("bmp")) return true;
        return false;
    }

}
