/*
 * Exercises the step-counting screens under Robolectric: step-detector and accelerometer events
 * are fed through the shadow sensor manager, the local database and test server are seeded, and
 * the today, statistics, reminder, detail, club web and lock-test screens are read back. Helpers
 * such as start, intent, text, click, row, next and idleUntil come from ScreenCase. A test that
 * walks first must let SportService register its listener before events are sent, which walk()
 * waits for.
 */
package com.example.aerospace.ui.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.db.chart.view.ChartView;
import com.example.aerospace.R;
import com.example.aerospace.step.db.ActionLstTable;
import com.example.aerospace.step.db.ActionStepsAllDayTable;
import com.example.aerospace.step.entry.ActionLst;
import com.example.aerospace.step.service.SportService;
import com.example.aerospace.ui.ScreenCase;
import com.example.aerospace.ui.lock.ZdLockService;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.widgets.ColorfulRingProgressViews;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class StepScreensTest extends ScreenCase {

    /**
     * Polls until a fragment of the given type is attached and has its view; the one-element array
     * carries the find out of the lambda, and the last match in the list wins.
     */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) throws InterruptedException {
        Object[] f = new Object[1];
        idleUntil(() -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(x) && x.getView() != null) f[0] = x;
            }
            return f[0] != null;
        });
        return (F) f[0];
    }

    /**
     * Adds a step-detector sensor, creates SportService, waits until the service listens on that
     * sensor and then sends one event per step, so walk(30) counts 30 steps.
     */
    private static void walk(int steps) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        sensors.addSensor(detector);
        SportService service = Robolectric.buildService(SportService.class, new Intent(app, SportService.class)).create().get();
        // Events sent before registration would reach no listener and be lost.
        idleUntil(() -> sensors.hasListener(service, detector));
        for (int i = 0; i < steps; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(detector, new float[]{1}).build());
        }
    }

    @Test
    public void theRingShowsTheCountedStepsAndTodaysTargetIsKept() throws Exception {
        walk(30);
        ActivityTenThousandSteps a = start(ActivityTenThousandSteps.class, intent(ActivityTenThousandSteps.class));
        FragmentStepsTodayData today = fragment(a, FragmentStepsTodayData.class);
        ColorfulRingProgressViews ring = today.getView().findViewById(R.id.crpv);
        // the count-up runs on its own looper, 50 ms a frame of the looper clock; then the ring follows the count each second
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The ring's percent is steps over target times 100: 30 of 10,000 gives 0.3.
            return text(today.getView(), R.id.steps).equals("30") && Math.abs(ring.getPercent() - 0.3f) < 0.001f;
        });
        // The default target is shown with a thousands separator.
        assertEquals("10,000", text(today.getView(), R.id.today_target_steps));

        click(today.getView().findViewById(R.id.today_data_ly));
        shadowOf(Looper.getMainLooper()).idle();
        // The target dialog is found by its tag once idling has committed it.
        DialogFragment target = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("make group");
        ((EditText) target.getView().findViewById(R.id.tv_content)).setText("6000");
        click(target.getView().findViewById(R.id.tv_ok));
        // The label updates at once; the ring then animates to 30 of 6,000, which is 0.5.
        assertEquals("6,000", text(today.getView(), R.id.today_target_steps));
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return Math.abs(ring.getPercent() - 0.5f) < 0.001f;
        });

        // A new screen still shows 6,000, so the target was saved, not just shown.
        ActivityTenThousandSteps again = start(ActivityTenThousandSteps.class, intent(ActivityTenThousandSteps.class));
        assertEquals("6,000", text(fragment(again, FragmentStepsTodayData.class).getView(), R.id.today_target_steps));
    }

    @Test
    public void aModuleThisVersionDoesNotKnowIsSkippedAndTheOthersKeepTheirOrder() throws Exception {
        JsonObject user = Server.find("users", "userId", "1");
        // The first code is one the app does not know; the other two are the road map and seekbar
        // modules.
        user.add("wbzModularObjes", JsonParser.parseString("[{\"wbz_code\":\"wbz_new\"},{\"wbz_code\":\"wbz_lxt\"},{\"wbz_code\":\"wbz_zsms\"}]"));
        SpUtils.saveUserInfo(user.toString());
        ActivityTenThousandSteps a = start(ActivityTenThousandSteps.class, intent(ActivityTenThousandSteps.class));
        ViewGroup modules = fragment(a, FragmentStepsTodayData.class).getView().findViewById(R.id.step_today_layout);
        // Of three children, indices 1 and 2 hold the two known modules in the listed order, so
        // wbz_new adds no view.
        assertEquals(3, modules.getChildCount());
        assertNotNull(modules.getChildAt(1).findViewById(R.id.road_map_ll));
        assertNotNull(modules.getChildAt(2).findViewById(R.id.am_step_seekbar));
    }

    @Test
    public void statisticsShowSevenDaysAndTheRankings() throws Exception {
        // Yesterday's local record: 9000 steps and a calorie value of 4186, already uploaded.
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        ActionLst walked = new ActionLst();
        walked.setAction_id(yesterday + "");
        walked.setMember_id("1");
        walked.setStart_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(yesterday)));
        walked.setAction_type("0");
        walked.setTest_method("0");
        walked.setUpload("1");
        walked.setStep(9000);
        walked.setCalorie(4186);
        new ActionLstTable(RuntimeEnvironment.getApplication()).addData(walked);
        JsonObject today = new JsonObject();
        today.addProperty("userId", 1);
        today.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        today.addProperty("step", 5000);
        // The server's day row for today claims 5000 steps.
        Server.table("stepDays").add(today);
        walk(30);
        // The time tick makes the app write the day's count into the all-day table; the test waits
        // for that one row.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idleUntil(() -> new ActionStepsAllDayTable(RuntimeEnvironment.getApplication()).queryAllData().size() == 1);

        ActivityTenThousandSteps a = start(ActivityTenThousandSteps.class, intent(ActivityTenThousandSteps.class));
        FragmentStepsStatisticalData s = fragment(a, FragmentStepsStatisticalData.class);
        // Ranks come from the server; the charts are read only once hasInitData is set.
        idleUntil(() -> text(s.getView(), R.id.tv_rank_personal).equals("1") && text(s.getView(), R.id.tv_rank_w_finish).equals("2"));
        idleUntil(() -> s.hasInitData);
        ChartView steps = s.getView().findViewById(R.id.chart_step), calorie = s.getView().findViewById(R.id.chart_calorie),
                fat = s.getView().findViewById(R.id.chart_fat);
        // In the seven-day charts index 5 is yesterday and 6 today; yesterday's 4186 calorie value
        // charts as 1000 and gives the fat label 129.87.
        assertEquals(9000f, steps.getData().get(0).getValue(5), 0);
        assertEquals(1000f, calorie.getData().get(0).getValue(5), 0);
        assertEquals("129.87", fat.getData().get(0).getLabel(5));
        // Today charts the 30 counted steps, not the server's 5000.
        assertEquals(30f, steps.getData().get(0).getValue(6), 0);
        // The personal rank shown is also saved.
        assertEquals("1", SpUtils.getLastRank());

        // Seven taps on tv_go_hidden open the two hidden record screens, taken in order with
        // next().
        for (int i = 0; i < 7; i++) s.getView().findViewById(R.id.tv_go_hidden).performClick();
        ActivityHiddenStepOldShow records = start(ActivityHiddenStepOldShow.class, next(a));
        assertEquals("No.0   isUpload:1", text(row(records.base_rv, 0), R.id.tv_position));
        // Row 1 holds yesterday's 9000-step record.
        assertTrue(text(row(records.base_rv, 1), R.id.tv_data).contains("step=9000"));
        ActivityHiddenStepShow days = start(ActivityHiddenStepShow.class, next(a));
        // The day table lists the 30 walked steps.
        assertTrue(text(row(days.base_rv, 0), R.id.tv_data).contains("\"step\":30"));
    }

    @Test
    public void aPhotoTakenWhileTheClubPageWasRecreatedReachesThePage() throws Exception {
        // the camera's folder lies under the external storage, as on a device
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        ActivityController<ActivityHealthWeb> c = Robolectric.buildActivity(ActivityHealthWeb.class, intent(ActivityHealthWeb.class)
                .putExtra("title", "兴趣俱乐部").putExtra("url", "http://file.backend.example/Media/h5/club/index.html")).setup();
        Uri[][] chosen = new Uri[1][];
        // The callback keeps the chosen Uris in chosen[0].
        c.get().webView.getWebChromeClient().onShowFileChooser(c.get().webView, v -> chosen[0] = v, null);
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The first entry of the chooser sheet, reached through its nested layout.
        click(((ViewGroup) ((ViewGroup) sheet.getChildAt(0)).getChildAt(0)).getChildAt(0)); // 拍照
        // Recreating between taking the photo and getting its result is the case under test.
        c.recreate();
        // Request code 11 with no data: the photo's Uri must come from what the new instance kept,
        // and it must end in .jpg.
        shadowOf(c.get()).callOnActivityResult(11, Activity.RESULT_OK, null);
        assertTrue(chosen[0][0].getPath().endsWith(".jpg"));
    }

    @Test
    public void theBellListsTheAbnormalStepNotices() throws Exception {
        ActivityTenThousandSteps a = start(ActivityTenThousandSteps.class, intent(ActivityTenThousandSteps.class));
        // The reminder list is fetched into the "steps_remind_list" preference when the screen
        // starts.
        idleUntil(() -> !SpUtils.getDefaultJsonString(a, "steps_remind_list", "").isEmpty());
        // The bell opens the reminder list fragment tagged "step_remind".
        click(a.findViewById(R.id.include_three));
        shadowOf(Looper.getMainLooper()).idle();
        FragmentTenThousandStepsRemindList list = (FragmentTenThousandStepsRemindList) a.getSupportFragmentManager().findFragmentByTag("step_remind");
        String notice = text(row(list.base_rv, 0), R.id.remind_count_time_tv);
        // The first notice reports a 300-step total flagged abnormal and left out of the ranking;
        // opening the list also sets the seen flag.
        assertTrue(notice, notice.contains("健步走步数总计300步") && notice.endsWith("步数异常，不计入排名。"));
        assertTrue(SpUtils.getIsSeeRemindList());
    }

    @Test
    public void thePedometerDetailShowsTheHistoryAndTurnsOnTheLockScreenHelper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityRunMainDetail d = start(ActivityRunMainDetail.class, intent(ActivityRunMainDetail.class));
        // The detail shows the server history, 30,800 steps, and no ranking; the rank date is
        // saved as today in yyyyMMdd.
        idleUntil(() -> text(d, R.id.step_2).equals("30,800") && text(d, R.id.tv_ranking).equals("暂无排名"));
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), SpUtils.getLastRankDate());

        // Turning on the step counter asks first; confirming sets the flag and starts
        // ZdLockService.
        click(d.findViewById(R.id.open_step_counter));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SpUtils.getIsStepCounte());
        Intent helper = shadowOf(app).getNextStartedService();
        assertEquals(ZdLockService.class.getName(), helper.getComponent().getClassName());

        // The service is run from the recorded intent so its screen receivers register.
        Robolectric.buildService(ZdLockService.class, helper).create().startCommand(0, 1);
        // Screen off takes a wake lock and starts SportService; screen on releases the lock.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(SportService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void theLockTestCountsTheAccelerometerWhileTheScreenIsOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        ActivityTestLockStep t = start(ActivityTestLockStep.class, intent(ActivityTestLockStep.class));
        // After screen off, eight accelerometer samples with gravity on the y axis are sent, and
        // two seconds later the animator must show its second child.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 8; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0.5f, 9.8f, 0.3f}).build());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ((ViewAnimator) t.findViewById(R.id.viewAnimator)).getDisplayedChild());
    }
}
