/*
 * Defines the health service's client API and the binder code that carries it between processes.
 * The client wraps its service binder with Stub.asInterface and calls the returned Proxy. The
 * Proxy writes the interface token, the OutOfBandData and each argument, then sends a one-way
 * transaction; results arrive later on the supplied callback or listener. The service subclasses
 * Stub, whose onTransact reads the same fields in the same order and calls the matching method.
 * getAbilityVersion is the only call that waits for a reply and returns a value directly.
 */
package com.huawei.hihealth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hihealthkit.context.OutOfBandData;

import java.util.List;

/**
 * The health service's kit API. Every call names the out-of-band caller, if any, and answers
 * through its callback.
 */
public interface IHiHealthKitEx extends IInterface {
    /**
     * Answers asynchronously. The Proxy returns before the service acts, and the value or the
     * failure reaches the listener's onSuccess or onFailure.
     */
    void getGender(OutOfBandData outOfBandData, ICommonListener listener) throws RemoteException;

    /**
     * Follows getGender's pattern with its own transaction code. The listener is the only channel
     * for the birthday value.
     */
    void getBirthday(OutOfBandData outOfBandData, ICommonListener listener) throws RemoteException;

    /**
     * getHeight and getWeight share getGender's layout: the out-of-band data, then the listener
     * binder.
     */
    void getHeight(OutOfBandData outOfBandData, ICommonListener listener) throws RemoteException;

    void getWeight(OutOfBandData outOfBandData, ICommonListener listener) throws RemoteException;

    /**
     * The two type arrays travel in order, writeTypes first. The outcome arrives on callback as a
     * code and a map.
     */
    void requestAuthorization(OutOfBandData outOfBandData, int[] writeTypes, int[] readTypes,
            IBaseCallback callback) throws RemoteException;

    /**
     * Asks about one data type given as an int. getDataAuthStatusEx takes two arrays instead and
     * reports through IBaseCallback.
     */
    void getDataAuthStatus(OutOfBandData outOfBandData, int dataType, IDataOperateListener listener)
            throws RemoteException;

    /**
     * Reports on both type arrays in a single callback, a code plus a map, rather than one int
     * type per call as getDataAuthStatus does.
     */
    void getDataAuthStatusEx(OutOfBandData outOfBandData, int[] writeTypes, int[] readTypes,
            IBaseCallback callback) throws RemoteException;

    /**
     * timeout is passed through as an int for the service side. This code neither checks it nor
     * enforces it.
     */
    void execQuery(OutOfBandData outOfBandData, HiHealthDataQuery query, int timeout,
            IDataReadResultListener listener) throws RemoteException;

    /**
     * Aggregate queries use their own query class but report through the same read-result listener
     * as execQuery.
     */
    void execAggregateQuery(OutOfBandData outOfBandData, HiHealthAggregateQuery query, int timeout,
            IDataReadResultListener listener) throws RemoteException;

    /**
     * Has exactly execQuery's parameters. Only the transaction code differs, so the code, not the
     * payload, tells the two requests apart.
     */
    void querySleepWakeTime(OutOfBandData outOfBandData, HiHealthDataQuery query, int timeout,
            IDataReadResultListener listener) throws RemoteException;

    /**
     * Unlike execQuery, this takes no timeout. The count comes back through the same read-result
     * listener.
     */
    void getCount(OutOfBandData outOfBandData, HiHealthDataQuery query,
            IDataReadResultListener listener) throws RemoteException;

    /**
     * Sends one record as a typed object, where saveSamples sends a list of them.
     */
    void saveSample(OutOfBandData outOfBandData, HiHealthKitData data,
            IDataOperateListener listener) throws RemoteException;

    /**
     * datas is written with writeList, so its elements must be values a Parcel can write, such as
     * HiHealthKitData.
     */
    void saveSamples(OutOfBandData outOfBandData, List datas, IDataOperateListener listener)
            throws RemoteException;

    /**
     * Uses the same list encoding as saveSamples, and nothing checks the element type before
     * sending.
     */
    void deleteSamples(OutOfBandData outOfBandData, List datas, IDataOperateListener listener)
            throws RemoteException;

    /**
     * Each start method has a matching stop method with the same parameters, and both send a
     * callback binder.
     */
    void startReadingHeartRate(OutOfBandData outOfBandData, IRealTimeDataCallback callback)
            throws RemoteException;

