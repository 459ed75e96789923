// Stand-in for the SDK's native engine and cloud: any account connects at once and disconnects at once (both answers go to the SDK's connect manager), and is put off the line when the same account connects elsewhere; it keeps in memory which accounts are logged in on this device (or, through connectElsewhere, on a device elsewhere that receives its call events) and sends their events back on a thread of its own.
package com.yuntongxun.ecsdk.core.jni;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class NativeInterface {

    /** The account of the last connect, the one this device now acts for. */
    static String account;
    static final Map<String, Peer> peers = new HashMap<String, Peer>();
    static Object voipTarget;
    static String voipMethod;
    static Object meetingTarget;
    static String meetingMethod;
    static Object messageTarget;
    static String messageMethod;
    private static int serial = 1;

    private static final ScheduledExecutorService engine = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "native-engine");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Where an account's events go: the callbacks registered while it was logged in. */
    static final class Peer {
        Object voip;
        String voipMethod;
        Object meeting;
        String meetingMethod;
        Object message;
        String messageMethod;
    }

    static synchronized int nextSerial() {
        return serial++;
    }

    static String result(int serialNum) {
        return "retvalue:0, serialNum:" + serialNum;
    }

    static synchronized Peer peer(String user) {
        return user == null ? null : peers.get(user);
    }

    static synchronized void bind() {
        if (account == null) {
            return;
        }
        Peer peer = new Peer();
        peer.voip = voipTarget;
        peer.voipMethod = voipMethod;
        peer.meeting = meetingTarget;
        peer.meetingMethod = meetingMethod;
        peer.message = messageTarget;
        peer.messageMethod = messageMethod;
        peers.put(account, peer);
    }

    /** A device elsewhere logged in as the account: the cloud sends that account's call events to the given object, by method name; this device, if logged in as the same account, is put off the line. */
    public static synchronized void connectElsewhere(String user, Object voip, String method) {
        if (user.equals(account)) {
            account = null;
            postTo("com.yuntongxun.ecsdk.core.connect.ConfigUtils", "getTaskCallback", "onAuthEvent",
                    200, "{\"status\":1,\"message\":\"您的账号已在其它设备登录\"}", newInstance("com.yuntongxun.ecsdk.core.CcpSession"));
        }
        Peer peer = new Peer();
        peer.voip = voip;
        peer.voipMethod = method;
        peers.put(user, peer);
    }

    /** Calls back into the SDK by method name, as the native engine does, a moment later. */
    static void post(final Object target, final String method, final Object... args) {
        if (target == null || method == null) {
            return;
        }
        engine.schedule(new Runnable() {
            @Override
            public void run() {
                invoke(target, method, args);
            }
        }, 20, TimeUnit.MILLISECONDS);
    }

    /** Calls back into the object a static getter of the named SDK class hands out, found by name as the engine finds it. */
    static void postTo(final String className, final String getter, final String method, final Object... args) {
        engine.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    Object target = Class.forName(className).getMethod(getter).invoke(null);
                    if (target != null) {
                        invoke(target, method, args);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 20, TimeUnit.MILLISECONDS);
    }

    private static void invoke(Object target, String method, Object[] args) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                try {
                    m.invoke(target, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public static void setSdkVersion(int version) {
    }

    public static void setInternalDNS(int type, String host, int port) {
    }

    public static String connectToCCP(String userId, String token, String appId, String deviceTag, String deviceId,
                                      int netType, int mode, int authType, String password, String packageName, String locale) {
        if (userId == null || userId.length() == 0) {
            return "retvalue:171139";
        }
        synchronized (NativeInterface.class) {
            account = userId;
        }
        bind();
        postTo("com.yuntongxun.ecsdk.core.connect.ConfigUtils", "getTaskCallback", "onAuthEvent",
                200, "{\"status\":0}", newInstance("com.yuntongxun.ecsdk.core.CcpSession"));
        IMNativeInterface.notifyVersion(userId);
        return "retvalue:0";
    }

    public static int disConnectToCCP() {
        synchronized (NativeInterface.class) {
            if (account != null) {
                peers.remove(account);
            }
            account = null;
        }
        postTo("com.yuntongxun.ecsdk.core.connect.ConfigUtils", "getTaskCallback", "onLogout", true);
        return 0;
    }

    public static String getUserState(String[] accounts) {
        return result(nextSerial());
    }

    public static String publishPresence(int type, int presence, String extra) {
        return result(nextSerial());
    }

    public static int setCycleKeepAlive(boolean cycle) {
        return 0;
    }

    public static String getPersonInfo(String userId) {
        return result(nextSerial());
    }

    public static String setPersonInfo(String personInfo) {
        return result(nextSerial());
    }

    public static String getOnlineMultiDevice() {
        return result(nextSerial());
    }
}
