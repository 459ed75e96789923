/*
 * Parses a server JSON list of meetings into ECMeeting objects and keeps meeting numbers for multi
 * voice and multi video meetings in the account's meeting storage. parseMeetings first clears that
 * type's stored rows and then parses each array element with parseMeeting. For the two multimedia
 * types it also builds a cache entry through createMeetingCacheEntry, gives the meeting the
 * possibly shortened number, and inserts all entries in one batch. cacheMeetingNo stores a single
 * entry the same way, and getMeetingNoFromCache asks storage for a number by the given id.
 */
package com.yuntongxun.ecsdk.core.meeting;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.CallMessageParser;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.meeting2.MeetingCacheEntry;
import com.yuntongxun.ecsdk.core.storage.StorageManager;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.meeting.ECMeeting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingListParser {

    private static final String LOG_TAG = Logger.getTag(MeetingListParser.class);

    public static String getMeetingNoFromCache(String identityInfo) {
        return StorageManager.getAccountStorage().getMeetingStorage().queryMeetingNoByUnlisten(identityInfo);
    }

    public static List<ECMeeting> parseMeetings(ECMeetingManager.ECMeetingType meetingType,
                                                String meetingJsonObj) {
        // Rows are keyed by the enum ordinal and deleted before the input is checked, so an empty
        // response still clears the cache for that type.
        long result = StorageManager.getAccountStorage().getMeetingStorage()
                .deleteByType(meetingType.ordinal());
        Logger.debug(LOG_TAG, "del meeting cache meetingType %s  result %b",
                meetingType, result);

        // Empty input returns null rather than an empty list. After a JSON error inside the loop,
        // the meetings parsed so far are still returned and their cache entries are still
        // inserted.
        if (TextUtils.isEmpty(meetingJsonObj)) {
            return null;
        }
        List<ECMeeting> meetings = new ArrayList<ECMeeting>();
        List<MeetingCacheEntry> entries = new ArrayList<MeetingCacheEntry>();
        try {
            JSONObject meetingJson = new JSONObject(meetingJsonObj);
            if (meetingJson.has("meetings")) {
                JSONArray meetingList = meetingJson.getJSONArray("meetings");
                for (int i = 0; i < meetingList.length(); i++) {
                    // Each element is serialized and parsed again by parseMeeting, which returns a
                    // meeting with its fields unset instead of null when the text is bad.
                    ECMeeting meetingInfo = parseMeeting(meetingList.getJSONObject(i).toString());
                    if (isMultiMediaType(meetingType)) {
                        MeetingCacheEntry entry = createMeetingCacheEntry(meetingInfo.getMeetingNo());
                        meetingInfo.setMeetingNo(entry.meetingNo);
                        entry.type = meetingType.ordinal();
                        // Every entry from one call stores the whole response text, not just its
                        // own element.
                        entry.reserved2 = meetingJsonObj;
                        entries.add(entry);
                    }
                    meetings.add(meetingInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(LOG_TAG, "[getMeetings] parser meetings error : " + e.getMessage());
        }

        // The batch insert runs only when at least one multimedia entry was built, so other
        // meeting types never write rows here.
        if (!entries.isEmpty()) {
            StorageManager.getAccountStorage().getMeetingStorage().insertAll(entries);
        }
        return meetings;
    }

    private static boolean isMultiMediaType(ECMeetingManager.ECMeetingType meetingType) {
        return meetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE
                || meetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO;
    }

    private static ECMeeting parseMeeting(String jsonMeetingInfo) {
        ECMeeting meetingInfo = new ECMeeting();
        if (!StringHelper2.isEmpty(jsonMeetingInfo)) {
            try {
                JSONObject meetingJson = new JSONObject(jsonMeetingInfo);
                // Keys are matched in lower case, so only a "meetingid" key in the JSON is found.
                if (meetingJson.has("meetingId".toLowerCase())) {
                    meetingInfo.setMeetingNo(
                            meetingJson.getString("meetingId".toLowerCase()));
                }
                if (meetingJson.has("name")) {
                    meetingInfo.setMeetingName(meetingJson.getString("name"));
                }
                if (meetingJson.has("creator")) {
                    String creator =
                            meetingJson.getString("creator");
                    // Only the number part that CallMessageParser extracts from the creator string
                    // is kept.
                    CallMessageParser.ParsedMember parsedMember = CallMessageParser.parseMember(creator);
                    meetingInfo.setCreator(parsedMember.number);
                }

                if (meetingJson.has("square")) {
                    meetingInfo.setSquare(meetingJson.getInt("square"));
                }
                // 加入会议是否需要确认，validate 为 2 表示需要确认
                if (meetingJson.has("validate")) {
                    meetingInfo.setValidate(meetingJson.getInt("validate") == 2);
                }
                if (meetingJson.has("keywords")) {
                    meetingInfo.setKeywords(meetingJson.getString("keywords"));
                }
                if (meetingJson.has("joined")) {
                    meetingInfo.setJoined(meetingJson.getInt("joined"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return meetingInfo;
    }

    /**
     * For multi voice and multi video meetings, this saves a cache row with an empty reserved2 and
     * returns the number cut to 30 characters. Other types get the input back unchanged.
     */
    public static String cacheMeetingNo(ECMeetingManager.ECMeetingType meetingType,
                                        String identityInfo) {
        if (isMultiMediaType(meetingType)) {
            MeetingCacheEntry entry = createMeetingCacheEntry(identityInfo);
            entry.type = meetingType.ordinal();
            entry.reserved2 = "";
            // This adds a row without deleting earlier rows of the same type, unlike
            // parseMeetings.
            StorageManager.getAccountStorage().getMeetingStorage().insert(entry);
            identityInfo = entry.meetingNo;
        }

        return identityInfo;
    }

    /**
     * Example: a 32-character id keeps its first 30 characters as meetingNo, and the last 2 are
     * handed to StringHelper2.parseInt for listen. meetingNoUnlisten always keeps the whole input.
     */
    private static MeetingCacheEntry createMeetingCacheEntry(String identityInfo) {
        MeetingCacheEntry entry = new MeetingCacheEntry();
        entry.meetingNoUnlisten = identityInfo;
        // 超过30位时截取前30位作为会议号，剩余部分解析为附加码
        if (!StringHelper2.isEmpty(identityInfo) && identityInfo.length() > 30) {
            entry.meetingNo = identityInfo.substring(0, 30);
            // replace removes every occurrence of the 30-character prefix from the id, and the
            // remainder goes to parseInt with 11 as its second argument.
            entry.listen = StringHelper2.parseInt(identityInfo.replace(entry.meetingNo, ""), 11);
        } else {
            // Empty ids and ids of 30 characters or fewer are kept whole, with listen 11.
            entry.meetingNo = identityInfo;
            entry.listen = 11;
        }
        return entry;
    }
}
