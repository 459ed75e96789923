/*
 * Every send to this handler passes through sendMessageAtTime. A message that carries a plain
 * Runnable is replaced by one that carries a TaskRunnable, and the callback tracks the pair until
 * onTaskFinished untracks it. Messages without a Runnable reach handleMessage and go to the
 * callback unchanged. A null callback skips every hook.
 */
package com.yuntongxun.ecsdk.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that runs every posted Runnable inside a TaskRunnable and tells its callback which
 * wrapper belongs to which task, so the task can be cancelled later through its wrapper.
 */
public class MessageLoopHandler extends Handler implements TaskRunnable.TaskListener {

    private final HandlerCallback callback;

    public MessageLoopHandler(HandlerCallback callback) {
        // Falls back to the main looper when the constructing thread has no looper, so
        // construction still succeeds there.
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        this.callback = callback;
    }

    public MessageLoopHandler(Looper looper, HandlerCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        Runnable task = msg.getCallback();
        // A message that already holds a TaskRunnable passes straight through, so nothing is
        // wrapped twice.
        if (task == null || task instanceof TaskRunnable) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
        TaskRunnable runnable = new TaskRunnable(task, msg.obj, this, Thread.currentThread(), this);
        if (callback != null) {
            callback.trackTask(task, runnable);
        }
        // The wrapper goes into the queue instead of the caller's Runnable. Copying what and obj
        // keeps removal by what or obj matching.
        Message wrapped = Message.obtain(this, runnable);
        wrapped.what = msg.what;
        wrapped.obj = msg.obj;
        return super.sendMessageAtTime(wrapped, uptimeMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    @Override
    public void onTaskFinished(Runnable task, TaskRunnable runnable) {
        // Untracks the pair once the wrapper reports it has finished, keeping the callback's
        // bookkeeping in step with the queue.
        if (callback != null) {
            callback.untrackTask(task, runnable);
        }
    }

    @Override
    public String toString() {
        return callback != null ? callback.toString() : super.toString();
    }

    public interface HandlerCallback {
        void handleMessage(Message msg);

        void trackTask(Runnable task, TaskRunnable runnable);

        void untrackTask(Runnable task, TaskRunnable runnable);
    }
}
