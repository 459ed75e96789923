// Stand-in for the health app's kit service (com.huawei.health): grants every authorization asked and answers queries from the records it holds.
package com.huawei.hihealthservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hihealth.HiHealthAggregateQuery;
import com.huawei.hihealth.HiHealthDataQuery;
import com.huawei.hihealth.HiHealthKitData;
import com.huawei.hihealth.IBaseCallback;
import com.huawei.hihealth.IBinderInterceptor;
import com.huawei.hihealth.ICommonCallback;
import com.huawei.hihealth.ICommonListener;
import com.huawei.hihealth.IDataOperateListener;
import com.huawei.hihealth.IDataReadResultListener;
import com.huawei.hihealth.IHiHealthKitEx;
import com.huawei.hihealth.IReadCallback;
import com.huawei.hihealth.IRealTimeDataCallback;
import com.huawei.hihealth.ISportDataCallback;
import com.huawei.hihealth.IWriteCallback;
import com.huawei.hihealthkit.context.OutOfBandData;
import com.huawei.hihealthkit.data.type.HiHealthDataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HiHealthService extends Service {
    private static final int FAILED = 1;

    private static final List<HiHealthKitData> RECORDS = new ArrayList<>();

    private static final Set<Integer> WRITE_GRANTED = new LinkedHashSet<>();

    private static final Set<Integer> READ_GRANTED = new LinkedHashSet<>();

    /**
     * Puts a step record in, as the health app would hold it after counting.
     */
    public static void addStepRecord(long startTime, long endTime, int steps) {
        HiHealthKitData data = new HiHealthKitData();
        data.setType(HiHealthDataType.DATA_POINT_STEP_SUM);
        data.setStartTime(startTime);
        data.setEndTime(endTime);
        data.setValue(steps);
        synchronized (RECORDS) {
            RECORDS.add(data);
        }
    }

    private static List<HiHealthKitData> find(int type, long startTime, long endTime) {
        List<HiHealthKitData> found = new ArrayList<>();
        synchronized (RECORDS) {
            for (HiHealthKitData data : RECORDS) {
                if (data.getType() == type && data.getStartTime() >= startTime
                        && data.getEndTime() <= endTime) {
                    found.add(data);
                }
            }
        }
        return found;
    }

    private static int[] granted(int[] asked, Set<Integer> granted) {
        List<Integer> types = new ArrayList<>();
        synchronized (RECORDS) {
            if (asked == null || asked.length == 0) {
                types.addAll(granted);
            } else {
                for (int type : asked) {
                    if (granted.contains(type)) {
                        types.add(type);
                    }
                }
            }
        }
        int[] result = new int[types.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = types.get(i);
        }
        return result;
    }

    private final IHiHealthKitEx.Stub mKit = new IHiHealthKitEx.Stub() {
        @Override
        public void requestAuthorization(OutOfBandData outOfBandData, int[] writeTypes,
                int[] readTypes, IBaseCallback callback) throws RemoteException {
            // No consent page is shown here; the asked types go straight into the granted sets,
            // where the health app first asks the user.
            synchronized (RECORDS) {
                for (int type : writeTypes) {
                    WRITE_GRANTED.add(type);
                }
                for (int type : readTypes) {
                    READ_GRANTED.add(type);
                }
            }
            getDataAuthStatusEx(outOfBandData, writeTypes, readTypes, callback);
        }

        @Override
        public void getDataAuthStatus(OutOfBandData outOfBandData, int dataType,
                IDataOperateListener listener) throws RemoteException {
            List<Integer> status = new ArrayList<>();
            synchronized (RECORDS) {
                status.add(READ_GRANTED.contains(dataType) || WRITE_GRANTED.contains(dataType) ? 1 : 0);
            }
            listener.onResult(0, status);
        }

        @Override
        public void getDataAuthStatusEx(OutOfBandData outOfBandData, int[] writeTypes,
                int[] readTypes, IBaseCallback callback) throws RemoteException {
            Map<String, int[]> result = new HashMap<>();
            result.put("writeTypes", granted(writeTypes, WRITE_GRANTED));
            result.put("readTypes", granted(readTypes, READ_GRANTED));
            callback.onResult(0, result);
        }

        @Override
        public void execQuery(OutOfBandData outOfBandData, HiHealthDataQuery query, int timeout,
                IDataReadResultListener listener) throws RemoteException {
            // The timeout is ignored, and the answer comes at once from the held records.
            listener.onResult(find(query.getSampleType(), query.getStartTime(), query.getEndTime()), 0, 0);
        }

        @Override
        public void execAggregateQuery(OutOfBandData outOfBandData, HiHealthAggregateQuery query,
                int timeout, IDataReadResultListener listener) throws RemoteException {
            // The aggregate query runs as a plain one, so records come back one by one rather than
            // summed as the kit does.
            execQuery(outOfBandData, query, timeout, listener);
        }

        @Override
        public void querySleepWakeTime(OutOfBandData outOfBandData, HiHealthDataQuery query,
                int timeout, IDataReadResultListener listener) throws RemoteException {
            // Answered as a plain query over the held records, not with sleep and wake times.
            execQuery(outOfBandData, query, timeout, listener);
        }

        @Override
        public void getCount(OutOfBandData outOfBandData, HiHealthDataQuery query,
                IDataReadResultListener listener) throws RemoteException {
            List<Integer> count = new ArrayList<>();
            count.add(find(query.getSampleType(), query.getStartTime(), query.getEndTime()).size());
            listener.onResult(count, 0, 0);
        }

        @Override
        public void saveSample(OutOfBandData outOfBandData, HiHealthKitData data,
                IDataOperateListener listener) throws RemoteException {
            synchronized (RECORDS) {
                RECORDS.add(data);
            }
            listener.onResult(0, new ArrayList());
        }

        /**
         * Answers once per record, as the client counts one answer per record.
         */
        @Override
        public void saveSamples(OutOfBandData outOfBandData, List datas,
                IDataOperateListener listener) throws RemoteException {
            for (Object data : datas) {
                saveSample(outOfBandData, (HiHealthKitData) data, listener);
            }
        }

        @Override
        public void deleteSamples(OutOfBandData outOfBandData, List datas,
                IDataOperateListener listener) throws RemoteException {
            synchronized (RECORDS) {
                for (Object data : datas) {
                    HiHealthKitData kitData = (HiHealthKitData) data;
                    RECORDS.removeAll(find(kitData.getType(), kitData.getStartTime(), kitData.getEndTime()));
                }
            }
            listener.onResult(0, new ArrayList());
        }

        @Override
        public int getAbilityVersion(OutOfBandData outOfBandData) {
            // A fixed level here; the health app reports its own kit level.
            return 1;
        }

        // It holds no user profile, no wearable and no sport engine: those calls fail.

        @Override
        public void getGender(OutOfBandData outOfBandData, ICommonListener listener) throws RemoteException {
            listener.onFailure(FAILED, null);
        }

        @Override
        public void getBirthday(OutOfBandData outOfBandData, ICommonListener listener) throws RemoteException {
            listener.onFailure(FAILED, null);
        }

        @Override
        public void getHeight(OutOfBandData outOfBandData, ICommonListener listener) throws RemoteException {
            listener.onFailure(FAILED, null);
        }

        @Override
        public void getWeight(OutOfBandData outOfBandData, ICommonListener listener) throws RemoteException {
            listener.onFailure(FAILED, null);
        }

        @Override
        public void startReadingHeartRate(OutOfBandData outOfBandData, IRealTimeDataCallback callback)
                throws RemoteException {
            callback.onResult(FAILED);
        }

        @Override
        public void stopReadingHeartRate(OutOfBandData outOfBandData, IRealTimeDataCallback callback)
                throws RemoteException {
            callback.onResult(FAILED);
        }

        @Override
        public void startReadingRRI(OutOfBandData outOfBandData, IRealTimeDataCallback callback)
                throws RemoteException {
            callback.onResult(FAILED);
        }

        @Override
        public void stopReadingRRI(OutOfBandData outOfBandData, IRealTimeDataCallback callback)
                throws RemoteException {
            callback.onResult(FAILED);
        }

        @Override
        public void getDeviceList(OutOfBandData outOfBandData, IRealTimeDataCallback callback)
                throws RemoteException {
            callback.onResult(FAILED);
        }

        @Override
        public void sendDeviceCommand(OutOfBandData outOfBandData, String commandOptions,
                IRealTimeDataCallback callback) throws RemoteException {
            callback.onResult(FAILED);
        }

        @Override
        public void startReadingAtrial(OutOfBandData outOfBandData, IRealTimeDataCallback callback)
                throws RemoteException {
            callback.onResult(FAILED);
        }

        @Override
        public void stopReadingAtrial(OutOfBandData outOfBandData, IRealTimeDataCallback callback)
                throws RemoteException {
            callback.onResult(FAILED);
        }

        @Override
        public void pushMsgToWearable(OutOfBandData outOfBandData, String destinationId, String msg,
                ICommonCallback callback) throws RemoteException {
            callback.onResult(FAILED, "no wearable");
        }

        @Override
        public void readFromWearable(OutOfBandData outOfBandData, String inputType,
                String inputDescription, IReadCallback callback) throws RemoteException {
            callback.onResult(FAILED, "no wearable", null);
        }

        @Override
        public void writeToWearable(OutOfBandData outOfBandData, String inputDescription, byte[] input,
                IWriteCallback callback) throws RemoteException {
            callback.onResult(FAILED, "no wearable");
        }

        @Override
        public void registerRealTimeSportCallback(OutOfBandData outOfBandData,
                ISportDataCallback callback) throws RemoteException {
            callback.onResult(FAILED);
        }

        @Override
        public void unregisterRealTimeSportCallback(OutOfBandData outOfBandData,
                ICommonCallback callback) throws RemoteException {
            callback.onResult(FAILED, "not registered");
        }

        @Override
        public void getSwitch(OutOfBandData outOfBandData, String key, ICommonCallback callback)
                throws RemoteException {
            callback.onResult(FAILED, null);
        }

        @Override
        public void startSport(OutOfBandData outOfBandData, int sportType, ICommonCallback callback)
                throws RemoteException {
            callback.onResult(FAILED, "no sport");
        }

        @Override
        public void stopSport(OutOfBandData outOfBandData, ICommonCallback callback) throws RemoteException {
            callback.onResult(FAILED, "no sport");
        }
    };

    private final IBinderInterceptor.Stub mInterceptor = new IBinderInterceptor.Stub() {
        @Override
        public IBinder getServiceBinder(String binderName) {
            return "KIT".equals(binderName) || "KIT_EXTEND".equals(binderName) ? mKit : null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mInterceptor;
    }
}
