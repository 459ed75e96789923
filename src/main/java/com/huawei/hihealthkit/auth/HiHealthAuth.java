package com.huawei.hihealthkit.auth;

import android.content.Context;
import android.util.Log;

import com.huawei.hihealth.HiHealthKitApi;
import com.huawei.hihealth.HiHealthKitExtendApi;
import com.huawei.hihealthkit.context.OutOfBandContext;

/**
 * Class for requesting, verifying authorization
 */
public class HiHealthAuth {
    private static final String TAG = "HiHealthAuth";

    /**
     * Static entry points only; the class is never instantiated.
     */
    private HiHealthAuth() {}

    /**
     * Request user authorization
     * @param context android context
     * @param types an array of types to request authorization
     * @param accessTypes an array of access type
     * @param listener callback to handle result
     */
    public static void requestAuthorization(Context context,
                                            int[] types,
                                            int[] accessTypes,
                                            IAuthorizationListener listener) {
        Log.i(TAG, "HiHealthAuth: requestAuthorization");
        // With no listener there is nowhere to report an error, so the request is only logged and
        // dropped.
        if (listener == null) {
            Log.w(TAG, "requestAuthorization listener is null");
            return;
        }
        if (context == null) {
            // A null context is reported through the listener with result code 4 instead of
            // throwing.
            listener.onResult(4, "context is null");
            return;
        }
        // An OutOfBandContext is routed to HiHealthKitExtendApi; every other context goes to
        // HiHealthKitApi.
        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context)
                    .requestAuthorization(types, accessTypes, listener);
        } else {
            HiHealthKitApi.getInstance(context).requestAuthorization(types, accessTypes, listener);
        }
    }

    /**
     * Request data permission authorization status
     * @param context android context
     * @param type data perm type
     * @param listener callback to get result
     * @deprecated Use {@link #getDataAuthStatusEx(Context, int[], int[], IDataAuthStatusListener) } instead.
     */
    @Deprecated
    public static void getDataAuthStatus(Context context, int type, IAuthorizationListener listener) {
        Log.i(TAG, "HiHealthAuth: getDataAuthStatus");
        // Without a listener the query is logged and skipped, since no result could be delivered.
        if (listener == null) {
            Log.w(TAG, "getDataAuthStatus listener is null");
            return;
        }
        if (context == null) {
            // Same result code 4 as requestAuthorization when the context is null.
            listener.onResult(4, "context is null");
            return;
        }
        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).getDataAuthStatus(type, listener);
        } else {
            HiHealthKitApi.getInstance(context).getDataAuthStatus(type, listener);
        }
    }

    /**
     * Request data permission authorization status
     * @param context android context
     * @param types an array of types to query; if empty, all request authorized data types
     *              will be returned
     * @param accessType an array of access type to query; if empty, the authorization status for
     *                   both read and write permissions will be returned
     * @param listener callback to get result
     */
    public static void getDataAuthStatusEx(Context context, int[] types, int[] accessType,
                                           IDataAuthStatusListener listener) {
        Log.i(TAG, "HiHealthAuth: getDataAuthStatusEx");
        // Missing listener means nothing can be returned, so the call ends after the warning.
        if (listener == null) {
            Log.w(TAG, "getDataAuthStatusEx listener is null");
            return;
        }
        if (context == null) {
            // The two trailing result arguments are null because no status was queried.
            listener.onResult(4, "context is null", null, null);
            return;
        }
        // Empty types or accessType arrays are passed through unchanged; the callee decides what
        // empty means.
        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context)
                    .getDataAuthStatusEx(types, accessType, listener);
        } else {
            HiHealthKitApi.getInstance(context).getDataAuthStatusEx(types, accessType, listener);
        }
    }
}
