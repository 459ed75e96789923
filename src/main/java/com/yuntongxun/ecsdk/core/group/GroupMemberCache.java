/*
 * Keeps the same paging cache as for groups, but for group members: pages are parsed with the
 * group id as key, and the getVoipAccount value of the last member is the cursor for the next
 * page.
 */
package com.yuntongxun.ecsdk.core.group;

import com.yuntongxun.ecsdk.core.GroupParser;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberCache implements PageCache<ECGroupMember> {

	private static final String TAG = Logger.tagOf(GroupMemberCache.class);
	/**
	 * Starts at -1 so that the first hasNewData returns true even when the list is empty.
	 */
	private int lastSize = -1;
	private List<ECGroupMember> members = new ArrayList<ECGroupMember>();
	
	@Override
	public final boolean hasNewData() {
		// For example, empty then a page of 50 then an empty page gives 0 > -1 true, 50 > 0 true,
		// then 50 > 50 false.
		boolean result =  ((members != null && !members.isEmpty()) ? members.size() : 0) > lastSize;
		lastSize = (members != null && !members.isEmpty()) ? members.size() : 0;
		return result;
	}

	@Override
	public final boolean appendPage(String xml) {
		// A null key is passed through to GroupParser.parseMembers.
		return appendPageWithKey(null , xml);
	}

	@Override
	public final boolean appendPageWithKey(String key, String xml) {
		List<ECGroupMember> list = GroupParser.parseMembers(key, xml);
		// The list is recreated here because reset and clear set it to null.
		if (members == null) {
			members = new ArrayList<ECGroupMember>();
		}
		if(list != null && !list.isEmpty()){
			// Pages are appended in arrival order, with no filtering of duplicates.
			members.addAll(list);
			return true;
		}
		return false;
	}

	@Override
	public final String getLastRequestId() {
		if(members != null && !members.isEmpty()){
			String requestKey = members.get(members.size() - 1).getVoipAccount();
			Logger.debug(TAG, "[getLastRequestId] request id :" + requestKey);
			return requestKey;
		}
		return null;
	}
	@Override
	public final void reset() {
		lastSize = -1;

		if (members != null) {
			members.clear();
		}
		// getItems returns null from now until the next append.
		members = null;
		Logger.debug(TAG, "[dellAllCache] clear cache .");
	}

	@Override
	public final List<ECGroupMember> getItems() {
		return members;
	}

    @Override
    public final void clear() {
        if(members != null) {
			members.clear();
		}
		members = null;
    }
}
