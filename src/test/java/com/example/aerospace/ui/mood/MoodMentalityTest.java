/*
 * Tests the daily mood flow and the mental-health module screens. The mood tests go through
 * ActivityMyMood and ActivityMoodChoose and check the result Intent, the Server's moods table and
 * the SpUtils flags that decide whether the picker shows again today. The mental-health tests
 * check that each home entry launches the right library screen. They also check that the hotline
 * page dials only after a confirm and only with a SIM, and that the online page asks before it
 * closes. The shared confirm helper presses the positive button of the newest AlertDialog, so it
 * must run right after the action that shows the dialog.
 */
package com.example.aerospace.ui.mood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import cn.ixrevel.libmentality.ui.ActivityInterestBig;
import cn.ixrevel.libmentality.ui.ActivityOneCall;
import cn.ixrevel.libmentality.ui.ActivityOnLine;
import cn.ixrevel.libmentality.ui.ActivityOneCallH5;
import cn.ixrevel.libmentality.ui.ActivityOrderConsult;
import cn.ixrevel.libmentality.ui.ActivityProfessional;
import cn.ixrevel.libmentality.ui.ActivitySelfConsult;
import cn.ixrevel.libmentality.ui.WordDetailActivity;

import com.example.aerospace.R;
import com.example.aerospace.ui.ScreenCase;
import com.example.aerospace.ui.mentalityhealth.ActivityMentalityHealth;
import com.example.aerospace.utils.SpUtils;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class MoodMentalityTest extends ScreenCase {

    @Test
    public void todaysMoodShowsTodayInTheWeekAndInTheYear() throws Exception {
        // no mood yet: today's page opens the picker, as the home does once a day
        ActivityController<ActivityMyMood> mc = Robolectric.buildActivity(ActivityMyMood.class, intent(ActivityMyMood.class)).setup();
        ActivityMyMood m = mc.get();
        // With no mood saved, the page launches the picker itself, and next(m) takes that Intent.
        ActivityMoodChoose c = start(ActivityMoodChoose.class, next(m));
        // The mood page is moved to stopped, as it would be behind the picker, so that
        // restart().resume() below runs its return path.
        mc.pause().stop();
        click(c.findViewById(R.id.tv_mood4));
        idleUntil(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // The fourth mood button reports a score of 4. That is the value the week and month
        // averages later show as 4.0.
        assertEquals(4, shadowOf(c).getResultIntent().getIntExtra("score", 0));
        // The mood is stored for user 1 under today's date in ISO form, which is the form
        // LocalDate.toString produces.
        assertEquals(LocalDate.now().toString(), Server.find("moods", "userId", "1").get("date").getAsString());
        assertTrue(SpUtils.MoodChoose());

        mc.restart().resume();
        // The page only shows today's mood after it resumes, so the wait comes after
        // restart().resume().
        idleUntil(() -> text(m, R.id.tv_mood_today).equals("不错"));
        click(m.findViewById(R.id.rb_mood_week));
        // The week view is looked up only after its tab is checked, and the null check keeps the
        // wait from failing while the tab content is missing. A single score of 4 averages to 4.0.
        idleUntil(() -> m.findViewById(R.id.tv_mood_week) != null && text(m, R.id.tv_mood_week).equals("我的平均值\n4.0"));
        click(m.findViewById(R.id.rb_mood_month));
        idleUntil(() -> m.findViewById(R.id.tv_mood_month) != null && text(m, R.id.tv_mood_month).equals("我的平均值\n4.0"));
    }

    @Test
    public void aMoodTheServerRefusesIsNotKept() throws Exception {
        // The stored user's id is changed away from 1, so the mood request for user 1 is refused
        // and the picker reports it with a toast.
        Server.find("users", "userId", "1").addProperty("userId", 9);
        ActivityMoodChoose c = start(ActivityMoodChoose.class, intent(ActivityMoodChoose.class));
        click(c.findViewById(R.id.tv_mood2));
        idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // A refused mood leaves the picker open, does not mark today as answered and writes
        // nothing to the moods table.
        assertFalse(c.isFinishing());
        assertFalse(SpUtils.MoodChoose());
        assertEquals(0, Server.table("moods").size());
    }

    @Test
    public void leavingThePromptWithoutAMoodAsksAgainOnlyTomorrow() throws Exception {
        ActivityMoodChoose c = start(ActivityMoodChoose.class, intent(ActivityMoodChoose.class));
        // Backing out counts as answering for today: the flag is set, but the stored mood stays 0.
        c.onBackPressed();
        assertTrue(c.isFinishing());
        assertTrue(SpUtils.MoodChoose());
        assertEquals(0, SpUtils.getMoodToday());
    }

    @Test
    public void mentalHealthHomeListsTheSoulWordsAndOpensOne() throws Exception {
        ActivityMentalityHealth a = start(ActivityMentalityHealth.class, intent(ActivityMentalityHealth.class));
        // The list view is present only after loading, so the test waits for it before reading the
        // adapter.
        idleUntil(() -> a.findViewById(R.id.health_item_list) != null);
        ListView words = a.findViewById(R.id.health_item_list);
        assertEquals(3, words.getAdapter().getCount());
        // Position 1 is zero-based and picks the second of the three words. The detail screen
        // receives ID 2 for it.
        words.performItemClick(null, 1, 1);
        Intent word = next(a);
        assertEquals(WordDetailActivity.class.getName(), word.getComponent().getClassName());
        assertEquals(2, word.getIntExtra("ID", 0));
    }

    @Test
    public void mentalHealthHomeOpensEachModule() throws Exception {
        ActivityMentalityHealth a = start(ActivityMentalityHealth.class, intent(ActivityMentalityHealth.class));
        // rows and screens are paired by index, so an entry added to one array must be added to
        // the other at the same position.
        int[] rows = {R.id.tv_mh_interest, R.id.tv_mh_professional, R.id.tv_mh_consult, R.id.tv_mh_self, R.id.tv_mh_call, R.id.tv_mh_hotline};
        Class<?>[] screens = {ActivityInterestBig.class, ActivityProfessional.class, ActivityOrderConsult.class, ActivitySelfConsult.class,
                ActivityOneCall.class, ActivityOneCallH5.class};
        for (int i = 0; i < rows.length; i++) {
            click(a.findViewById(rows[i]));
            assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
        }
    }

    private static void confirm() {
        // Idling first lets the dialog shown by the preceding click appear before its button is
        // looked up. The idle after the click lets the button's handler run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theHotlinesDialAfterAConfirmAndOnlyWithASimCard() throws Exception {
        // The library's own getIntent builds the Intent for the hotline page. The guide is opened
        // later from the same class with a different Intent.
        ActivityOneCall call = start(ActivityOneCall.class, ActivityOneCall.getIntent(RuntimeEnvironment.getApplication(), 0));
        click(call.findViewById(cn.ixrevel.libmentality.R.id.iv_growup));
        // Dialing waits for a confirm dialog, so no call Intent exists before it.
        confirm();
        Intent dial = next(call);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0001", dial.getDataString());

        TelephonyManager tm = (TelephonyManager) call.getSystemService(Context.TELEPHONY_SERVICE);
        // With the SIM absent, the confirm ends in a toast and starts no Intent, which shows as
        // next(call) returning null.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        click(call.findViewById(cn.ixrevel.libmentality.R.id.iv_app));
        confirm();
        assertEquals("没有SIM卡，无法拨打电话", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(call));

        click(call.findViewById(cn.ixrevel.libmentality.R.id.tv1));
        // tv1 opens the usage guide as another ActivityOneCall, told apart only by the Intent it
        // gets.
        ActivityOneCall guide = start(ActivityOneCall.class, next(call));
        assertEquals("使用说明", text(guide, cn.ixrevel.libmentality.R.id.toolbar_title));

        ActivityOneCallH5 h5 = start(ActivityOneCallH5.class, intent(ActivityOneCallH5.class).putExtra("title", "心理热线"));
        assertEquals("心理热线", text(h5, cn.ixrevel.libmentality.R.id.toolbar_title));
        // The H5 page loads a local asset. A request for the callPhone asset URL is caught by its
        // WebViewClient and turned into a dial Intent instead of being loaded.
        assertEquals("file:///android_asset/++tel.html", shadowOf(h5.webView).getLastLoadedUrl());
        shadowOf(h5.webView).getWebViewClient().shouldOverrideUrlLoading(h5.webView, "file:///android_asset/callPhone");
        assertEquals("tel:400-000-0001", next(h5).getDataString());
    }

    @Test
    public void theOnlinePageAsksBeforeItCloses() throws Exception {
        ActivityOnLine a = start(ActivityOnLine.class, intent(ActivityOnLine.class).putExtra("url", "http://consult.example/chat?userId=1"));
        assertEquals("http://consult.example/chat?userId=1", shadowOf(a.webView).getLastLoadedUrl());
        // The first back press only shows a dialog, and the page finishes once that dialog is
        // confirmed.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        confirm();
        assertTrue(a.isFinishing());
    }
}
