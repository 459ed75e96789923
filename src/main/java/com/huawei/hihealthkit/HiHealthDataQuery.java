package com.huawei.hihealthkit;

/**
 * A query of the records of one data type within a time span.
 */
public class HiHealthDataQuery {
    private int mSampleType;

    private long mStartTime;

    private long mEndTime;

    private HiHealthDataQueryOption mHiHealthDataQueryOption;

    public HiHealthDataQuery(int sampleType, long startTime, long endTime,
            HiHealthDataQueryOption hiHealthDataQueryOption) {
        mSampleType = sampleType;
        mStartTime = startTime;
        mEndTime = endTime;
        mHiHealthDataQueryOption = hiHealthDataQueryOption;
    }

    public int getSampleType() {
        return mSampleType;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public HiHealthDataQueryOption getHiHealthDataQueryOption() {
        return mHiHealthDataQueryOption;
    }
}
