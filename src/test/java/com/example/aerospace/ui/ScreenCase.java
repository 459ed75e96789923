/*
 * Runs each app screen against the in-process Server, with Http.HOST pointed at it and user 1's
 * record and password saved through SpUtils before every test. The static helpers drive screens
 * the way a user would. They start a screen from the Intent the program built, take the next
 * activity it started, click with enough spacing for xUtils, lay a RecyclerView out to reach a
 * row, run the audio recorder round trip, and pump the main looper until a condition holds.
 * lastClick is the one piece of state the helpers share, and it spans every test in the JVM.
 */
package com.example.aerospace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.ui.friendcircle.ActivityAudioRecord2;
import com.example.aerospace.utils.SpUtils;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;

import server.Server;

/**
 * App screens against the backend replacement, with user 1 logged in as the app saves it.
 */
public abstract class ScreenCase extends AppServerCase {

    /**
     * Runs before every test, so each test gets a freshly started Server. Its address is then
     * assigned to Http.HOST so that every request the app makes reaches it.
     */
    @Before
    public void startServer() throws Exception {
        Http.HOST = Server.start();
        // Stores the toString text of the users row whose userId is "1", the same form the app
        // saves after a login.
        SpUtils.saveUserInfo(Server.find("users", "userId", "1").toString());
        SpUtils.savePsw("123456");
    }

    /**
     * Starts a screen with the Intent that the program builds for it.
     */
    public static <A extends Activity> A start(Class<A> screen, Intent intent) {
        // Fails the test when the program's Intent names a different class instead of quietly
        // opening the wrong screen. An Intent without a component throws NullPointerException
        // here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return AppServerCase.start(screen, intent);
    }

    public static Intent next(Activity from) {
        // Each call takes one started activity off the shadow's queue, so two calls return two
        // different Intents. When nothing is left it returns null.
        return shadowOf(from).getNextStartedActivity();
    }

    public static String text(Activity a, int id) {
        // Searches the whole window from the decor view, so dialogs attached to the activity's
        // window are found too.
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Real time of the last click made through click. It starts at 0, so the first click never
     * waits.
     */
    private static long lastClick;

    /**
     * Clicks after xUtils' quick-click window (300 ms of real time since the last @Event click), in which it drops
     * a click; every test click on an @Event view goes through here.
     */
    public static void click(View view) throws InterruptedException {
        // The 350 ms gap keeps a 50 ms margin over the 300 ms window. With the last click at 1000
        // and now at 1200, it sleeps 150 ms. At 1400, the max turns the negative value into 0.
        Thread.sleep(Math.max(0, lastClick + 350 - System.currentTimeMillis()));
        view.performClick();
        // Taken after performClick, so a slow click handler does not eat into the next gap.
        lastClick = System.currentTimeMillis();
    }

    /**
     * The row at this adapter position, after laying the list out.
     */
    public static View row(RecyclerView rv, int position) {
        // Robolectric lays nothing out on its own, and without this measure and layout the list
        // has no view holders. A position whose row falls below 2400 px gets no holder and throws
        // NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2400);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Records through the ActivityAudioRecord2 that this screen started for a result, keeps the recording (确定) and
     * hands the recorder's result back to the screen; returns the recorded file.
     */
    public static File recordAudio(Activity from) throws InterruptedException {
        // The recorder was started for a result, so its Intent comes from the for-result queue.
        // The same Intent is later passed back to receiveResult.
        Intent record = shadowOf(from).getNextStartedActivityForResult().intent;
        ActivityAudioRecord2 r = start(ActivityAudioRecord2.class, record);
        click(r.findViewById(R.id.start));
        // Runs the work the start click posted before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("录音中...", text(r, R.id.start));
        click(r.findViewById(R.id.stops));
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping shows the dialog tagged "record", and its positive button keeps the recording.
        AlertDialog save = (AlertDialog) ((DialogFragment) r.getSupportFragmentManager().findFragmentByTag("record")).getDialog();
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The recorder finishes itself once it has set its result, so the result Intent is read
        // only after that.
        idleUntil(r::isFinishing);
        Intent recorded = shadowOf(r).getResultIntent();
        // Delivers the recorder's result to the calling screen with RESULT_OK, as Android would
        // when the recorder closes. The "path" extra names the file.
        shadowOf(from).receiveResult(record, Activity.RESULT_OK, recorded);
        return new File(recorded.getStringExtra("path"));
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10 s of real time.
        long deadline = System.currentTimeMillis() + 10000;
        // Idles once first so that work already posted runs before the first check.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Sleeping in real time lets background threads, such as HTTP calls to the Server,
            // make progress. The next idle then runs the callbacks they posted. A condition that
            // turns true after three rounds returns in about 60 ms.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
