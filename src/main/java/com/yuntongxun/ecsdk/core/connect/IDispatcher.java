/*
 * Declares the connect service's Binder interface: login and logout, readiness and state queries,
 * key-value settings, listener registration, and getters that hand out the SDK's other service
 * interfaces. Every method declares RemoteException, as Binder interfaces require, so callers must
 * handle it even when the object is local. Stub supplies the Binder plumbing, so an implementation
 * extends it and fills in only the interface methods.
 */
package com.yuntongxun.ecsdk.core.connect;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.ipc.CallService;
import com.yuntongxun.ecsdk.core.ipc.CustomerService;
import com.yuntongxun.ecsdk.core.ipc.IAccountService;
import com.yuntongxun.ecsdk.core.ipc.IChatService;
import com.yuntongxun.ecsdk.core.ipc.IGroupService;
import com.yuntongxun.ecsdk.core.ipc.VoIPService;
import com.yuntongxun.ecsdk.core.ipc.VoIPSetupService;
import com.yuntongxun.ecsdk.core.service.ICooperateService;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;

/**
 * Binder contract of the SDK's connect service: login and logout, the account's settings, and
 * the other services of the SDK. The service runs in the app's process, so asInterface hands out
 * the service object itself.
 */
public interface IDispatcher extends IInterface {

    String queryPersonInfo(PersonInfo personInfo) throws RemoteException;

    String resolveStrings(String[] strings) throws RemoteException;

    void setNotifyOptions(ECNotifyOptions options) throws RemoteException;

    void registerListener(IServiceCallback callback) throws RemoteException;

    void unregisterListener(IServiceCallback callback) throws RemoteException;

    void setAccount(String mode) throws RemoteException;

    void setKeyValue(String key, String value) throws RemoteException;

    void onLogout(boolean disconnect) throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean authenticate(YuntxAuthParameters param) throws RemoteException;

    String getToken() throws RemoteException;

    String lookupValue(String key) throws RemoteException;

    void setLogEnabled(boolean enabled) throws RemoteException;

    IChatService getCallService() throws RemoteException;

    String resolveAlias(String type) throws RemoteException;

    void setEnabled(boolean isInBackground) throws RemoteException;

    int selectMode(boolean mode) throws RemoteException;

    IGroupService getMessageService() throws RemoteException;

    boolean checkValid(String text) throws RemoteException;

    CallService getGroupService() throws RemoteException;

    VoIPSetupService getContactService() throws RemoteException;

    IAccountService getAccountService() throws RemoteException;

    CustomerService getDeviceService() throws RemoteException;

    VoIPService getChatService() throws RemoteException;

    ICooperateService getCooperateService() throws RemoteException;

    String getSessionId() throws RemoteException;

    boolean isLoggedIn() throws RemoteException;

    boolean isRunning() throws RemoteException;

    boolean isInitialized() throws RemoteException;

    boolean isPaused() throws RemoteException;

    boolean isBusy() throws RemoteException;

    void reset() throws RemoteException;

    String getDeviceInfo() throws RemoteException;

    String getSdkVersion() throws RemoteException;

    abstract class Stub extends Binder implements IDispatcher {

        /**
         * The constructor registers under this constant and asInterface looks it up with the same
         * constant, so registration and lookup always match.
         */
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.connect.IDispatcher";

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on this binder
            // returns it; without this call asInterface would always return null.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service object bound in this process, or null for a binder of another process.
         */
        public static IDispatcher asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // For a binder from another process queryLocalInterface returns null, and the
            // instanceof test turns that, or any object that is not an IDispatcher, into a null
            // result instead of a cast error.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDispatcher ? (IDispatcher) local : null;
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder, so it returns itself.
            return this;
        }
    }
}
