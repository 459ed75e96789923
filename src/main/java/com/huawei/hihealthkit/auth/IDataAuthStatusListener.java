/*
 * Reports the outcome, with the authorized write and read type numbers in separate arrays.
 */
package com.huawei.hihealthkit.auth;

/**
 * Result of a status query over several types: the write and read types that are authorized.
 */
public interface IDataAuthStatusListener {
    void onResult(int resultCode, String resultDesc, int[] writeTypes, int[] readTypes);
}
