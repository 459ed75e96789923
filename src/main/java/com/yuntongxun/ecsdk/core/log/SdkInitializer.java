/*
 * Applies the log level stored from the server to Logger; an instance also keeps the stack from
 * which it was created, for printing later.
 */
package com.yuntongxun.ecsdk.core.log;

import com.yuntongxun.ecsdk.core.storage.LogConfig;
import com.yuntongxun.ecsdk.core.storage2.SystemInfoStore;

/**
 * Prepares the SDK log before a connect. An instance records where it was made, so a log line
 * can show the calling stack.
 */
public class SdkInitializer {

    /**
     * This is captured when the instance is built, so element 0 is this class's own constructor
     * frame.
     */
    private final StackTraceElement[] stack = new Throwable().getStackTrace();

    /**
     * Applies the log settings the server sent last (setting 34), if any.
     */
    public static void init() {
        Object json = SystemInfoStore.getInstance().get(34);
        // A stored value that is not a String is passed to parse as null.
        LogConfig config = LogConfig.parse(json instanceof String ? (String) json : null);
        // A level of -1 leaves Logger's current level unchanged.
        if (config.level != -1) {
            Logger.setLevel(config.level);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Starting at 1 skips the constructor frame, so the text begins with the code that created
        // the instance.
        for (int i = 1; i < stack.length; i++) {
            sb.append("\n\tat ").append(stack[i]);
        }
        return sb.toString();
    }
}
