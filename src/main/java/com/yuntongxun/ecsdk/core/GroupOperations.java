/*
 * Builds and sends group server requests and routes their answers back. Each request method packs
 * name/value pairs into an xml body and sends it through IMNativeInterface.groupRequest under a
 * type code, returning the native result string at once. The server's answer later reaches
 * onGroupResult through the native callback registered in the constructor. There GroupParser
 * parses it, and it goes to the listener set with registerListener under the request's serial
 * number. The request builders share no state; only the listener and the native registration
 * belong to an instance, and release clears both.
 */
package com.yuntongxun.ecsdk.core;

import android.os.RemoteException;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.ipc.GroupServiceCallback;
import com.yuntongxun.ecsdk.core.jni.IMNativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.media.MessageSender;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.List;

/**
 * Requests to the group server. Each request goes out as an xml body through the IM engine and
 * answers at once with a result string carrying a serial number; the server's answer comes back
 * through onGroupResult and is handed to the registered listener under the same serial number.
 */
public class GroupOperations {

    private static final String TAG = Logger.getTag(GroupOperations.class);

    /**
     * Type codes sent with each request and given back in onGroupResult, where they choose how the
     * answer is parsed; 19 to 25 are not used here.
     */
    public static final int CREATE_GROUP = 1;
    public static final int SEARCH_GROUPS = 2;
    public static final int ADD_MEMBER = 3;
    public static final int MODIFY_GROUP = 4;
    public static final int QUIT_GROUP = 5;
    public static final int REMOVE_MEMBER = 6;
    public static final int MODIFY_CARD = 7;
    public static final int INVITE_MEMBERS = 8;
    public static final int SET_ROLE = 9;
    public static final int QUERY_GROUP = 10;
    public static final int QUERY_MEMBERS = 11;
    public static final int QUERY_CARD = 12;
    public static final int QUERY_MEMBER_INFO = 13;
    public static final int QUERY_HISTORY = 14;
    public static final int JOINED_GROUPS = 15;
    public static final int MEMBER_ROLE = 16;
    public static final int GROUP_NOTICE = 17;
    public static final int APPLY_JOIN = 18;
    public static final int OWN_GROUPS = 26;
    public static final int MEMBERS_PAGE = 27;

    /**
     * Read once per result in onGroupResult; while it is null, results are logged and dropped.
     */
    private GroupServiceCallback listener;

    public GroupOperations() {
        // Registers this instance's onGroupResult by name, with the JNI signature (int, int, int,
        // String) returning void. Renaming that method or changing its parameters breaks delivery
        // without any compile error.
        IMNativeInterface.setGroupCallBackParams(this, "onGroupResult", "(IIILjava/lang/String;)V");
    }

    /**
     * Sends "&lt;Request&gt;&lt;name&gt;value&lt;/name&gt;...&lt;/Request&gt;" built from name/value pairs.
     */
    private static String request(int type, String... fields) {
        StringBuilder xml = new StringBuilder("<Request>");
        // Walks the fields in pairs: fields[i] is the tag and fields[i+1] its value; an odd
        // trailing name is ignored. Example: (QUIT_GROUP, "groupId", "g1") sends
        // "<Request><groupId>g1</groupId></Request>".
        for (int i = 0; i + 1 < fields.length; i += 2) {
            // Values are HTML-escaped and nulls become empty elements; tag names are written raw,
            // so they must be plain element names.
            xml.append('<').append(fields[i]).append('>')
                    .append(TextUtils.htmlEncode(StringHelper2.nullAsEmpty(fields[i + 1])))
                    .append("</").append(fields[i]).append('>');
        }
        xml.append("</Request>");
        // Returns what the native layer answers at once, a result string in the form CcpResult
        // parses, not the server's answer.
        String result = IMNativeInterface.groupRequest(type, xml.toString());
        Logger.debug(TAG, "group request type %d , result %s", type, result);
        return result;
    }

    /**
     * A null enum becomes an empty value; otherwise the constant's name is sent.
     */
    private static String name(Enum<?> value) {
        return value == null ? "" : value.name();
    }

    /**
     * A null enum becomes "0", the same text as a constant with ordinal 0.
     */
    private static String ordinal(Enum<?> value) {
        return value == null ? "0" : String.valueOf(value.ordinal());
    }

