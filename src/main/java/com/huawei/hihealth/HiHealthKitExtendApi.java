/*
 * Wraps a remote health data service behind one shared instance. Each public call queues a task on
 * a single-thread executor. The task first makes sure a binder to the service is bound, binding
 * and waiting up to five seconds if needed. It then forwards the request with the caller's
 * out-of-band data and adapts the service's callback into the caller's listener. Query results
 * arrive as kit records and are turned into point or set data objects, while saves and deletes
 * convert the other way. The binder field is shared between the executor thread and the connection
 * callbacks, which set it, clear it and wake waiting tasks.
 */
package com.huawei.hihealth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hihealth.device.HiHealthDeviceInfo;
import com.huawei.hihealth.listener.ResultCallback;
import com.huawei.hihealthkit.auth.IAuthorizationListener;
import com.huawei.hihealthkit.auth.IDataAuthStatusListener;
import com.huawei.hihealthkit.context.OutOfBandContext;
import com.huawei.hihealthkit.context.OutOfBandData;
import com.huawei.hihealthkit.data.HiHealthData;
import com.huawei.hihealthkit.data.HiHealthPointData;
import com.huawei.hihealthkit.data.HiHealthSetData;
import com.huawei.hihealthkit.data.store.HiRealTimeListener;
import com.huawei.hihealthkit.data.store.HiSportDataCallback;
import com.huawei.hihealthkit.data.type.HiHealthDataType;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ServiceConnection, so the bind started in bindService reports back to this
 * instance. Every public method returns at once. The outcome comes later through the given
 * listener: from the executor thread for local failures, or from whatever thread the service's
 * callback arrives on.
 */
public class HiHealthKitExtendApi implements ServiceConnection {
    private static final String TAG = "HiHealthKitExtend";

    /**
     * Held for a whole bind attempt, so only one caller at a time checks mApiAidl and starts a
     * bind.
     */
    private static final Object LOCK = new Object();

    /**
     * Monitor shared by bindService, which waits on it, and onServiceConnected, which stores the
     * binder and notifies under it. Because both sides use it, a connection that lands before the
     * wait starts cannot be missed.
     */
    private static final Object BIND_LOCK = new Object();

    /**
     * Longest wait, in milliseconds, for a connection after a bind request. Once it passes, the
     * task goes on and sees a null binder.
     */
    private static final int TIME_BIND_SERVICE = 5000;

    /**
     * One day in milliseconds: 24 * 1000 * 60 * 60 = 86,400,000. querySleepWakeTime allows a
     * window of up to four of these.
     */
    private static final long DAYS_IN_MILLIS = 24 * 1000 * 60 * 60L;

    /**
     * Seconds saveSamplesOnce waits for the batch callback before it reports whatever it has.
     */
    private static final int SAVE_WAIT_TIME = 3;

    /**
     * Initial capacity of the result lists; they still grow past it.
     */
    private static final int DEFAULT_LIST_SIZE = 10;

    /**
     * Status that start and stop results for heart rate and RRI, and heart rate's streamed values,
     * must equal to be reported to the caller as 0.
     */
    private static final int READ_HEART_RATE_SUCCESS = 100000;

    /**
     * Cap on list size for saveSamples and deleteSamples. A list of 21 or more items is refused
     * with code 2 before anything is sent.
     */
    private static final int MAX_SAMPLES_SIZE = 20;

    /**
     * Value of the last argument of a sequence page that marks it as the final page in
     * SequenceDataProxy.
     */
    private static final int SECOND_INDEX = 1;

    /**
     * Zero, used both as the index of a list's first element and as the good status for RRI
     * streamed values.
     */
    private static final int DEFAULT_VALUE = 0;

    private static final int GET_ABILITY_WAIT_TIME = 200;

    /**
     * An ability version above this value selects the single batch save call.
     */
    private static final int DEFAULT_ABILITY_VERSION = 0;

    /**
     * Map key of the compressed detail string in each sequence record; it is stripped before
     * metadata is reported.
     */
    private static final String KEY_SEQUENCE_DETAIL = "detail_data";

    /**
     * Serves as the long field on the first sequence record that gives the expected total detail
     * length. It is also the JSON key for the total byte count sent with each chunk to the
     * wearable.
     */
    private static final String DATA_INFO_SIZE = "size";

    /**
     * JSON key telling the service whether a chunk is the last one of a streamed write.
     */
    private static final String DATA_INFO_IS_FINISHED = "is_finished";

    /**
     * Chunk size for streamed writes: 50 * 1024 = 51,200 bytes per remote call.
     */
    private static final int DEFAULT_TRANSMISSION_SIZE = 50 * 1024;

    /**
     * Keys under which getDataAuthStatusEx expects int[] arrays of granted read and write types in
     * the service's map.
     */
    private static final String KEY_READ_TYPES = "readTypes";

    private static final String KEY_WRITE_TYPES = "writeTypes";

    /**
     * True only while saveSamplesOneByOne waits on mLatch. onServiceDisconnected uses it so it
     * releases a latch only when a save is really blocked.
     */
    private volatile boolean mIsWorking = false;

    /**
     * Set by the first getInstance call that passes a non-null context and never replaced
     * afterwards. It supplies bindService, the package manager and the out-of-band data sent with
     * every remote call.
     */
    private static volatile OutOfBandContext sContext = null;

    /**
     * Per-sample latch of the one-by-one save. The save callback or a disconnect counts it down.
     */
    private CountDownLatch mLatch;

    /**
     * Remote interface. It is null until onServiceConnected sets it and again after a disconnect,
     * which is why every task calls bindService first and then checks for null.
     */
    private IHiHealthKitEx mApiAidl;

    /**
     * Runs all tasks in submission order on one thread. A task blocked in a bind wait or in the
     * unbounded latch wait holds up every call queued behind it.
     */
    private ExecutorService mSingleThreadPool;

