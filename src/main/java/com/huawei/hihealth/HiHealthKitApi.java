/*
 * A process-wide singleton that forwards the profile, authorization, query, sample, real-time,
 * wearable and switch calls unchanged to its extend API. startSport and stopSport instead run as
 * jobs on one background thread. Each job first makes sure it has a binder to the health service,
 * binding and blocking for up to five seconds if needed. It then calls the remote interface with a
 * callback stub that relays the result. A missing binder or a RemoteException reaches the caller
 * as result code 1. Because a single thread runs the jobs, they and their binding waits run one at
 * a time, in the order they were submitted.
 */
package com.huawei.hihealth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hihealth.listener.ResultCallback;
import com.huawei.hihealthkit.auth.IAuthorizationListener;
import com.huawei.hihealthkit.auth.IDataAuthStatusListener;
import com.huawei.hihealthkit.context.OutOfBandContext;
import com.huawei.hihealthkit.data.HiHealthData;
import com.huawei.hihealthkit.data.store.HiRealTimeListener;
import com.huawei.hihealthkit.data.store.HiSportDataCallback;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Client for the health service when the app calls for itself. The kit calls go through
 * HiHealthKitExtendApi with a context that carries no out-of-band data; the sport commands,
 * which only this API offers, go over a connection of its own.
 */
public class HiHealthKitApi implements ServiceConnection {
    private static final String TAG = "HiHealthKitApi";

    /**
     * Milliseconds bindService waits for onServiceConnected.
     */
    private static final int TIME_BIND_SERVICE = 5000;

    private static HiHealthKitApi sInstance;

    private final Context mContext;

    private final HiHealthKitExtendApi mExtendApi;

    /**
     * One thread runs all sport jobs, so there is never more than one bindService wait in progress
     * and mBindLatch is replaced by only one job at a time.
     */
    private final ExecutorService mSingleThreadPool = Executors.newSingleThreadExecutor();

    /**
     * The field is volatile because the connection callbacks write it on the main thread while the
     * executor thread reads it.
     */
    private volatile IHiHealthKitEx mApiAidl;

    /**
     * A new latch is created before each bind, and onServiceConnected counts it down to release
     * the waiting job.
     */
    private CountDownLatch mBindLatch;

    private HiHealthKitApi(Context context) {
        mContext = context;
        // The extend API is fetched once here, so every forwarded call goes through the same
        // instance.
        mExtendApi = HiHealthKitExtendApi.getInstance(new OutOfBandContext(context, null));
    }

