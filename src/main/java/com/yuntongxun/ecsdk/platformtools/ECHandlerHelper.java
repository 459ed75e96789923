/*
 * Posts Runnables either to the main thread, through one lazily created shared Handler, or to a
 * worker thread that each instance starts in its constructor.
 */
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 线程工具：每个实例有自己的工作线程，静态方法把任务投递到主线程
 */
public class ECHandlerHelper {

    private static Handler uiHandler;

    private final HandlerThread thread;
    private final Handler handler;

    public ECHandlerHelper() {
        thread = new HandlerThread("ECHandlerHelper");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * synchronized stops two first callers on different threads from each creating a Handler.
     */
    private static synchronized Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    /**
     * 投递到主线程执行
     */
    public static boolean postRunnOnUI(Runnable runnable) {
        // A null runnable returns false without touching the Handler; otherwise the result is
        // whatever Handler.post reports.
        return runnable != null && getUiHandler().post(runnable);
    }

    /**
     * 在本实例的工作线程执行
     */
    public boolean postRunnOnThead(Runnable runnable) {
        return runnable != null && handler.post(runnable);
    }

    public Looper getLooper() {
        return thread.getLooper();
    }
}
