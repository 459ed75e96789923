/*
 * Alias constants for storage folders: ROOT_DIR is StoragePaths.baseDir, and CACHE_DIR is a cache
 * folder under it.
 */
package com.yuntongxun.ecsdk.core.storage2;

/**
 * Where process-wide settings are kept: the same folders as StoragePaths.
 */
final class StorageConfig {

    static final String ROOT_DIR = StoragePaths.baseDir;

    /**
     * Unlike StoragePaths.cacheDir, this folder sits under the private base folder rather than on
     * external storage.
     */
    static final String CACHE_DIR = StoragePaths.baseDir + "cache/";

    private StorageConfig() {
    }
}
