/*
 * Only passes the context to the library DeviceUUIDFactory constructor and adds no behaviour of
 * its own.
 */
package com.example.aerospace.utils;

import android.content.Context;

public class DeviceUUIDFactory extends cn.ixrevel.libmentality.util.DeviceUUIDFactory {

    public DeviceUUIDFactory(Context context) {
        super(context);
    }
}
