/*
 * Adds a raw, untyped map to the base record; the map reference is stored as given and returned as
 * is.
 */
package com.huawei.hihealthkit.data;

import java.util.Map;

/**
 * A record of several named values.
 */
public class HiHealthSetData extends HiHealthData {
    private Map mMap;

    public HiHealthSetData(int type, Map map, long startTime, long endTime) {
        super(type, startTime, endTime);
        mMap = map;
    }

    public Map getMap() {
        return mMap;
    }
}
