/*
 * Exposes only the limit, offset and order constructor of the kit option class.
 */
package com.huawei.hihealth;

/**
 * Query option sent to the health service: paging and order only.
 */
public class HiHealthDataQueryOption extends com.huawei.hihealthkit.HiHealthDataQueryOption {
    public HiHealthDataQueryOption(int limit, int offset, int order) {
        super(limit, offset, order);
    }
}