    void stopReadingHeartRate(OutOfBandData outOfBandData, IRealTimeDataCallback callback)
            throws RemoteException;

    void startReadingRRI(OutOfBandData outOfBandData, IRealTimeDataCallback callback)
            throws RemoteException;

    void stopReadingRRI(OutOfBandData outOfBandData, IRealTimeDataCallback callback)
            throws RemoteException;

    /**
     * Returns nothing itself. The device list arrives later through the real-time callback.
     */
    void getDeviceList(OutOfBandData outOfBandData, IRealTimeDataCallback callback)
            throws RemoteException;

    /**
     * commandOptions is a free-form string that this code passes along without inspecting.
     */
    void sendDeviceCommand(OutOfBandData outOfBandData, String commandOptions,
            IRealTimeDataCallback callback) throws RemoteException;

    void startReadingAtrial(OutOfBandData outOfBandData, IRealTimeDataCallback callback)
            throws RemoteException;

    void stopReadingAtrial(OutOfBandData outOfBandData, IRealTimeDataCallback callback)
            throws RemoteException;

    /**
     * Sends two strings, destination first. Swapping the arguments would swap them on the other
     * side with no error, since both are plain strings.
     */
    void pushMsgToWearable(OutOfBandData outOfBandData, String destinationId, String msg,
            ICommonCallback callback) throws RemoteException;

    /**
     * Both inputs are plain strings, and the result comes back only through IReadCallback.
     */
    void readFromWearable(OutOfBandData outOfBandData, String inputType, String inputDescription,
            IReadCallback callback) throws RemoteException;

    /**
     * inputDescription is written before the bytes, and the stub reads a string and then
     * createByteArray in that order.
     */
    void writeToWearable(OutOfBandData outOfBandData, String inputDescription, byte[] input,
            IWriteCallback callback) throws RemoteException;

    /**
     * Registration and unregistration take callbacks of different interfaces.
     */
    void registerRealTimeSportCallback(OutOfBandData outOfBandData, ISportDataCallback callback)
            throws RemoteException;

    void unregisterRealTimeSportCallback(OutOfBandData outOfBandData, ICommonCallback callback)
            throws RemoteException;

    /**
     * The switch value comes back through ICommonCallback's code and message, not as a return
     * value.
     */
    void getSwitch(OutOfBandData outOfBandData, String key, ICommonCallback callback)
            throws RemoteException;

    /**
     * startSport takes a sport type but stopSport takes none, so the stop call is not tied to a
     * type.
     */
    void startSport(OutOfBandData outOfBandData, int sportType, ICommonCallback callback)
            throws RemoteException;

    void stopSport(OutOfBandData outOfBandData, ICommonCallback callback) throws RemoteException;

    /**
     * The only synchronous method. It blocks the caller until the service replies and returns the
     * int directly instead of through a callback.
     */
    int getAbilityVersion(OutOfBandData outOfBandData) throws RemoteException;

    /**
     * Service-side base class: subclasses implement every method, and remote calls arrive through
     * onTransact on binder threads.
     */
    abstract class Stub extends Binder implements IHiHealthKitEx {
        /**
         * Every Proxy call writes this interface token first, and enforceInterface checks it. It
         * must be identical on both sides.
         */
        private static final String DESCRIPTOR = "com.huawei.hihealth.IHiHealthKitEx";

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position. The peer uses the same
         * numbering, so adding a method in the middle shifts every later code and misroutes calls.
         */
        static final int TRANSACTION_getGender = IBinder.FIRST_CALL_TRANSACTION + 0;

        static final int TRANSACTION_getBirthday = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_getHeight = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_getWeight = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_requestAuthorization = IBinder.FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_getDataAuthStatus = IBinder.FIRST_CALL_TRANSACTION + 5;

        static final int TRANSACTION_getDataAuthStatusEx = IBinder.FIRST_CALL_TRANSACTION + 6;

        static final int TRANSACTION_execQuery = IBinder.FIRST_CALL_TRANSACTION + 7;

        static final int TRANSACTION_execAggregateQuery = IBinder.FIRST_CALL_TRANSACTION + 8;

        static final int TRANSACTION_querySleepWakeTime = IBinder.FIRST_CALL_TRANSACTION + 9;

        static final int TRANSACTION_getCount = IBinder.FIRST_CALL_TRANSACTION + 10;

