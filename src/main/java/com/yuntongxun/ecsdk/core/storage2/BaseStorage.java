package com.yuntongxun.ecsdk.core.storage2;

/**
 * Table of the account database whose changes listeners can follow.
 */
public abstract class BaseStorage extends BaseStore {
}