    /**
     * The application context of the first call is kept for the life of the process.
     */
    public static synchronized HiHealthKitApi getInstance(Context context) {
        if (sInstance == null) {
            // Later calls return this same instance whatever context they pass.
            sInstance = new HiHealthKitApi(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Every method from here to getSwitch passes its arguments straight through and returns
     * immediately; threading, timeouts and result delivery are handled by the extend API.
     */
    public void getGender(ResultCallback callback) {
        mExtendApi.getGender(callback);
    }

    public void getBirthday(ResultCallback callback) {
        mExtendApi.getBirthday(callback);
    }

    public void getHeight(ResultCallback callback) {
        mExtendApi.getHeight(callback);
    }

    public void getWeight(ResultCallback callback) {
        mExtendApi.getWeight(callback);
    }

    public void requestAuthorization(int[] writeTypes, int[] readTypes,
            IAuthorizationListener listener) {
        mExtendApi.requestAuthorization(writeTypes, readTypes, listener);
    }

    public void getDataAuthStatus(int dataType, IAuthorizationListener listener) {
        mExtendApi.getDataAuthStatus(dataType, listener);
    }

    public void getDataAuthStatusEx(int[] writeTypes, int[] readTypes,
            IDataAuthStatusListener listener) {
        mExtendApi.getDataAuthStatusEx(writeTypes, readTypes, listener);
    }

    /**
     * timeout is passed through untouched, and its unit and handling belong to the extend API.
     */
    public void execQuery(HiHealthDataQuery query, int timeout, ResultCallback callback) {
        mExtendApi.execQuery(query, timeout, callback);
    }

    public void querySleepWakeTime(HiHealthDataQuery query, int timeout, ResultCallback callback) {
        mExtendApi.querySleepWakeTime(query, timeout, callback);
    }

    public void getCount(HiHealthDataQuery query, ResultCallback callback) {
        mExtendApi.getCount(query, callback);
    }

    public void saveSample(HiHealthData data, ResultCallback callback) {
        mExtendApi.saveSample(data, callback);
    }

    public void saveSamples(List<HiHealthData> datas, ResultCallback callback) {
        mExtendApi.saveSamples(datas, callback);
    }

    public void deleteSamples(List<HiHealthData> datas, ResultCallback callback) {
        mExtendApi.deleteSamples(datas, callback);
    }

    public void startReadingHeartRate(HiRealTimeListener listener) {
        mExtendApi.startReadingHeartRate(listener);
    }

    public void stopReadingHeartRate(HiRealTimeListener listener) {
        mExtendApi.stopReadingHeartRate(listener);
    }

    public void startReadingRri(HiRealTimeListener listener) {
        mExtendApi.startReadingRri(listener);
    }

    public void stopReadingRri(HiRealTimeListener listener) {
        mExtendApi.stopReadingRri(listener);
    }

    public void getDeviceList(ResultCallback callback) {
        mExtendApi.getDeviceList(callback);
    }

    public void sendDeviceCommand(String commandOptions, ResultCallback callback) {
        mExtendApi.sendDeviceCommand(commandOptions, callback);
    }

    public void startReadingAtrial(ResultCallback callback) {
        mExtendApi.startReadingAtrial(callback);
    }

    public void stopReadingAtrial(ResultCallback callback) {
        mExtendApi.stopReadingAtrial(callback);
    }

    public void pushMsgToWearable(String destinationId, String msg, ResultCallback callback) {
        mExtendApi.pushMsgToWearable(destinationId, msg, callback);
    }

    public void readFromWearable(String destinationId, String fileName, OutputStream outputStream,
            ResultCallback callback) {
        mExtendApi.readFromWearable(destinationId, fileName, outputStream, callback);
    }

    public void writeToWearable(String destinationId, String fileName, InputStream inputStream,
            ResultCallback callback) {
        mExtendApi.writeToWearable(destinationId, fileName, inputStream, callback);
    }

    public void startRealTimeSportData(HiSportDataCallback callback) {
        mExtendApi.startRealTimeSportData(callback);
    }

    public void stopRealTimeSportData(HiSportDataCallback callback) {
        mExtendApi.stopRealTimeSportData(callback);
    }

    public void getSwitch(String key, ResultCallback callback) {
        mExtendApi.getSwitch(key, callback);
    }

    /**
     * Starts a workout of the given sport type on the health service.
     */
    public void startSport(final int sportType, final ResultCallback callback) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Binding runs on the executor thread because it blocks on the latch. Blocking the
                // main thread would hold up onServiceConnected, which the platform delivers there.
                bindService();
                // If mApiAidl is still null after the wait, binding failed, was refused or timed
                // out, and the caller receives code 1 instead of an exception.
                if (mApiAidl == null) {
                    callback.onResult(1, "startSport mApiAidl is null");
                    return;
                }
                try {
                    // The first argument is null. The stub relays the service's code and message
                    // to the caller, so the caller's callback can run on a binder thread.
                    mApiAidl.startSport(null, sportType, new ICommonCallback.Stub() {
                        @Override
                        public void onResult(int resultCode, String resultMsg) {
                            callback.onResult(resultCode, resultMsg);
                        }
                    });
                } catch (RemoteException e) {
                    Log.e(TAG, "startSport RemoteException");
                    // A remote failure is reported as code 1 with the message failed, the same
                    // code used when there is no binder.
                    callback.onResult(1, "failed");
                }
            }
        });
    }

    public void stopSport(final ResultCallback callback) {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Uses the same bind-and-check sequence as startSport; stopping needs no sport
                // type.
                bindService();
                if (mApiAidl == null) {
                    callback.onResult(1, "stopSport mApiAidl is null");
                    return;
                }
                try {
                    mApiAidl.stopSport(null, new ICommonCallback.Stub() {
                        @Override
                        public void onResult(int resultCode, String resultMsg) {
                            callback.onResult(resultCode, resultMsg);
                        }
                    });
                } catch (RemoteException e) {
                    Log.e(TAG, "stopSport RemoteException");
                    callback.onResult(1, "failed");
                }
            }
        });
    }

    /**
     * Binds the health service on the executor thread and waits up to TIME_BIND_SERVICE for the
     * connection; mApiAidl stays null when it does not come.
     */
    private void bindService() {
        // Once a binder is held, later jobs skip binding entirely until onServiceDisconnected
        // clears it.
        if (mApiAidl != null) {
            return;
        }
        mBindLatch = new CountDownLatch(1);
        // The intent names the action, the component class and the package explicitly, so it
        // targets that one service component.
        Intent serviceIntent = new Intent("com.huawei.health.action.KIT_SERVICE");
        serviceIntent.setClassName("com.huawei.health", "com.huawei.hihealthservice.HiHealthService");
        serviceIntent.setPackage("com.huawei.health");
        try {
            mContext.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
            // The result of await is ignored. After a timeout the job just goes on to check
            // mApiAidl, which is still null.
            mBindLatch.await(TIME_BIND_SERVICE, TimeUnit.MILLISECONDS);
        } catch (SecurityException e) {
            // A SecurityException from bindService leaves mApiAidl null, and the job then reports
            // code 1.
            Log.e(TAG, "bindService exception" + e.getMessage());
        } catch (InterruptedException e) {
            Log.e(TAG, "bindService InterruptedException");
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // The service returns an interceptor binder. The kit interface is looked up on it
            // under the name KIT and wrapped as IHiHealthKitEx.
            IBinderInterceptor interceptor = IBinderInterceptor.Stub.asInterface(service);
            mApiAidl = IHiHealthKitEx.Stub.asInterface(interceptor.getServiceBinder("KIT"));
        } catch (Exception e) {
            Log.w(TAG, "onServiceConnected Exception");
        }
        // The latch is counted down even when the lookup throws, so the waiting job wakes at once
        // instead of waiting the full five seconds.
        mBindLatch.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the binder makes the next sport job bind again.
        mApiAidl = null;
    }
}