    public static String createGroup(ECGroup group) {
        // group must not be null, since its getters are called directly. The boolean goes as "1"
        // or "0", and permission and scope go as ordinals, so reordering those enums changes what
        // the server receives.
        return request(CREATE_GROUP, "name", group.getName(), "type", String.valueOf(group.getGroupType()),
                "permission", ordinal(group.getPermission()), "scope", ordinal(group.getScope()),
                "declared", group.getDeclare(), "province", group.getProvince(), "city", group.getCity(),
                "isDiscuss", group.isDiscuss() ? "1" : "0");
    }

    public static String searchGroups(ECGroupMatch match) {
        // match must not be null; the search type is sent by its enum name.
        return request(SEARCH_GROUPS, "searchType", name(match.getSearchType()), "keywords", match.getKeywords());
    }

    public static String addGroupMember(ECGroupMember member) {
        // The groupId element takes member.getBelong(); member must not be null.
        return request(ADD_MEMBER, "groupId", member.getBelong(), "member", member.getVoipAccount(),
                "displayName", member.getDisplayName(), "remark", member.getRemark(), "tel", member.getTel(),
                "mail", member.getMail());
    }

    public static String modifyGroup(ECGroupOption option) {
        return request(MODIFY_GROUP, "groupId", option.getGroupId(), "rule", name(option.getRule()));
    }

    public static String quitGroup(String groupId) {
        return request(QUIT_GROUP, "groupId", groupId);
    }

    public static String removeGroupMember(String groupId, String member) {
        return request(REMOVE_MEMBER, "groupId", groupId, "member", member);
    }

    public static String modifyMemberCard(String groupId, String member, ECGroupManager.ESpeakStatus status) {
        return request(MODIFY_CARD, "groupId", groupId, "member", member, "speakState", name(status));
    }

    public static String inviteMembers(String groupId, String declared, String[] members,
                                       ECGroupManager.InvitationMode mode) {
        // The members are joined with commas into one element, and the mode is sent by its enum
        // name.
        return request(INVITE_MEMBERS, "groupId", groupId, "declared", declared,
                "members", StringHelper2.join(members, ","), "mode", name(mode));
    }

    /**
     * Asks the IM engine to make the signed-in user anonymous in the group; the answer arrives as
     * a command result.
     */
    public static CcpResult setGroupNotify(String groupId, boolean flag) {
        // Unlike the other requests, this one goes through MessageSender. The anonymity flag comes
        // from the immediate result: it is true only when the request was accepted with code 0.
        CcpResult result = MessageSender.setAnonymity(groupId, flag);
        result.anonymity = result.isSuccess();
        return result;
    }

    public static String queryGroupInfo(ECGroup group) {
        return request(QUERY_GROUP, "groupId", group.getGroupId());
    }

    public static String queryGroupMembers(String groupId) {
        return request(QUERY_MEMBERS, "groupId", groupId);
    }

    public static String queryMemberCard(String groupId, String member) {
        return request(QUERY_CARD, "groupId", groupId, "member", member);
    }

    public static String queryMemberInfo(String groupId, String member, ECAckType type) {
        return request(QUERY_MEMBER_INFO, "groupId", groupId, "member", member, "ack", name(type));
    }

    public static String queryJoinedGroups(String coordinate) {
        return request(JOINED_GROUPS, "coordinate", coordinate);
    }

    public static String queryMemberRole(String groupId, String userId) {
        return request(MEMBER_ROLE, "groupId", groupId, "member", userId);
    }

    public static String setGroupNotice(String groupId, ECAckType type, String member) {
        return request(GROUP_NOTICE, "groupId", groupId, "ack", name(type), "member", member);
    }

    public static String applyToJoinGroup(String groupId, String member, ECGroupManager.ECGroupMemberRole role) {
        return request(APPLY_JOIN, "groupId", groupId, "member", member, "role", name(role));
    }

    /**
     * Like the static methods, it uses no instance state and sends through the same request
     * helper.
     */
    public final String setMemberRole(String groupId, String member, int role) {
        return request(SET_ROLE, "groupId", groupId, "member", member, "role", String.valueOf(role));
    }

    /**
     * count is sent as decimal text and target by its enum name.
     */
    public final String queryGroupHistory(String groupId, int count, ECGroupManager.Target target) {
        return request(QUERY_HISTORY, "groupId", groupId, "count", String.valueOf(count), "target", name(target));
    }

