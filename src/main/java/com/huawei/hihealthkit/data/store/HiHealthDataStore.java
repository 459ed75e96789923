package com.huawei.hihealthkit.data.store;

import android.content.Context;
import android.util.Log;

import com.huawei.hihealth.HiHealthAggregateQuery;
import com.huawei.hihealth.HiHealthKitApi;
import com.huawei.hihealth.HiHealthKitExtendApi;
import com.huawei.hihealth.listener.ResultCallback;
import com.huawei.hihealthkit.HiHealthDataQuery;
import com.huawei.hihealthkit.HiHealthDataQueryOption;
import com.huawei.hihealthkit.context.OutOfBandContext;
import com.huawei.hihealthkit.data.HiHealthData;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * This API provides the operations for managing health sample data.
 */
public class HiHealthDataStore {

    private static final String TAG = "HiHealthDataStore";

    private static final String ERROR_INFO_CONTEXT_NULL = "context is null";
    private static final String ERROR_INFO_CALLBACK_NULL = "callback is null";
    private static final String ERROR_INFO_QUERY_NULL = "hiHealthDataQuery is null";

    /**
     * Static-only entry point. The private constructor prevents instances.
     */
    private HiHealthDataStore() {

    }

    /**
     * Retrieve the gender data.
     *
     * @param context The application context.
     * @param genderCallback The callback use to return the gender result data.
     */
    public static void getGender(Context context, ResultCallback genderCallback) {
        Log.i(TAG, "enter getGender");

        // With no callback there is nowhere to report an error, so the call only logs and returns.
        // Callback checks therefore come before the context check in every method.
        if (genderCallback == null) {
            Log.w(TAG, "getGender genderCallback is null");
            return;
        }

        if (context == null) {
            Log.w(TAG, "getGender context is null");
            // Code 4 is the result code this class uses for a missing required argument. The
            // result arrives synchronously, on the caller's thread, before this method returns.
            genderCallback.onResult(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        // Every call is routed by context type. An OutOfBandContext goes to HiHealthKitExtendApi;
        // any other Context goes to HiHealthKitApi. Checking the subclass first is required,
        // because an OutOfBandContext is also a Context.
        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).getGender(genderCallback);
        } else {
            HiHealthKitApi.getInstance(context).getGender(genderCallback);
        }
    }

    /**
     * Retrieve the birthday data.
     *
     * @param context The application context.
     * @param birthdayCallback The callback use to return the birthday result data.
     */
    public static void getBirthday(Context context, ResultCallback birthdayCallback) {
        Log.i(TAG, "enter getBirthday");

        if (birthdayCallback == null) {
            Log.w(TAG, "getBirthday birthdayCallback is null");
            return;
        }

        if (context == null) {
            Log.w(TAG, "getBirthday context is null");
            birthdayCallback.onResult(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).getBirthday(birthdayCallback);
        } else {
            HiHealthKitApi.getInstance(context).getBirthday(birthdayCallback);
        }
    }

    /**
     * Retrieve the height data.
     *
     * @param context The application context.
     * @param heightCallback The callback use to return the height result data.
     */
    public static void getHeight(Context context, ResultCallback heightCallback) {
        Log.i(TAG, "enter getHeight");

        if (heightCallback == null) {
            Log.w(TAG, "getHeight heightCallback is null");
            return;
        }

        if (context == null) {
            Log.w(TAG, "getHeight context is null");
            heightCallback.onResult(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).getHeight(heightCallback);
        } else {
            HiHealthKitApi.getInstance(context).getHeight(heightCallback);
        }
    }


    /**
     * Retrieve the weight data.
     *
     * @param context The application context.
     * @param weightCallback The callback use to return the weight result data.
     */
    public static void getWeight(Context context, ResultCallback weightCallback) {
        Log.i(TAG, "enter getWeight");

        if (weightCallback == null) {
            Log.w(TAG, "getWeight weightCallback is null");
            return;
        }

        if (context == null) {
            Log.w(TAG, "getWeight context is null");
            weightCallback.onResult(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).getWeight(weightCallback);
        } else {
            HiHealthKitApi.getInstance(context).getWeight(weightCallback);
        }

    }


