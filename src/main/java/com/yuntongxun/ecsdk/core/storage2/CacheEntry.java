/*
 * Holds one userinfo row's type and value in memory.
 */
package com.yuntongxun.ecsdk.core.storage2;

/**
 * Cached userinfo row; type -1 means there is no row.
 */
final class CacheEntry {
    /**
     * Stays -1 until a row is loaded.
     */
    int type = -1;
    String value;
}
