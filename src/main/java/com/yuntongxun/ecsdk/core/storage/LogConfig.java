/*
 * Holds logging settings read from a JSON string: enable, level, policy and timeout. Every field
 * starts at -1 or false, and parse overwrites only the keys that are present.
 */
package com.yuntongxun.ecsdk.core.storage;

import com.yuntongxun.ecsdk.core.util.StringHelper2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志配置实体
 */
public final class LogConfig {

    public int level;

    public boolean enable;

    public int policy;

    public int timeout;

    public LogConfig() {
        this.level = -1;
        this.enable = false;
        this.policy = -1;
        this.timeout = -1;
    }

    /**
     * Empty input returns the defaults. Bad JSON or a non-integer value is caught and printed, so
     * fields parsed before the error keep their values and the rest stay at defaults. Example:
     * {"enable":2} gives enable false, since only 1 counts as on.
     */
    public static LogConfig parse(final String json) {
        final LogConfig config = new LogConfig();
        if (StringHelper2.isEmpty(json)) {
            return config;
        }
        try {
            final JSONObject object = new JSONObject(json);
            if (object.has("enable")) {
                config.enable = object.getInt("enable") == 1;
            }
            if (object.has("level")) {
                config.level = object.getInt("level");
            }
            if (object.has("policy")) {
                config.policy = object.getInt("policy");
            }
            if (object.has("timeout")) {
                config.timeout = object.getInt("timeout");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }
}
