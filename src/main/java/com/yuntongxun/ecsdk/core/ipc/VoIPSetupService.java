/*
 * Defines a Binder remote-call contract for call and media setup, with Stub as the service-side
 * dispatcher and Proxy as the client-side marshaller. A caller gets an instance from
 * Stub.asInterface. For a binder in the same process this is the service object itself; otherwise
 * it is a Proxy that writes a descriptor token and the arguments into a Parcel and calls transact
 * with a numeric code. Stub.onTransact checks the token, reads the arguments in the same order,
 * calls the abstract method a Stub subclass implements, and writes a no-exception marker plus any
 * result. Both sides must agree on each code, its argument order and types, and the descriptor
 * string.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;

/**
 * Every method throws RemoteException because a Proxy call can fail in transport. Booleans cross
 * the process boundary as ints, 1 for true and 0 for false, and a receiver treats any nonzero int
 * as true.
 */
public interface VoIPSetupService extends IInterface {

    public int startCall(String dstNum, boolean isVideoCall, String callType) throws RemoteException;

    public int setMute(boolean mute) throws RemoteException;

    public int initSession(boolean cmdRET, String ip, int port, String permission) throws RemoteException;

    public String getDeviceInfo(String str) throws RemoteException;

    public String setVideoView(boolean cmdRET, boolean cmdarg) throws RemoteException;

    public void setVideoOrientation(int rotate) throws RemoteException;

    public void setVideoParams(int width, int height, int bitrate, String codec, boolean flag) throws RemoteException;

    public void setCallUserInfo(VoIPCallUserInfo mVoIPCallUserInfo) throws RemoteException;

    public void setCallbackEnabled(String name, boolean cmdarg) throws RemoteException;

    public void setNetworkParams( boolean flag, String classic, String fixedp) throws RemoteException;

    public boolean isConnected() throws RemoteException;

    public int setAudioMode(boolean cmdRET) throws RemoteException;

    public CallStatisticsInfo getCallStatistics(String callid, boolean qop) throws RemoteException;

    public boolean isRecording() throws RemoteException;

    public boolean checkFeature(String cmdRET) throws RemoteException;

    public String getVersion() throws RemoteException;

    public String getStatus(String permission) throws RemoteException;

    public boolean checkPermission(String permission) throws RemoteException;

    public CameraInfo[] getCameraList() throws RemoteException;

    public int getCallCount() throws RemoteException;

    public NetworkStatistic getNetworkStatistic(String str) throws RemoteException;

    /**
     * Concrete services extend this class and implement the interface methods. The Binder base
     * delivers incoming transactions to onTransact, which unpacks them into calls on those
     * implementations.
     */
    public static abstract class Stub extends Binder implements VoIPSetupService {

        /**
         * Returns null for a null binder, so callers must check the result before using it.
         */
        public static VoIPSetupService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // This finds a local object only if one was registered through attachInterface with
            // this exact descriptor, as the Stub constructor does. The lookup is what lets
            // same-process callers skip parceling.
            IInterface iinterface = binder.queryLocalInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
            // A remote binder, or a local one registered under another interface, falls through to
            // a new Proxy. From then on, every call made on the result crosses the Binder
            // boundary.
            if (iinterface != null && (iinterface instanceof VoIPSetupService))
                return (VoIPSetupService) iinterface;
            else
                return new Proxy(binder);
        }

