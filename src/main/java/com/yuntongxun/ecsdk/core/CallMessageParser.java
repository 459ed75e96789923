/*
 * Turns strings from the native layer into SDK objects: member and caller names, JSON call
 * notices, SIP-style key=value headers, video size changes and media type changes. Every name
 * passes through accountOf, which strips an "appKey$" prefix. The JSON methods return null on
 * empty input, and on malformed JSON they log the JSONException and return null. CallType values
 * arrive as ordinals and pass through StringHelper2.limitIndex before they index
 * CallType.values().
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the call and member strings of the native layer. A member is "appKey$account" for a VoIP
 * account or a bare phone number; call messages are JSON objects.
 */
public final class CallMessageParser {

    private static final String TAG = Logger.getTag(CallMessageParser.class);

    private CallMessageParser() {
    }

    /**
     * A meeting member as the server names it.
     */
    public static final class ParsedMember {
        /**
         * id and number both hold the account after any "$"; see parseMember.
         */
        public String id;
        public String number;
        /**
         * isMobile and mobile are always set together to the same value in parseMember.
         */
        public boolean isMobile;
        public boolean mobile;
    }

    /**
     * Caller of an incoming call or meeting invitation.
     */
    public static final class IncomingCallInfo {
        public String callId;
        public String caller;
        public String account;
        /**
         * Defaults kept when a parser does not set them: a voice call from a VoIP caller.
         */
        public ECVoIPCallManager.CallType callType = ECVoIPCallManager.CallType.VOICE;
        public boolean isVoip = true;

        /**
         * Gives account and caller the same name; parse later overwrites them separately.
         */
        public IncomingCallInfo(String who) {
            this.account = who;
            this.caller = who;
        }
    }

    /**
     * Example: "app1$1001" gives "1001". Only the first "$" splits, so "a$b$c" gives "b$c". A null
     * name, or one without "$", comes back unchanged.
     */
    private static String accountOf(String who) {
        if (who != null && who.contains("$")) {
            return who.substring(who.indexOf('$') + 1);
        }
        return who;
    }

    public static ParsedMember parseMember(String who) {
        ParsedMember member = new ParsedMember();
        member.id = accountOf(who);
        member.number = member.id;
        // Tested on the raw name, prefix included, not on the stripped id.
        member.isMobile = StringHelper2.isPhoneNumber(who);
        member.mobile = member.isMobile;
        return member;
    }

    public static IncomingCallInfo parseCaller(String who) {
        IncomingCallInfo info = new IncomingCallInfo(accountOf(who));
        // The caller counts as VoIP unless the raw name is a phone number.
        info.isVoip = !StringHelper2.isPhoneNumber(who);
        return info;
    }

    /**
     * {"callId":"...","caller":"...","callType":0}; callType is the CallType ordinal.
     */
    public static IncomingCallInfo parseIncomingCall(String message) {
        if (StringHelper2.isNullOrEmpty(message)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(message);
            // optString gives "" for a missing caller, so account and caller become "" rather than
            // null.
            IncomingCallInfo info = new IncomingCallInfo(accountOf(json.optString("caller")));
            info.callId = json.optString("callId");
            // A missing callType falls back to ordinal 0.
            int type = json.optInt("callType", 0);
            ECVoIPCallManager.CallType[] types = ECVoIPCallManager.CallType.values();
            info.callType = types[StringHelper2.limitIndex(types.length, type)];
            return info;
        } catch (JSONException e) {
            Logger.errorWithException(TAG, e, "get JSONException on parseIncomingCall");
            return null;
        }
    }

    /**
     * A SIP header such as "callid=abc;caller=1001": the call id is taken from it.
     */
    public static IncomingCallInfo parse(String sip) {
        // Starts with a null caller and account; any key the header lacks leaves its field null or
        // at its default.
        IncomingCallInfo info = new IncomingCallInfo(null);
        for (String item : StringHelper2.split(sip, ";")) {
            int index = item.indexOf('=');
            // Skips items without "=" and items with nothing before it, such as "flag" or "=x".
            if (index <= 0) {
                continue;
            }
            // Keys match regardless of case and of spaces around them: "CallId = abc" sets callId
            // to "abc". Keys other than callid and caller are ignored.
            String key = item.substring(0, index).trim().toLowerCase();
            String value = item.substring(index + 1).trim();
            if ("callid".equals(key)) {
                info.callId = value;
            } else if ("caller".equals(key)) {
                info.caller = value;
                info.account = accountOf(value);
            }
        }
        return info;
    }

    /**
     * {"account":"...","width":640,"height":480}
     */
    public static VideoRatio parseVideoRatio(String message) {
        if (StringHelper2.isNullOrEmpty(message)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(message);
            // Only the account and the size come from the message; callId and the meeting flag
            // stay unset.
            VideoRatio ratio = new VideoRatio();
            ratio.setAccount(accountOf(json.optString("account")));
            // A missing width or height reads as 0.
            ratio.setWidth(json.optInt("width"));
            ratio.setHeight(json.optInt("height"));
            return ratio;
        } catch (JSONException e) {
            Logger.errorWithException(TAG, e, "get JSONException on parseVideoRatio");
            return null;
        }
    }

    /**
     * {"callType":1}; callType is the CallType ordinal the call changes to.
     */
    public static VoipMediaChangedInfo parseMediaChangedInfo(String message) {
        if (StringHelper2.isNullOrEmpty(message)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(message);
            VoipMediaChangedInfo info = new VoipMediaChangedInfo();
            ECVoIPCallManager.CallType[] types = ECVoIPCallManager.CallType.values();
            // A missing callType reads as ordinal 0; the call id is not set here.
            info.setCallType(types[StringHelper2.limitIndex(types.length, json.optInt("callType"))]);
            return info;
        } catch (JSONException e) {
            Logger.errorWithException(TAG, e, "get JSONException on parseMediaChangedInfo");
            return null;
        }
    }
}