        /**
         * saveSample, saveSamples and deleteSamples take offsets 11 to 13. A mismatch with the
         * peer would, for example, run a delete for a save request.
         */
        static final int TRANSACTION_saveSample = IBinder.FIRST_CALL_TRANSACTION + 11;

        static final int TRANSACTION_saveSamples = IBinder.FIRST_CALL_TRANSACTION + 12;

        static final int TRANSACTION_deleteSamples = IBinder.FIRST_CALL_TRANSACTION + 13;

        static final int TRANSACTION_startReadingHeartRate = IBinder.FIRST_CALL_TRANSACTION + 14;

        static final int TRANSACTION_stopReadingHeartRate = IBinder.FIRST_CALL_TRANSACTION + 15;

        static final int TRANSACTION_startReadingRRI = IBinder.FIRST_CALL_TRANSACTION + 16;

        static final int TRANSACTION_stopReadingRRI = IBinder.FIRST_CALL_TRANSACTION + 17;

        static final int TRANSACTION_getDeviceList = IBinder.FIRST_CALL_TRANSACTION + 18;

        static final int TRANSACTION_sendDeviceCommand = IBinder.FIRST_CALL_TRANSACTION + 19;

        static final int TRANSACTION_startReadingAtrial = IBinder.FIRST_CALL_TRANSACTION + 20;

        static final int TRANSACTION_stopReadingAtrial = IBinder.FIRST_CALL_TRANSACTION + 21;

        static final int TRANSACTION_pushMsgToWearable = IBinder.FIRST_CALL_TRANSACTION + 22;

        static final int TRANSACTION_readFromWearable = IBinder.FIRST_CALL_TRANSACTION + 23;

        static final int TRANSACTION_writeToWearable = IBinder.FIRST_CALL_TRANSACTION + 24;

        static final int TRANSACTION_registerRealTimeSportCallback = IBinder.FIRST_CALL_TRANSACTION + 25;

        static final int TRANSACTION_unregisterRealTimeSportCallback = IBinder.FIRST_CALL_TRANSACTION + 26;

        static final int TRANSACTION_getSwitch = IBinder.FIRST_CALL_TRANSACTION + 27;

        static final int TRANSACTION_startSport = IBinder.FIRST_CALL_TRANSACTION + 28;

        static final int TRANSACTION_stopSport = IBinder.FIRST_CALL_TRANSACTION + 29;

        /**
         * The last code, 30 past FIRST_CALL_TRANSACTION. A method appended after it keeps all
         * existing codes unchanged.
         */
        static final int TRANSACTION_getAbilityVersion = IBinder.FIRST_CALL_TRANSACTION + 30;

