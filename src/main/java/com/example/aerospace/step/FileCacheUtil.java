/*
 * Keeps the GPS points of the current activity in a per-user binary cache file on external
 * storage, so they can be appended one at a time and read back as a list. Each point is stored as
 * three length-prefixed UTF-8 strings in the order record time, latitude, longitude, and
 * getAllPoint reads the same triples back until end of file. The no-argument constructor starts
 * with an empty file, while the boolean one keeps what is there. write, getAllPoint and deleteFile
 * share the one File and are synchronized on the instance.
 */
package com.example.aerospace.step;

import android.os.Environment;

import com.example.aerospace.step.entry.Point;
import com.example.aerospace.utils.SpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class FileCacheUtil {
    /**
     * Path <dir>/action.cache, set once by a constructor and used by every read, write and reset.
     */
    private File file;

    /**
     * Deletes any existing cache and creates an empty one, so points from an earlier activity are
     * dropped; SaveSportInfoUtil.clearCache relies on this to discard cached points.
     */
    public FileCacheUtil() {
        try {
            file = new File(getDir(), "action.cache");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the same cache without truncating it, so points written earlier stay readable; the
     * argument only selects this overload.
     */
    public FileCacheUtil(boolean flag)
    {
        try {
            file = new File(getDir(), "action.cache");
            if (!file.exists()) {
                file.createNewFile();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private File getDir(){

        // The directory is scoped by the logged-in user id, so each user gets a separate cache
        // under AeroSpace/stepCache.
        String memberId = ""+ SpUtils.getUserInfo().getUserId();
        File dir = new File(Environment.getExternalStorageDirectory(), "/AeroSpace/stepCache" + File.separator + memberId);
        if(!dir.exists()){//如果路径不存在
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Appends one point as record time, latitude, longitude, opening the file in append mode and
     * closing it on each call; I/O errors are printed and the point is not stored.
     */
    public synchronized void write(Point point) {
        try {
            OutputStream os = new FileOutputStream(file, true);
            writeString(os, point.getRecord_time());
            writeString(os, Double.toString(point.getLat()));
            writeString(os, Double.toString(point.getLon()));
            os.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the string's char count as one byte (OutputStream.write keeps only the low eight
     * bits) followed by its UTF-8 bytes, e.g. "1.5" becomes 3 and then three bytes; the reader
     * treats that count as a byte count, so fields must be ASCII and under 256 characters to read
     * back intact.
     */
    private void writeString(OutputStream os, String content)
            throws UnsupportedEncodingException, IOException {
        writeByte(os, content.length());
        os.write(content.getBytes("utf8"));
    }

    private void writeByte(OutputStream os, int length) throws IOException {
        os.write(length);
    }

    /**
     * Returns null only when the stream is already at end of file before a length byte, which is
     * how getAllPoint detects the last record.
     */
    private String ReadString(InputStream is) throws IOException {
        int strLen = ReadByte(is);
        if (strLen == -1) {
            return null;
        }
        byte[] bytes = new byte[strLen];
        is.read(bytes);
        String content = new String(bytes, "utf8");
        return content;
    }

    private int ReadByte(InputStream is) throws IOException {
        return is.read();
    }

    /**
     * Reads records in the order write stored them; an IOException ends the loop quietly and
     * returns the points read so far.
     */
    public synchronized ArrayList<Point> getAllPoint() {
        ArrayList<Point> al = new ArrayList<Point>();
        try {
            InputStream is = new FileInputStream(file);
            String id;
            while (true) {
                id = ReadString(is);

                if (id == null) {
                    break;
                }
                Point point = new Point();
                point.setRecord_time(id);
                point.setLat(Double.valueOf(ReadString(is)));
                point.setLon(Double.valueOf(ReadString(is)));
                al.add(point);
            }
        } catch (IOException e) {

        }
        return al;
    }

    /**
     * Empties the cache by deleting and recreating the file, keeping the same path for later
     * writes.
     */
    public synchronized void deleteFile() {
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
