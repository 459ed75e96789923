package com.huawei.hihealthkit;

/**
 * Options of a query: paging and order of the records, and, for an aggregate query, the aggregate
 * type and the device whose records are read.
 */
public class HiHealthDataQueryOption {
    private int mLimit;

    private int mOffset;

    private int mOrder;

    private Integer mAggregateType;

    private String mDeviceUuid;

    public HiHealthDataQueryOption(int limit, int offset, int order) {
        this(limit, offset, order, null, "");
    }

    public HiHealthDataQueryOption(int limit, int offset, int order, Integer aggregateType,
            String deviceUuid) {
        mLimit = limit;
        mOffset = offset;
        mOrder = order;
        mAggregateType = aggregateType;
        mDeviceUuid = deviceUuid == null ? "" : deviceUuid;
    }

    public int getLimit() {
        return mLimit;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getOrder() {
        return mOrder;
    }

    public Integer getAggregateType() {
        return mAggregateType;
    }

    public String getDeviceUuid() {
        return mDeviceUuid;
    }
}
