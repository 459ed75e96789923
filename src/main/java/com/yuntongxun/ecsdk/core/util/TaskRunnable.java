/*
 * Wraps a Runnable with a readable name, details of the given thread, and timing figures measured
 * around its run, then reports to an optional listener once the task returns. The name is the
 * task's class name, extended with the part of its toString after the first bar.
 */
package com.yuntongxun.ecsdk.core.util;

import android.os.Debug;
import android.os.Handler;

public final class TaskRunnable implements Runnable {
    private static final String TASK_FULL_FORMAT = "taskName = %s|token = %s|handler = %s|threadName = %s|threadId = %d|priority = %d|addTime = %d|delayTime = %d|usedTime = %d|cpuTime = %d|started = %b";
    private static final String TASK_SHORT_FORMAT = "taskName = %s|addTime = %d|delayTime = %d|usedTime = %d|cpuTime = %d|started = %b";
    final Runnable task;
    final String taskName;
    final Object token;
    final Handler handler;
    final Thread thread;
    final TaskRunnable.TaskListener listener;
    String threadName;
    long threadId;
    int priority;
    long addTime;
    long delayTime;
    long usedTime;
    long cpuTime;
    boolean started = false;

    public TaskRunnable(Runnable task, Object token, Handler handler, Thread thread, TaskRunnable.TaskListener listener) {
        this.task = task;
        String taskClassName = task.getClass().getName();
        String taskStr = task.toString();
        if(!StringHelper2.isNullOrEmpty(taskStr)) {
            // Example: a task of class com.example.Job whose toString is Job|sync gets the name
            // com.example.Job_sync; no bar, or a bar at position 0, leaves just the class name.
            int index = taskStr.indexOf("|");
            if(index > 0) {
                taskClassName = taskClassName + "_" + taskStr.substring(index + 1);
            }
        }

        this.taskName = taskClassName;
        this.token = token;
        this.handler = handler;
        this.thread = thread;
        // Without a thread, threadName stays null and threadId and priority stay 0.
        if(thread != null) {
            this.threadName = thread.getName();
            this.threadId = thread.getId();
            this.priority = thread.getPriority();
        }

        this.listener = listener;
        this.addTime = System.currentTimeMillis();
    }

    @Override
    public final void run() {
        // usedTime and cpuTime first hold start values and turn into durations only after task.run
        // returns; if the task throws, they keep the start values and the listener is not called.
        this.usedTime = System.currentTimeMillis();
        // cpuTime counts this thread's CPU time in nanoseconds, whereas usedTime is wall-clock
        // milliseconds.
        this.cpuTime = Debug.threadCpuTimeNanos();
        this.started = true;
        this.task.run();
        this.usedTime = System.currentTimeMillis() - this.usedTime;
        this.cpuTime = Debug.threadCpuTimeNanos() - this.cpuTime;
        if(this.listener == null) {
            ;
        } else {
            this.listener.onTaskFinished(this.task, this);
        }
    }

    public interface TaskListener {
        void onTaskFinished(Runnable task, TaskRunnable runnable);
    }
}
