// Stand-in for the SDK's native meeting engine and cloud: meetings live in memory and keep their creator, invited and joined members; every request is answered through the registered meeting callback.
package com.yuntongxun.ecsdk.core.jni;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IMeetingNativeInterface {

    private static final Map<String, Meeting> meetings = new LinkedHashMap<String, Meeting>();
    private static int meetingIndex = 1000;

    static final class Meeting {
        String meetingNo;
        int type;
        String name;
        String keywords;
        int square;
        String creator;
        final List<String> members = new ArrayList<String>();
        final List<String> joined = new ArrayList<String>();
    }

    private static void answer(int event, String message, int state, int serial) {
        NativeInterface.Peer peer = NativeInterface.peer(NativeInterface.account);
        Object target = peer != null ? peer.meeting : NativeInterface.meetingTarget;
        String method = peer != null ? peer.meetingMethod : NativeInterface.meetingMethod;
        NativeInterface.post(target, method, event, message, state, serial);
    }

    private static Meeting find(String meetingNo) {
        synchronized (meetings) {
            return meetingNo == null ? null : meetings.get(meetingNo);
        }
    }

    /** A call to a meeting number joins it. */
    static boolean join(String meetingNo, String account) {
        Meeting meeting = find(meetingNo);
        if (meeting == null) {
            return false;
        }
        synchronized (meetings) {
            if (!meeting.joined.contains(account)) {
                meeting.joined.add(account);
            }
            if (!meeting.members.contains(account)) {
                meeting.members.add(account);
            }
        }
        return true;
    }

    static void leave(String meetingNo, String account) {
        Meeting meeting = find(meetingNo);
        if (meeting != null) {
            synchronized (meetings) {
                meeting.joined.remove(account);
            }
        }
    }

    private static String create(int type, String name, String keywords, int square) {
        Meeting meeting = new Meeting();
        synchronized (meetings) {
            meeting.meetingNo = String.valueOf(++meetingIndex) + (System.currentTimeMillis() % 100000);
            meetings.put(meeting.meetingNo, meeting);
        }
        meeting.type = type;
        meeting.name = name;
        meeting.keywords = keywords;
        meeting.square = square;
        meeting.creator = NativeInterface.account;
        meeting.members.add(meeting.creator);
        int serial = NativeInterface.nextSerial();
        answer(1, meeting.meetingNo, 200, serial);
        return NativeInterface.result(serial);
    }

    public static void setMeetingCallBackParams(Object callback, String method, String signature) {
        NativeInterface.meetingTarget = callback;
        NativeInterface.meetingMethod = method;
        NativeInterface.bind();
    }

    /**
     * Password, voice mode, the auto-close, auto-delete and auto-dismiss flags, appData and
     * userData are ignored in this stub; only type, name, keywords and square are kept.
     */
    public static String createMultimediaMeeting(int type, String name, String password, String keywords, int voiceMode,
                                                 boolean autoDelete, int square, boolean autoClose, String appData,
                                                 boolean autoDismiss, String userData) {
        return create(type, name, keywords, square);
    }

    public static String createInterphoneMeeting(String[] members, int toneMode) {
        String result = create(3, "", "", members == null ? 0 : members.length + 1);
        return result;
    }

    public static String queryMeetingMembers(int type, String meetingNo) {
        int serial = NativeInterface.nextSerial();
        Meeting meeting = find(meetingNo);
        if (meeting == null) {
            answer(2, "", 707000, serial);
            return NativeInterface.result(serial);
        }
        try {
            JSONArray array = new JSONArray();
            synchronized (meetings) {
                for (String member : meeting.members) {
                    JSONObject json = new JSONObject();
                    json.put("member", member);
                    json.put("online", meeting.joined.contains(member) ? 1 : 2);
                    array.put(json);
                }
            }
            answer(2, new JSONObject().put("members", array).toString(), 200, serial);
        } catch (JSONException e) {
            answer(2, "", 707000, serial);
        }
        return NativeInterface.result(serial);
    }

    public static String queryMultiMediaMeetings(int type, String keywords) {
        int serial = NativeInterface.nextSerial();
        try {
            JSONArray array = new JSONArray();
            synchronized (meetings) {
                for (Meeting meeting : meetings.values()) {
                    if (meeting.type != type || (keywords != null && keywords.length() > 0 && !keywords.equals(meeting.keywords))) {
                        continue;
                    }
                    JSONObject json = new JSONObject();
                    json.put("meetingid", meeting.meetingNo);
                    json.put("name", meeting.name);
                    json.put("creator", meeting.creator);
                    json.put("square", meeting.square);
                    json.put("keywords", meeting.keywords);
                    json.put("joined", meeting.joined.size());
                    array.put(json);
                }
            }
            answer(4, new JSONObject().put("meetings", array).toString(), 200, serial);
        } catch (JSONException e) {
            answer(4, "", 707000, serial);
        }
        return NativeInterface.result(serial);
    }

    public static String inviteJoinMultiMediaMeeting(String meetingNo, String membersJson, boolean confirm, boolean voip,
                                                     String displayName, String meetingName, String sigId) {
        int serial = NativeInterface.nextSerial();
        Meeting meeting = find(meetingNo);
        if (meeting == null) {
            answer(5, meetingNo, 707000, serial);
            return NativeInterface.result(serial);
        }
        try {
            JSONArray array = new JSONObject(membersJson).getJSONArray("members");
            synchronized (meetings) {
                for (int i = 0; i < array.length(); i++) {
                    String member = array.getJSONObject(i).getString("useracc");
                    if (!meeting.members.contains(member)) {
                        meeting.members.add(member);
                    }
                }
            }
            answer(5, meetingNo, 200, serial);
        } catch (JSONException e) {
            answer(5, meetingNo, 171130, serial);
        }
        return NativeInterface.result(serial);
    }

    public static String deleteMemberMultiMediaMeeting(int type, String meetingNo, String member, boolean sendMsg) {
        int serial = NativeInterface.nextSerial();
        Meeting meeting = find(meetingNo);
        boolean removed = false;
        if (meeting != null) {
            synchronized (meetings) {
                removed = meeting.members.remove(member);
                meeting.joined.remove(member);
            }
        }
        answer(6, member, removed ? 200 : 707000, serial);
        return NativeInterface.result(serial);
    }

    public static String dismissMultiMediaMeeting(int type, String meetingNo) {
        int serial = NativeInterface.nextSerial();
        Meeting meeting;
        synchronized (meetings) {
            meeting = meetings.remove(meetingNo);
        }
        answer(3, meetingNo, meeting != null ? 200 : 707000, serial);
        return NativeInterface.result(serial);
    }

    /**
     * Always answers 200 and changes nothing, whether or not the meeting or member exists.
     */
    public static String setMemberSpeakListen(int type, String meetingNo, String member, boolean speak, int state) {
        int serial = NativeInterface.nextSerial();
        answer(259, meetingNo, 200, serial);
        return NativeInterface.result(serial);
    }

    public static String controlInterphoneMic(boolean control, String meetingNo) {
        int serial = NativeInterface.nextSerial();
        answer(8, NativeInterface.account, find(meetingNo) != null ? 200 : 707000, serial);
        return NativeInterface.result(serial);
    }

    public static String obtainVideo(boolean open, String meetingNo) {
        int serial = NativeInterface.nextSerial();
        answer(open ? 10 : 11, meetingNo, 200, serial);
        return NativeInterface.result(serial);
    }

    /**
     * Returns 0 without starting any video; the other video calls below likewise do nothing.
     */
    public static int requestMemberVideo(String meetingId, String password, String account, String displayView, int port) {
        return 0;
    }

    public static int stopMemberVideo(String meetingId, String password, String account) {
        return 0;
    }

    public static int resetVideoMeetingWindow(String account, Object window) {
        return 0;
    }

    public static void setVideoMeetingAddr(String address) {
    }

    public static int setVideoConferenceLocalNamePrefix(String prefix) {
        return 0;
    }

    public static int releaseVideoConference() {
        return 0;
    }
}
