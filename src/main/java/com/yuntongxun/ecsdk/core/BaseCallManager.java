/*
 * Base class for call managers. It holds the context, a main-looper Handler for timed tasks, the
 * callback that receives call setup results, and a queue of commands that arrived before the call
 * was set up. Callers add to pendingCommands while holding its lock. notifyPendingCommands later
 * runs the queued commands once the call exists, and clearPendingCommands drops them.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.ipc.MeetingServiceCallback;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.voip.OnPermissionCallback;

import java.util.LinkedList;

/**
 * 呼叫管理基类：持有上下文、会议结果回调和呼叫建立前暂存的请求
 */
public class BaseCallManager implements OnPermissionCallback {

    private static final String TAG = Logger.getTag(BaseCallManager.class);

    protected Context context;

    /**
     * 呼叫建立的结果通过此回调通知
     */
    protected MeetingServiceCallback eventCallback;

    /**
     * 呼叫计时与健康检查任务所在的 Handler
     */
    protected final Handler timer = new Handler(Looper.getMainLooper());

    /**
     * 呼叫建立前到达的请求，建立后依次执行
     */
    protected final LinkedList<Runnable> pendingCommands = new LinkedList<Runnable>();

    protected BaseCallManager(Context context) {
        this.context = context;
    }

    /**
     * 呼叫建立（或失败）后把结果按请求序号通知出去
     */
    public final void handleIncomingCall(int serialNumber, int code, String callId) {
        // Read once into a local, so the null check and the call both see the same callback even
        // if the field changes meanwhile.
        final MeetingServiceCallback callback = this.eventCallback;
        if (callback == null) {
            Logger.error(TAG, "notify call result error , callback null");
            return;
        }
        try {
            callback.onMeetingInfo(serialNumber, code, callId);
        } catch (RemoteException e) {
            Logger.printErrStackTrace(TAG, e, "get RemoteException on handleIncomingCall");
        }
    }

    public final void notifyPendingCommands() {
        LinkedList<Runnable> commands;
        synchronized (pendingCommands) {
            // The queue is copied and cleared under the lock, and the commands run outside it.
            // Other threads can keep queuing while the commands run; anything queued during the
            // run waits for the next drain.
            commands = new LinkedList<Runnable>(pendingCommands);
            pendingCommands.clear();
        }
        for (Runnable command : commands) {
            command.run();
        }
    }

    public final void clearPendingCommands() {
        synchronized (pendingCommands) {
            pendingCommands.clear();
        }
    }

    public void stopCallTimer() {
        // Removes every callback and message on timer, so it also cancels health monitor tasks;
        // stopHealthMonitor does the same.
        timer.removeCallbacksAndMessages(null);
    }

    public final void stopHealthMonitor() {
        timer.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPermissionFail() {
        Logger.error(TAG, "permission fail");
    }
}
