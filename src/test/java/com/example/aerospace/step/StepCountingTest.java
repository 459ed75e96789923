/*
 * Tests step counting and its upload and sources. SportService counts events from a simulated step
 * detector and uploads on a time tick. The other tests cover the history download into the local
 * tables, the choice of data source on ActivityStepDataType, and the lock-screen motion test.
 * Before each test the Server is started, a user and password are saved, and a step detector is
 * registered with the shadow SensorManager. MyApplication.app.step_number is the count the
 * assertions read.
 */
package com.example.aerospace.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ViewAnimator;


import com.example.aerospace.app.Http;
import com.example.aerospace.app.MyApplication;
import com.example.aerospace.bean.UpLoadActionSteps;
import com.example.aerospace.step.db.ActionLstTable;
import com.example.aerospace.step.db.ActionStepsAllDayTable;
import com.example.aerospace.step.service.SportService;
import com.example.aerospace.ui.ActivityHome;
import com.example.aerospace.ui.ScreenCase;
import com.example.aerospace.ui.step.ActivityHiddenStepOldShow;
import com.example.aerospace.ui.step.ActivityHiddenStepShow;
import com.example.aerospace.ui.step.ActivityStepDataType;
import com.example.aerospace.ui.step.ActivityTestLockStep;
import com.example.aerospace.ui.step.ActivityTenThousandSteps;
import com.example.aerospace.utils.SpUtils;
import com.google.gson.JsonObject;
import com.huawei.hihealth.HiHealthKitApi;
import com.huawei.hihealthservice.HiHealthService;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class StepCountingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's SensorManager, used to add sensors, send events and ask which listeners
     * are registered.
     */
    private ShadowSensorManager sensors;
    private Sensor detector;

    @Before
    public void login() throws Exception {
        Http.HOST = Server.start();
        // A saved user with id 1 and a saved password make the service treat the app as logged in.
        // The no-login test clears both password forms.
        SpUtils.saveUserInfo("{\"userId\":1,\"userName\":\"张伟\",\"system_flag\":1}");
        SpUtils.savePsw("123456");
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // The detector has to exist before SportService starts, so the service finds it when it
        // registers.
        detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        sensors.addSensor(detector);
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private SportService startService() throws InterruptedException {
        ServiceController<SportService> c = Robolectric.buildService(SportService.class,
                new Intent(app, SportService.class)).create();
        // Returns only once the service has registered for the detector, so the events sent
        // afterwards are not lost.
        idleUntil(() -> sensors.hasListener(c.get(), detector));
        return c.get();
    }

    private void walk(int steps) {
        for (int i = 0; i < steps; i++) {
            // Each event stands for one step and carries the value 1.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(detector, new float[]{1}).build());
        }
    }

    /**
     * Adds the upload flag of every local day row. With one row marked uploaded the sum is 1, and
     * 0 means nothing is marked.
     */
    private int uploadedRows() {
        int n = 0;
        for (UpLoadActionSteps row : new ActionStepsAllDayTable(app).queryAllData()) n += row.getIsUpload();
        return n;
    }

    /**
     * Formats today in the default time zone and returns the server's step count for user 1 on
     * that date, or 0 when there is no row.
     */
    private static int serverToday() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (JsonObject row : Server.where("stepDays", "userId", "1")) {
            if (row.get("date").getAsString().equals(today)) return row.get("step").getAsInt();
        }
        return 0;
    }

    @Test
    public void theServiceCountsUploadsAndGoesOnAfterARestart() throws Exception {
        SportService service = startService();
        walk(30);
        assertEquals(30, MyApplication.app.step_number);

        // The time-tick broadcast makes the upload run. The wait ends when the server holds 30
        // steps for today and the local row is flagged.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idleUntil(() -> serverToday() == 30 && uploadedRows() == 1);
        // The hidden screen lists the local day rows, so exactly one row is expected, already
        // flagged as uploaded.
        ActivityHiddenStepShow rows = Robolectric.buildActivity(ActivityHiddenStepShow.class, new Intent(app, ActivityHiddenStepShow.class)).setup().get();
        assertEquals(1, rows.lists.size());
        assertEquals(1, rows.lists.get(0).getIsUpload());

        // Destroying the service and starting a new one must not reset the count: it stays at 30,
        // and 5 more steps give 35.
        service.onDestroy();
        startService();
        assertEquals(30, MyApplication.app.step_number);
        walk(5);
        assertEquals(35, MyApplication.app.step_number);
    }

    @Test
    public void withoutALoginTheServiceStopsAndCountsNothing() {
        // Both the plain and the MD5 password are emptied, so no saved login remains.
        SpUtils.savePsw("");
        SpUtils.savePswMD5("");
        SportService service = Robolectric.buildService(SportService.class, new Intent(app, SportService.class)).create().get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(!sensors.hasListener(service));
    }

    @Test
    public void historyDownloadFillsTheLocalRecords() throws Exception {
        // Downloads the saved user's history from the server. The wait ends when the local table
        // holds two records for user "1".
        SynchronousData.synchronizeRecord(app, null, 0);
        idleUntil(() -> new ActionLstTable(app).queryTimes("1") == 2);
        // The record stored under this time key must carry 12000 steps.
        assertEquals(12000, new ActionLstTable(app).queryData("1", "1767225600000").getStep());
        ActivityHiddenStepOldShow rows = Robolectric.buildActivity(ActivityHiddenStepOldShow.class, new Intent(app, ActivityHiddenStepOldShow.class)).setup().get();
        assertEquals(2, rows.lists.size());
    }

    @Test
    public void xiaomiSignInIsRefusedAndThePhoneStaysTheSource() throws Exception {
        ActivityStepDataType screen = Robolectric.buildActivity(ActivityStepDataType.class,
                new Intent(app, ActivityStepDataType.class)).setup().get();
        ListView list = screen.findViewById(com.example.aerospace.R.id.lv_data_type);
        // Position 2 chooses the third source in the list. Its sign-in fails, and the saved source
        // stays 0 with no stored data.
        list.performItemClick(null, 2, 2);
        long until = System.currentTimeMillis() + 1000;
        // A failed sign-in leaves no state to poll except the toast, so the test simply lets one
        // second pass.
        idleUntil(() -> System.currentTimeMillis() > until);
        assertEquals("账号登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SpUtils.getStepDataType());
        assertEquals("", SpUtils.getXiaoMiStepData());

    }

    @Test
    public void onAHuaweiPhoneTheHealthAppsStepsBecomeTodays() throws Exception {
        ComponentName health = new ComponentName("com.huawei.health", "com.huawei.hihealthservice.HiHealthService");
        HiHealthKitApi.getInstance(app).onServiceDisconnected(health);
        // Binds to the health component receive the binder of an in-process HiHealthService, and
        // onServiceConnected is called during bindService itself.
        shadowOf(app).setComponentNameAndServiceForBindService(health, Robolectric.setupService(HiHealthService.class).onBind(null));
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        // c is set to today at 00:00; the seconds and milliseconds of now are left as they are.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        HiHealthService.addStepRecord(c.getTimeInMillis(), c.getTimeInMillis() + 1000, 1200);
        HiHealthService.addStepRecord(c.getTimeInMillis() + 2000, c.getTimeInMillis() + 3000, 800);
        // The first two records fall after midnight and add up to 1200 + 800 = 2000. The third
        // ends 3000000 ms before midnight, on the day before, so the expected count is 2000.
        HiHealthService.addStepRecord(c.getTimeInMillis() - 3600000, c.getTimeInMillis() - 3000000, 5000);
        ShadowBuild.setManufacturer("HUAWEI");
        // The manufacturer is set before reset and before the screen opens, so both see it.
        MyApplication.app.reset();

        ActivityStepDataType screen = Robolectric.buildActivity(ActivityStepDataType.class,
                new Intent(app, ActivityStepDataType.class)).setup().get();
        ListView list = screen.findViewById(com.example.aerospace.R.id.lv_data_type);
        // Position 3 selects data source 3, which is saved at once.
        list.performItemClick(null, 3, 3);
        assertEquals(3, SpUtils.getStepDataType());
        // the steps page reads the health app's records on a Huawei phone
        Robolectric.buildActivity(ActivityTenThousandSteps.class, new Intent(app, ActivityTenThousandSteps.class)).create();
        idleUntil(() -> MyApplication.app.step_number == 2000);
    }

    @Test
    public void theLockTestCountsTheMotionSensedWhileTheScreenIsOff() throws Exception {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before the screen is built, so the lock test can register for
        // it.
        sensors.addSensor(accelerometer);
        ActivityTestLockStep test = Robolectric.buildActivity(ActivityTestLockStep.class,
                new Intent(app, ActivityTestLockStep.class)).setup().get();
        assertTrue(SpUtils.getHaveTestLock());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The screen-off broadcast starts the test; one second of looper time lets it begin
        // listening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 8; i++) {
            // Eight samples with nearly all of the gravity on z are sent while the screen is off.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0.3f, 0.2f, 9.8f}).build());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Child 1 of the animator is shown once the test has finished counting.
        assertEquals(1, ((ViewAnimator) test.findViewById(com.example.aerospace.R.id.viewAnimator)).getDisplayedChild());

        ScreenCase.click(test.findViewById(com.example.aerospace.R.id.btn_IKnow));
        // The I-know button leads to ActivityHome.
        assertEquals(ActivityHome.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
    }
}