    /**
     * Retrieve the device list.
     *
     * @param context The application context.
     * @param deviceListCallback The callback use to return the device list result data.
     */
    public static void getDeviceList(Context context, ResultCallback deviceListCallback) {
        Log.i(TAG, "enter getDeviceList");

        if (deviceListCallback == null) {
            Log.w(TAG, "getDeviceList deviceListCallback is null");
            return;
        }

        if (context == null) {
            Log.w(TAG, "getDeviceList context is null");
            deviceListCallback.onResult(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).getDeviceList(deviceListCallback);
        } else {
            HiHealthKitApi.getInstance(context).getDeviceList(deviceListCallback);
        }

    }

    /**
     * Start atrial read function.
     *
     * @param context The application context.
     * @param callback The callback use to return the result data.
     */
    public static void startReadingAtrial(Context context, ResultCallback callback) {
        Log.i(TAG, "enter startReadingAtrial");

        if (callback == null) {
            Log.w(TAG, "startReadingAtrial callback is null");
            return;
        }

        // Context null-check after the callback check, reported with code 4.
        if (context == null) {
            Log.w(TAG, "startReadingAtrial context is null");
            callback.onResult(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).startReadingAtrial(callback);
        } else {
            HiHealthKitApi.getInstance(context).startReadingAtrial(callback);
        }

    }

    /**
     * Stop atrial read function.
     *
     * @param context The application context.
     * @param callback The callback use to return the result data.
     */
    public static void stopReadingAtrial(Context context, ResultCallback callback) {
        Log.i(TAG, "enter stopReadingAtrial");

        if (callback == null) {
            Log.w(TAG, "stopReadingAtrial callback is null");
            return;
        }

        // Same ordering as in startReadingAtrial.
        if (context == null) {
            Log.w(TAG, "stopReadingAtrial context is null");
            callback.onResult(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).stopReadingAtrial(callback);
        } else {
            HiHealthKitApi.getInstance(context).stopReadingAtrial(callback);
        }

    }

    /**
     * Send a command to the device.
     *
     * @param context The application context.
     * @param commandOptions The template of command options.
     * @param callback The callback use to return the result data.
     */
    public static void sendDeviceCommand(Context context, String commandOptions, ResultCallback callback) {
        Log.i(TAG, "enter sendDeviceCommand");

        if (callback == null) {
            Log.w(TAG, "sendDeviceCommand callback is null");
            return;
        }

        // The context is checked before commandOptions, so a call missing both reports only the
        // context error.
        if (context == null) {
            Log.w(TAG, "sendDeviceCommand context is null");
            callback.onResult(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        // commandOptions is the only payload argument checked in the device-command path. An empty
        // string is still forwarded.
        if (commandOptions == null) {
            Log.w(TAG, "sendDeviceCommand commandOptions is null");
            callback.onResult(4, "commandOptions is null");
            return;
        }

        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).sendDeviceCommand(commandOptions, callback);
        } else {
            HiHealthKitApi.getInstance(context).sendDeviceCommand(commandOptions, callback);
        }
    }

