/*
 * Checks whether the accelerometer keeps delivering readings after the screen is turned off. On
 * start it holds a partial wake lock and listens for ACTION_SCREEN_OFF. One second after the
 * screen goes off, screenRunnable resets the count, opens the counting window and re-registers the
 * listener. Two seconds later, runnable closes the window, wakes the screen and shows child 1 of
 * viewAnimator if at least 8 readings arrived, or child 2 otherwise. number and tag are the state
 * the sensor listener shares with these runnables.
 */
package com.example.aerospace.ui.step;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.example.aerospace.R;
import com.example.aerospace.app.MyApplication;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.ui.ActivityHome;
import com.example.aerospace.ui.ActivityLogin;
import com.example.aerospace.utils.SpUtils;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.testlockstep)
public class ActivityTestLockStep extends ActivityBase {
    @ViewInject(R.id.tv_phone_info)
    TextView tv_phone_info;
    @ViewInject(R.id.viewAnimator)
    ViewAnimator viewAnimator;
    private ScreenBroadcast screenBroadcast;
    private SensorManager sensorManager;
    private Sensor sensor;
    private PowerManager.WakeLock wakeLock;
    private Handler mHandler = new Handler();
    private Runnable screenRunnable = new Runnable() {
        @Override
        public void run() {
            // Releasing first makes lockPower build a fresh partial lock, since it only creates
            // one when the field is null.
            unlockPower();
            lockPower(true);
            number = 0;
            tag = true;
            registerSensor();
            // The counting window is 2000 ms; at SENSOR_DELAY_NORMAL, about 200 ms per event, that
            // is roughly 10 readings against the threshold of 8, so 9 counted readings pass and 7
            // fail.
            mHandler.postDelayed(runnable, 2000);
        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Closing the window first stops onSensorChanged from counting while the result is
            // shown.
            tag = false;
            unlockPower();
            // A screen-dim lock with ACQUIRE_CAUSES_WAKEUP turns the screen back on; it is then
            // swapped for a partial lock, so only one lock is held at a time.
            lockPower(false);
            unlockPower();
            lockPower(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            if (number >= 8) {
                //识别成功步数
                viewAnimator.setDisplayedChild(1);
            } else {
                //测试失败
                viewAnimator.setDisplayedChild(2);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        tv_phone_info.setText(getString(R.string.phone_info, Build.MODEL, Build.VERSION.RELEASE));
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Null on a device with no accelerometer; registerSensor and unregisterSensor then do
        // nothing, the count stays 0, and the failure child is shown.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Held from the start so the device keeps running once the user turns the screen off.
        lockPower(true);

        register_screen();
        registerSensor();

        // The test is recorded as done as soon as this screen opens, whether or not it completes.
        SpUtils.saveHaveTestLock();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Pending runnables are removed so none re-acquires a lock or re-registers the listener
        // after teardown.
        mHandler.removeCallbacks(screenRunnable);
        mHandler.removeCallbacks(runnable);
        unregister_screen();
        unlockPower();
        unregisterSensor();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

    }

    @Event({R.id.btn_start, R.id.btn_skip, R.id.btn_IKnow})
    private void btn_click(View view) {
        // All three buttons lead to the same exit.
        switch (view.getId()) {
            case R.id.btn_start:
                skip();
                break;
            case R.id.btn_skip:
                skip();
                break;
            case R.id.btn_IKnow:
                skip();
                break;
        }
    }

    /**
     * The flag matters only when a new lock is built: true gives a partial lock that keeps the CPU
     * on, false a screen-dim lock that also wakes the screen. An existing lock is acquired again
     * as it is, so callers release first.
     */
    private void lockPower(boolean isLock) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(isLock ? PowerManager.PARTIAL_WAKE_LOCK : PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "wakeUp" + isLock);
        }
        wakeLock.acquire();
    }

    private void unlockPower() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void register_screen() {
        screenBroadcast = new ScreenBroadcast();
        // Only screen-off starts the test; unregister_screen in onDestroy removes this receiver.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenBroadcast, filter);
    }

    private void unregister_screen() {
        if (screenBroadcast != null)
            unregisterReceiver(screenBroadcast);
    }

    private void registerSensor() {
        if (sensor != null && sensorManager != null) {
            // Unregistering first keeps the listener from being registered twice when
            // screenRunnable calls this again.
            sensorManager.unregisterListener(sensorEventListener);
            sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void unregisterSensor() {
        if (sensor != null && sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    private int number = 0;
    private boolean tag = false;
    private SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Readings count only while tag is true, which is within the two-second window.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && tag) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                LogUtil.i("onSensorChanged" + "========" + x + "==" + y + "==" + z);
                // A reading counts only when all three axes are nonzero; one with any axis exactly
                // 0 is ignored.
                if (x != 0 && y != 0 && z != 0) {
                    ActivityTestLockStep.this.number++;
                }
            }
        }
    };

    public class ScreenBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Each screen-off posts another screenRunnable 1000 ms later, which resets the
                // count and opens a new window.
                mHandler.postDelayed(screenRunnable, 1000);
            }
        }
    }

    private void skip() {
        // A logged-in user gets appInit() and goes home, otherwise goes to login; in both cases
        // finish() removes this screen from the back stack.
        if (SpUtils.hasLogin()) {
            MyApplication.app.appInit();
            startActivity(new Intent(this, ActivityHome.class));
        } else {
            startActivity(new Intent(this, ActivityLogin.class));
        }
        finish();
    }
}