        /**
         * On the service side the Stub is its own binder, while Proxy returns the remote binder it
         * wraps. That way both ends yield the same IBinder identity to callers.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case must read the data Parcel in exactly the order Proxy wrote it. Java evaluates
         * call arguments left to right, so the order of readInt and readString inside one argument
         * list is the wire order. Every handled code returns true to signal success.
         */
        @Override
        public boolean onTransact(int cmdRET, Parcel data, Parcel reply, int cmdarg) throws RemoteException {
            // flag is never set anywhere in this method and stays false. So an expression such as
            // "data.readInt() != 0 ? true : flag" simply means "nonzero is true".
            boolean flag = false;

            // Codes 1 to 21 pair one to one with the Proxy methods. Changing a number here
            // requires the matching change in the transact call of the Proxy method with that
            // code.
            switch (cmdRET) {

                // Codes not listed go to Binder's own handler, which deals with the framework's
                // built-in transactions and reports anything else as unhandled.
                default:
                    return super.onTransact(cmdRET, data, reply, cmdarg);
                case 1: {
                    // enforceInterface throws SecurityException if the caller's token differs from
                    // this descriptor, so a Parcel meant for another interface never gets its
                    // arguments read here.
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int result = setMute(data.readInt() != 0 ? true : flag);
                    // writeNoException must come before the result, because Proxy's readException
                    // consumes this header before it reads the int.
                    reply.writeNoException();
                    reply.writeInt(result);
                    break;
                }

                case 2: {
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int result = setAudioMode(data.readInt() != 0 ? true : flag);
                    reply.writeNoException();
                    reply.writeInt(result);
                    break;
                }

                case 3: {
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // The boolean result is flattened to 1 or 0; Proxy.isConnected turns any
                    // nonzero value back into true.
                    int result = isConnected() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(result);
                    break;
                }

                case 4: {
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int result = isRecording() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(result);
                    break;
                }

                case 5: {
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // Wire order is int, String, int, String, matching Proxy.initSession. With
                    // arguments (true, "h", 5, "p") the Parcel carries 1, "h", 5, "p", and these
                    // are read back positionally.
                    int result = initSession(data.readInt() == 0 ? flag : true, data.readString(), data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    break;
                }

                case 6: {
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    String result = getVersion();
                    reply.writeNoException();
                    reply.writeString(result);
                    break;
                }

                case 7: {
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    String result = getDeviceInfo(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    break;
                }

                case 8: {
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    CameraInfo[] result = getCameraList();
                    reply.writeNoException();
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE. writeTypedArray writes
                    // the length and then each element. A null array is written as length -1,
                    // which Proxy's createTypedArray turns back into null.
                    reply.writeTypedArray(result, 1);
                    break;
                }

                // This void call writes only the exception header. It returns directly instead of
                // breaking, which has the same effect as the shared return at the end of the
                // switch.
                case 9:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // Three ints, a String, then a boolean int, the same layout
                    // Proxy.setVideoParams writes.
                    setVideoParams(data.readInt(), data.readInt(), data.readInt(), data.readString(), data.readInt() == 0 ? flag : true);
                    reply.writeNoException();
                    return true;

                case 10: {
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    VoIPCallUserInfo voipcalluserinfo;
                    // A leading 1 means a VoIPCallUserInfo follows in the Parcel and a 0 means
                    // null was sent. The implementation must therefore accept a null user info.
                    if (data.readInt() != 0) {
                        voipcalluserinfo = VoIPCallUserInfo.CREATOR.createFromParcel(data);
                    } else {
                        voipcalluserinfo = null;
                    }
                    setCallUserInfo(voipcalluserinfo);
                    reply.writeNoException();
                    return true;
                }

                case 11:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // Reads one boolean int and then two Strings, in Proxy.setNetworkParams order;
                    // this call produces no result value.
                    setNetworkParams(data.readInt() == 0 ? flag : true, data.readString(), data.readString());
                    reply.writeNoException();
                    break;

                case 12: {
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // The destination String is read first, then the video flag, then the second
                    // String. This mirrors Proxy.startCall's writes.
                    int result = startCall(data.readString(), data.readInt() != 0 ? true : flag, data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    break;
                }

                case 13: {
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int result = checkFeature(data.readString()) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(result);
                    break;
                }

                case 14: {
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    String result = getStatus(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    break;
                }

                case 15:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // The rotation int is passed through unchanged, with no range check on this
                    // side.
                    setVideoOrientation(data.readInt());
                    reply.writeNoException();
                    break;

                case 16:
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // The String comes before the boolean here, the reverse of cases such as 11,
                    // so the Proxy write order has to be matched per method.
                    setCallbackEnabled(data.readString(), data.readInt() != 0 ? true : flag);
                    reply.writeNoException();
                    break;

                case 17: {
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int result = checkPermission(data.readString()) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(result);
                    break;
                }

                case 18: {
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // Unlike the other cases this one tests "!= 0" directly, which gives the same
                    // boolean as the ternary form.
                    CallStatisticsInfo result = getCallStatistics(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    // A null result is sent as a single 0. Otherwise a 1 is written, followed by
                    // the object's fields, so Proxy.getCallStatistics knows whether to read an
                    // object.
                    if (result != null) {
                        reply.writeInt(1);
                        // Flag 1 marks the object as a return value in writeToParcel.
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    break;
                }

                case 19: {
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // Same presence-marker scheme as code 18, read back by
                    // Proxy.getNetworkStatistic.
                    NetworkStatistic result = getNetworkStatistic(data.readString());
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    break;
                }

                case 20: {
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    // Two ints are read in order. The first one maps to the first boolean
                    // parameter, as in Proxy.setVideoView.
                    String result = setVideoView(data.readInt() != 0, data.readInt() != 0 ? true : flag);
                    reply.writeNoException();
                    reply.writeString(result);
                    break;
                }

                case 21: {
                    data.enforceInterface("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    int result = getCallCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    break;
                }

                // This value equals IBinder.INTERFACE_TRANSACTION. Such a request asks for the
                // descriptor string only, so no token is checked and no exception header is
                // written.
                case 1598968902:
                	reply.writeString("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    return true;
            }
            // Reached by every case that breaks instead of returning, reporting the code as
            // handled.
            return true;
        }

        /**
         * Registering this object under the descriptor is what lets asInterface hand same-process
         * callers the object itself instead of a Proxy.
         */
        public Stub() {
            attachInterface(this, "com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
        }

        /**
         * Client-side implementation that turns each interface call into a synchronous transact on
         * the wrapped binder. Every method follows the same steps: obtain two Parcels, write the
         * token and arguments, transact, check for an exception, read any result, and recycle both
         * Parcels.
         */
        private static final class Proxy implements VoIPSetupService {
            /**
             * The boolean goes out as 1 or 0 under code 2, and the int the service returns is
             * passed back.
             */
            @Override
            public final int setAudioMode(boolean cmdData) throws RemoteException {
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                int i;
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    cmdRET.writeInt(cmdData ? 1 : 0);
                    // Flags 0 makes this a blocking two-way call, so the reply Parcel is filled by
                    // the time transact returns.
                    remote.transact(2, cmdRET, cmdReply, 0);
                    // readException throws if the service side reported an exception in place of
                    // the no-exception header. Reading the int only after it keeps the reply
                    // cursor aligned.
                    cmdReply.readException();
                    i = cmdReply.readInt();
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
                return i;
            }

            /**
             * The parameter names here differ from the interface's, but only the position matters
             * on the wire: three ints, a String and a boolean int under code 9.
             */
            @Override
            public final void setVideoParams(int callId, int resId, int width, String sourceFile, boolean errorMsg) throws RemoteException {
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    cmdRET.writeInt(callId);
                    cmdRET.writeInt(resId);
                    cmdRET.writeInt(width);
                    cmdRET.writeString(sourceFile);
                    cmdRET.writeInt(errorMsg ? 1 : 0);
                    remote.transact(9, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
            }

            /**
             * Sends the String and then the boolean int. The reply carries a presence int: 0
             * yields null, and anything else means a CallStatisticsInfo follows.
             */
            @Override
            public final CallStatisticsInfo getCallStatistics(String errorMessage, boolean cmdStatus) throws RemoteException {
                CallStatisticsInfo cmdState;
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    cmdRET.writeString(errorMessage);
                    cmdRET.writeInt(cmdStatus ? 1 : 0);
                    remote.transact(18, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                    if (cmdReply.readInt() != 0) {
                        cmdState = CallStatisticsInfo.CREATOR.createFromParcel(cmdReply);
                    } else {
                        cmdState = null;
                    }
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
                return cmdState;
            }

            /**
             * The binder this Proxy sends every transaction to, set once in the constructor.
             * Proxy.asBinder returns this same binder.
             */
            private IBinder remote;

            Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public final int setMute(boolean cmdData) throws RemoteException {
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                int i;
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    cmdRET.writeInt(cmdData ? 1 : 0);
                    remote.transact(1, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                    i = cmdReply.readInt();
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
                return i;
            }

            /**
             * Writes int, String, int, String in this order, and case 5 reads them back in that
             * order. Reordering these writes would shift every value on the service side.
             */
            @Override
            public final int initSession(boolean ignoreFilter, String filterStr, int recordStartTime, String JSONtype) throws RemoteException {
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                int i;
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    cmdRET.writeInt(ignoreFilter ? 1 : 0);
                    cmdRET.writeString(filterStr);
                    cmdRET.writeInt(recordStartTime);
                    cmdRET.writeString(JSONtype);
                    remote.transact(5, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                    i = cmdReply.readInt();
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
                return i;
            }

            @Override
            public final String getDeviceInfo(String str) throws RemoteException {
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                String cmdStatus;
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    cmdRET.writeString(str);
                    remote.transact(7, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                    cmdStatus = cmdReply.readString();
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
                return cmdStatus;
            }

            /**
             * Both booleans are written as ints in parameter order. Case 20 maps the first int to
             * the first parameter.
             */
            @Override
            public final String setVideoView(boolean cmdType, boolean cmdData) throws RemoteException {
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                String cmdReturn;
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    cmdRET.writeInt(cmdType ? 1 : 0);
                    cmdRET.writeInt(cmdData ? 1 : 0);
                    remote.transact(20, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                    cmdReturn = cmdReply.readString();
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
                return cmdReturn;
            }

            @Override
            public final void setVideoOrientation(int i) throws RemoteException {
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    cmdRET.writeInt(i);
                    remote.transact(15, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
            }

            /**
             * A null user info is sent as a single 0. Otherwise a 1 is written, followed by the
             * object's own fields written with flags 0.
             */
            @Override
            public final void setCallUserInfo(VoIPCallUserInfo voipcalluserinfo) throws RemoteException {
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    if (voipcalluserinfo != null) {
                        cmdRET.writeInt(1);
                        voipcalluserinfo.writeToParcel(cmdRET, 0);
                    } else {
                        cmdRET.writeInt(0);
                    }
                    remote.transact(10, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
            }

            @Override
            public final void setCallbackEnabled(String extra, boolean cmdModel) throws RemoteException {
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    cmdRET.writeString(extra);
                    cmdRET.writeInt(cmdModel ? 1 : 0);
                    remote.transact(16, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
            }

            /**
             * The boolean int precedes both Strings, matching what case 11 reads.
             */
            @Override
            public final void setNetworkParams( boolean flag, String noise, String targetNoise) throws RemoteException {
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    cmdRET.writeInt(flag ? 1 : 0);
                    cmdRET.writeString(noise);
                    cmdRET.writeString(targetNoise);
                    remote.transact(11, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
            }

            /**
             * The destination String goes first, then the video flag as an int, then the call type
             * String, under code 12. The service's int result is returned as is.
             */
            @Override
            public final int startCall(String dstNum, boolean isVideoCall, String callType) throws RemoteException {
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                int i;
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    cmdRET.writeString(dstNum);
                    cmdRET.writeInt(isVideoCall ? 1 : 0);
                    cmdRET.writeString(callType);
                    remote.transact(12, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                    i = cmdReply.readInt();
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
                return i;
            }

            /**
             * Returns the wrapped remote binder rather than this Proxy, so callers compare and
             * link against the real binder.
             */
            @Override
            public final IBinder asBinder() {
                return remote;
            }

            /**
             * The result stays false unless the reply int is nonzero. If transact or readException
             * throws, the exception propagates and the value is never returned.
             */
            @Override
            public final boolean isConnected() throws RemoteException {
                boolean flag = false;
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    remote.transact(3, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                    if (cmdReply.readInt() != 0) {
                        flag = true;
                    }
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
                return flag;
            }

            /**
             * Same scheme as isConnected under code 4: a reply of 0 gives false and any other int
             * gives true.
             */
            @Override
            public final boolean isRecording() throws RemoteException {
                boolean flag;
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                flag = false;
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    remote.transact(4, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                    if (cmdReply.readInt() != 0) {
                        flag = true;
                    }
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
                return flag;
            }

            /**
             * Sends the String under code 13; a nonzero reply int becomes true.
             */
            @Override
            public final boolean checkFeature(String cmdName) throws RemoteException {
                boolean flag = false;
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    cmdRET.writeString(cmdName);
                    remote.transact(13, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                    if (cmdReply.readInt() != 0) {
                        flag = true;
                    }
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
                return flag;
            }

            /**
             * No arguments beyond the token. The reply String may be null if the service returned
             * null, because readString reproduces what writeString sent.
             */
            @Override
            public final String getVersion() throws RemoteException {
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                String cmdReturn;
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    remote.transact(6, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                    cmdReturn = cmdReply.readString();
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
                return cmdReturn;
            }

            @Override
            public final String getStatus(String phNum) throws RemoteException {
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                String cmdStatus;
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    cmdRET.writeString(phNum);
                    remote.transact(14, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                    cmdStatus = cmdReply.readString();
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
                return cmdStatus;
            }

            /**
             * Sends the String under code 17 and turns the reply int back into a boolean.
             */
            @Override
            public final boolean checkPermission(String supId) throws RemoteException {
                boolean flag = false;
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    cmdRET.writeString(supId);
                    remote.transact(17, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                    if (cmdReply.readInt() != 0) {
                        flag = true;
                    }
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
                return flag;
            }

            /**
             * createTypedArray reads the length written by case 8 and rebuilds each element
             * through CameraInfo.CREATOR. A length of -1 yields null rather than an empty array.
             */
            @Override
            public final CameraInfo[] getCameraList() throws RemoteException {
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                CameraInfo[] cmdStatus;
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    remote.transact(8, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                    cmdStatus = cmdReply.createTypedArray(CameraInfo.CREATOR);
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
                return cmdStatus;
            }

            /**
             * Sends only the token under code 21 and returns the int the service wrote.
             */
            @Override
            public final int getCallCount() throws RemoteException {
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                int i;
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    remote.transact(21, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                    i = cmdReply.readInt();
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
                return i;
            }

            /**
             * Mirrors getCallStatistics under code 19: a 0 presence int returns null, and
             * otherwise a NetworkStatistic is read through its CREATOR.
             */
            @Override
            public final NetworkStatistic getNetworkStatistic(String id) throws RemoteException {
                NetworkStatistic cmdStatus;
                Parcel cmdRET = Parcel.obtain();
                Parcel cmdReply = Parcel.obtain();
                try {
                    cmdRET.writeInterfaceToken("com.yuntongxun.ecsdk.core.service.IVoIPSetupService");
                    cmdRET.writeString(id);
                    remote.transact(19, cmdRET, cmdReply, 0);
                    cmdReply.readException();
                    if (cmdReply.readInt() != 0) {
                        cmdStatus = NetworkStatistic.CREATOR.createFromParcel(cmdReply);
                    } else {
                        cmdStatus = null;
                    }
                } finally {
                    cmdReply.recycle();
                    cmdRET.recycle();
                }
                return cmdStatus;
            }
        }
    }
}