    /**
     * Query the health data.
     *
     * @param context           The application context.
     * @param hiHealthDataQuery The object used to query data.
     * @param rangeType         The type used to query data.
     * @param callback          The callback used to return the query result.
     */
    public static void execQuery(Context context, HiHealthDataQuery hiHealthDataQuery,
                                 int rangeType, ResultCallback callback) {
        Log.i(TAG, "enter execQuery");

        // Argument checks run in a fixed order: callback, then context, then query. Only the first
        // failure is reported.
        if (callback == null) {
            Log.w(TAG, "execQuery callback is null");
            return;
        }

        if (context == null) {
            Log.w(TAG, "execQuery context is null");
            callback.onResult(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        // A null query is rejected before its option is read.
        if (hiHealthDataQuery == null) {
            Log.w(TAG, "execQuery hiHealthDataQuery is null");
            callback.onResult(4, ERROR_INFO_QUERY_NULL);
            return;
        }

        // The caller's option may be null; that case falls through to the basic query below.
        HiHealthDataQueryOption hiHealthDataQueryOption = hiHealthDataQuery.getHiHealthDataQueryOption();
        // Picks the query shape. A non-null aggregate type or a non-empty device UUID sends the
        // query down the aggregate path. Everything else, including a query with no option at all,
        // is converted to the basic query type and accepted for any context.
        if (hiHealthDataQueryOption != null && (hiHealthDataQueryOption.getAggregateType() != null
                || !hiHealthDataQueryOption.getDeviceUuid().isEmpty())) {
            // Aggregate or device-specific queries are only supported for out-of-band contexts
            HiHealthAggregateQuery hiHealthAggregateQuery = new HiHealthAggregateQuery(hiHealthDataQuery);

            if (context instanceof OutOfBandContext) {
                HiHealthKitExtendApi.getInstance((OutOfBandContext) context).execQuery(hiHealthAggregateQuery, rangeType, callback);
            } else {
                // An ordinary Context never reaches the service for an aggregate or
                // device-specific query. The caller gets code 2 instead of the code 4 used for
                // missing arguments, so callers can tell an unsupported option from a missing
                // argument.
                callback.onResult(2, "unsupported query option");
            }
        } else {
            // The basic path converts the caller's query whole into the service query type. This
            // differs from the field-by-field copy used by the other query methods.
            com.huawei.hihealth.HiHealthDataQuery hiHealthBasicDataQuery =
                    new com.huawei.hihealth.HiHealthDataQuery(hiHealthDataQuery);
            if (context instanceof OutOfBandContext) {
                HiHealthKitExtendApi.getInstance((OutOfBandContext) context).execQuery(hiHealthBasicDataQuery, rangeType, callback);
            } else {
                HiHealthKitApi.getInstance(context).execQuery(hiHealthBasicDataQuery, rangeType, callback);
            }
        }
    }

    /**
     * Query the health data (out band scenario).
     *
     * @param context           The application context.
     * @param hiHealthDataQuery The object used to query data.
     * @param rangeType         The type used to query data.
     * @param outputStream      The stream that receives the query result.
     * @param callback          The callback used to return the query result.
     */
    public static void execQuery(Context context, HiHealthDataQuery hiHealthDataQuery,
                                 int rangeType, OutputStream outputStream, ResultCallback callback) {
        Log.i(TAG, "enter execQuery");

        // The callback must be checked first, because every later failure is reported through it.
        if (callback == null) {
            Log.w(TAG, "execQuery callback is null");
            return;
        }

        // This overload is only for out-of-band contexts. A null context and an ordinary Context
        // both fail with code 4 and the same "unsupported context type" message, so the cast
        // further down cannot fail.
        if (context == null || !(context instanceof OutOfBandContext)) {
            Log.w(TAG, "execQuery context error");
            callback.onResult(4, "unsupported context type");
            return;
        }

        // Query null-check after the context check. A wrong context type therefore masks a null
        // query.
        if (hiHealthDataQuery == null) {
            Log.w(TAG, "execQuery hiHealthDataQuery is null");
            callback.onResult(4, ERROR_INFO_QUERY_NULL);
            return;
        }

        // A null stream is rejected before the query is built, so the service always has a
        // destination for results.
        if (outputStream == null) {
            Log.w(TAG, "execQuery outputStream is null");
            callback.onResult(4, "outputStream is null");
            return;
        }

        // Only limit, offset and order are copied into the service option. Aggregate type and
        // device UUID are dropped, so this stream overload always runs a plain query. When the
        // caller gave no option, null is passed on unchanged.
        com.huawei.hihealth.HiHealthDataQueryOption queryOption = null;
        HiHealthDataQueryOption hiHealthDataQueryOption = hiHealthDataQuery.getHiHealthDataQueryOption();
        if (hiHealthDataQueryOption != null) {
            queryOption = new com.huawei.hihealth.HiHealthDataQueryOption(hiHealthDataQueryOption.getLimit(),
                    hiHealthDataQueryOption.getOffset(), hiHealthDataQueryOption.getOrder());
        }

        // The service query is rebuilt from sample type and time range rather than wrapped. Any
        // other field set on the caller's query is not forwarded.
        com.huawei.hihealth.HiHealthDataQuery baseDataQuery = new com.huawei.hihealth.HiHealthDataQuery(hiHealthDataQuery.getSampleType(),
                hiHealthDataQuery.getStartTime(), hiHealthDataQuery.getEndTime(), queryOption);
        // Results are written into outputStream. The callback still receives the outcome, so both
        // must stay valid until the callback fires.
        HiHealthKitExtendApi.getInstance((OutOfBandContext) context).execQuery(baseDataQuery, rangeType, outputStream, callback);
    }

    /**
     * Query the sleep and wake time data.
     *
     * @param context           The application context.
     * @param hiHealthDataQuery The object used to query data.
     * @param rangeType         The type used to query data.
     * @param callback          The callback used to return the query result.
     */
    public static void querySleepWakeTime(Context context, HiHealthDataQuery hiHealthDataQuery,
                                          int rangeType, ResultCallback callback) {
        Log.i(TAG, "enter querySleepWakeTime");

        if (callback == null) {
            Log.w(TAG, "querySleepWakeTime callback is null");
            return;
        }

        // Context check precedes the query check.
        if (context == null) {
            Log.w(TAG, "querySleepWakeTime context is null");
            callback.onResult(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        if (hiHealthDataQuery == null) {
            Log.w(TAG, "querySleepWakeTime hiHealthDataQuery is null");
            // Unlike the other query methods, this one reports a message that names the method
            // rather than ERROR_INFO_QUERY_NULL.
            callback.onResult(4, "querySleepWakeTime hiHealthDataQuery is null");
            return;
        }

        // Same option copy as in the stream query: limit, offset and order only. A query without
        // an option sends a null option.
        com.huawei.hihealth.HiHealthDataQueryOption queryOption = null;
        HiHealthDataQueryOption hiHealthDataQueryOption = hiHealthDataQuery.getHiHealthDataQueryOption();
        if (hiHealthDataQueryOption != null) {
            queryOption = new com.huawei.hihealth.HiHealthDataQueryOption(hiHealthDataQueryOption.getLimit(),
                    hiHealthDataQueryOption.getOffset(), hiHealthDataQueryOption.getOrder());
        }

        com.huawei.hihealth.HiHealthDataQuery baseDataQuery = new com.huawei.hihealth.HiHealthDataQuery(hiHealthDataQuery.getSampleType(),
                hiHealthDataQuery.getStartTime(), hiHealthDataQuery.getEndTime(), queryOption);

        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).querySleepWakeTime(baseDataQuery, rangeType, callback);
        } else {
            HiHealthKitApi.getInstance(context).querySleepWakeTime(baseDataQuery, rangeType, callback);
        }
    }

    /**
     * To obtain the records of health data.
     *
     * @param context           The application context.
     * @param hiHealthDataQuery The object used to query data.
     * @param callback          The callback used to return the query result.
     */
    public static void getCount(Context context, HiHealthDataQuery hiHealthDataQuery, ResultCallback callback) {
        Log.i(TAG, "enter getCount");

        // A null callback returns silently, as in the other methods.
        if (callback == null) {
            Log.w(TAG, "getCount callback is null");
            return;
        }

        if (context == null) {
            Log.w(TAG, "getCount context is null");
            callback.onResult(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        // A null query stops here, before any option conversion.
        if (hiHealthDataQuery == null) {
            Log.w(TAG, "getCount hiHealthDataQuery is null");
            callback.onResult(4, ERROR_INFO_QUERY_NULL);
            return;
        }

        // Builds the same reduced query used by querySleepWakeTime. Only sample type, time range,
        // limit, offset and order affect the count.
        com.huawei.hihealth.HiHealthDataQueryOption queryOption = null;
        HiHealthDataQueryOption hiHealthDataQueryOption = hiHealthDataQuery.getHiHealthDataQueryOption();
        if (hiHealthDataQueryOption != null) {
            queryOption = new com.huawei.hihealth.HiHealthDataQueryOption(hiHealthDataQueryOption.getLimit(),
                    hiHealthDataQueryOption.getOffset(), hiHealthDataQueryOption.getOrder());
        }

        com.huawei.hihealth.HiHealthDataQuery baseDataQuery = new com.huawei.hihealth.HiHealthDataQuery(hiHealthDataQuery.getSampleType(),
                hiHealthDataQuery.getStartTime(), hiHealthDataQuery.getEndTime(), queryOption);

        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).getCount(baseDataQuery, callback);
        } else {
            HiHealthKitApi.getInstance(context).getCount(baseDataQuery, callback);
        }
    }

    /**
     * Store a single health data sample.
     *
     * @param context        The application context.
     * @param hiHealthData   The data to store.
     * @param storingCallback The callback used to return the result data.
     */
    public static void saveSample(Context context, HiHealthData hiHealthData, ResultCallback storingCallback) {
        Log.i(TAG, "enter saveSample");

        // The callback is checked before the context and sample. Without a callback, a failure has
        // no reporting channel.
        if (storingCallback == null) {
            Log.w(TAG, "saveSample callback is null");
            return;
        }

        if (context == null) {
            Log.w(TAG, "saveSample context is null");
            storingCallback.onResult(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        // The sample is rejected only when null. Its fields are not validated here.
        if (hiHealthData == null) {
            Log.w(TAG, "saveSample hiHealthDataQuery is null");
            storingCallback.onResult(4, "hiHealthData is null");
            return;
        }

        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).saveSample(hiHealthData, storingCallback);
        } else {
            HiHealthKitApi.getInstance(context).saveSample(hiHealthData, storingCallback);
        }

    }

    /**
     * Store a batch of health data samples.
     *
     * @param context        The application context.
     * @param hiHealthDataList The list data to store.
     * @param storingCallback The callback used to return the result data.
     */
    public static void saveSamples(Context context, List<HiHealthData> hiHealthDataList, ResultCallback storingCallback) {
        Log.i(TAG, "enter saveSamples");

        if (storingCallback == null) {
            Log.w(TAG, "saveSamples callback is null");
            return;
        }

        if (context == null) {
            Log.w(TAG, "saveSamples context is null");
            storingCallback.onResult(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        // Null and empty lists are both rejected with code 4 before any service call. An empty
        // batch is treated as an error, not as a no-op success.
        if (hiHealthDataList == null || hiHealthDataList.isEmpty()) {
            Log.w(TAG, "saveSamples hiHealthDataList is null or empty");
            storingCallback.onResult(4, "hiHealthDataList is null or empty");
            return;
        }

        // The list is passed on as given. Duplicate or invalid entries are left for the backend to
        // judge.
        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).saveSamples(hiHealthDataList, storingCallback);
        } else {
            HiHealthKitApi.getInstance(context).saveSamples(hiHealthDataList, storingCallback);
        }

    }

    /**
     * Delete the existing health data.
     *
     * @param context        The application context.
     * @param hiHealthDataList The list data to delete.
     * @param storingCallback The callback used to return the result data.
     */
    public static void deleteSamples(Context context, List<HiHealthData> hiHealthDataList, ResultCallback storingCallback) {
        Log.i(TAG, "enter deleteSamples");

        if (storingCallback == null) {
            Log.w(TAG, "deleteSamples callback is null");
            return;
        }

        if (context == null) {
            Log.w(TAG, "deleteSamples context is null");
            storingCallback.onResult(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        // Same rule as saveSamples: an empty delete list is an error reported through the
        // callback.
        if (hiHealthDataList == null || hiHealthDataList.isEmpty()) {
            Log.w(TAG, "deleteSamples hiHealthDataList is null or empty");
            storingCallback.onResult(4, "hiHealthDataList is null or empty");
            return;
        }

        // The caller's list is forwarded directly, without being copied first.
        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).deleteSamples(hiHealthDataList, storingCallback);
        } else {
            HiHealthKitApi.getInstance(context).deleteSamples(hiHealthDataList, storingCallback);
        }

    }

    /**
     * Delete a single health data sample.
     *
     * @param context        The application context.
     * @param hiHealthData   The data to delete.
     * @param storingCallback The callback used to return the result.
     */
    public static void deleteSample(Context context, HiHealthData hiHealthData, ResultCallback storingCallback) {
        Log.i(TAG, "enter deleteSample");

        if (storingCallback == null) {
            Log.w(TAG, "deleteSample callback is null");
            return;
        }

        if (context == null) {
            Log.w(TAG, "deleteSample context is null");
            storingCallback.onResult(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        // A null sample is rejected here. Because the list always has exactly one element, the
        // service never sees an empty delete list.
        if (hiHealthData == null) {
            Log.w(TAG, "deleteSample hiHealthData is null or empty");
            storingCallback.onResult(4, "hiHealthData is null or empty");
            return;
        }

        // A single sample is wrapped in a one-element list, so single and batch deletes share the
        // same deleteSamples path on both backends.
        List<HiHealthData> list = new ArrayList<>();
        list.add(hiHealthData);
        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).deleteSamples(list, storingCallback);
        } else {
            HiHealthKitApi.getInstance(context).deleteSamples(list, storingCallback);
        }
    }

    /**
     * Start heart rate read function.
     *
     * @param context The application context.
     * @param hiRealTimeListener The callback use to return the heart rate result data.
     */
    public static void startReadingHeartRate(Context context, HiRealTimeListener hiRealTimeListener) {
        Log.i(TAG, "enter startReadingHeartRate");

        // Listener null-check first, for the same reason callbacks are checked first elsewhere.
        if (hiRealTimeListener == null) {
            Log.w(TAG, "startReadingHeartRate hiRealTimeListener is null");
            return;
        }

        if (context == null) {
            Log.w(TAG, "startReadingHeartRate context is null");
            // Real-time listeners report errors through onChange, using the same code 4 and
            // message that ResultCallback users get from onResult.
            hiRealTimeListener.onChange(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).startReadingHeartRate(hiRealTimeListener);
        } else {
            HiHealthKitApi.getInstance(context).startReadingHeartRate(hiRealTimeListener);
        }
    }

    /**
     * Stop heart rate read function.
     *
     * @param context The application context.
     * @param hiRealTimeListener The callback use to return the heart rate result data.
     */
    public static void stopReadingHeartRate(Context context, HiRealTimeListener hiRealTimeListener) {
        Log.i(TAG, "enter stopReadingHeartRate");

        if (hiRealTimeListener == null) {
            Log.w(TAG, "stopReadingHeartRate hiRealTimeListener is null");
            return;
        }

        if (context == null) {
            Log.w(TAG, "stopReadingHeartRate context is null");
            // Error reported through the listener's onChange, as in startReadingHeartRate.
            hiRealTimeListener.onChange(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).stopReadingHeartRate(hiRealTimeListener);
        } else {
            HiHealthKitApi.getInstance(context).stopReadingHeartRate(hiRealTimeListener);
        }
    }

    /**
     * Start rri read function.
     *
     * @param context The application context.
     * @param hiRealTimeListener The callback use to return the rri result data.
     */
    public static void startReadingRri(Context context, HiRealTimeListener hiRealTimeListener) {
        Log.i(TAG, "enter startReadingRri");

        if (hiRealTimeListener == null) {
            Log.w(TAG, "startReadingRri hiRealTimeListener is null");
            return;
        }

        if (context == null) {
            Log.w(TAG, "startReadingRri context is null");
            // Error reported through the listener's onChange, as for heart rate.
            hiRealTimeListener.onChange(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).startReadingRri(hiRealTimeListener);
        } else {
            HiHealthKitApi.getInstance(context).startReadingRri(hiRealTimeListener);
        }
    }

    /**
     * Stop rri read function.
     *
     * @param context The application context.
     * @param hiRealTimeListener The callback use to return the rri result data.
     */
    public static void stopReadingRri(Context context, HiRealTimeListener hiRealTimeListener) {
        Log.i(TAG, "enter stopReadingRri");

        if (hiRealTimeListener == null) {
            Log.w(TAG, "stopReadingRri hiRealTimeListener is null");
            return;
        }

        if (context == null) {
            Log.w(TAG, "stopReadingRri context is null");
            // Error reported through the listener's onChange, as for heart rate.
            hiRealTimeListener.onChange(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).stopReadingRri(hiRealTimeListener);
        } else {
            HiHealthKitApi.getInstance(context).stopReadingRri(hiRealTimeListener);
        }
    }

    /**
     * Write data to wearable.
     *
     * @param context        The application context.
     * @param destinationId The name of the node to write to.
     * @param fileName   The file name saved to wearable.
     * @param dataSource The data to write.
     * @param writeCallback The callback used to return the result data.
     */
    public static void writeToWearable(Context context, String destinationId, String fileName, InputStream dataSource, ResultCallback writeCallback) {
        Log.i(TAG, "enter writeToWearable");

        if (writeCallback == null) {
            Log.w(TAG, "writeToWearable writeCallback is null");
            return;
        }

        // Context is the only argument validated before forwarding.
        if (context == null) {
            Log.w(TAG, "writeToWearable context is null");
            writeCallback.onResult(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        // destinationId, fileName and dataSource are not checked here. Whatever is given, null
        // included, goes to the backend, which decides how to report it.
        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).writeToWearable(destinationId, fileName, dataSource, writeCallback);
        } else {
            HiHealthKitApi.getInstance(context).writeToWearable(destinationId, fileName, dataSource, writeCallback);
        }
    }

    /**
     * Read data from wearable.
     *
     * @param context        The application context.
     * @param destinationId The name of the node to read from.
     * @param fileName   The name of the file to be read.
     * @param dataSource The stream that receives the read data.
     * @param writeCallback The callback used to return the result data.
     */
    public static void readFromWearable(Context context, String destinationId, String fileName, OutputStream dataSource, ResultCallback writeCallback) {
        Log.i(TAG, "enter readFromWearable");

        if (writeCallback == null) {
            Log.w(TAG, "readFromWearable writeCallback is null");
            return;
        }

        // Context is the only argument validated before forwarding.
        if (context == null) {
            Log.w(TAG, "readFromWearable context is null");
            writeCallback.onResult(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        // The output stream and names are forwarded unchecked, as in writeToWearable. The read
        // data goes into dataSource, and the outcome arrives on writeCallback.
        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).readFromWearable(destinationId, fileName, dataSource, writeCallback);
        } else {
            HiHealthKitApi.getInstance(context).readFromWearable(destinationId, fileName, dataSource, writeCallback);
        }
    }

    /**
     * Send msg data to wearable.
     *
     * @param context        The application context.
     * @param destinationId The name of the node to send to.
     * @param msg   The msg to send.
     * @param callback The callback used to return the result data.
     */
    public static void pushMsgToWearable(Context context, String destinationId, String msg, ResultCallback callback) {
        Log.i(TAG, "enter pushMsgToWearable");

        if (callback == null) {
            Log.w(TAG, "pushMsgToWearable callback is null");
            return;
        }

        // Context is the only argument validated before forwarding.
        if (context == null) {
            Log.w(TAG, "pushMsgToWearable context is null");
            callback.onResult(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        // destinationId and msg are forwarded without null checks.
        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).pushMsgToWearable(destinationId, msg, callback);
        } else {
            HiHealthKitApi.getInstance(context).pushMsgToWearable(destinationId, msg, callback);
        }
    }

    /**
     * start sport and registers the specified callback to receives real-time sports data.
     *
     * @param context The application context.
     * @param callback the sports data callback
     */
    public static void startRealTimeSportData(Context context, HiSportDataCallback callback) {
        Log.i(TAG, "enter startRealTimeSportData");
        // A null sport callback returns silently, because HiSportDataCallback is the only
        // reporting channel.
        if (callback == null) {
            Log.w(TAG, "startRealTimeSportData sportDataCallback is null");
            return;
        }

        if (context == null) {
            Log.w(TAG, "startRealTimeSportData context is null");
            // HiSportDataCallback.onResult takes only a code, so no error text accompanies the
            // code 4 here.
            callback.onResult(4);
            return;
        }

        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).startRealTimeSportData(callback);
        } else {
            HiHealthKitApi.getInstance(context).startRealTimeSportData(callback);
        }
    }

