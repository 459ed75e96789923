/*
 * Starts SportService on each start command while a user is logged in, and passes along any action
 * from the incoming intent; when no one is logged in it stops SportService and then stops itself.
 */
package com.example.aerospace.step.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.aerospace.utils.SpUtils;

/**
 * Description 建立一个守卫的service
 * Used 启动sportService后台守护进程
 */

public class MyDaemonService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent sportService = new Intent(this, SportService.class);
        // Without a login both SportService and this service stop, and the return value is still
        // the default start mode from Service.
        if(!SpUtils.hasLogin()){
            stopService(sportService);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        if (intent != null && intent.getAction() != null) {
            sportService.setAction(intent.getAction());
        }
        startService(sportService);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
