/*
 * Static entry points that pass person-info requests to the native layer. Each returns the native
 * result string at once; that string (see CcpResult) carries the serial number that matches the
 * later answer. The nested listener is how the native layer reports the login and the
 * load-balancing server.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.jni.NativeConnector;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.util.StringHelper2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in session with the cloud. Requests answer at once with a result string carrying a
 * serial number; the answer itself arrives later.
 */
public class CcpSession {

    /** true while the native layer keeps the connection alive by itself */
    public static boolean cycleKeepAlive = false;

    /**
     * Told by the native layer about the login and the load-balancing server.
     */
    public interface ConnectListener {
        NativeConnector onAuthEvent(int reason, String msg, CcpSession ccpSession);

        void onLVSResult(String host, int port, int backup);
    }

    /**
     * Asks for the person info of a user.
     */
    public static String execute(String userId) {
        // A null user id goes to native code as "" rather than as null.
        return NativeInterface.getPersonInfo(StringHelper2.nullAsEmpty(userId));
    }

    /**
     * Uploads the person info of the signed-in user.
     */
    public static String queryPersonInfo(PersonInfo personInfo) {
        if (personInfo == null) {
            // A null person info is answered with an error result string, and no native request is
            // made.
            return CcpResult.errorResult(170012);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("nickname", StringHelper2.nullAsEmpty(personInfo.getNickName()));
            // Sex is sent as its ordinal plus one, which leaves 0 for unset: the first constant
            // goes as 1, the second as 2.
            json.put("sex", personInfo.getSex() == null ? 0 : personInfo.getSex().ordinal() + 1);
            json.put("birth", StringHelper2.nullAsEmpty(personInfo.getBirth()));
            json.put("sign", StringHelper2.nullAsEmpty(personInfo.getSign()));
        } catch (JSONException e) {
            return CcpResult.errorResult(170012);
        }
        return NativeInterface.setPersonInfo(json.toString());
    }
}