    /**
     * register the specified callback to receives real-time sports data.
     *
     * @param context The application context.
     * @param callback the sports data callback
     */
    public static void registerSportData(Context context, HiSportDataCallback callback) {
        // Alias of startRealTimeSportData with identical checks and routing. Registering and
        // starting are the same operation here.
        startRealTimeSportData(context, callback);
    }

    /**
     * stop sport and unregisters the specified callback to receives real-time sports data.
     *
     * @param context The application context.
     * @param callback the sports data callback
     */
    public static void stopRealTimeSportData(Context context, HiSportDataCallback callback) {
        Log.i(TAG, "enter stopRealTimeSportData");
        // Same silent return as in the start method.
        if (callback == null) {
            Log.w(TAG, "stopRealTimeSportData sportDataCallback is null");
            return;
        }

        if (context == null) {
            Log.w(TAG, "stopRealTimeSportData context is null");
            // Code-only result, as in startRealTimeSportData.
            callback.onResult(4);
            return;
        }

        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).stopRealTimeSportData(callback);
        } else {
            HiHealthKitApi.getInstance(context).stopRealTimeSportData(callback);
        }
    }

    /**
     * unregister the specified callback to receives real-time sports data.
     *
     * @param context The application context.
     * @param callback the sports data callback
     */
    public static void unregisterSportData(Context context, HiSportDataCallback callback) {
        // Alias of stopRealTimeSportData. Unregistering also stops the sport data stream.
        stopRealTimeSportData(context, callback);
    }

    /**
     * Retrieve The switch of provided key.
     *
     * @param context The application context.
     * @param key The key of the switch to query
     * @param callback The callback use to return the switch result data.
     */
    public static void getSwitch(Context context, String key, ResultCallback callback) {
        Log.i(TAG, "enter getSwitch");

        // The callback must exist before the context and key can be reported as invalid.
        if (callback == null) {
            Log.w(TAG, "getSwitch weightCallback is null");
            return;
        }

        if (context == null) {
            Log.w(TAG, "getSwitch context is null");
            callback.onResult(4, ERROR_INFO_CONTEXT_NULL);
            return;
        }

        // Only null is rejected. An empty key is passed to the service as is.
        if (key == null) {
            Log.w(TAG, "getSwitch key is null");
            // A null key reports code 2 with its own message, not the code 4 used for a null
            // context.
            callback.onResult(2, "param invalied");
            return;
        }

        if (context instanceof OutOfBandContext) {
            HiHealthKitExtendApi.getInstance((OutOfBandContext) context).getSwitch(key, callback);
        } else {
            HiHealthKitApi.getInstance(context).getSwitch(key, callback);
        }
    }

    /**
     * Starts a sport session of the given type. A null callback is ignored silently and a null
     * context reports code 4.
     */
    public static void startSport(Context context, int sportType, ResultCallback resultCallback) {
        Log.i(TAG, "enter start sport");
        if (resultCallback == null) {
            Log.w(TAG, "callback is null");
            return;
        }
        // Context null-check reported with code 4 and a literal message equal to
        // ERROR_INFO_CONTEXT_NULL.
        if (context == null) {
            Log.w(TAG, "context is null");
            resultCallback.onResult(4, "context is null");
            return;
        }
        // Always goes through HiHealthKitApi, even when the context is an OutOfBandContext. Sport
        // start has no out-of-band route here.
        HiHealthKitApi.getInstance(context).startSport(sportType, resultCallback);
    }

    /**
     * Stops the sport session through HiHealthKitApi only. The same null rules apply as in
     * startSport.
     */
    public static void stopSport(Context context, ResultCallback resultCallback) {
        Log.i(TAG, "enter stop sport");
        if (resultCallback == null) {
            Log.w(TAG, "callback is null");
            return;
        }
        // Same checks and codes as startSport.
        if (context == null) {
            Log.w(TAG, "context is null");
            resultCallback.onResult(4, "context is null");
            return;
        }
        // Like startSport, this does not branch on OutOfBandContext.
        HiHealthKitApi.getInstance(context).stopSport(resultCallback);
    }
}
