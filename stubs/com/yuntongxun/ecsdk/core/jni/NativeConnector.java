// Stand-in for the SDK's native engine: the login reply the cloud sends back, as the connect code reads it.
package com.yuntongxun.ecsdk.core.jni;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeConnector {

    public int status;
    public String message;
    public int personVersion;
    public String softVersionCode;
    public UpdateType softVersionType;
    public String softDesc;

    public enum UpdateType {
        NONE, OPTIONAL, FORCE
    }

    public static NativeConnector parse(String msg) {
        if (msg == null || msg.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(msg);
            NativeConnector connector = new NativeConnector();
            connector.status = json.optInt("status");
            connector.message = json.optString("message");
            connector.personVersion = json.optInt("personVersion");
            return connector;
        } catch (JSONException e) {
            return null;
        }
    }
}
