/*
 * A single callback that hands the finished GroupQueryHandler to the listener.
 */
package com.yuntongxun.ecsdk.core.group;

/**
 * Told when a paged query has delivered its result.
 */
public interface QueryListener {
    void onQueryFinished(GroupQueryHandler handler);
}
