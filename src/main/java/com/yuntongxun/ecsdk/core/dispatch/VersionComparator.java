/*
 * Sorts message versions in natural ascending Integer order, so 3 comes before 7.
 */
package com.yuntongxun.ecsdk.core.dispatch;

import java.util.Comparator;

/**
 * Orders message versions from low to high.
 */
final class VersionComparator implements Comparator<Integer> {

    final SyncController owner;

    VersionComparator(SyncController owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Integer lhs, Integer rhs) {
        // compareTo avoids the overflow a subtraction would hit, as in MIN_VALUE minus 1; a null
        // element throws.
        return lhs.compareTo(rhs);
    }
}