        /**
         * attachInterface records this object with the token, so queryLocalInterface finds it when
         * a caller is in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A local Stub is returned as it is, so in-process calls skip
         * parceling and run on the caller's thread. Any other binder is wrapped in a Proxy.
         */
        public static IHiHealthKitEx asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IHiHealthKitEx) {
                return (IHiHealthKitEx) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the token, independent of any
                // method.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getGender:
                    // enforceInterface reads and checks the token the Proxy wrote first. A
                    // mismatched token throws SecurityException instead of running the method.
                    data.enforceInterface(DESCRIPTOR);
                    // readTypedObject returns null when the Proxy wrote a null OutOfBandData, so
                    // implementations see null for a call without out-of-band data.
                    getGender(data.readTypedObject(OutOfBandData.CREATOR),
                            ICommonListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_getBirthday:
                    data.enforceInterface(DESCRIPTOR);
                    getBirthday(data.readTypedObject(OutOfBandData.CREATOR),
                            ICommonListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_getHeight:
                    data.enforceInterface(DESCRIPTOR);
                    getHeight(data.readTypedObject(OutOfBandData.CREATOR),
                            ICommonListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_getWeight:
                    data.enforceInterface(DESCRIPTOR);
                    getWeight(data.readTypedObject(OutOfBandData.CREATOR),
                            ICommonListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_requestAuthorization:
                    data.enforceInterface(DESCRIPTOR);
                    // The two createIntArray calls consume writeTypes and then readTypes. A null
                    // array on the sending side comes back as null, not as an empty array.
                    requestAuthorization(data.readTypedObject(OutOfBandData.CREATOR),
                            data.createIntArray(),
                            data.createIntArray(),
                            IBaseCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_getDataAuthStatus:
                    data.enforceInterface(DESCRIPTOR);
                    getDataAuthStatus(data.readTypedObject(OutOfBandData.CREATOR),
                            data.readInt(),
                            IDataOperateListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_getDataAuthStatusEx:
                    data.enforceInterface(DESCRIPTOR);
                    getDataAuthStatusEx(data.readTypedObject(OutOfBandData.CREATOR),
                            data.createIntArray(),
                            data.createIntArray(),
                            IBaseCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_execQuery:
                    data.enforceInterface(DESCRIPTOR);
                    // The query is rebuilt through HiHealthDataQuery.CREATOR, and the timeout int
                    // follows it, matching execQuery's Proxy order.
                    execQuery(data.readTypedObject(OutOfBandData.CREATOR),
                            data.readTypedObject(HiHealthDataQuery.CREATOR),
                            data.readInt(),
                            IDataReadResultListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_execAggregateQuery:
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as execQuery, except that the query is rebuilt with
                    // HiHealthAggregateQuery's CREATOR, so the two cases cannot share a reader.
                    execAggregateQuery(data.readTypedObject(OutOfBandData.CREATOR),
                            data.readTypedObject(HiHealthAggregateQuery.CREATOR),
                            data.readInt(),
                            IDataReadResultListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_querySleepWakeTime:
                    data.enforceInterface(DESCRIPTOR);
                    // querySleepWakeTime reads execQuery's plain HiHealthDataQuery layout under
                    // its own code.
                    querySleepWakeTime(data.readTypedObject(OutOfBandData.CREATOR),
                            data.readTypedObject(HiHealthDataQuery.CREATOR),
                            data.readInt(),
                            IDataReadResultListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_getCount:
                    data.enforceInterface(DESCRIPTOR);
                    // No timeout is read here; the listener binder follows the query directly.
                    getCount(data.readTypedObject(OutOfBandData.CREATOR),
                            data.readTypedObject(HiHealthDataQuery.CREATOR),
                            IDataReadResultListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_saveSample:
                    data.enforceInterface(DESCRIPTOR);
                    // HiHealthKitData.CREATOR rebuilds the record, reading type, times, value and
                    // map.
                    saveSample(data.readTypedObject(OutOfBandData.CREATOR),
                            data.readTypedObject(HiHealthKitData.CREATOR),
                            IDataOperateListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_saveSamples:
                    data.enforceInterface(DESCRIPTOR);
                    // readArrayList with this class's loader can recreate HiHealthKitData
                    // elements. Without a loader that can see that class, unparceling the list
                    // fails.
                    saveSamples(data.readTypedObject(OutOfBandData.CREATOR),
                            data.readArrayList(getClass().getClassLoader()),
                            IDataOperateListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_deleteSamples:
                    data.enforceInterface(DESCRIPTOR);
                    // deleteSamples reads the same list layout as saveSamples, and only the
                    // transaction code tells the two apart.
                    deleteSamples(data.readTypedObject(OutOfBandData.CREATOR),
                            data.readArrayList(getClass().getClassLoader()),
                            IDataOperateListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_startReadingHeartRate:
                    data.enforceInterface(DESCRIPTOR);
                    // All real-time stream cases read just the out-of-band data and an
                    // IRealTimeDataCallback binder.
                    startReadingHeartRate(data.readTypedObject(OutOfBandData.CREATOR),
                            IRealTimeDataCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_stopReadingHeartRate:
                    data.enforceInterface(DESCRIPTOR);
                    stopReadingHeartRate(data.readTypedObject(OutOfBandData.CREATOR),
                            IRealTimeDataCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_startReadingRRI:
                    data.enforceInterface(DESCRIPTOR);
                    startReadingRRI(data.readTypedObject(OutOfBandData.CREATOR),
                            IRealTimeDataCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_stopReadingRRI:
                    data.enforceInterface(DESCRIPTOR);
                    stopReadingRRI(data.readTypedObject(OutOfBandData.CREATOR),
                            IRealTimeDataCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_getDeviceList:
                    data.enforceInterface(DESCRIPTOR);
                    // getDeviceList reads the same payload as the stream start and stop cases.
                    getDeviceList(data.readTypedObject(OutOfBandData.CREATOR),
                            IRealTimeDataCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_sendDeviceCommand:
                    data.enforceInterface(DESCRIPTOR);
                    // The only real-time case with an argument: the command string sits between
                    // the out-of-band data and the callback.
                    sendDeviceCommand(data.readTypedObject(OutOfBandData.CREATOR),
                            data.readString(),
                            IRealTimeDataCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_startReadingAtrial:
                    data.enforceInterface(DESCRIPTOR);
                    startReadingAtrial(data.readTypedObject(OutOfBandData.CREATOR),
                            IRealTimeDataCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_stopReadingAtrial:
                    data.enforceInterface(DESCRIPTOR);
                    stopReadingAtrial(data.readTypedObject(OutOfBandData.CREATOR),
                            IRealTimeDataCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_pushMsgToWearable:
                    data.enforceInterface(DESCRIPTOR);
                    // destinationId is read before msg, mirroring the Proxy's two writeString
                    // calls.
                    pushMsgToWearable(data.readTypedObject(OutOfBandData.CREATOR),
                            data.readString(),
                            data.readString(),
                            ICommonCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_readFromWearable:
                    data.enforceInterface(DESCRIPTOR);
                    // inputType comes before inputDescription, and IReadCallback.Stub converts the
                    // callback binder.
                    readFromWearable(data.readTypedObject(OutOfBandData.CREATOR),
                            data.readString(),
                            data.readString(),
                            IReadCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_writeToWearable:
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray allocates a new array from the parcel, so the implementation
                    // does not share memory with the caller's input.
                    writeToWearable(data.readTypedObject(OutOfBandData.CREATOR),
                            data.readString(),
                            data.createByteArray(),
                            IWriteCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_registerRealTimeSportCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // ISportDataCallback.Stub converts the sport callback binder here, while the
                    // unregister case below uses ICommonCallback.Stub.
                    registerRealTimeSportCallback(data.readTypedObject(OutOfBandData.CREATOR),
                            ISportDataCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_unregisterRealTimeSportCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // Converted with ICommonCallback.Stub, matching the declared parameter type of
                    // unregisterRealTimeSportCallback.
                    unregisterRealTimeSportCallback(data.readTypedObject(OutOfBandData.CREATOR),
                            ICommonCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_getSwitch:
                    data.enforceInterface(DESCRIPTOR);
                    getSwitch(data.readTypedObject(OutOfBandData.CREATOR),
                            data.readString(),
                            ICommonCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_startSport:
                    data.enforceInterface(DESCRIPTOR);
                    // sportType is a raw int passed through unchecked.
                    startSport(data.readTypedObject(OutOfBandData.CREATOR),
                            data.readInt(),
                            ICommonCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_stopSport:
                    data.enforceInterface(DESCRIPTOR);
                    // Unlike startSport's case, stopSport's case reads no int.
                    stopSport(data.readTypedObject(OutOfBandData.CREATOR),
                            ICommonCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_getAbilityVersion:
                    data.enforceInterface(DESCRIPTOR);
                    // The only case that writes a reply: the no-exception header, then the result,
                    // which the Proxy reads back in that order.
                    int result = getAbilityVersion(data.readTypedObject(OutOfBandData.CREATOR));
                    // writeNoException must come before the int, because the Proxy's readException
                    // consumes that header first.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                default:
                    // Unknown codes go to Binder.onTransact, which does not dispatch them, so a
                    // client using a different numbering reaches none of the methods above.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation. Every method marshals its arguments into a pooled Parcel and
         * sends it to mRemote, and none of them keeps state beyond the remote binder.
         */
        private static class Proxy implements IHiHealthKitEx {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void getGender(OutOfBandData outOfBandData, ICommonListener listener)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedObject writes a presence marker before the object, so a null
                    // OutOfBandData is allowed and is read back as null.
                    _data.writeTypedObject(outOfBandData, 0);
                    // Sends the listener's binder, which the other process uses to call back into
                    // this one.
                    _data.writeStrongInterface(listener);
                    // One-way, so the query's results and errors come only through the listener.
                    // An exception thrown here concerns delivery of the call itself.
                    mRemote.transact(TRANSACTION_getGender, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the parcel returns to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void getBirthday(OutOfBandData outOfBandData, ICommonListener listener)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    _data.writeStrongInterface(listener);
                    mRemote.transact(TRANSACTION_getBirthday, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void getHeight(OutOfBandData outOfBandData, ICommonListener listener)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    _data.writeStrongInterface(listener);
                    // getHeight reuses the getGender layout, and only TRANSACTION_getHeight
                    // differs.
                    mRemote.transact(TRANSACTION_getHeight, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void getWeight(OutOfBandData outOfBandData, ICommonListener listener)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    _data.writeStrongInterface(listener);
                    mRemote.transact(TRANSACTION_getWeight, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void requestAuthorization(OutOfBandData outOfBandData, int[] writeTypes,
                    int[] readTypes, IBaseCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    // writeTypes goes before readTypes. The stub's createIntArray calls rely on
                    // that order, so swapping them would silently swap the types asked for.
                    _data.writeIntArray(writeTypes);
                    _data.writeIntArray(readTypes);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_requestAuthorization, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void getDataAuthStatus(OutOfBandData outOfBandData, int dataType,
                    IDataOperateListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    // dataType goes between the out-of-band data and the listener, where the
                    // stub's readInt expects it.
                    _data.writeInt(dataType);
                    _data.writeStrongInterface(listener);
                    mRemote.transact(TRANSACTION_getDataAuthStatus, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void getDataAuthStatusEx(OutOfBandData outOfBandData, int[] writeTypes,
                    int[] readTypes, IBaseCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    // Uses requestAuthorization's two-array order, so the stub reads both methods'
                    // arrays the same way.
                    _data.writeIntArray(writeTypes);
                    _data.writeIntArray(readTypes);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_getDataAuthStatusEx, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void execQuery(OutOfBandData outOfBandData, HiHealthDataQuery query, int timeout,
                    IDataReadResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    // The query writes itself through its own writeToParcel, which must stay in
                    // step with HiHealthDataQuery.CREATOR on the receiving side.
                    _data.writeTypedObject(query, 0);
                    // The timeout is written after the query and before the listener. The Proxy
                    // neither validates nor applies it.
                    _data.writeInt(timeout);
                    _data.writeStrongInterface(listener);
                    mRemote.transact(TRANSACTION_execQuery, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void execAggregateQuery(OutOfBandData outOfBandData,
                    HiHealthAggregateQuery query, int timeout, IDataReadResultListener listener)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    // An aggregate query object, which the other side reads with
                    // HiHealthAggregateQuery.CREATOR rather than HiHealthDataQuery's.
                    _data.writeTypedObject(query, 0);
                    _data.writeInt(timeout);
                    _data.writeStrongInterface(listener);
                    mRemote.transact(TRANSACTION_execAggregateQuery, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void querySleepWakeTime(OutOfBandData outOfBandData, HiHealthDataQuery query,
                    int timeout, IDataReadResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    // querySleepWakeTime takes a HiHealthDataQuery, so its payload is laid out
                    // like execQuery's, only with code offset 9.
                    _data.writeTypedObject(query, 0);
                    _data.writeInt(timeout);
                    _data.writeStrongInterface(listener);
                    mRemote.transact(TRANSACTION_querySleepWakeTime, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void getCount(OutOfBandData outOfBandData, HiHealthDataQuery query,
                    IDataReadResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    // Unlike execQuery, this payload has no timeout.
                    _data.writeTypedObject(query, 0);
                    _data.writeStrongInterface(listener);
                    mRemote.transact(TRANSACTION_getCount, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void saveSample(OutOfBandData outOfBandData, HiHealthKitData data,
                    IDataOperateListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    // HiHealthKitData.writeToParcel flattens the record: type, start, end, value,
                    // then its map.
                    _data.writeTypedObject(data, 0);
                    _data.writeStrongInterface(listener);
                    mRemote.transact(TRANSACTION_saveSample, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void saveSamples(OutOfBandData outOfBandData, List datas,
                    IDataOperateListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    // writeList writes the count and then each element with a type tag. Any
                    // element type the Parcel cannot write makes this call throw before transact.
                    _data.writeList(datas);
                    _data.writeStrongInterface(listener);
                    mRemote.transact(TRANSACTION_saveSamples, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void deleteSamples(OutOfBandData outOfBandData, List datas,
                    IDataOperateListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    // Uses saveSamples' list encoding, and a null list is sent as null.
                    _data.writeList(datas);
                    _data.writeStrongInterface(listener);
                    mRemote.transact(TRANSACTION_deleteSamples, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void startReadingHeartRate(OutOfBandData outOfBandData,
                    IRealTimeDataCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    // The matching stop call sends the same callback type.
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_startReadingHeartRate, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void stopReadingHeartRate(OutOfBandData outOfBandData,
                    IRealTimeDataCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    // Same payload as startReadingHeartRate; only the transaction code tells the
                    // other side to stop.
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_stopReadingHeartRate, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void startReadingRRI(OutOfBandData outOfBandData, IRealTimeDataCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_startReadingRRI, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void stopReadingRRI(OutOfBandData outOfBandData, IRealTimeDataCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    _data.writeStrongInterface(callback);
                    // Same payload as startReadingRRI, sent under the stop code.
                    mRemote.transact(TRANSACTION_stopReadingRRI, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void getDeviceList(OutOfBandData outOfBandData, IRealTimeDataCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    _data.writeStrongInterface(callback);
                    // getDeviceList sends only the out-of-band data and the callback, and the list
                    // comes back through that callback.
                    mRemote.transact(TRANSACTION_getDeviceList, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void sendDeviceCommand(OutOfBandData outOfBandData, String commandOptions,
                    IRealTimeDataCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    // commandOptions may be null, and writeString encodes null distinctly from an
                    // empty string.
                    _data.writeString(commandOptions);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_sendDeviceCommand, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void startReadingAtrial(OutOfBandData outOfBandData,
                    IRealTimeDataCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_startReadingAtrial, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void stopReadingAtrial(OutOfBandData outOfBandData,
                    IRealTimeDataCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    // Same payload as startReadingAtrial, sent under the stop code.
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_stopReadingAtrial, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void pushMsgToWearable(OutOfBandData outOfBandData, String destinationId,
                    String msg, ICommonCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    // destinationId and then msg, the order the stub's two readString calls
                    // expect.
                    _data.writeString(destinationId);
                    _data.writeString(msg);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_pushMsgToWearable, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void readFromWearable(OutOfBandData outOfBandData, String inputType,
                    String inputDescription, IReadCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    _data.writeString(inputType);
                    _data.writeString(inputDescription);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_readFromWearable, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void writeToWearable(OutOfBandData outOfBandData, String inputDescription,
                    byte[] input, IWriteCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    _data.writeString(inputDescription);
                    // The bytes are written into the parcel at this point, so later changes to
                    // input are not sent.
                    _data.writeByteArray(input);
                    _data.writeStrongInterface(callback);
                    // A large byte array can push the transaction past the binder buffer limit,
                    // and transact then throws.
                    mRemote.transact(TRANSACTION_writeToWearable, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void registerRealTimeSportCallback(OutOfBandData outOfBandData,
                    ISportDataCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    // Registers an ISportDataCallback binder, whereas
                    // unregisterRealTimeSportCallback below sends an ICommonCallback.
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_registerRealTimeSportCallback, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void unregisterRealTimeSportCallback(OutOfBandData outOfBandData,
                    ICommonCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    _data.writeStrongInterface(callback);
                    // The unregister call carries an ICommonCallback for its own result.
                    mRemote.transact(TRANSACTION_unregisterRealTimeSportCallback, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void getSwitch(OutOfBandData outOfBandData, String key, ICommonCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    _data.writeString(key);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_getSwitch, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void startSport(OutOfBandData outOfBandData, int sportType,
                    ICommonCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    // sportType is written as a raw int between the out-of-band data and the
                    // callback.
                    _data.writeInt(sportType);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_startSport, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void stopSport(OutOfBandData outOfBandData, ICommonCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    _data.writeStrongInterface(callback);
                    // stopSport sends no sport type, only the out-of-band data and the callback.
                    mRemote.transact(TRANSACTION_stopSport, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public int getAbilityVersion(OutOfBandData outOfBandData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                // Only this method needs a second parcel, because it is the one method that reads
                // a reply.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedObject(outOfBandData, 0);
                    // Flags 0: the calling thread blocks until the service's onTransact writes the
                    // reply, so calling this on the main thread waits on another process.
                    mRemote.transact(TRANSACTION_getAbilityVersion, _data, _reply, 0);
                    // Rethrows any exception the service recorded in the reply before the int is
                    // read.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    // Both parcels are recycled even if transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
