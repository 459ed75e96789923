/*
 * Drives paged queries for a user's own groups or for a group's members. queryCommand stores the
 * group id, target and callback, then postQueryPageRequest sends a request for 50 items keyed by
 * the last cached id and keeps the parsed CcpResult in pageResult. Each response page returns
 * through requestOwnGroups or requestGroupMembers, is appended to the matching PageCache, and
 * triggers the next request while the cache keeps growing and the status is 200. When paging
 * stops, the accumulated list goes to the callback, the QueryListener hears that the query
 * finished, and that cache is reset; groupId, target and pageResult are shared by both request
 * types.
 */
package com.yuntongxun.ecsdk.core.group;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.CcpResult;
import com.yuntongxun.ecsdk.core.GroupOperations;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.List;

// request types: 26 = own groups, 27 = group members
public class GroupQueryHandler implements
		ECGroupManager.OnQueryGroupMembersListener, ECGroupManager.OnQueryOwnGroupsListener, GroupQueryApi {

	public static final String TAG = Logger.tagOf(GroupQueryHandler.class);
	
	private GroupOperations client;
	private ECHandlerHelper handlerHelper;
	private QueryListener listener;
	private GroupCallback groupCallback;
	private MemberCallback memberCallback;
	private PageCache groupCache;
	private PageCache memberCache;
	protected String groupId;
	protected ECGroupManager.Target target;
    /**
     * Holds the result of the last request sent; isSerNumberCurrent matches incoming responses
     * against its serial number.
     */
    protected CcpResult pageResult = null;


	public GroupQueryHandler(GroupOperations client, ECHandlerHelper handlerHelper, QueryListener listener) {
		this.client = client;
		this.handlerHelper = handlerHelper;
		this.listener = listener;
	}

	@Override
	public final boolean isSerNumberCurrent(int serNumber) {
		// Waits once for 200 ms in case the request has not stored its result yet; if pageResult
		// is still null, the answer is false.
		if(pageResult == null) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		Logger.debug(TAG, "src serNumber %d , cur serNumber %d ",serNumber, pageResult != null ? pageResult.getSerNumber() : -1 );
		return pageResult != null && pageResult.getSerNumber() == serNumber;
	}

	@Override
	public final boolean requestOwnGroups(int error, String reqId) {
		// reqId carries the page body that the cache parses.
		boolean result = getCache(26).appendPage(reqId);
		// Short-circuit order matters: the next page is requested only when this page added groups
		// and the status is 200, otherwise the cached list is delivered with this status.
		if(!result || error != 200 || !postQueryPageRequest(26))
			dispatchCachedResult(26, error);

		return result;
	}

	@Override
	public final boolean requestGroupMembers(int error, String groupId, String reqId) {
		boolean result = getCache(27).appendPageWithKey(groupId, reqId);
		if(!result || error != 200 || !postQueryPageRequest(27))
			dispatchCachedResult(27, error);
		
		return result;
	}

	/**
	 * Casts the raw cache list to the element type that its request type holds.
	 */
	private void dispatchCachedResult(int requestType, int status) {
		PageCache pageCache = getCache(requestType);
		List<?> cache = pageCache.getItems();
		if(requestType == 26) {
			notifyGetResult(requestType, status, (List<ECGroup>) cache, null);
		}else {
			notifyGetResult(requestType, status, null, (List<ECGroupMember>) cache);
		}
	}

	@SuppressWarnings("unchecked")
	private void notifyGetResult(final int type, final int status, final List<ECGroup> groups, final List<ECGroupMember> members) {


        Logger.debug(TAG, "[notifyGetResult] notify result , error: "+status+" ,requestType:"+type);
        // Delivery needs a callback for that type; without one, nothing is delivered, but the
        // cache is still reset below.
        if (groupCallback != null && type == 26) {
            groupCallback.onResult(status, groups);
            notifyQueryFinished();
        } else if(memberCallback != null && type == 27){
            memberCallback.onResult(status, members);
            notifyQueryFinished();
        }

		try {
			// Resetting empties the list and lastSize so the next query pages from scratch;
			// getCache creates the cache if it is absent.
			getCache(type).reset();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void notifyQueryFinished() {
        if(listener != null) {
            listener.onQueryFinished(this);
        }
	}

	private void ensureCache(int type) {
		if(type == 26) {
			if(groupCache == null) {
				groupCache = new GroupCache();
			}
		}else{
			if(memberCache == null) {
				memberCache = new GroupMemberCache();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private boolean postQueryPageRequest(int type) {
		
		PageCache pageCache = getCache(type);
		// With an empty cache the key is null, which asks for the first page.
		String requestKey = pageCache == null ? null : pageCache.getLastRequestId();

        Logger.debug(TAG, "[queryLastGroupId] local last requestId :"+requestKey);
		
		
        boolean needRequest = false;

		if(client != null) {
			ensureCache(type);
			// hasNewData is true on the first call and afterwards only if the last page grew the
			// cache, so an empty page ends paging.
			if(getCache(type).hasNewData()){
				if(type == 26) {
					pageResult = CcpResult.parse(client.queryOwnGroups(requestKey, 50, target));
			        Logger.debug(TAG, "[postQueryPageRequest] sync groups by last groupid: %s " ,requestKey);
					needRequest = true;
				}else if(type == 27) {
					pageResult = CcpResult.parse(client.queryGroupMembers(groupId, requestKey, 50));
			        Logger.debug(TAG, "[postQueryPageRequest] sync group member by last groupid: %s  , request id %s" ,groupId, requestKey);
					needRequest = true;
				}else {
			        Logger.error(TAG, "[postQueryPageRequest] request error , requestType: %d , requestId: %s" + type, new Object[]{requestKey});
			        Logger.debug(TAG, "[postQueryPageRequest] don't sync groups !");
				}
			}else {
                Logger.debug(TAG, "[postQueryPageRequest] don't sync groups !");
			}
		}else {
            Logger.debug(TAG, "[postQueryPageRequest] don't sync groups !");
        }

		if(needRequest){
			return true;
		}

        Logger.debug(TAG, "[queryCommandInner] get result from cache.");
        // Paging has stopped, so the cached items go out with status 200.
        dispatchCachedResult(type, 200);
        return false;
	}

	private PageCache getCache(int type) {
		ensureCache(type);
		if(type == 26) {
			return groupCache;
		}else {
			return memberCache;
		}
	}

	@Override
	public final void release() {
		if(groupCache != null) {
			groupCache.clear();
			groupCache = null;
		}
		if(memberCache != null) {
			memberCache.clear();
			memberCache = null;
		}
		
		groupCallback = null;
		memberCallback = null;
	}

	@Override
	public final void queryCommand(int type, String groupId, ECGroupManager.Target tg, QueryCallback callback) {
		// Stored in fields because postQueryPageRequest and every following page request read
		// them.
		this.groupId = groupId;
		this.target = tg;
		if(type == 26) {
			groupCallback = (GroupCallback) callback;
			postQueryPageRequest(type);
		}else if(type == 27) {
			memberCallback = (MemberCallback) callback;
			postQueryPageRequest(type);
		}else {
			Logger.error(TAG, "[queryCommand] handle request error , requestType :"+type);
		}
	}

	@Override
	public final void queryGroupMembers(String groupId, QueryCallback callback) {
		queryCommand(27, groupId, null, callback);
	}

	@Override
	public void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> result) {
		// Results that arrive through the listener bypass the cache, but the member cache is still
		// reset.
		notifyGetResult(27, error.errorCode, null, result);
	}

	@Override
	public void onQueryOwnGroupsComplete(ECError error, List<ECGroup> result) {
		notifyGetResult(26, error.errorCode, result, null);
	}
}
