/*
 * Keeps the CPU awake while the screen is off so step counting can go on. A receiver registered in
 * onCreate takes a partial wake lock and starts SportService on screen off, and lets the lock go
 * on screen on. onDestroy unregisters the receiver and frees the lock.
 */
package com.example.aerospace.ui.lock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;

import com.example.aerospace.step.service.SportService;
import com.example.aerospace.utils.SpUtils;

/**
 * 计步小帮手：锁屏后保持CPU运行，让计步服务继续计步；亮屏后释放
 */
public class ZdLockService extends Service {
    private PowerManager.WakeLock wakeLock;

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // The isHeld checks keep acquire and release paired, since a second acquire would
                // need a second release and releasing a lock that is not held throws.
                if (!wakeLock.isHeld()) wakeLock.acquire();
                startService(new Intent(context, SportService.class));
            } else if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "lock:zd");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a login, or with step counting off, the service stops itself and asks not to be
        // restarted; otherwise START_STICKY has the system restart it after a kill.
        if (!SpUtils.hasLogin() || !SpUtils.getIsStepCounte()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);
        if (wakeLock.isHeld()) wakeLock.release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
