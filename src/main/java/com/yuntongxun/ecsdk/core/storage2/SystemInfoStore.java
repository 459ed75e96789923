/*
 * Keeps a small map from integer keys to serializable objects in one file, loaded once into a
 * lazily created singleton. Reads are served from memory, and each put rewrites the whole map to
 * the file with Java serialization.
 */
package com.yuntongxun.ecsdk.core.storage2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import com.yuntongxun.ecsdk.core.log.Logger;

public class SystemInfoStore {

    private static final String TAG = Logger.getTag(SystemInfoStore.class);

    private Map<Integer, Object> values = null;
    private static SystemInfoStore instance;
    private String file;

    private SystemInfoStore(String configPath) {
        try {
            this.file = configPath;

            File configFile = new File(file);
            // A missing file is created empty, and an empty file yields an empty map without any
            // attempt to deserialize.
            if(!configFile.exists()) {
                configFile.createNewFile();
            }
            if(configFile.length() == 0) {
                this.values = new HashMap<Integer, Object>();
                return;
            }

            FileInputStream fileInputStream = new FileInputStream(configFile);
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            this.values = (Map<Integer, Object>) objectInputStream.readObject();

            objectInputStream.close();
            fileInputStream.close();
        } catch (Exception e) {
            // Any failure while reading, such as an unreadable or incompatible file, starts from
            // an empty map, which the next put writes over the file.
            this.values = new HashMap<Integer, Object>();
        }
    }

    public static SystemInfoStore getInstance() {

        // The first call fixes the path; later calls reuse the same object.
        if (instance == null) {
            instance = new SystemInfoStore(StorageConfig.ROOT_DIR + "systemInfo.cfg");
        }

        // Runs on every call; mkdir creates only the last directory level, and its result is
        // ignored.
        File cacheDir = new File(StorageConfig.CACHE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        return instance;
    }

    public final Object get(int key) {
        return this.values.get(key);
    }

    /**
     * defaultVal is used only when the key is absent or holds null; otherwise the stored object is
     * returned, whatever its type.
     */
    public final Object getOrDefault(int options, String defaultVal) {
        Object value = get(options);
        boolean isNull;
        if(value == null) {
            isNull = true;
        } else {
            isNull = false;
        }

        if(isNull) {
            value = defaultVal;
        }

        return value;
    }

    public final void put(int key, Object value) {
        // The map changes before the write, so after an IOException memory holds the new value
        // while the file keeps the old contents.
        this.values.put(Integer.valueOf(key), value);

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(this.file);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(this.values);
            objectOutputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            Logger.error(TAG, e, "get IOException");
        }

    }

}
