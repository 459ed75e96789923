/*
 * Wraps a MessageLoopHandler to post, delay and cancel Runnables, and serves as its callback.
 * Through trackTask and untrackTask it keeps a map from each task to a weak reference of its
 * TaskRunnable, and cancelTask uses that map to pull the registered TaskRunnable off the message
 * queue. The Runnable constructor adds one timer task that schedule posts and cancel removes.
 */
package com.yuntongxun.ecsdk.core.util;

import android.os.Looper;
import android.os.Message;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.log.SdkInitializer;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public class DelayedHandler implements MessageLoopHandler.HandlerCallback {
    private static final String TAG = Logger.getTag(DelayedHandler.class);
    private MessageLoopHandler messageHandler = null;
    /**
     * Weak values let a tracked TaskRunnable be collected once nothing else holds it; a cleared
     * reference is treated as nothing to cancel.
     */
    private ConcurrentHashMap<Runnable, WeakReference<TaskRunnable>> taskRefs = new ConcurrentHashMap();
    private Runnable timerTask;

    public DelayedHandler() {
        this.messageHandler = new MessageLoopHandler(this);
        // Construction still succeeds on a thread named initThread; that case is only logged
        // together with a stack marker.
        if(!this.messageHandler.getLooper().getThread().getName().equals("initThread")) {
            ;
        } else {
            Logger.error(TAG, "CCPHandler can not init handler with initThread looper, stack %s", new Object[]{new SdkInitializer()});
        }
    }

    public DelayedHandler(Looper looper) {
        this.messageHandler = new MessageLoopHandler(looper, this);
        if(!this.messageHandler.getLooper().getThread().getName().equals("initThread")) {
            ;
        } else {
            Logger.error(TAG, "CCPHandler can not init handler with initThread looper, stack %s", new Object[]{new SdkInitializer()});
        }
    }

    /**
     * Only this constructor sets timerTask; with the other two it stays null for schedule and
     * cancel.
     */
    public DelayedHandler(Runnable task) {
        this();
        this.timerTask = task;
    }

    public final void schedule(long delayMillis) {
        postTaskDelayed(this.timerTask, delayMillis);
    }

    public final void cancel() {
        cancelTask(this.timerTask);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public final void trackTask(Runnable task, TaskRunnable runnable) {
        this.taskRefs.put(task, new WeakReference(runnable));
    }

    public final boolean postTask(Runnable task) {
        return this.messageHandler.post(task);
    }

    public final boolean postTaskDelayed(Runnable task, long delayMillis) {
        return this.messageHandler.postDelayed(task, delayMillis);
    }

    public final boolean postDelayed(Runnable task, long delayMillis) {
        return postTaskDelayed(task, delayMillis);
    }

    public final void removeCallbacks(Runnable task) {
        cancelTask(task);
    }

    public final void cancelTask(Runnable task) {
        if(task == null) {
            return;
        } else {
            // The entry for the task gives the registered TaskRunnable, which is what gets removed
            // from the handler; the map entry is dropped whether or not a wrapper was found.
            WeakReference taskRef = (WeakReference)this.taskRefs.get(task);
            if(taskRef != null && taskRef.get() != null) {
                this.messageHandler.removeCallbacks((Runnable)taskRef.get());
                Logger.debug(TAG, "removeCallbacks %s ", new Object[]{task});
            }

            this.taskRefs.remove(task);
        }
    }

    @Override
    public final void untrackTask(Runnable task, TaskRunnable runnable) {
        WeakReference taskRef = (WeakReference)this.taskRefs.get(task);
        if(taskRef != null && taskRef.get() != null) {
            // The entry goes only when it still points at this same runnable, so a newer
            // TaskRunnable tracked for the same task survives a call for an older one.
            if(taskRef.get() == runnable) {
                this.taskRefs.remove(task);
            }

        }
    }

    @Override
    public String toString() {
        return "CCPHandler(" + super.getClass().getName() + ")";
    }
}
