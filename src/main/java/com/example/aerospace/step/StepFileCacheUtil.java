/*
 * Caches the step samples of the current activity in a per-user binary file on external storage,
 * so they can be appended during the activity and read back as ActionStep objects. Each sample is
 * four length-prefixed UTF-8 strings: action id, record number, record time and step count, in
 * that order. The no-argument constructor starts an empty file, which is how
 * SaveSportInfoUtil.clearCache discards samples, while the boolean one keeps existing content. The
 * public methods are synchronized on the instance and share one File.
 */
package com.example.aerospace.step;

import android.os.Environment;

import com.example.aerospace.step.entry.ActionStep;
import com.example.aerospace.utils.SpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class StepFileCacheUtil {
    /**
     * Points to <dir>/action_step.cache for the current user.
     */
    private File file;

    public StepFileCacheUtil() {
        try {
            file = new File(getDir(), "action_step.cache");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Keeps an existing file so samples written earlier can be read back; the argument only
     * selects this overload.
     */
    public StepFileCacheUtil(boolean result) {
        try {
            file = new File(getDir(), "action_step.cache");
            if (!file.exists()) {
                file.createNewFile();

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File getDir(){
        String memberId = ""+ SpUtils.getUserInfo().getUserId();
        File dir = new File(Environment.getExternalStorageDirectory(), "/AeroSpace/stepCache" + File.separator + memberId);
        if(!dir.exists()){//如果路径不存在
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Returns true once all four fields are appended and the stream is closed; any exception is
     * printed and yields false, possibly after part of the record was written.
     */
    public synchronized boolean write(ActionStep step) {
        try {
            OutputStream os = new FileOutputStream(file, true);
            writeString(os, step.getAction_id());
            writeString(os, Integer.toString(step.getRecord_no()));
            writeString(os, step.getRecord_time());
            writeString(os, Integer.toString(step.getStep()));
            os.close();
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The length is the char count stored in one byte through write(int), which keeps the low
     * eight bits; ReadString reads that many bytes, so fields must be ASCII and under 256
     * characters.
     */
    private void writeString(OutputStream os, String content) throws UnsupportedEncodingException, IOException {
        writeByte(os, content.length());
        os.write(content.getBytes("utf8"));
    }
    private void writeByte(OutputStream os, int length) throws IOException {
        os.write(length);
    }
    /**
     * Returns null to mark end of file at a record boundary.
     */
    private String ReadString(InputStream is) throws IOException {
        int strLen = ReadByte(is);
        if (strLen == -1) return null;

        byte[] bytes = new byte[strLen];
        is.read(bytes);
        return new String(bytes, "utf8");
    }
    private int ReadByte(InputStream is) throws IOException {
        return is.read();
    }
    /**
     * Any exception, including a field that is not a number or a record cut short, stops reading
     * and returns the samples parsed so far.
     */
    public synchronized ArrayList<ActionStep> getAllStep() {
        ArrayList<ActionStep> al = new ArrayList<>();
        try {
            InputStream is = new FileInputStream(file);
            String id;
            while (true) {
                id = ReadString(is);
                if (id == null) break;
                ActionStep step = new ActionStep();
                step.setAction_id(id);
                step.setRecord_no(Integer.valueOf(ReadString(is)));
                step.setRecord_time(ReadString(is));
                step.setStep(Integer.valueOf(ReadString(is)));
                al.add(step);
            }
            return al;
        } catch (Exception e) {
        }
        return al;

    }

    /**
     * Empties the cache by deleting and recreating the same file.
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
