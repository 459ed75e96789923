/*
 * Accumulates pages of groups parsed from XML into one list, so a pager can ask for the last group
 * id to fetch the next page and can use hasNewData to tell whether the last page added anything.
 * reset and clear drop the list, and the next append recreates it.
 */
package com.yuntongxun.ecsdk.core.group;

import com.yuntongxun.ecsdk.core.GroupParser;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.List;

public class GroupCache implements PageCache<ECGroup> {

	private static final String TAG = Logger.tagOf(GroupCache.class);
	private List<ECGroup> groups = new ArrayList<ECGroup>();
	/**
	 * Starts at -1 so that the first hasNewData returns true even when the list is empty.
	 */
	private int lastSize = -1;
	
	@Override
	public final boolean hasNewData() {
		// For example, empty then a page of 50 then an empty page gives 0 > -1 true, 50 > 0 true,
		// then 50 > 50 false, which stops paging.
		boolean result =  ((groups != null && !groups.isEmpty()) ? groups.size() : 0) > lastSize;
		lastSize = (groups != null && !groups.isEmpty()) ? groups.size() : 0;
		return result;
	}

	@Override
	public final boolean appendPage(String xml) {

		List<ECGroup> list = GroupParser.parseGroups(xml);
		if (groups == null) {
			groups = new ArrayList<ECGroup>();
		}
		if(list != null && !list.isEmpty()){
			groups.addAll(list);
			return true;
		}
		return false;
	}

    @Override
    public final boolean appendPageWithKey(String key, String xml) {
        return false;
    }

    @Override
	public final String getLastRequestId() {
		if(groups != null && !groups.isEmpty()){
			// The last group's id is the cursor for the next page.
			String requestKey = groups.get(groups.size() - 1).getGroupId();
			Logger.debug(TAG, "[getLastRequestId] request id :" + requestKey);
			return requestKey;
		}
		return null;
	}
	@Override
	public final void reset() {
		lastSize = -1;

		if (groups != null) {
			groups.clear();
		}
		groups = null;
		Logger.debug(TAG, "[dellAllCache] clear cache .");
	}

	@Override
	public final List<ECGroup> getItems() {
		return groups;
	}

    @Override
    public final void clear() {
        if(groups != null) {
			groups.clear();
		}
		groups = null;
    }
}
