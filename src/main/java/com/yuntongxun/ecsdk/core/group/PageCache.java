/*
 * Generic holder for a paged query: pages arrive as XML strings, with or without a key, and
 * getItems returns the collected list of T.
 */
package com.yuntongxun.ecsdk.core.group;

import java.util.List;

/**
 * Collects the pages of a paged query.
 */
public interface PageCache<T> {

    boolean hasNewData();

    boolean appendPage(String xml);

    boolean appendPageWithKey(String key, String xml);

    String getLastRequestId();

    void reset();

    List<T> getItems();

    void clear();
}