    /**
     * One page of the signed-in user's groups after lastGroupId.
     */
    public final String queryOwnGroups(String lastGroupId, int count, ECGroupManager.Target target) {
        // A null lastGroupId is sent as an empty element.
        return request(OWN_GROUPS, "lastGroupId", lastGroupId, "count", String.valueOf(count), "target", name(target));
    }

    /**
     * One page of a group's members after lastMember.
     */
    public final String queryGroupMembers(String groupId, String lastMember, int count) {
        // Its answer is handled in onGroupResult together with queryGroupMembers(String).
        return request(MEMBERS_PAGE, "groupId", groupId, "lastMember", lastMember, "count", String.valueOf(count));
    }

    public final void registerListener(GroupServiceCallback callback) {
        this.listener = callback;
    }

    /**
     * The listener is cleared first, so results that arrive before the native registration is
     * removed are logged and dropped rather than delivered.
     */
    public final void release() {
        this.listener = null;
        IMNativeInterface.setGroupCallBackParams(null, null, null);
    }

    /**
     * Returns the first element, or null for a null or empty list; used where a single group or
     * member is expected.
     */
    private static <T> T first(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Answer of the group server to the request with serial number serialNum; status 200 is
     * success and xml carries the answer's data.
     */
    public final void onGroupResult(int serialNum, int type, int status, String xml) {
        // A local copy, so the check and every use see the same listener even if release runs
        // meanwhile.
        GroupServiceCallback callback = this.listener;
        if (callback == null) {
            Logger.error(TAG, "group result %d of type %d dropped, no listener", serialNum, type);
            return;
        }
        try {
            switch (type) {
                // Creating and querying a group both answer with a single group: the first one
                // parsed, or null if there is none.
                case CREATE_GROUP:
                case QUERY_GROUP:
                    callback.notifyGroupInfo(serialNum, status, first(GroupParser.parseGroups(xml)));
                    break;
                case SEARCH_GROUPS:
                    callback.notifyGroupList(serialNum, status, GroupParser.parseGroups(xml));
                    break;
                // Paged own groups go to notifyGroupListUpdate, joined groups to
                // notifyJoinedGroups and search results to notifyGroupList, although all three are
                // parsed the same way.
                case OWN_GROUPS:
                    callback.notifyGroupListUpdate(serialNum, status, GroupParser.parseGroups(xml));
                    break;
                case JOINED_GROUPS:
                    callback.notifyJoinedGroups(serialNum, status, GroupParser.parseGroups(xml));
                    break;
                case QUERY_MEMBERS:
                case MEMBERS_PAGE:
                    // Neither member query passes a group id to parseMembers.
                    callback.notifyGroupMembers(serialNum, status, GroupParser.parseMembers(null, xml));
                    break;
                case ADD_MEMBER:
                case QUERY_CARD:
                case QUERY_MEMBER_INFO:
                    callback.notifyGroupMemberInfo(serialNum, status, first(GroupParser.parseMembers(null, xml)));
                    break;
                case MEMBER_ROLE:
                    // The role answer is reduced to its text by stripping every tag, so
                    // "<role>2</role>" gives "2", and it is delivered through notifyGroupName.
                    callback.notifyGroupName(serialNum, status, xml == null ? null : xml.replaceAll("<[^>]*>", ""));
                    break;
                // Requests that only change something report nothing but their status.
                case MODIFY_GROUP:
                    callback.notifyGroupModified(serialNum, status);
                    break;
                case QUIT_GROUP:
                    callback.notifyGroupExit(serialNum, status);
                    break;
                case REMOVE_MEMBER:
                    callback.notifyGroupMemberRemoved(serialNum, status);
                    break;
                case MODIFY_CARD:
                    callback.notifyGroupMemberStatus(serialNum, status);
                    break;
                case INVITE_MEMBERS:
                    callback.notifyGroupInvite(serialNum, status);
                    break;
                case SET_ROLE:
                    callback.notifyGroupTransfer(serialNum, status);
                    break;
                case GROUP_NOTICE:
                    callback.notifyGroupAction(serialNum, status);
                    break;
                case APPLY_JOIN:
                    callback.notifyGroupJoinRequest(serialNum, status);
                    break;
                // Any type without its own case, QUERY_HISTORY among them, is reported with its
                // status only.
                default:
                    callback.notifyGroupStatus(serialNum, status);
                    break;
            }
        } catch (RemoteException e) {
            // A failed remote delivery is logged, and the result is not delivered again.
            Logger.errorWithException(TAG, e, "get RemoteException on onGroupResult");
        }
    }
}
