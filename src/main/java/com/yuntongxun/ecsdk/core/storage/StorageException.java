/*
 * Unchecked exception with a fixed message. The no-argument form says the storage is not ready,
 * and the byte form says it is not initialised.
 */
package com.yuntongxun.ecsdk.core.storage;

/**
 * Thrown when account storage is used before an account is set or cannot be opened.
 */
public class StorageException extends RuntimeException {

    public StorageException() {
        super("account storage not ready");
    }

    public StorageException(byte reason) {
        super("account storage not initialized");
    }
}
