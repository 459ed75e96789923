/*
 * Adds a value and a unit to the base record. Only the value has a getter, so the unit is stored
 * but cannot be read from here.
 */
package com.huawei.hihealthkit.data;

/**
 * A record of a single value, such as the steps of a span of time.
 */
public class HiHealthPointData extends HiHealthData {
    private double mValue;

    private int mUnit;

    public HiHealthPointData(int type, long startTime, long endTime, double value, int unit) {
        super(type, startTime, endTime);
        mValue = value;
        mUnit = unit;
    }

    public double getValue() {
        return mValue;
    }
}
