/*
 * Drives the walking-plan screens end to end under Robolectric against the stub Server, checking
 * both what each screen shows and what the server tables hold afterwards. Each test starts an
 * activity, waits with idleUntil for its asynchronous load, clicks views and follows the Intent
 * the screen started into the next activity. The list helper waits for a plan list fragment with a
 * given row count, and member reads the join table to tell whether user 1 belongs to a plan.
 * pkAgainst seeds today's step rows for users 1 and 2 before opening the PK screen, so the winning
 * test and the refusal test share one setup path.
 */
package com.example.aerospace.ui.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.aerospace.R;
import com.example.aerospace.fragment.step.FragmentPlanRunList;
import com.example.aerospace.fragment.step.FragmentRunLines;
import com.example.aerospace.step.UtilUpdateMyRun;
import com.example.aerospace.ui.ScreenCase;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.CirclePaths;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class WalkingPlanTest extends ScreenCase {

    /**
     * Polls the activity's fragments until a FragmentPlanRunList holds exactly rows entries, so a
     * list that is still loading is passed over; the one-element array lets the lambda hand the
     * match out.
     */
    private static FragmentPlanRunList list(FragmentActivity a, int rows) throws InterruptedException {
        FragmentPlanRunList[] f = new FragmentPlanRunList[1];
        idleUntil(() -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments()) {
                // If several fragments match, the last one in fragment order is kept.
                if (x instanceof FragmentPlanRunList && ((FragmentPlanRunList) x).lists.size() == rows) f[0] = (FragmentPlanRunList) x;
            }
            return f[0] != null;
        });
        return f[0];
    }

    /**
     * Looks up the jkpActionUsers rows whose actionId equals the id as a string and returns true
     * at the first with userId 1; no rows gives false.
     */
    private static boolean member(int actionId) {
        for (JsonObject m : Server.where("jkpActionUsers", "actionId", actionId + "")) {
            if (m.get("userId").getAsInt() == 1) return true;
        }
        return false;
    }

    @Test
    public void joinAPlanSeeItInMyPlansAndCancel() throws Exception {
        ActivityPlanRunList plans = start(ActivityPlanRunList.class, intent(ActivityPlanRunList.class));
        // The catalogue must hold three plans before rows are read by index.
        FragmentPlanRunList f = list(plans, 3);
        assertEquals("健步走长征路", f.lists.get(0).getAction_name());
        assertEquals("周末健步走", f.lists.get(1).getAction_name());
        // The click on the second plan starts the detail; that Intent is kept so the same detail
        // can be reopened after joining.
        row(f.base_rv, 1).performClick();
        Intent detail = next(plans);

        ActivityRunDetail d = start(ActivityRunDetail.class, detail);
        assertEquals("发起人：王强", text(row(d.base_rv, 0), R.id.tv_plan_leader));
        assertEquals("我要参加", text(row(d.base_rv, 0), R.id.tv_plan_join));
        click(row(d.base_rv, 0).findViewById(R.id.tv_plan_join));
        // Joining finishes the detail screen, so waiting for isFinishing makes the toast and table
        // checks run after the server reply.
        idleUntil(d::isFinishing);
        assertEquals("添加约跑成功", ShadowToast.getTextOfLatestToast());
        assertTrue(member(2));

        // Joining leads on to the my-plans screen, and waiting for its three rows shows the joined
        // plan is listed there.
        list(start(ActivityMyRun.class, next(d)), 3);

        // Reopening from the same Intent reloads the membership, so the button now offers
        // cancelling instead of joining.
        ActivityRunDetail again = start(ActivityRunDetail.class, detail);
        assertEquals("我要取消", text(row(again.base_rv, 0), R.id.tv_plan_join));
        click(row(again.base_rv, 0).findViewById(R.id.tv_plan_join));
        // Cancelling does not finish the screen, so the wait is on the toast instead.
        idleUntil(() -> "取消约跑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(member(2));

        // The third catalogue entry is passed in directly as data; for this plan the detail hides
        // the join button altogether.
        ActivityRunDetail over = start(ActivityRunDetail.class, intent(ActivityRunDetail.class).putExtra("data", f.lists.get(2)));
        assertEquals(View.GONE, row(over.base_rv, 0).findViewById(R.id.tv_plan_join).getVisibility());
    }

    @Test
    public void createAPlanWithAPicture() throws Exception {
        ActivityPlanRunList plans = start(ActivityPlanRunList.class, intent(ActivityPlanRunList.class));
        // The new-plan button starts the add screen for a result; the IntentForResult is kept so
        // its result can be fed back to the catalogue later.
        click(plans.findViewById(R.id.tv_plan_new));
        ShadowActivity.IntentForResult add = shadowOf(plans).getNextStartedActivityForResult();
        ActivityPlanRunAdd a = start(ActivityPlanRunAdd.class, add.intent);

        // Tapping the picture starts an image pick for a result, which is answered with a
        // temporary copy of a stub image, because the returned Uri must point at a readable file.
        click(a.findViewById(R.id.iv_pic));
        File pic = File.createTempFile("plan", ".png");
        Files.copy(Paths.get("stubs/server/media/pk_share.png"), pic.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        click(a.findViewById(R.id.tv_date_day));
        // DatePicker months count from zero, so the month value is shifted down by one: March is
        // passed as 2.
        LocalDate day = LocalDate.now().plusDays(1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the choice is applied, the day label reads the ISO date with a trailing space.
        idleUntil(() -> text(a, R.id.tv_date_day).equals(day + " "));
        ((EditText) a.findViewById(R.id.et_run_title)).setText("午间健步走");
        // On the add screen the same tv_plan_new id is the submit button, and a successful submit
        // finishes the screen.
        click(a.findViewById(R.id.tv_plan_new));
        idleUntil(a::isFinishing);

        JsonObject plan = Server.find("jkpActions", "action_name", "午间健步走");
        // The stored start time, formatted back, must read as the picked day at midnight; only the
        // first sixteen characters, date plus hours and minutes, are compared.
        assertEquals(day + " 00:00", UtilUpdateMyRun.getStringDate(plan.get("action_starttime").getAsLong()).substring(0, 16));
        // The picture must have been uploaded to the path that the plan row stores.
        assertTrue(CirclePaths.upload(plan.get("action_url").getAsString()).length() > 0);
        // Handing the add screen's result code back to the catalogue is what makes it open my
        // plans.
        shadowOf(plans).receiveResult(add.intent, shadowOf(a).getResultCode(), null);
        ActivityMyRun m = start(ActivityMyRun.class, next(plans));
        // The new plan is listed second of three.
        assertEquals("午间健步走", list(m, 3).lists.get(1).getAction_name());
    }

    @Test
    public void aGoingPlanRanksItsMembersAndLightsTheRouteStagesWalked() throws Exception {
        // Only the plan id is passed, so the detail fetches plan 1 itself.
        ActivityRunDetail d = start(ActivityRunDetail.class, intent(ActivityRunDetail.class).putExtra("actionID", 1));
        // Three rows: the user's own summary first, then the two members.
        idleUntil(() -> d.lists.size() == 3);
        assertEquals("我的：30800", text(row(d.base_rv, 0), R.id.tv_my_step));
        assertEquals("李娜", text(row(d.base_rv, 1), R.id.tv_member_name));
        // Members are ranked by steps, highest first: 47000 comes before 30800, which is also the
        // user's own total in row 0.
        assertEquals("47000", text(row(d.base_rv, 1), R.id.tv_member_steps));
        assertEquals("30800", text(row(d.base_rv, 2), R.id.tv_member_steps));

        click(d.findViewById(R.id.toolbar_right));
        ActivityRunLines lines = start(ActivityRunLines.class, next(d));
        // The route fragment is looked up by its tag, not by type.
        FragmentRunLines f = (FragmentRunLines) lines.getSupportFragmentManager().findFragmentByTag("runLines");
        idleUntil(() -> f.lists.size() == 3);
        TextView far = row(f.base_rv, 0).findViewById(R.id.line_label_1), half = row(f.base_rv, 1).findViewById(R.id.line_label_1);
        // The first stage label keeps the grey colour and the second turns white; the test takes
        // the white label as a stage the walked steps have reached.
        assertEquals(0xff666666, far.getCurrentTextColor());
        assertEquals(Color.WHITE, half.getCurrentTextColor());
    }

    /**
     * Seeds today's stepDays rows, 5000 steps for user 1 and 3000 for user 2, opens the PK screen,
     * answers its team picker with the given department and taps start without waiting for the
     * outcome.
     */
    private static ActivityRunPK pkAgainst(int deptId, String name) throws Exception {
        for (int[] u : new int[][]{{1, 5000}, {2, 3000}}) {
            JsonObject day = new JsonObject();
            day.addProperty("userId", u[0]);
            day.addProperty("date", LocalDate.now().toString());
            day.addProperty("step", u[1]);
            Server.table("stepDays").add(day);
        }
        ActivityRunPK pk = start(ActivityRunPK.class, intent(ActivityRunPK.class));
        click(pk.findViewById(R.id.rl_run_pk_opponent));
        Intent teams = shadowOf(pk).getNextStartedActivityForResult().intent;
        // The team picker must be opened with type 3.
        assertEquals(3, teams.getIntExtra("type", 0));
        // Result code 1004 with the department name and department4_id extras is how the picker's
        // reply is fed back as the chosen opponent.
        shadowOf(pk).receiveResult(teams, 1004, new Intent().putExtra("department_name", name).putExtra("department4_id", deptId));
        click(pk.findViewById(R.id.ll_run_pk));
        return pk;
    }

    @Test
    public void aTeamWithMoreStepsTodayWinsThePkAndSharesIt() throws Exception {
        // Against department 4, with the seeded steps, the PK screen reports a win.
        ActivityRunPK pk = pkAgainst(4, "试验中心");
        // The button switching to the share label marks the PK as decided.
        idleUntil(() -> text(pk, R.id.tv_run_pk_btn).equals("分享战绩"));
        assertEquals("恭喜你，赢了", text(pk, R.id.tv_run_pk_word));
        assertEquals("试验中心", text(pk, R.id.tv_run_pk_right_value));
        assertEquals(View.VISIBLE, pk.findViewById(R.id.tv_run_pk_left).getVisibility());
        assertEquals("胜", text(pk, R.id.tv_run_pk_left));
        assertEquals(View.VISIBLE, pk.findViewById(R.id.iv_run_pk_left).getVisibility());

        // The same button now shares the result, and a successful share finishes the screen.
        click(pk.findViewById(R.id.ll_run_pk));
        idleUntil(pk::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The share is stored as a circle post by user 1 with mediaType 11.
        assertEquals(11, Server.find("circlePosts", "userId", "1").get("mediaType").getAsInt());
    }

    @Test
    public void aPkWithoutAnOpponentOrAgainstTheOwnTeamIsRefused() throws Exception {
        // With no opponent chosen, the refusal toast is already shown after the click, so no wait
        // is needed.
        ActivityRunPK none = start(ActivityRunPK.class, intent(ActivityRunPK.class));
        click(none.findViewById(R.id.ll_run_pk));
        assertEquals("请先选择对方战队~", ShadowToast.getTextOfLatestToast());

        // Department 3 is the user's own team: the start is refused with a toast and the button
        // keeps its start label.
        ActivityRunPK pk = pkAgainst(3, "总体设计部");
        idleUntil(() -> "不能与本战队PK".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("开始PK", text(pk, R.id.tv_run_pk_btn));
    }
}
