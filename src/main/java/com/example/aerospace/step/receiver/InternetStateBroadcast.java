/*
 * Starts SportService in answer to system broadcasts, but only while a user is logged in. After
 * boot it starts the service plainly; on a connectivity change it does so only on Wi-Fi, ten
 * seconds later and with the SynAction action set. Any other action has no effect.
 */
package com.example.aerospace.step.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;

import com.example.aerospace.step.service.SportService;
import com.example.aerospace.utils.NetWorkUtil;
import com.example.aerospace.utils.SpUtils;

import org.xutils.common.util.LogUtil;

public class InternetStateBroadcast extends BroadcastReceiver {

    public static final String SynAction = "synchronizedDataAction";


    @Override
    public void onReceive(final Context context, Intent intent) {
        // Checked first, so the user info is read only once a login exists.
        if (!SpUtils.hasLogin()) {
            return;
        }
        String member = SpUtils.getUserInfo().getUserId() + "";
        LogUtil.i("InternetStateBroadcast action===" + intent.getAction() + " member=" + member);
        if (TextUtils.isEmpty(member)) {
            return;
        }


        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            context.startService(new Intent(context, SportService.class));
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {


            // Non-Wi-Fi changes do nothing; 1000 * 10 is 10,000 ms, and the Handler posts on the
            // looper of the thread running onReceive.
            if (NetWorkUtil.isWifi(context)) {
                //定时器 启动同步
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, SportService.class);
                        intent.setAction(SynAction);
                        context.startService(intent);
                    }
                }, 1000 * 10);
            }
        }
    }

}
