/*
 * Turns the SDK's JSON replies into model objects, and a PersonInfo into ContentValues for
 * storage. Each public list parser opens the outer object, takes one array, and passes every
 * element, written back out with toString, to a private parser for a single item. Absent keys are
 * skipped, so those fields keep the model object's own defaults. A JSONException is logged and
 * turned into a null result.
 */
package com.yuntongxun.ecsdk.core.util;

import android.content.ContentValues;

import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECPresenceType;
import com.yuntongxun.ecsdk.ECReadMessageMember;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.setup.DeviceTypeMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    private static final String LOG_TAG = Logger.getTag(JsonParser.class);

    public static ContentValues toContentValues(PersonInfo personinfo, String content) {
        // Returns null when the person or its user id is missing; null text fields are stored as
        // empty strings.
        if(personinfo != null && !StringHelper2.isNullOrEmpty(personinfo.getUserId())) {
            ContentValues values = new ContentValues();
            values.put("userid", personinfo.getUserId());
            values.put("nickname", StringHelper2.nullToEmpty(personinfo.getNickName()));
            values.put("birth", StringHelper2.nullToEmpty(personinfo.getBirth()));
            values.put("sign", StringHelper2.nullToEmpty(personinfo.getSign()));
            // A missing sex is set to MALE on the passed object itself, so the caller sees that
            // change too.
            if(personinfo.getSex() == null) {
                personinfo.setSex(PersonInfo.Sex.MALE);
            }

            // Stored as the enum ordinal, so reordering PersonInfo.Sex changes what saved rows
            // mean.
            values.put("sex", Integer.valueOf(personinfo.getSex().ordinal()));
            values.put("version", Integer.valueOf(personinfo.getVersion()));
            values.put("providerContent", content);
            return values;
        } else {
            return null;
        }
    }

    public static PersonInfo parsePersonInfo(String result) {
        try {
            if(!StringHelper2.isNullOrEmpty(result)) {
                PersonInfo info = new PersonInfo();
                JSONObject jsonObject = new JSONObject(result);
                if(jsonObject.has("version")) {
                    info.setVersion(jsonObject.getInt("version"));
                }

                if(jsonObject.has("sex")) {
                    // limitIndex bounds the raw value by the number of constants and the result is
                    // used one-based: a result of 1 selects values()[0].
                    int sex = StringHelper2.limitIndex(PersonInfo.Sex.values().length, jsonObject.getInt("sex"));
                    info.setSex(PersonInfo.Sex.values()[sex - 1]);
                }

                if(jsonObject.has("nickname")) {
                    info.setNickName(jsonObject.getString("nickname"));
                }

                if(jsonObject.has("birth")) {
                    info.setBirth(jsonObject.getString("birth"));
                }

                if(jsonObject.has("sign")) {
                    info.setSign(jsonObject.getString("sign"));
                }

                // A non-empty object with none of the known keys still gives a PersonInfo holding
                // defaults; null or empty input gives null.
                return info;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.errorWithException(LOG_TAG, e, "get JSONException");
        }

        return null;
    }

    public static ArrayList<ECReadMessageMember> parseReadMembers(String result, String key) {
        if(StringHelper2.isNullOrEmpty(result)) {
            return null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if(jsonObject.has(key)) {
                    JSONArray array = jsonObject.getJSONArray(key);
                    // An empty array gives an empty list, while a missing key gives null.
                    ArrayList members = new ArrayList();

                    for(int i = 0; i < array.length(); ++i) {
                        JSONObject member = array.getJSONObject(i);
                        ECReadMessageMember m = parseReadMember(member.toString());
                        if(m != null) {
                            members.add(m);
                        }
                    }

                    return members;
                }
            } catch (JSONException e) {
                Logger.errorWithException(LOG_TAG, e, "get JSONException on parse message read or unread member");
            }

            return null;
        }
    }

    public static boolean hasKey(JSONObject jsonObject, String key) {
        return jsonObject.has(key);
    }

    public static ECUserState[] parseUserStates(String result, boolean isFriend) {
        if(StringHelper2.isNullOrEmpty(result)) {
            return null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Either key lets parsing go on, but isFriend picks which array is read; if that
                // one is absent getJSONArray throws and the result is null, as with isFriend true
                // and only users present.
                if(!jsonObject.has("users") && !jsonObject.has("friends")) {
                    return null;
                } else {
                    JSONArray array = jsonObject.getJSONArray(isFriend ? "friends" : "users");
                    // Slots follow the array's positions, and a null from the single parser is
                    // stored in its slot as is.
                    ECUserState[] userStates = new ECUserState[array.length()];

                    for(int i = 0; i < array.length(); ++i) {
                        JSONObject userState = array.getJSONObject(i);
                        ECUserState state = parseUserState(userState.toString());
                        userStates[i] = state;
                    }

                    return userStates;
                }
            } catch (JSONException e) {
                Logger.errorWithException(LOG_TAG, e, "get JSONException");
                return null;
            }
        }
    }

    public static List<ECMultiDeviceState> parseMultiDeviceStates(String result) {
        if(StringHelper2.isNullOrEmpty(result)) {
            return null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if(!jsonObject.has("devices")) {
                    return null;
                } else {
                    JSONArray array = jsonObject.getJSONArray("devices");
                    // Unlike the user-state array, null device entries are dropped, so positions
                    // can shift.
                    ArrayList multiDevice = new ArrayList();

                    for(int i = 0; i < array.length(); ++i) {
                        JSONObject userState = array.getJSONObject(i);
                        ECMultiDeviceState state = parseMultiDeviceState(userState.toString());
                        if(state != null) {
                            multiDevice.add(state);
                        }
                    }

                    return multiDevice;
                }
            } catch (JSONException e) {
                Logger.errorWithException(LOG_TAG, e, "get JSONException");
                return null;
            }
        }
    }

    private static ECUserState parseUserState(String result) {
        if(StringHelper2.isNullOrEmpty(result)) {
            return null;
        } else {
            try {
                ECUserState state = new ECUserState();
                JSONObject jsonObject = new JSONObject(result);
                if(jsonObject.has("useracc")) {
                    state.setUserId(jsonObject.getString("useracc"));
                }

                if(jsonObject.has("network")) {
                    state.setNetworkType(NetworkUtil.toNetworkType(jsonObject.getInt("network")));
                }

                if(jsonObject.has("state")) {
                    // Only 1 reads as online; any other number reads as offline.
                    state.setIsOnline(jsonObject.getInt("state") == 1);
                }

                if(jsonObject.has("device")) {
                    state.setDeviceType(DeviceTypeMapper.toDeviceType(jsonObject.getInt("device")));
                }

                if(jsonObject.has("nickName")) {
                    state.setNickName(jsonObject.getString("nickName"));
                }

                if(jsonObject.has("timestamp")) {
                    state.setTimestamp(jsonObject.getString("timestamp"));
                }

                if(jsonObject.has("userdata")) {
                    state.setUserData(jsonObject.getString("userdata"));
                }

                if(jsonObject.has("subType")) {
                    int temp = jsonObject.getInt("subType");
                    int subIndex = StringHelper2.limitIndex(ECPresenceType.values().length, temp);
                    // Same one-based mapping as sex: the limited index minus one picks the
                    // ECPresenceType constant.
                    state.setPresenceType(ECPresenceType.values()[subIndex - 1]);
                }

                return state;
            } catch (JSONException e) {
                Logger.errorWithException(LOG_TAG, e, "get JSONException");
                return null;
            }
        }
    }

    private static ECReadMessageMember parseReadMember(String result) {
        if(StringHelper2.isNullOrEmpty(result)) {
            return null;
        } else {
            try {
                ECReadMessageMember member = new ECReadMessageMember();
                JSONObject jsonObject = new JSONObject(result);
                if(jsonObject.has("useracc")) {
                    member.setAccount(jsonObject.getString("useracc"));
                }

                if(jsonObject.has("time")) {
                    member.setTimestamp(jsonObject.getString("time"));
                }

                return member;
            } catch (JSONException e) {
                Logger.errorWithException(LOG_TAG, e, "get JSONException on toMessageFeedBack");
                return null;
            }
        }
    }

    private static ECMultiDeviceState parseMultiDeviceState(String result) {
        if(StringHelper2.isNullOrEmpty(result)) {
            return null;
        } else {
            try {
                ECMultiDeviceState state = new ECMultiDeviceState();
                JSONObject jsonObject = new JSONObject(result);
                if(jsonObject.has("deviceType")) {
                    int deviceType = jsonObject.getInt("deviceType");
                    state.setDeviceType(DeviceTypeMapper.toDeviceType(deviceType));
                }

                if(jsonObject.has("state")) {
                    // As for user states, only 1 reads as online.
                    state.setIsOnline(jsonObject.getInt("state") == 1);
                }

                return state;
            } catch (JSONException e) {
                Logger.errorWithException(LOG_TAG, e, "get JSONException");
                return null;
            }
        }
    }
}
