/*
 * Maps a type number to its category through half-open ranges. The class holds only constants and
 * a static lookup, and its private constructor blocks instances.
 */
package com.huawei.hihealthkit.data.type;

/**
 * Data types of the health records. The number of a type tells its category.
 */
public class HiHealthDataType {
    /**
     * Steps of a span of time, a point type.
     */
    public static final int DATA_POINT_STEP_SUM = 2001;

    private static final int POINT_MIN = 1;

    private static final int SET_MIN = 10000;

    private static final int SESSION_MIN = 20000;

    private static final int SEQUENCE_MIN = 30000;

    private static final int SEQUENCE_MAX = 40000;

    public enum Category {
        POINT, SET, SESSION, SEQUENCE, UNKNOWN
    }

    private HiHealthDataType() {
    }

    /**
     * Each range includes its lower bound and excludes its upper one. For example, 2001 falls in
     * [1, 10000) and is POINT, 10000 is SET, and 0, negatives and anything from 40000 up give
     * UNKNOWN.
     */
    public static Category getCategory(int type) {
        if (type >= POINT_MIN && type < SET_MIN) {
            return Category.POINT;
        }
        if (type >= SET_MIN && type < SESSION_MIN) {
            return Category.SET;
        }
        if (type >= SESSION_MIN && type < SEQUENCE_MIN) {
            return Category.SESSION;
        }
        if (type >= SEQUENCE_MIN && type < SEQUENCE_MAX) {
            return Category.SEQUENCE;
        }
        return Category.UNKNOWN;
    }
}
