/*
 * Gives a device UUID derived from ANDROID_ID, so the same ANDROID_ID always maps to the same
 * UUID.
 */
package cn.ixrevel.libmentality.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 由设备的ANDROID_ID得到固定的UUID，取不到时随机生成
 */
public class DeviceUUIDFactory {
    private UUID uuid;

    public DeviceUUIDFactory(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // With no ANDROID_ID a random UUID is used, which differs for every factory built.
        if (TextUtils.isEmpty(androidId)) {
            uuid = UUID.randomUUID();
        } else {
            // A name-based (MD5, version 3) UUID from the id's UTF-8 bytes.
            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
