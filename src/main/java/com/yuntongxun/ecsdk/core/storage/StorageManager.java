/*
 * Chooses the storage root on first use and creates the directory tree under it. The internal base
 * directory is always attempted. The external root and its log, cache, temp and image directories
 * are used only when the external directory already exists. A single lazily built instance owns
 * the AccountStorage for that root. getAccountStorage restores the account from the saved uin
 * setting when it is not yet set.
 */
package com.yuntongxun.ecsdk.core.storage;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.storage2.StoragePaths;
import com.yuntongxun.ecsdk.core.storage2.SystemInfoStore;

import java.io.File;

/**
 * 文件存储管理器
 */
public class StorageManager {

    public static final String TAG = Logger.getTag(StorageManager.class);

    private static StorageManager instance= null;

    private final String rootDir;

    private final AccountStorage accountStorage;

    private SystemInfoStore settings;

    // Used  by getInstance
    private  StorageManager() {

        String storePath = StoragePaths.baseDir;
        {
            File targetDir = new File(storePath);
            if(!targetDir.exists()) {
                targetDir.mkdirs();
            }
        }
        if (new File(StoragePaths.externalDir).exists()) {
            File file = new File(StoragePaths.externalRootDir);
            // The root switches to external storage only when that directory exists or could be
            // made; otherwise the internal base stays the root.
            if (file.exists() || file.mkdirs()) {
                storePath = StoragePaths.externalRootDir;
            }
            file = new File(StoragePaths.logDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(StoragePaths.cacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(StoragePaths.tempDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            file = new File(StoragePaths.imageDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        {
            File targetDir = new File(storePath);
            if(!targetDir.exists()) {
                targetDir.mkdirs();
            }
        }
        this.rootDir = storePath;
        // The account is not set up yet; getAccountStorage does that on demand.
        this.accountStorage = new AccountStorage(rootDir);
        this.settings = SystemInfoStore.getInstance();

    }

    /**
     * The result can still be uninitialized when no uin is stored, so callers should check
     * isUninitialized. setUin here can throw StorageException if the database fails to open.
     */
    public static AccountStorage getAccountStorage() {

        AccountStorage accountStorage = StorageManager.getInstance().accountStorage;
        if(accountStorage != null && !accountStorage.isUninitialized()) {
            return accountStorage;
        }

        // setting 16 holds the stored uin
        final Integer uin = (Integer) StorageManager.getInstance().settings
                .get(16);
        if (uin != null && uin != 0) {
            Logger.info(TAG, "auto set up account storage");
            accountStorage.setUin(uin);
        }
        return accountStorage;
    }
    
    /**
     * 清空账户信息
     */
    public static void resetAccount() {
        // Returns early without building the singleton, so resetting before any use does not
        // create directories.
        if(instance == null) {
            return;
        }
        if(instance.accountStorage != null) {
            instance.accountStorage.reset();
        }
    }


    /**
     * Singleton StorageManager
     */
    private static StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }
}