    /**
     * Queues a first bind right away, so the connection is often ready before the first real call.
     * If no context is set yet, that bind returns early and later tasks retry it.
     */
    private HiHealthKitExtendApi() {
        mSingleThreadPool = Executors.newSingleThreadExecutor();
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
            }
        });
    }

    /**
     * Stores the context before touching Instance, so the constructor's first bind task already
     * sees it; that task is created when the holder class is first used. A null context, or any
     * context after the first, is ignored, and every call returns the same object.
     */
    public static synchronized HiHealthKitExtendApi getInstance(OutOfBandContext outOfBandContext) {
        if (sContext == null && outOfBandContext != null) {
            sContext = outOfBandContext;
        }
        return Instance.INSTANCE;
    }

    /**
     * get the gender from phone
     *
     * @param genderListener: result callback
     */
    public void getGender(final ResultCallback genderListener) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Binds if needed. After a failed or timed-out bind the binder is null, and the
                // caller gets code 1 with a message instead of a value.
                bindService();
                if (mApiAidl == null) {
                    notifyCallback(genderListener, 1, "getGender mApiAidl is null");
                    Log.w(TAG, "getGender mApiAidl is null");
                    return;
                }
                try {
                    mApiAidl.getGender(sContext.getOutOfBandData(), new ICommonListener.Stub() {

                        @Override
                        public void onSuccess(int status, List list) throws RemoteException {
                            Log.i(TAG, "enter KitExAPI getGender onSuccess");
                            if (list != null && list.size() > 0) {
                                // The first element is cast to Integer and reported with code 0. A
                                // null or empty list is treated as failure and reported with code
                                // 1.
                                int result = (Integer) list.get(DEFAULT_VALUE);
                                notifyCallback(genderListener, 0, result);
                            } else {
                                notifyCallback(genderListener, 1, "failed");
                            }
                        }

                        @Override
                        public void onFailure(int error, List list) throws RemoteException {
                            notifyCallback(genderListener, 1, "failed");
                            Log.i(TAG, "get gender onfailure");
                        }
                    });
                } catch (RemoteException e) {
                    // Failures raised while placing the remote call are mapped to code 1, the same
                    // code used for a missing binder.
                    Log.e(TAG, "get gender RemoteException");
                    notifyCallback(genderListener, 1, "failed");
                } catch (Exception e) {
                    Log.e(TAG, "getGender Exception");
                    notifyCallback(genderListener, 1, "failed");
                }
            }
        });
    }

    /**
     * request the authorization
     *
     * @param writeTypes data types of writing
     * @param readTypes  data types of reading
     * @param listener   get the result of authorizing
     */
    public void requestAuthorization(int[] writeTypes, int[] readTypes,
            final IAuthorizationListener listener) {
        // Duplicates are removed before the task is queued, and a null or empty array becomes an
        // empty one, so the service always receives non-null arrays.
        final int[] writePermissionArray = removeDuplicateElements(writeTypes);
        final int[] readPermissionArray = removeDuplicateElements(readTypes);
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    // This method calls the listener directly rather than through notifyCallback,
                    // so the listener must not be null.
                    listener.onResult(1, "requestAuthorization mApiAidl is null");
                    Log.w(TAG, "requestAuthorization mApiAidl is null");
                    return;
                }
                try {
                    mApiAidl.requestAuthorization(sContext.getOutOfBandData(), writePermissionArray,
                            readPermissionArray, new IBaseCallback.Stub() {
                                @Override
                                public void onResult(int errorCode, Map map)
                                        throws RemoteException {
                                    // Success needs both code 0 and a non-null map. The map itself
                                    // is not passed on, and any other outcome is reported as 4.
                                    if (errorCode == 0 && map != null) {
                                        listener.onResult(0, "success");
                                    } else {
                                        listener.onResult(4, "remote fail");
                                    }
                                }
                            });
                    Log.i(TAG, "requestAuthorization end");
                } catch (RemoteException e) {
                    Log.e(TAG, "requestAuthorization RemoteException");
                    listener.onResult(4, "requestAuthorization fail");
                } catch (Exception e) {
                    Log.e(TAG, "requestAuthorization Exception");
                    listener.onResult(4, "requestAuthorization fail");
                }
            }
        });
    }

    /**
     * get data authorization status by type.
     *
     * @param dataType the type of data to be accessed
     * @param listener get authorization status through IAuthorizationListener
     */
    public void getDataAuthStatus(final int dataType, final IAuthorizationListener listener) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    listener.onResult(1, "getDataAuthStatus mApiAidl is null");
                    Log.w(TAG, "getDataAuthStatus mApiAidl is null");
                    return;
                }
                try {
                    mApiAidl.getDataAuthStatus(sContext.getOutOfBandData(), dataType,
                            new IDataOperateListener.Stub() {
                                @Override
                                public void onResult(int statu, List list) throws RemoteException {
                                    // On code 0 with a list, the list goes to the listener
                                    // unchanged. Otherwise the listener gets 4 with null instead
                                    // of a message.
                                    if (statu == 0 && list != null) {
                                        listener.onResult(0, list);
                                    } else {
                                        listener.onResult(4, null);
                                    }
                                }
                            });
                    Log.i(TAG, "getDataAuthStatus end");
                } catch (RemoteException e) {
                    Log.e(TAG, "getDataAuthStatus RemoteException");
                    listener.onResult(4, "fail");
                } catch (Exception e) {
                    Log.e(TAG, "getDataAuthStatus Exception");
                    listener.onResult(4, "fail");
                }
            }
        });
    }

    /**
     * get data authorization status by types.
     *
     * @param writeTypes the type of data to write
     * @param readTypes  the type of data to read
     * @param listener   get authorization status through IDataAuthStatusListener
     */
    public void getDataAuthStatusEx(final int[] writeTypes, final int[] readTypes,
            final IDataAuthStatusListener listener) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    listener.onResult(1, "getDataAuthStatusEx mApiAidl is null", null, null);
                    Log.w(TAG, "getDataAuthStatusEx mApiAidl is null");
                    return;
                }
                try {
                    mApiAidl.getDataAuthStatusEx(sContext.getOutOfBandData(), writeTypes, readTypes,
                            new IBaseCallback.Stub() {
                                @Override
                                public void onResult(int errorCode, Map map)
                                        throws RemoteException {
                                    if (errorCode == 0 && map != null) {
                                        int[] grantedWriteTypes = null;
                                        // Each granted array is taken only if the stored value
                                        // really is an int[]. A missing key or a value of another
                                        // type yields null for that side, while the overall code
                                        // stays 0.
                                        if (map.get(KEY_WRITE_TYPES) instanceof int[]) {
                                            grantedWriteTypes = (int[]) map.get(KEY_WRITE_TYPES);
                                        }
                                        int[] grantedReadTypes = null;
                                        if (map.get(KEY_READ_TYPES) instanceof int[]) {
                                            grantedReadTypes = (int[]) map.get(KEY_READ_TYPES);
                                        }
                                        listener.onResult(0, "success", grantedWriteTypes,
                                                grantedReadTypes);
                                    } else {
                                        listener.onResult(4, "fail", null, null);
                                    }
                                }
                            });
                    Log.i(TAG, "getDataAuthStatusEx end");
                } catch (RemoteException e) {
                    Log.e(TAG, "getDataAuthStatusEx RemoteException");
                    listener.onResult(4, "fail", null, null);
                } catch (Exception e) {
                    Log.e(TAG, "getDataAuthStatusEx Exception");
                    listener.onResult(4, "fail", null, null);
                }
            }
        });
    }

    /**
     * get birthday message
     *
     * @param birthdayListener: result callback
     */
    public void getBirthday(final ResultCallback birthdayListener) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    notifyCallback(birthdayListener, 1, "getBirthday mApiAidl is null");
                    Log.w(TAG, "getBirthday mApiAidl is null");
                    return;
                }
                try {
                    mApiAidl.getBirthday(sContext.getOutOfBandData(), new ICommonListener.Stub() {
                        @Override
                        public void onSuccess(int code, List result) throws RemoteException {
                            Log.i(TAG, "enter KitAPI getBirthday onSuccess");
                            if (result != null && result.size() > 0) {
                                // The value is the first list element cast to Integer and is
                                // passed on as the service encodes it.
                                int value = (Integer) result.get(DEFAULT_VALUE);
                                notifyCallback(birthdayListener, 0, value);
                            } else {
                                notifyCallback(birthdayListener, 1, "failed");
                            }
                        }

                        @Override
                        public void onFailure(int code, List result) throws RemoteException {
                            Log.i(TAG, "get birthday onfailure");
                            notifyCallback(birthdayListener, 1, "failed");
                        }
                    });
                } catch (RemoteException e) {
                    Log.e(TAG, "get birthday RemoteException");
                    notifyCallback(birthdayListener, 1, "failed");
                } catch (Exception e) {
                    Log.e(TAG, "get birthday Exception");
                    notifyCallback(birthdayListener, 1, "failed");
                }
            }
        });
    }

    /**
     * get the height by user.
     *
     * @param heightListener: result callback
     */
    public void getHeight(final ResultCallback heightListener) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    notifyCallback(heightListener, 1, "getHeight mApiAidl is null");
                    Log.w(TAG, "getHeight mApiAidl is null");
                    return;
                }
                try {
                    mApiAidl.getHeight(sContext.getOutOfBandData(), new ICommonListener.Stub() {
                        @Override
                        public void onSuccess(int code, List result) throws RemoteException {
                            Log.i(TAG, "getHeight:onSuccess");
                            if (result != null && result.size() > 0) {
                                // Height is read as an Integer from the first element, the same
                                // way as gender and birthday.
                                int value = (Integer) result.get(DEFAULT_VALUE);
                                Log.d(TAG, "getHeight height: " + value);
                                notifyCallback(heightListener, 0, value);
                            } else {
                                notifyCallback(heightListener, 1, "failed");
                            }
                        }

                        @Override
                        public void onFailure(int code, List result) throws RemoteException {
                            Log.i(TAG, "getHeight onfailure");
                            notifyCallback(heightListener, 1, "failed");
                        }
                    });
                } catch (RemoteException r) {
                    Log.e(TAG, "getHeight RemoteException");
                    notifyCallback(heightListener, 1, "failed");
                } catch (Exception e) {
                    Log.e(TAG, "getHeight Exception");
                    notifyCallback(heightListener, 1, "failed");
                }
            }
        });
    }

    /**
     * get the weight by user.
     *
     * @param weightListener: result callback
     */
    public void getWeight(final ResultCallback weightListener) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    notifyCallback(weightListener, 1, "getWeight mApiAidl is null");
                    Log.w(TAG, "getWeight mApiAidl is null");
                    return;
                }
                try {
                    mApiAidl.getWeight(sContext.getOutOfBandData(), new ICommonListener.Stub() {
                        @Override
                        public void onSuccess(int code, List result) throws RemoteException {
                            Log.i(TAG, "enter KitAPI getWeight onSuccess");
                            if (result != null && result.size() > 0) {
                                // Weight arrives as a Float rather than an Integer, so the cast
                                // differs from the other profile values.
                                float value = (Float) result.get(DEFAULT_VALUE);
                                Log.i(TAG, "getWeight onSuccess weight: " + value);

                                notifyCallback(weightListener, 0, value);
                            } else {
                                notifyCallback(weightListener, 1, "failed");
                            }
                        }

                        @Override
                        public void onFailure(int code, List result) throws RemoteException {
                            Log.i(TAG, "get weight onfailure");
                            notifyCallback(weightListener, 1, "failed");
                        }
                    });
                } catch (RemoteException r) {
                    Log.e(TAG, "get weight RemoteException");
                    notifyCallback(weightListener, 1, "failed");
                } catch (Exception e) {
                    Log.e(TAG, "get weight Exception");
                    notifyCallback(weightListener, 1, "failed");
                }
            }
        });
    }

    /**
     * perform the reading health data.
     *
     * @param rawQuery       the query object for executing
     * @param timeout        the query timeout
     * @param resultCallback the result callback
     */
    public void execQuery(final HiHealthDataQuery rawQuery, final int timeout,
                          final ResultCallback resultCallback) {
        Log.i(TAG, "enter execQuery");
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    notifyCallback(resultCallback, 1, "execQuery mApiAidl is null");
                    Log.w(TAG, "execQuery mApiAidl is null");
                    return;
                }
                try {
                    mApiAidl.execQuery(sContext.getOutOfBandData(), rawQuery, timeout,
                            new IDataReadResultListener.Stub() {
                                // Records whether a non-null page has already reached the caller
                                // for this query.
                                private boolean isResultSent = false;

                                @Override
                                public void onResult(List datas, int errorCode, int groupId)
                                        throws RemoteException {
                                    Log.i(TAG, "enter KitAPI execQuery onSuccess");
                                    // Every non-null page is converted and sent with code 0. A
                                    // query answered in several pages therefore calls the callback
                                    // several times.
                                    if (null != datas) {
                                        Log.i(TAG, "datas size =" + datas.size() + ", error code = "
                                                + errorCode);
                                        List healthDatas = new ArrayList(DEFAULT_LIST_SIZE);
                                        processExecQueryResult(errorCode,
                                                rawQuery.getSampleType(),
                                                datas, healthDatas);
                                        isResultSent = true;
                                        resultCallback.onResult(0, healthDatas);
                                    } else if (!isResultSent) {
                                        Log.i(TAG, "datas == null");
                                        notifyCallback(resultCallback,
                                                filterResultCode(errorCode,
                                                        rawQuery.getSampleType()),
                                                null);
                                    }
                                }
                            });
                } catch (RemoteException r) {
                    Log.e(TAG, "exec query RemoteException");
                    notifyCallback(resultCallback, 1, "failed");
                } catch (Exception e) {
                    Log.e(TAG, "exec query Exception");
                    notifyCallback(resultCallback, 1, "failed");
                }
            }
        });
    }

    /**
     * Maps a service code to the code callers see. A code equal to the data type counts as success
     * and becomes 0. Codes 0, 1, 1001 and 1002 pass through unchanged, and anything else becomes
     * 4. For type 10: code 10 gives 0, 1002 stays 1002, and 7 becomes 4.
     */
    private int filterResultCode(int errorCode, int dataType) {
        if (errorCode == dataType) {
            return 0;
        }

        if (errorCode == 0 || errorCode == 1 || errorCode == 1001 || errorCode == 1002) {
            return errorCode;
        }

        return 4;
    }

    /**
     * perform the reading ecg health data.
     *
     * @param rawQuery       the query object for executing
     * @param timeout        the query timeout
     * @param outputStream   data output stream
     * @param resultCallback the result callback
     */
    public void execQuery(final HiHealthDataQuery rawQuery, final int timeout,
                          final OutputStream outputStream, final ResultCallback resultCallback) {
        // Takes the same binding path as the plain query. Its pages go to a SequenceDataProxy,
        // which gathers them, writes the decompressed detail to the stream and reports the
        // remaining fields.
        Log.i(TAG, "enter execQuery sequence details");
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    notifyCallback(resultCallback, 1, "execQuery mApiAidl is null");
                    Log.w(TAG, "execQuery mApiAidl is null");
                    return;
                }
                try {
                    // A new proxy per call keeps the page buffers of different queries apart.
                    mApiAidl.execQuery(sContext.getOutOfBandData(), rawQuery, timeout,
                            new SequenceDataProxy(outputStream, resultCallback));
                } catch (RemoteException r) {
                    Log.e(TAG, "exec query ecgData RemoteException");
                    notifyCallback(resultCallback, 1, "failed");
                } catch (Exception e) {
                    Log.e(TAG, "exec query ecgData Exception");
                    notifyCallback(resultCallback, 1, "failed");
                }
            }
        });
    }

    /**
     * perform the aggregate reading health data.
     *
     * @param aggregateQuery the query object for executing
     * @param timeout        the query timeout
     * @param resultCallback the result callback
     */
    public void execQuery(final HiHealthAggregateQuery aggregateQuery, final int timeout,
                          final ResultCallback resultCallback) {
        Log.i(TAG, "enter execQuery");
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    notifyCallback(resultCallback, 1, "execQuery mApiAidl is null");
                    Log.w(TAG, "execQuery mApiAidl is null");
                    return;
                }
                try {
                    // Uses the aggregate remote call but the same page handling as execQuery,
                    // including conversion by the query's sample type and the isResultSent rule.
                    mApiAidl.execAggregateQuery(sContext.getOutOfBandData(),
                            aggregateQuery,
                            timeout,
                            new IDataReadResultListener.Stub() {

                                private boolean isResultSent = false;

                                @Override
                                public void onResult(List datas, int errorCode, int groupId)
                                        throws RemoteException {
                                    Log.i(TAG, "execQuery execAggregateQuery onSuccess");
                                    if (null != datas) {
                                        Log.i(TAG, "execQuery, datas size ="
                                                + datas.size() + ", error code = "
                                                + errorCode);
                                        List healthDatas = new ArrayList(DEFAULT_LIST_SIZE);
                                        processExecQueryResult(errorCode,
                                                aggregateQuery.getSampleType(),
                                                datas, healthDatas);
                                        isResultSent = true;
                                        resultCallback.onResult(0, healthDatas);
                                    } else if (!isResultSent) {
                                        Log.i(TAG, "execQuery, datas == null");
                                        notifyCallback(resultCallback,
                                                filterResultCode(errorCode,
                                                        aggregateQuery.getSampleType()),
                                                null);
                                    }
                                }
                            });
                } catch (RemoteException r) {
                    Log.e(TAG, "execQuery, RemoteException");
                    notifyCallback(resultCallback, 1, "failed");
                } catch (Exception e) {
                    Log.e(TAG, "execQuery, Exception");
                    notifyCallback(resultCallback, 1, "failed");
                }
            }
        });
    }

    /**
     * Picks the converter by the category of the requested type. Point types become point data;
     * set, session and sequence types become set data; any other category yields nothing. When the
     * service signals success by returning the type itself as the code, every converted item gets
     * that type. For example, query type 5 with code 5 stamps 5 on all items.
     */
    private void processExecQueryResult(int errorCode, int dataType,
                                        List datas,
                                        List healthDatas) {
        switch (HiHealthDataType.getCategory(dataType)) {
            case POINT:
                handlePointData(datas, healthDatas, dataType);
                break;
            case SET:
            case SESSION:
            case SEQUENCE:
                handleSetData(datas, healthDatas);
                break;
            default:
                break;
        }
        if (errorCode == dataType) {
            alterDataType(healthDatas, errorCode);
        }
    }

    /**
     * Overwrites the type in place on each item that has already been built.
     */
    private void alterDataType(List<HiHealthData> datas, int dataType) {
        for (HiHealthData data : datas) {
            data.setType(dataType);
        }
    }

    /**
     * query sleep wake time.
     *
     * @param rawQuery       the query object
     * @param timeout        the query timeout
     * @param resultCallback the result object
     */
    public void querySleepWakeTime(final HiHealthDataQuery rawQuery, final int timeout,
                                   final ResultCallback resultCallback) {
        Log.i(TAG, "enter querySleepWakeTime");
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    notifyCallback(resultCallback, 1,
                            "querySleepWakeTime mApiAidl is null");
                    Log.w(TAG, "querySleepWakeTime mApiAidl is null");
                    return;
                }
                // The span is end minus start. A window of exactly 96 hours (4 * 86,400,000 =
                // 345,600,000 ms) passes, while one millisecond more is refused with code 1 before
                // any remote call.
                long queryDaysTime = rawQuery.getStartTime();
                long daysSpan = rawQuery.getEndTime() - queryDaysTime;
                if (daysSpan > DAYS_IN_MILLIS * 4) {
                    notifyCallback(resultCallback, 1,
                            "querySleepWakeTime, the period of time should be "
                                    + "less than 96 hours.");
                    Log.w(TAG, "The period of time should be less than 96 hours.");
                    return;
                }
                try {
                    mApiAidl.querySleepWakeTime(sContext.getOutOfBandData(), rawQuery,
                            timeout, new IDataReadResultListener.Stub() {
                                @Override
                                public void onResult(List datas, int errorCode, int groupId)
                                        throws RemoteException {
                                    Log.i(TAG, "enter KitAPI querySleepWakeTime onSuccess");
                                    if (null != datas) {
                                        Log.i(TAG, "datas size ="
                                                + datas.size() + ", error code = "
                                                + errorCode);
                                        List healthDatas = new ArrayList(DEFAULT_LIST_SIZE);
                                        // Sleep results are always converted as set data, whatever
                                        // the query type. The service code is passed on as is,
                                        // without going through filterResultCode.
                                        handleSetData(datas, healthDatas);
                                        resultCallback.onResult(errorCode, healthDatas);
                                    } else {
                                        Log.i(TAG, "datas == null");
                                        notifyCallback(resultCallback, errorCode, null);
                                    }
                                }
                            });
                } catch (RemoteException r) {
                    Log.e(TAG, "querySleepWakeTime RemoteException");
                    notifyCallback(resultCallback, 1, "failed");
                } catch (Exception e) {
                    Log.e(TAG, "getSwitch Exception");
                    notifyCallback(resultCallback, 1, "failed");
                }
            }
        });
    }

    /**
     * get the count of data matching the query.
     *
     * @param metaDataQuery  query object
     * @param resultCallback result callback
     */
    public void getCount(final HiHealthDataQuery metaDataQuery, final ResultCallback resultCallback) {
        Log.i(TAG, "enter getCount");
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    notifyCallback(resultCallback, 1,
                            "getCount mApiAidl is null");
                    Log.w(TAG, "getCount mApiAidl is null");
                    return;
                }

                try {
                    mApiAidl.getCount(sContext.getOutOfBandData(), metaDataQuery,
                            new IDataReadResultListener.Stub() {
                                @Override
                                public void onResult(List datas, int errorCode, int groupId) throws RemoteException {
                                    Log.i(TAG, "enter KitAPI getCount onSuccess");
                                    if (datas != null) {
                                        // The count is read from the first element, and a null
                                        // element becomes 0. A null list also reports 0; in each
                                        // case the service code is passed with it.
                                        Integer count = (Integer) datas.get(0);
                                        resultCallback.onResult(errorCode, count != null ? count : 0);
                                    } else {
                                        resultCallback.onResult(errorCode, 0);
                                    }
                                }
                            });
                } catch (RemoteException r) {
                    Log.e(TAG, "getCount RemoteException");
                    notifyCallback(resultCallback, 1, "failed");
                } catch (Exception e) {
                    Log.e(TAG, "getCount Exception");
                    notifyCallback(resultCallback, 1, "failed");
                }
            }
        });
    }

    /**
     * Attaches a source device only when the kit record has a non-empty unique code; name and
     * model are copied as found, even when absent. The three keys must match those written by
     * convertDeviceInfo, so device info survives a save followed by a read.
     */
    private void setDeviceInfo(HiHealthKitData hiHealthKitData, HiHealthData hiHealthData) {
        String deviceUniqueCode = hiHealthKitData.getString("device_uniquecode");
        if (TextUtils.isEmpty(deviceUniqueCode)) {
            return;
        }
        String deviceName = hiHealthKitData.getString("device_name");
        String deviceModel = hiHealthKitData.getString("device_model");
        HiHealthDeviceInfo hiHealthDeviceInfo = new HiHealthDeviceInfo(deviceUniqueCode,
                deviceName, deviceModel);
        hiHealthData.setSourceDevice(hiHealthDeviceInfo);
    }

    private void handlePointData(List datas,
                                 List healthDatas, int dataType) {
        // Each element is cast to HiHealthKitData. The new point keeps the record's own type,
        // while dataType, the queried type, only decides which value field is read.
        if (datas != null) {
           Log.i(TAG, "handlePointData size = " + datas.size());
            for (Object datum : datas) {
                HiHealthKitData data = (HiHealthKitData) datum;
                // data type 2104 carries a double value, all other point types an int value
                HiHealthData healthData = new HiHealthPointData(data.getType(),
                        data.getStartTime(), data.getEndTime(),
                        dataType == 2104 ? data.getDoubleValue() : data.getIntValue(),
                        0);
                // Device info is added after construction, so a record without a unique code
                // leaves the source device unset.
                setDeviceInfo(data, healthData);
                healthDatas.add(healthData);
            }
        } else {
            Log.i(TAG, "point data null");
        }
    }

    /**
     * Copies the type, value map and time range of each record into a set data object. A null list
     * adds nothing.
     */
    private void handleSetData(List datas,
                               List healthDatas) {
        if (datas != null) {
            Log.i(TAG, "handleSetData size = " + datas.size());
            for (Object dataObject : datas) {
                HiHealthKitData data = (HiHealthKitData) dataObject;
                HiHealthData healthData = new HiHealthSetData(data.getType(), data.getMap(),
                        data.getStartTime(), data.getEndTime());
                setDeviceInfo(data, healthData);
                healthDatas.add(healthData);
            }
        }
    }

    /**
     * save a HiHealthData.
     *
     * @param data           data waiting for saving.
     * @param resultCallback the result of saving.
     */
    public void saveSample(final HiHealthData data, final ResultCallback resultCallback) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    Log.w(TAG, "saveSample mApiAidl is null");
                    notifyCallback(resultCallback, 1,
                            "saveSample mApiAidl is null");
                    return;
                }
                try {
                    // The data is converted to a kit record first. Only set and point data are
                    // accepted; anything else gets code 4 without a remote call.
                    HiHealthKitData tmpKitData = new HiHealthKitData();

                    if (data instanceof HiHealthSetData) {
                        convertToSet((HiHealthSetData)data, tmpKitData);
                    } else if (data instanceof HiHealthPointData) {
                        convertToPoint((HiHealthPointData)data, tmpKitData);
                    } else {
                        Log.e(TAG, "saveSample, unknown data type");
                        resultCallback.onResult(4, "unknown data type");
                        return;
                    }

                    Log.i(TAG, String.valueOf(tmpKitData.getStartTime()));

                    mApiAidl.saveSample(sContext.getOutOfBandData(), tmpKitData,
                            new IDataOperateListener.Stub() {
                        @Override
                        public void onResult(int error, List list) {
                            Log.i(TAG, "enter saveSample result");
                            // The service's code and id list go to the caller unchanged.
                            resultCallback.onResult(error, list);
                        }
                    });
                } catch (RemoteException r) {
                    Log.e(TAG, "save sample RemoteException");
                    // These error paths call the callback directly, so a null callback is
                    // tolerated only when the binder is missing.
                    resultCallback.onResult(4, null);
                } catch (Exception e) {
                    Log.e(TAG, "save sample Exception");
                    resultCallback.onResult(4, null);
                }
            }
        });
    }

    /**
     * save a group of data .
     *
     * @param datas          data waiting for saving.
     * @param resultCallback the result of saving.
     */
    public void saveSamples(final List<HiHealthData> datas,
                            final ResultCallback resultCallback) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "enter saveSamples");
                bindService();
                if (mApiAidl == null) {
                    notifyCallback(resultCallback, 1,
                            "saveSamples mApiAidl is null");
                    Log.w(TAG, "saveSamples mApiAidl is null");
                    return;
                }
                // A null list or one with more than 20 items is refused with code 2. The limit is
                // checked before conversion, so items dropped later for their class still count
                // toward it.
                if (datas == null || datas.size() > MAX_SAMPLES_SIZE) {
                    resultCallback.onResult(2, "too much datas!");
                    return;
                }

                // Single-element arrays let the anonymous callbacks write the code and message.
                // The code starts at 4, so a save that never gets a callback reports failure.
                final int[] errorCode = {4};
                final Object[] msg = new Object[1];
                List kitDataList = changeIntoKitData(datas);
                // Asked on every call. A failed query returns 0, which falls back to saving items
                // one at a time.
                int abilityVersion = getAbilityVersion(sContext.getOutOfBandData());

                // The batch call is used only when the service reports a version above 0 and all
                // items share one type. For example, three items of type 5 go in one call, while a
                // list of types 5 and 7 goes one by one.
                if (abilityVersion > DEFAULT_ABILITY_VERSION && isSameDataType(datas)) {
                    saveSamplesOnce(kitDataList, resultCallback, errorCode, msg);
                } else {
                    saveSamplesOneByOne(kitDataList, resultCallback, errorCode, msg);
                }
            }
        });
    }

    /**
     * Sends the whole list in one remote call, then waits on a latch sized to the list for at most
     * 3 seconds. A callback with a nonzero code drains the latch so the wait ends at once; a zero
     * code counts it down by one. After the wait, the last stored code and message are reported;
     * if no callback arrived at all, that is 4 and null.
     */
    private void saveSamplesOnce(List kitDataList,
                                 final ResultCallback resultCallback, final int[] errorCode,
                                 final Object[] msg) {
        final CountDownLatch latch = new CountDownLatch(kitDataList.size());
        try {
            mApiAidl.saveSamples(sContext.getOutOfBandData(), kitDataList,
                    new IDataOperateListener.Stub() {
                        @Override
                        public void onResult(int error, List list) {
                            Log.i(TAG, "saveSamples result errorCode " + error);
                            errorCode[0] = error;
                            msg[0] = list;
                            // On failure the latch is drained, so the wait ends now instead of
                            // after the full 3 seconds.
                            if (error != 0) {
                                countLatchToZero(latch);
                            }
                            if (latch != null && latch.getCount() > 0) {
                                latch.countDown();
                            }
                        }
                    });
        } catch (RemoteException r) {
            Log.e(TAG, "save samples RemoteException");
            errorCode[0] = 4;
            msg[0] = "RemoteException";
        } catch (Exception e) {
            Log.e(TAG, "save samples Exception");
            errorCode[0] = 4;
            msg[0] = "Exception";
        } finally {
            try {
                latch.await(SAVE_WAIT_TIME, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Log.e(TAG, "save samples interrupted exception");
                errorCode[0] = 4;
                msg[0] = "InterruptedException";
            }
            resultCallback.onResult(errorCode[0], msg[0]);
            Log.i(TAG, "saveSamples end");
        }
    }

    /**
     * Saves items in order with one remote call each, blocking the executor until each callback or
     * a disconnect releases the latch. The code is reset to 4 before each item, so a save that is
     * released without an answer counts as failure, and the loop stops at the first nonzero code.
     * The final report carries the code and id list of the last answered item. For example, if
     * items 1 and 2 succeed and item 3 fails, the caller gets item 3's code.
     */
    private void saveSamplesOneByOne(List kitDataList,
                                     final ResultCallback resultCallback, final int[] errorCode,
                                     final Object[] msg) {
        try {
            for (Object kitData : kitDataList) {
                // A fresh latch for each item. mIsWorking tells onServiceDisconnected that a wait
                // is in progress.
                mLatch = new CountDownLatch(1);
                mIsWorking = true;
                errorCode[0] = 4;
                HiHealthKitData sample = (HiHealthKitData) kitData;

                Log.i(TAG, String.valueOf(sample.getStartTime()));

                mApiAidl.saveSample(sContext.getOutOfBandData(), sample, new IDataOperateListener.Stub() {
                    @Override
                    public void onResult(int errorCodeResult, List insId) {
                        Log.i(TAG, "enter saveSample errorCode = " + errorCodeResult);
                        errorCode[0] = errorCodeResult;
                        msg[0] = insId;
                        if (mLatch != null) {
                            mLatch.countDown();
                        }
                    }
                });
                try {
                    // No timeout here: only the callback or onServiceDisconnected ends the wait.
                    // An interrupt is logged, and the loop then goes on to check the code.
                    mLatch.await();
                } catch (InterruptedException e) {
                    Log.e(TAG, "saveSample InterruptedException");
                }
                mIsWorking = false;
                mLatch = null;
                // Stops at the first failure, so later items are never sent.
                if (errorCode[0] != 0) {
                    break;
                }
            }
        } catch (RemoteException r) {
            Log.e(TAG, "save sample RemoteException");
            errorCode[0] = 4;
            msg[0] = "RemoteException";
        } catch (Exception e) {
            Log.e(TAG, "save sample Exception");
            errorCode[0] = 4;
            msg[0] = "Exception";
        } finally {
            // Unlike the batch path, this path skips a null callback.
            if (resultCallback != null) {
                resultCallback.onResult(errorCode[0], msg[0]);
            }
            Log.i(TAG, "saveSamples end");
        }
    }

    /**
     * Compares every item's type with the first item's type, so it needs at least one item.
     */
    private boolean isSameDataType(List<HiHealthData> datas) {
        HiHealthData data1 = datas.get(0);
        int dataType = data1.getType();

        for (HiHealthData data : datas) {
            if (data.getType() != dataType) {
                Log.w(TAG, "datatypes are not the same");
                return false;
            }
        }
        return true;
    }

    /**
     * Counts down until the count reaches zero, so any await on the latch returns at once.
     */
    private void countLatchToZero(CountDownLatch latch) {
        while (latch.getCount() > 0) {
            latch.countDown();
        }
    }

    /**
     * delete a group of data .
     *
     * @param datas          data waiting for deleting.
     * @param resultCallback the result of deleting.
     */
    public void deleteSamples(final List<HiHealthData> datas,
                              final ResultCallback resultCallback) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    notifyCallback(resultCallback, 1,
                            "deleteSamples mApiAidl is null");
                    Log.w(TAG, "deleteSamples mApiAidl is null");
                    return;
                }

                // Applies the same null and size-20 limit as saveSamples, with code 2.
                if (datas == null || datas.size() > MAX_SAMPLES_SIZE) {
                    resultCallback.onResult(2, "too much datas!");
                    return;
                }
                final int[] errorCode = {4};
                final Object[] msg = new Object[1];
                try {
                    List kitDataList = changeIntoKitData(datas);
                    // Deletion is one remote call for the whole list. The callback reports the
                    // service's code and list exactly as received and may be null.
                    mApiAidl.deleteSamples(sContext.getOutOfBandData(), kitDataList,
                            new IDataOperateListener.Stub() {
                                @Override
                                public void onResult(int error, List list) {
                                    Log.i(TAG, "enter deleteSamples result");
                                    if (error == 0) {
                                        errorCode[0] = 0;
                                        msg[0] = list;
                                    } else {
                                        errorCode[0] = error;
                                        msg[0] = list;
                                    }
                                    notifyCallback(resultCallback, errorCode[0], msg[0]);
                                }
                            });
                } catch (RemoteException r) {
                    Log.i(TAG, "deleteSamples RemoteException");
                    notifyCallback(resultCallback, 4, "RemoteException");
                } catch (Exception e) {
                    Log.i(TAG, "deleteSamples Exception");
                    notifyCallback(resultCallback, 4, "Exception");
                }
            }
        });
    }

    /**
     * Converts each item to a kit record and leaves out items that are neither set nor point data.
     * For example, three inputs with one of another class give two records, which the log shows as
     * 3 and 2.
     */
    private List<HiHealthKitData> changeIntoKitData(List<HiHealthData> datas) {
        List<HiHealthKitData> kitDataList = new ArrayList<>();
        for (HiHealthData data : datas) {
            HiHealthKitData tmpKitData = new HiHealthKitData();

            if (data instanceof HiHealthSetData) {
                convertToSet((HiHealthSetData)data, tmpKitData);
                kitDataList.add(tmpKitData);
            }

            if (data instanceof HiHealthPointData) {
                convertToPoint((HiHealthPointData)data, tmpKitData);
                kitDataList.add(tmpKitData);
            }
        }
        Log.i(TAG, "origin data length = " + datas.size()
                + " after convert length = " + kitDataList.size());
        return kitDataList;
    }

    /**
     * start reading the heart rate .
     *
     * @param hiRealTimeListener be used to process the reading data when it come to service
     *                           thread
     */
    public void startReadingHeartRate(final HiRealTimeListener hiRealTimeListener) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    hiRealTimeListener.onResult(1);
                    Log.w(TAG, "startReadingHeartRate mApiAidl is null");
                    return;
                }
                try {
                    // Status 100000 is mapped to 0 and any other status to 4. This applies both to
                    // the start result and to each streamed value, whose message passes unchanged.
                    mApiAidl.startReadingHeartRate(sContext.getOutOfBandData(),
                            new IRealTimeDataCallback.Stub() {
                                @Override
                                public void onResult(int status) throws RemoteException {
                                    Log.i(TAG, "startReadingHeartRate onResult:" + status);
                                    if (status == READ_HEART_RATE_SUCCESS) {
                                        hiRealTimeListener.onResult(0);
                                    } else {
                                        hiRealTimeListener.onResult(4);
                                    }
                                }

                                @Override
                                public void onChange(int status, String msg) throws RemoteException {
                                    if (status == READ_HEART_RATE_SUCCESS) {
                                        hiRealTimeListener.onChange(0, msg);
                                    } else {
                                        hiRealTimeListener.onChange(4, msg);
                                    }
                                }
                            });
                    Log.i(TAG, "startReadingHeartRate end");
                } catch (RemoteException r) {
                    Log.e(TAG, "startReadingHeartRate RemoteException");
                    hiRealTimeListener.onResult(4);
                } catch (Exception e) {
                    Log.e(TAG, "startReadingHeartRate Exception");
                    hiRealTimeListener.onResult(4);
                }
            }
        });
    }

    /**
     * stop reading the heart rate.
     *
     * @param hiRealTimeListener be used to process the reading data when it come to service
     *                           thread
     */
    public void stopReadingHeartRate(final HiRealTimeListener hiRealTimeListener) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    hiRealTimeListener.onResult(1);
                    Log.w(TAG, "stopReadingHeartRate mApiAidl is null");
                    return;
                }
                try {
                    // Applies the same mapping as the start call, through a new callback of its
                    // own.
                    mApiAidl.stopReadingHeartRate(sContext.getOutOfBandData(),
                            new IRealTimeDataCallback.Stub() {
                                @Override
                                public void onResult(int status) throws RemoteException {
                                    Log.i(TAG, "stopReadingHeartRate onResult:" + status);
                                    if (status == READ_HEART_RATE_SUCCESS) {
                                        hiRealTimeListener.onResult(0);
                                    } else {
                                        hiRealTimeListener.onResult(4);
                                    }
                                }

                                @Override
                                public void onChange(int status, String msg) throws RemoteException {
                                    if (status == READ_HEART_RATE_SUCCESS) {
                                        hiRealTimeListener.onChange(0, msg);
                                    } else {
                                        hiRealTimeListener.onChange(4, msg);
                                    }
                                }
                            });
                    Log.i(TAG, "stopReadingHeartRate end");
                } catch (RemoteException r) {
                    Log.e(TAG, "stopReadingHeartRate RemoteException");
                    hiRealTimeListener.onResult(4);
                } catch (Exception e) {
                    Log.e(TAG, "stopReadingHeartRate Exception");
                    hiRealTimeListener.onResult(4);
                }
            }
        });
    }

    /**
     * start reading the rri.
     *
     * @param hiRealTimeListener be used to process the reading data when it come to service
     *                           thread
     */
    public void startReadingRri(final HiRealTimeListener hiRealTimeListener) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    hiRealTimeListener.onResult(1);
                    Log.w(TAG, "startReadingRri mApiAidl is null");
                    return;
                }
                try {
                    mApiAidl.startReadingRRI(sContext.getOutOfBandData(),
                            new IRealTimeDataCallback.Stub() {
                                @Override
                                public void onResult(int status) throws RemoteException {
                                    Log.i(TAG, "startReadingRRI onResult:" + status);
                                    if (status == READ_HEART_RATE_SUCCESS) {
                                        hiRealTimeListener.onResult(0);
                                    } else {
                                        hiRealTimeListener.onResult(4);
                                    }
                                }

                                @Override
                                public void onChange(int status, String msg) throws RemoteException {
                                    // For RRI, a streamed value counts as good when its status is
                                    // 0, while the start result still uses 100000.
                                    if (status == DEFAULT_VALUE) {
                                        hiRealTimeListener.onChange(0, msg);
                                    } else {
                                        hiRealTimeListener.onChange(4, msg);
                                    }
                                }
                            });
                    Log.i(TAG, "startReadingRRI end");
                } catch (RemoteException r) {
                    Log.e(TAG, "startReadingRRI RemoteException");
                    hiRealTimeListener.onResult(4);
                } catch (Exception e) {
                    Log.e(TAG, "startReadingRRI Exception");
                    hiRealTimeListener.onResult(4);
                }
            }
        });
    }

    /**
     * stop reading the rri.
     *
     * @param hiRealTimeListener be used to process the reading data when it come to service
     *                           thread
     */
    public void stopReadingRri(final HiRealTimeListener hiRealTimeListener) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    hiRealTimeListener.onResult(1);
                    Log.w(TAG, "stopReadingRri mApiAidl is null");
                    return;
                }
                try {
                    mApiAidl.stopReadingRRI(sContext.getOutOfBandData(),
                            new IRealTimeDataCallback.Stub() {
                                @Override
                                public void onResult(int status) throws RemoteException {
                                    Log.i(TAG, "stopReadingRRI onResult:" + status);
                                    if (status == READ_HEART_RATE_SUCCESS) {
                                        hiRealTimeListener.onResult(0);
                                    } else {
                                        hiRealTimeListener.onResult(4);
                                    }
                                }

                                @Override
                                public void onChange(int status, String msg) throws RemoteException {
                                    // Follows the same RRI rule: a streamed status of 0 maps to 0,
                                    // anything else to 4.
                                    if (status == DEFAULT_VALUE) {
                                        hiRealTimeListener.onChange(0, msg);
                                    } else {
                                        hiRealTimeListener.onChange(4, msg);
                                    }
                                }
                            });
                    Log.i(TAG, "stopReadingRRI end");
                } catch (RemoteException r) {
                    Log.e(TAG, "stopReadingRRI RemoteException");
                    hiRealTimeListener.onResult(4);
                } catch (Exception e) {
                    Log.e(TAG, "stopReadingRRI Exception");
                    hiRealTimeListener.onResult(4);
                }
            }
        });
    }

    /**
     * get the device list.
     *
     * @param resultCallback the result of getting device list.
     */
    public void getDeviceList(final ResultCallback resultCallback) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    notifyCallback(resultCallback, 1,
                            "getDeviceList mApiAidl is null");
                    Log.w(TAG, "getDeviceList mApiAidl is null");
                    return;
                }
                try {
                    // Codes are not mapped. The final result arrives with null data and each
                    // change with its message, so the callback may be called several times.
                    mApiAidl.getDeviceList(sContext.getOutOfBandData(),
                            new IRealTimeDataCallback.Stub() {

                                @Override
                                public void onResult(int errorCode) throws RemoteException {
                                    Log.i(TAG, "getDeviceList onResult");
                                    notifyCallback(resultCallback, errorCode, null);
                                }

                                @Override
                                public void onChange(int code, String msg) throws RemoteException {
                                    notifyCallback(resultCallback, code, msg);
                                }
                            });
                } catch (RemoteException r) {
                    Log.e(TAG, "getDeviceList RemoteException");
                    notifyCallback(resultCallback, 1, "failed");
                } catch (Exception e) {
                    Log.e(TAG, "getDeviceList Exception");
                    notifyCallback(resultCallback, 1, "failed");
                }
            }
        });
    }

    /**
     * send a command to the device.
     *
     * @param deviceInfo     send command parameter information.
     * @param resultCallback the result of sending the command.
     */
    public void sendDeviceCommand(final String deviceInfo,
                                  final ResultCallback resultCallback) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    notifyCallback(resultCallback, 1,
                            "sendDeviceCommand mApiAidl is null");
                    Log.w(TAG, "sendDeviceCommand mApiAidl is null");
                    return;
                }
                try {
                    // The device info string goes to the service as given. The result and any
                    // changes are forwarded raw, as in getDeviceList.
                    mApiAidl.sendDeviceCommand(sContext.getOutOfBandData(), deviceInfo,
                            new IRealTimeDataCallback.Stub() {

                                @Override
                                public void onResult(int errorCode) throws RemoteException {
                                    Log.i(TAG, "sendDeviceCommand onResult errCode = " + errorCode);
                                    notifyCallback(resultCallback, errorCode, null);
                                }

                                @Override
                                public void onChange(int code, String msg) throws RemoteException {
                                    notifyCallback(resultCallback, code, msg);
                                }
                            });
                } catch (RemoteException r) {
                    Log.e(TAG, "sendDeviceCommand RemoteException");
                    notifyCallback(resultCallback, 1, "failed");
                } catch (Exception e) {
                    Log.e(TAG, "sendDeviceCommand Exception");
                    notifyCallback(resultCallback, 1, "failed");
                }
            }
        });
    }

    /**
     * start ecg atrial.
     *
     * @param resultCallback the result of starting ecg atrial.
     */
    public void startReadingAtrial(final ResultCallback resultCallback) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    notifyCallback(resultCallback, 1,
                            "startReadingAtrial mApiAidl is null");
                    Log.w(TAG, "startReadingAtrial mApiAidl is null");
                    return;
                }
                try {
                    // Forwarded raw, as in getDeviceList. The stop call registers a separate
                    // callback.
                    mApiAidl.startReadingAtrial(sContext.getOutOfBandData(),
                            new IRealTimeDataCallback.Stub() {
                                @Override
                                public void onResult(int errorCode) throws RemoteException {
                                    Log.i(TAG, "startReadingAtrial onResult errCode = " + errorCode);
                                    notifyCallback(resultCallback, errorCode, null);
                                }

                                @Override
                                public void onChange(int code, String msg) throws RemoteException {
                                    notifyCallback(resultCallback, code, msg);
                                }
                            });
                } catch (RemoteException r) {
                    Log.e(TAG, "startReadingAtrial RemoteException");
                    notifyCallback(resultCallback, 1, "failed");
                } catch (Exception e) {
                    Log.e(TAG, "startReadingAtrial Exception");
                    notifyCallback(resultCallback, 1, "failed");
                }
            }
        });
    }

    /**
     * stop ecg atrial.
     *
     * @param resultCallback the result of stopping ecg atrial.
     */
    public void stopReadingAtrial(final ResultCallback resultCallback) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    notifyCallback(resultCallback, 1,
                            "stopReadingAtrial mApiAidl is null");
                    Log.w(TAG, "stopReadingAtrial mApiAidl is null");
                    return;
                }
                try {
                    mApiAidl.stopReadingAtrial(sContext.getOutOfBandData(),
                            new IRealTimeDataCallback.Stub() {
                                @Override
                                public void onResult(int errorCode) throws RemoteException {
                                    Log.i(TAG, "stopReadingAtrial onResult errCode = " + errorCode);
                                    notifyCallback(resultCallback, errorCode, null);
                                }

                                @Override
                                public void onChange(int code, String msg) throws RemoteException {
                                    notifyCallback(resultCallback, code, msg);
                                }
                            });
                } catch (RemoteException r) {
                    Log.e(TAG, "stopReadingAtrial RemoteException");
                    notifyCallback(resultCallback, 1, "failed");
                } catch (Exception e) {
                    Log.e(TAG, "stopReadingAtrial Exception");
                    notifyCallback(resultCallback, 1, "failed");
                }
            }
        });
    }


    /**
     * push the message to wearable.
     *
     * @param inputType   input type.
     * @param input       send message.
     * @param resultCallback the result of message pushing.
     */
    public void pushMsgToWearable(final String inputType, final String input, final ResultCallback resultCallback) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    Log.e(TAG, "pushMsgToWearable:mApiAidl is null");
                    notifyCallback(resultCallback, 1, "failed");
                    return;
                }
                try {
                    mApiAidl.pushMsgToWearable(sContext.getOutOfBandData(), inputType, input,
                            new ICommonCallback.Stub() {
                                @Override
                                public void onResult(int resptCode, String resultMsg) throws RemoteException {
                                    // The service's code and message are passed straight through.
                                    resultCallback.onResult(resptCode, resultMsg);
                                }
                            });
                } catch (RemoteException e) {
                    Log.e(TAG, "pushMsgToWearable RemoteException");
                    notifyCallback(resultCallback, 1, "failed");
                } catch (Exception e) {
                    Log.e(TAG, "pushMsgToWearable Exception");
                    notifyCallback(resultCallback, 1, "failed");
                }
            }
        });
    }

    /**
     * read from wearable.
     *
     * @param inputType   input type.
     * @param inputDescription   input description.
     * @param outputStream      data output stream
     * @param readCallback result of reading data from wearable
     */
    public void readFromWearable(final String inputType, final String inputDescription,
                                 final OutputStream outputStream, final ResultCallback readCallback) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    Log.i(TAG, "readFromWearable:mApiAidl is null");
                    notifyCallback(readCallback, 1, "failed");
                    return;
                }
                try {
                    mApiAidl.readFromWearable(sContext.getOutOfBandData(), inputType, inputDescription,
                            new IReadCallback.Stub() {
                                @Override
                                public void onResult(int code, String msg, byte[] outputData) throws RemoteException {
                                    // On code 0, the returned bytes, if any, are appended to the
                                    // caller's stream, which is left open. A write failure reports
                                    // 1 and skips the success report. Any other code is passed on
                                    // with its message and nothing is written.
                                    if (code == 0) {
                                        try {
                                            if (outputStream != null && outputData != null) {
                                                outputStream.write(outputData);
                                            }
                                        } catch (IOException e) {
                                            Log.i(TAG, "readFromWearable IOException");
                                            notifyCallback(readCallback, 1, "failed");
                                            return;
                                        }
                                        readCallback.onResult(0, msg);
                                    } else {
                                        readCallback.onResult(code, msg);
                                    }
                                }
                            });
                } catch (RemoteException e) {
                    Log.e(TAG, "readFromWearable RemoteException");
                    notifyCallback(readCallback, 1, "failed");
                } catch (Exception e) {
                    Log.e(TAG, "readFromWearable Exception");
                    notifyCallback(readCallback, 1, "failed");
                }
            }
        });
    }

    /**
     * write to wearable.
     *
     * @param inputType write data type.
     * @param inputDescription write data description.
     * @param inputStream write data.
     * @param writeCallback calling result of writing data
     */
    public void writeToWearable(final String inputType, final String inputDescription,
                                final InputStream inputStream, final ResultCallback writeCallback) {
        Log.i(TAG, "writeToWearable");
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    Log.i(TAG, "writeToWearable:mApiAidl is null");
                    notifyCallback(writeCallback, 1, "failed");
                    return;
                }
                // A stream selects the chunked path. Without one, a single call goes out with no
                // data and no size information.
                if (inputStream != null) {
                    Log.i(TAG, "writeToWearable is a big file.");
                    writeFileToWearable(inputStream, inputType, inputDescription, writeCallback);
                } else {
                    Log.i(TAG, "writeToWearable is not a big file.");
                    writeToWearable(inputType, inputDescription, null, null, writeCallback);
                }
            }
        });
    }

    /**
     * Packs type, description and chunk info into one JSON string, sent next to the raw bytes.
     * Android's JSONObject drops a key whose value is null, so a call without chunk info carries
     * only the other two keys.
     */
    private void writeToWearable(String inputType, String inputDescription, byte[] input,
                                 String sizeAndFinish, ResultCallback writeCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("inputType", inputType);
            jsonObject.put("inputDescription", inputDescription);
            jsonObject.put("sizeAndFinish", sizeAndFinish);
            mApiAidl.writeToWearable(sContext.getOutOfBandData(), jsonObject.toString(), input, new IWriteCallback.Stub() {
                @Override
                public void onResult(int resptCode, String resultMsg) throws RemoteException {
                    // Each remote call reports separately, so a chunked write calls writeCallback
                    // once per chunk.
                    writeCallback.onResult(resptCode, resultMsg);
                }
            });
        } catch (JSONException e) {
            Log.i(TAG, "writeToWearable JSONException");
            notifyCallback(writeCallback, 1, "failed");
        } catch (RemoteException e) {
            Log.i(TAG, "writeToWearable RemoteException");
            notifyCallback(writeCallback, 1, "failed");
        } catch (Exception e) {
            Log.i(TAG, "writeToWearable Exception");
            notifyCallback(writeCallback, 1, "failed");
        }
    }

    /**
     * Takes available() as the total size and sends chunks of 51,200 bytes, with a shorter last
     * chunk flagged as finished. For 122,880 bytes, that is two chunks of 51,200 marked not
     * finished, then 20,480 marked finished. Every chunk carries size 122,880.
     */
    private void writeFileToWearable(InputStream inputStream,
                                     String inputType, String inputDescription, ResultCallback writeCallback) {
        try {
            int size = inputStream.available();
            int available = size;
            boolean isFinished = false;
            // The full-size buffer is reused for every full chunk; only the tail gets its own
            // array of the exact remaining length.
            byte[] data = new byte[DEFAULT_TRANSMISSION_SIZE];
            DataInputStream in = new DataInputStream(inputStream);
            while (available > 0) {
                if (available >= DEFAULT_TRANSMISSION_SIZE) {
                    // readFully blocks until the buffer is filled, or throws EOFException, which
                    // is an IOException, if the stream ends early.
                    in.readFully(data);
                } else {
                    data = new byte[available];
                    isFinished = true;
                    in.readFully(data);
                }
                available -= data.length;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(DATA_INFO_SIZE, size);
                jsonObject.put(DATA_INFO_IS_FINISHED, isFinished);
                writeToWearable(inputType, inputDescription, data, jsonObject.toString(), writeCallback);
            }
        } catch (IOException e) {
            // After a read or JSON failure the caller gets code 1. One more call with no data and
            // no chunk info then goes to the service.
            Log.i(TAG, "writeToWearable IOException");
            notifyCallback(writeCallback, 1, "failed");
            writeToWearable(inputType, inputDescription, null, null, writeCallback);
        } catch (JSONException e) {
            Log.i(TAG, "writeToWearable JSONException");
            notifyCallback(writeCallback, 1, "failed");
            writeToWearable(inputType, inputDescription, null, null, writeCallback);
        } finally {
            try {
                // The input stream is closed here in every case, so callers get it back closed.
                inputStream.close();
            } catch (IOException e) {
                Log.i(TAG, "writeToWearable:close inputStream IOException");
            }
        }

    }


    /**
     * start real time sport data.
     *
     * @param callback result of starting real time sport
     */
    public void startRealTimeSportData(HiSportDataCallback callback) {
        Log.i(TAG, "startRealTimeSportData");
        // A null callback ends the call silently, and no task is queued.
        if (callback == null) {
            Log.w(TAG, "startRealTimeSportData callback is null");
            return;
        }
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    Log.w(TAG, "fetchRealTimeSportData mApiAidl is null");
                    callback.onResult(1);
                    return;
                }
                try {
                    // Codes and data changes from the service pass through unchanged. Local
                    // failures here are reported as 1.
                    mApiAidl.registerRealTimeSportCallback(sContext.getOutOfBandData(),
                            new ISportDataCallback.Stub() {
                                @Override
                                public void onResult(int errorCode) throws RemoteException {
                                    Log.i(TAG, "startRealTimeSportData onResult errCode = " + errorCode);
                                    callback.onResult(errorCode);
                                }

                                @Override
                                public void onDataChanged(int dataType, Bundle dataDetails) {
                                    Log.i(TAG, "startRealTimeSportData onDataChanged sportState = " + dataType);
                                    Log.i(TAG, "startRealTimeSportData onDataChanged bundle = " + dataDetails);
                                    callback.onDataChanged(dataType, dataDetails);
                                }
                            });
                } catch (RemoteException r) {
                    Log.e(TAG, "startRealTimeSportData RemoteException");
                    callback.onResult(1);
                } catch (Exception e) {
                    Log.e(TAG, "startRealTimeSportData Exception");
                    callback.onResult(1);
                }
            }
        });
    }

    /**
     * stop real time sport data.
     *
     * @param callback result of stopping real time sport
     */
    public void stopRealTimeSportData(HiSportDataCallback callback) {
        Log.i(TAG, "stopRealTimeSportData");
        if (callback == null) {
            Log.w(TAG, "stopRealTimeSportData callback is null");
            return;
        }
        mSingleThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    Log.w(TAG, "stopRealTimeSportData mApiAidl is null");
                    callback.onResult(1);
                    return;
                }
                try {
                    // Unregistering sends a new result callback. Only the result code reaches the
                    // caller; the message is dropped.
                    mApiAidl.unregisterRealTimeSportCallback(sContext.getOutOfBandData(),
                            new ICommonCallback.Stub() {
                                @Override
                                public void onResult(int resultCode, String resultMsg) throws RemoteException {
                                    Log.i(TAG, "stopRealTimeSportData resultCode = " + resultCode);
                                    callback.onResult(resultCode);
                                }
                            });
                } catch (RemoteException r) {
                    Log.e(TAG, "stopRealTimeSportData RemoteException");
                    callback.onResult(1);
                } catch (Exception e) {
                    Log.e(TAG, "stopRealTimeSportData Exception");
                    callback.onResult(1);
                }
            }
        });
    }

    /**
     * get switch by user.
     *
     * @param key            switch to be checked
     * @param resultCallback check result of switch
     */
    public void getSwitch(final String key, final ResultCallback resultCallback) {
        // A null key or callback returns at once, and nothing is reported.
        if (key == null || resultCallback == null) {
            return;
        }
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                bindService();
                if (mApiAidl == null) {
                    notifyCallback(resultCallback, 1,
                            "getSwitch mApiAidl is null");
                    Log.w(TAG, "getSwitch mApiAidl is null");
                    return;
                }
                try {
                    mApiAidl.getSwitch(sContext.getOutOfBandData(), key,
                            new ICommonCallback.Stub() {

                                @Override
                                public void onResult(int errorCode, String result) {
                                    Log.i(TAG, "getSwitch onResult errCode = " + errorCode);
                                    // The code and result string are passed through unchanged.
                                    notifyCallback(resultCallback, errorCode, result);
                                }
                            });
                } catch (RemoteException r) {
                    Log.e(TAG, "getSwitch RemoteException");
                    notifyCallback(resultCallback, 1, "failed");
                } catch (Exception e) {
                    Log.e(TAG, "getSwitch Exception");
                    notifyCallback(resultCallback, 1, "failed");
                }

            }
        });
    }

    /**
     * Copies the times, type and value map onto the kit record, then the device info. If either
     * side is null, dest is left unchanged.
     */
    private void convertToSet(HiHealthSetData src, HiHealthKitData dest) {
        if (src == null || dest == null) {
            Log.e(TAG, "convertToSet input null");
            return;
        }
        dest.setStartTime(src.getStartTime());
        dest.setEndTime(src.getEndTime());
        dest.setType(src.getType());
        dest.setMap(src.getMap());
        convertDeviceInfo(src, dest);
    }

    /**
     * Copies the times, type and single value onto the kit record, then the device info. If either
     * side is null, dest is left unchanged.
     */
    private void convertToPoint(HiHealthPointData src, HiHealthKitData dest) {
        if (src == null || dest == null) {
            Log.e(TAG, "convertToPoint fail input null");
            return;
        }
        dest.setStartTime(src.getStartTime());
        dest.setEndTime(src.getEndTime());
        dest.setType(src.getType());
        dest.setValue(src.getValue());
        convertDeviceInfo(src, dest);
    }

    /**
     * Writes the three device keys that setDeviceInfo reads back. Nothing is written when there is
     * no source device.
     */
    private void convertDeviceInfo(HiHealthData src, HiHealthKitData dest) {
        if (src == null || dest == null) {
            return;
        }
        HiHealthDeviceInfo deviceInfo = src.getSourceDevice();
        if (deviceInfo == null) {
            return;
        }
        dest.putString("device_uniquecode", deviceInfo.getDeviceUniqueCode());
        dest.putString("device_name", deviceInfo.getDeviceName());
        dest.putString("device_model", deviceInfo.getDeviceModel());
    }

    // remove duplicate for int array
    private int[] removeDuplicateElements(int[] param) {
        // Keeps first occurrences in their original order: [3, 1, 3, 2, 1] gives [3, 1, 2]. Null
        // and empty input both give an empty array.
        if (param == null || param.length == 0) {
            return new int[0];
        }
        List<Integer> tmpList = new ArrayList<>(DEFAULT_LIST_SIZE);
        for (int tmpItem : param) {
            if (!tmpList.contains(tmpItem)) {
                tmpList.add(tmpItem);
            }
        }
        int[] copy = new int[tmpList.size()];
        for (int i = 0; i < copy.length; i++) {
            copy[i] = tmpList.get(i);
        }
        return copy;
    }

    /**
     * Skips a null callback, which is why the paths that use it tolerate a null ResultCallback.
     */
    private void notifyCallback(ResultCallback resultCallback, int errorCode, Object object) {
        if (resultCallback != null) {
            resultCallback.onResult(errorCode, object);
        }
    }

    /**
     * Returns at once when a binder exists. Otherwise it asks for the service by explicit action,
     * class and package, then waits on BIND_LOCK up to 5000 ms for onServiceConnected. The binder
     * is checked again inside BIND_LOCK because the connection may already have arrived, and its
     * notify would otherwise be lost. Without a context it returns before waiting, leaving the
     * binder null.
     */
    private void bindService() {
        synchronized (LOCK) {
            if (this.mApiAidl != null) {
                return;
            }

            Intent serviceIntent = new Intent("com.huawei.health.action.KIT_SERVICE");
            serviceIntent.setClassName("com.huawei.health", "com.huawei.hihealthservice.HiHealthService");
            serviceIntent.setPackage("com.huawei.health");
            try {
                if (sContext == null) {
                    return;
                }
                // BIND_AUTO_CREATE starts the service if it is not running. A SecurityException is
                // only logged, and the wait that follows then ends by timeout.
                sContext.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                Log.e(TAG, "bindService exception" + e.getMessage());
            }

            synchronized (BIND_LOCK) {
                try {
                    if (this.mApiAidl != null) {
                        Log.i(TAG, "bindService bind mApiAidl is not null");
                        return;
                    }
                    // Returns on notify or after 5000 ms. Either way the task re-checks mApiAidl
                    // itself.
                    BIND_LOCK.wait(TIME_BIND_SERVICE);
                } catch (InterruptedException e) {
                    Log.e(TAG, "bindService() InterruptedException = " + e.getMessage());
                }

            }
            Log.i(TAG, "bindService bind over mApiAidl is " + mApiAidl);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The bound service hands out an interceptor binder; the extended interface is fetched
        // from it under the name KIT_EXTEND and wrapped. Only a non-null interface is stored and
        // waiters woken. On failure or a null result nothing is notified, so a waiting bindService
        // ends by timeout.
        Log.i(TAG, "onServiceConnected");
        IHiHealthKitEx api = null;
        try {
            // The calling uid and its package name are only logged.
            int uid = Binder.getCallingUid();
            if (sContext == null) {
                return;
            }
            PackageManager pm = sContext.getPackageManager();
            if (pm != null) {
                Log.d(TAG, "getCallingUid uid:" + uid + " packageName:" + pm.getNameForUid(uid));
            }
            IBinderInterceptor interceptor = IBinderInterceptor.Stub.asInterface(service);
            IBinder outBinder = interceptor.getServiceBinder("KIT_EXTEND");
            Log.i(TAG, "binder: " + outBinder);
            api = IHiHealthKitEx.Stub.asInterface(outBinder);
        } catch (Exception e) {
            Log.w(TAG, "onServiceConnected Exception");
        }
        synchronized (BIND_LOCK) {
            if (api == null) {
                Log.w(TAG, "onServiceConnected error !");
            } else {
                // Stored under BIND_LOCK, so this write and notifyAll pair with the
                // check-then-wait in bindService.
                this.mApiAidl = api;
                BIND_LOCK.notifyAll();
            }
        }
    }


    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Releases a blocked one-by-one save; that save's preset code 4 then makes it stop. The
        // binder is cleared so the next task rebinds.
        Log.i(TAG, "onServiceDisconnected");
        if (null != mLatch && mIsWorking) {
            Log.i(TAG, "onServiceDisconnected() latch countDown");
            mLatch.countDown();
        }
        mApiAidl = null;
    }

    private int getAbilityVersion(OutOfBandData outOfBandData) {
        // Any failure, including a null binder, yields 0, which selects the one-by-one save.
        int abilityVersion = 0;
        try {
            abilityVersion = mApiAidl.getAbilityVersion(outOfBandData);
            Log.i(TAG, "getAbilityVersion " + " version = " + abilityVersion);
        } catch (RemoteException e) {
            Log.e(TAG, "getAbilityVersion RemoteException");
        } catch (Exception e) {
            Log.e(TAG, "getAbilityVersion Exception");
        }
        return abilityVersion;
    }

    /**
     * Holder class: the instance and its first bind task are created on first access from
     * getInstance.
     */
    private static class Instance {
        public static final HiHealthKitExtendApi INSTANCE = new HiHealthKitExtendApi();
    }

    /**
     * Collects the pages of one sequence query until the final-page flag arrives. It then checks
     * and decompresses the joined detail strings into the stream and reports only the metadata of
     * the first record. One proxy serves one query, since allData only grows.
     */
    class SequenceDataProxy extends IDataReadResultListener.Stub {

        final List<HiHealthKitData> allData = new ArrayList<>(DEFAULT_LIST_SIZE);

        private OutputStream outputStream;

        private ResultCallback callback;

        SequenceDataProxy(OutputStream outputStream, ResultCallback callback) {
            this.outputStream = outputStream;
            this.callback = callback;
        }

        @Override
        public void onResult(List datas, int errorCode, int isFinished) throws RemoteException {
            Log.i(TAG, "enter KitAPI execQuery ecgData onSuccess");
            if (errorCode != 0) {
                Log.i(TAG, "allData is Empty");
                notifyCallback(callback, filterResultCode(errorCode, 0), null);
                return;
            }

            if (!packageDivideData(datas, isFinished)) {
                return;
            }

            // A final page with nothing gathered is reported as filterResultCode(0, 0), that is,
            // code 0 with null data.
            if (!allData.isEmpty()) {
                Log.i(TAG, "data size =" + allData.size() + ", error code = "
                        + errorCode);
                // A length mismatch or a decompression failure gives code 4 and no metadata.
                if (!handleSequenceDetails()) {
                    Log.e(TAG, "sequenceDetail unmatched size");
                    callback.onResult(4, null);
                    return;
                }
                callback.onResult(0, handleMetaData());
            } else {
                Log.i(TAG, "allData is Empty");
                notifyCallback(callback,
                        filterResultCode(errorCode, 0),
                        null);
            }
        }

        /**
         * Builds one set item from the first record, with the detail string removed from its map;
         * callers get the fields, while the payload has gone to the stream. The removal changes
         * the stored record's map.
         */
        private List handleMetaData() {
            List healthDatas = new ArrayList(1);
            HiHealthKitData hiHealthKitData = allData.get(0);
            Map valueMap = hiHealthKitData.getMap();
            valueMap.remove(KEY_SEQUENCE_DETAIL);
            HiHealthData metaHealthData = new HiHealthSetData(
                    hiHealthKitData.getType(), valueMap, hiHealthKitData.getStartTime(),
                    hiHealthKitData.getEndTime());
            setDeviceInfo(hiHealthKitData, metaHealthData);
            healthDatas.add(metaHealthData);
            return healthDatas;
        }

        /**
         * Joins the detail strings of all records in arrival order and compares the total length
         * with the size stored on the first record. For example, details of 4,000, 4,000 and 1,200
         * characters pass only with size 9,200. Records without a detail key add nothing.
         */
        private boolean handleSequenceDetails() {
            StringBuilder stringBuilder = new StringBuilder();
            for (HiHealthKitData tmpDetail : allData) {
                Map tmpMap = tmpDetail.getMap();
                if (tmpMap.containsKey(KEY_SEQUENCE_DETAIL)) {
                    stringBuilder.append((String) tmpMap.get(KEY_SEQUENCE_DETAIL));
                }
            }
            long size = allData.get(DEFAULT_VALUE).getLong(DATA_INFO_SIZE);
            if (stringBuilder.length() != size) {
                return false;
            }

            try {
                // Decompression writes into the caller's stream. The finally block closes it on
                // success and on failure, so callers get it back closed.
                HiZipUtil.uncompress(stringBuilder.toString(), outputStream);
            } catch (IOException e) {
                Log.i(TAG, "enter query ecgData IOException");
                return false;
            } finally {
                closeStream(outputStream);
            }
            return true;
        }

        private void closeStream(Closeable stream) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }

        /**
         * Adds non-empty pages and reports whether this page is the last. A value of 1 means
         * finished; any other value means more pages will follow.
         */
        private boolean packageDivideData(List dataList, int isFinished) {
            if (dataList != null && !dataList.isEmpty()) {
                allData.addAll(dataList);
            }
            return isFinished == SECOND_INDEX;
        }
    }
}
