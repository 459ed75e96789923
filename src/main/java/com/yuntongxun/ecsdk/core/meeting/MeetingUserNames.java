/*
 * Parses a JSON member list into intercom, voice or video member objects and applies the
 * "voipprefix" value found with it. parseMembers applies the prefix through setVoipPrefix first.
 * It then passes each array element to the parser for the given meeting type and skips elements
 * that parser rejects. The three element parsers share one lookup of the CallMessageParser member
 * string and parseMemberType, which maps a 1-based "type" value onto ECMeetingMember.Type.
 * setVoipPrefix sends the prefix to native code and also stores it in SystemInfoStore.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.CallMessageParser;
import com.yuntongxun.ecsdk.core.storage2.SystemInfoStore;
import com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.UserAccountProvider;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;
import com.yuntongxun.ecsdk.meeting.ECVideoMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECVoiceMeetingMember;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMember;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingUserNames {

    private static final String LOG_TAG = Logger.getTag(MeetingUserNames.class);

    public static List<ECMeetingMember> parseMembers(ECMeetingManager.ECMeetingType meetingType,
                                                     String jsonMembers) {
        // Null is returned for empty input, for a missing "members" key, or for a JSON error at
        // the top level. An empty "members" array yields an empty list.
        if (StringHelper2.isEmpty(jsonMembers)) {
            return null;
        }
        // members [{member:"",mic:1,online:1,}]
        JSONObject membersObj = null;
        try {
            membersObj = new JSONObject(jsonMembers);
            // The prefix is applied before any member is parsed, and it is applied even when
            // "members" is absent.
            if (membersObj.has("voipPrefix".toLowerCase())) {
                // app前缀
                setVoipPrefix(membersObj.getString("voipPrefix".toLowerCase()));
            }

            if (membersObj.has("members")) {
                JSONArray membersArray = membersObj.getJSONArray("members");
                List<ECMeetingMember> members = new ArrayList<ECMeetingMember>();
                for (int m = 0; m < membersArray.length(); m++) {
                    JSONObject memberObj;

                    memberObj = membersArray.getJSONObject(m);
                    ECMeetingMember meeting = null;
                    // For any other meeting type nothing is parsed, so every element is skipped
                    // and the list comes back empty.
                    if (ECMeetingManager.ECMeetingType.MEETING_INTERCOM == meetingType) {
                        meeting = parseInterPhoneMember(memberObj.toString());
                    } else if (ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE == meetingType) {
                        meeting = parseVoiceMember(memberObj.toString());
                    } else if (ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO == meetingType) {
                        meeting = parseVideoMember(memberObj.toString());
                    }
                    // The element parsers return null on their own JSON errors, which drops just
                    // that member.
                    if (meeting != null) {
                        members.add(meeting);
                    }

                }
                return members;
            }
        } catch (JSONException e) {
            // A getJSONObject failure inside the loop discards every member parsed so far, and the
            // method returns null.
            e.printStackTrace();
        }
        return null;
    }

    private static void parseMemberType(ECMeetingMember member, JSONObject memberObj) throws JSONException {
        if (memberObj.has("type")) {
            int ordinal = memberObj.getInt("type");
            // The JSON value is treated as 1-based: after clampIndex bounds it against the number
            // of constants, ordinal - 1 indexes values().
            ordinal = StringHelper2.clampIndex(ECMeetingMember.Type.values().length, ordinal);
            member.setType(ECMeetingMember.Type.values()[ordinal - 1]);
        }
    }

    /**
     * A null prefix becomes empty. With an account present, native code gets the prefix plus "$",
     * so "abc" becomes "abc$" and an empty prefix becomes just "$". Without an account, native
     * code gets an empty string, but the prefix is still stored under key 25.
     */
    public static void setVoipPrefix(String voipPrefix) {
        voipPrefix = StringHelper2.nullAsEmpty(voipPrefix);

        if (!StringHelper2.isBlank(UserAccountProvider.getAccount())) {
            int ret = IMeetingNativeInterface.setVideoConferenceLocalNamePrefix(voipPrefix + "$");
            Logger.debug(LOG_TAG, "set app prefix %s , ret %d", voipPrefix, ret);
        } else {
            IMeetingNativeInterface.setVideoConferenceLocalNamePrefix("");
            Logger.debug(LOG_TAG, "no need set self app prefix");
        }
        SystemInfoStore.getInstance().put(25, (Object) voipPrefix);
    }

    private static ECVoiceMeetingMember parseVoiceMember(String memberObjStr) {
        try {
            ECVoiceMeetingMember member = new ECVoiceMeetingMember();
            JSONObject memberObj = new JSONObject(memberObjStr);
            if (memberObj.has("member")) {
                CallMessageParser.ParsedMember parsedMember = CallMessageParser.parseMember(memberObj.getString("member"));
                member.setNumber(parsedMember.number);
                member.setIsMobile(parsedMember.mobile);
            }
            ECMeetingMsg.ForbidOptions forbidOptions = new ECMeetingMsg.ForbidOptions();
            if (memberObj.has("forbid")) {
                String forbidNumber = memberObj.getString("forbid");
                // forbid is read as a decimal number: the tens digit goes to inListen and the ones
                // digit to inSpeak. So "21" gives 2 and 1, and "5" gives 0 and 5.
                int forbidInt = Integer.parseInt(forbidNumber);
                int in = forbidInt / 10;
                int out = forbidInt % 10;
                forbidOptions.inListen = in;
                forbidOptions.inSpeak = out;
            }
            // A ForbidOptions object is always set, with its defaults left in place when "forbid"
            // is missing.
            member.setForbid(forbidOptions);
            parseMemberType(member, memberObj);
            return member;
        } catch (JSONException e) {
            Logger.errorWithException(LOG_TAG, e, "get JSONException");
        }
        return null;
    }

    private static ECVideoMeetingMember parseVideoMember(String memberObjStr) {

        try {
            ECVideoMeetingMember member = new ECVideoMeetingMember();
            JSONObject memberObj = new JSONObject(memberObjStr);
            if (memberObj.has("member")) {
                CallMessageParser.ParsedMember parsedMember = CallMessageParser.parseMember(memberObj.getString("member"));
                member.setNumber(parsedMember.number);
                member.setIsMobile(parsedMember.mobile);
            }
            ECMeetingMsg.ForbidOptions forbidOptions = new ECMeetingMsg.ForbidOptions();
            if (memberObj.has("forbid")) {
                String forbidNumber = memberObj.getString("forbid");
                int forbidInt = Integer.parseInt(forbidNumber);
                int in = forbidInt / 10;
                int out = forbidInt % 10;
                forbidOptions.inListen = in;
                forbidOptions.inSpeak = out;
            }
            member.setForbid(forbidOptions);

            if (memberObj.has("videoState".toLowerCase())) {
                String videoStateStr = memberObj.getString("videoState".toLowerCase());
                // Only the exact string "1" marks the member as publishing. Any other value,
                // including "01", sets false.
                member.setIsPublish("1".equals(videoStateStr));
            }

            if (memberObj.has("videoSource".toLowerCase())) {
                String str = memberObj.getString("videoSource".toLowerCase());
                if (!StringHelper2.isEmpty(str)) {
                    // The value is split on ":" into host and port. "h:5000" sets ip "h" and port
                    // 5000, and a value without a colon sets only the ip. A port that does not
                    // parse is passed to parseInt together with 0.
                    String[] array = StringHelper2.split(str, ":");
                    if (array != null) {
                        if (array.length > 0) {
                            member.setIp(array[0]);
                        }
                        if (array.length > 1) {
                            member.setPort(StringHelper2.parseInt(array[1], 0));
                        }
                    }
                }
            }
            parseMemberType(member, memberObj);
            return member;
        } catch (JSONException e) {
            Logger.errorWithException(LOG_TAG, e, "get JSONException");
        }

        return null;
    }

    private static ECInterPhoneMeetingMember parseInterPhoneMember(String memberObjStr) {

        try {
            // The member starts with an empty number, which stays empty when the "member" key is
            // missing.
            ECInterPhoneMeetingMember member = new ECInterPhoneMeetingMember("");
            JSONObject memberObj = new JSONObject(memberObjStr);
            if (memberObj.has("member")) {
                member.setMember(CallMessageParser.parseMember(memberObj.getString("member")).number);
            }
            if (memberObj.has("mic")) {
                // The "mic" value uses the same 1-based convention as parseMemberType, clamped
                // against the Mic constants.
                int ordinal = memberObj.getInt("mic");
                ordinal = StringHelper2.clampIndex(ECInterPhoneMeetingMember.Mic.values().length, ordinal);
                member.setMic(ECInterPhoneMeetingMember.Mic.values()[ordinal - 1]);
            }
            if (memberObj.has("online")) {
                int ordinal = memberObj.getInt("online");
                ordinal = StringHelper2.clampIndex(ECInterPhoneMeetingMember.Mic.values().length, ordinal);
                member.setOnline(ECInterPhoneMeetingMember.Online.values()[ordinal - 1]);
            }
            parseMemberType(member, memberObj);
            return member;
        } catch (JSONException e) {
            Logger.errorWithException(LOG_TAG, e, "get JSONException");
        }
        return null;
    }
}
