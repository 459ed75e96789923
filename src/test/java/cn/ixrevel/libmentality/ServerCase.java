/*
 * Base for the module's screen tests: it starts Server and saves a logged-in user through
 * LibSpUtils before each test, and stops the server after it. The static helpers start an activity
 * from an Intent, follow the Intent a screen started, read texts and poll the main looper until a
 * condition holds.
 */
package cn.ixrevel.libmentality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixrevel.libmentality.bean.LibUserInfo;
import cn.ixrevel.libmentality.util.LibSpUtils;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * The module's screens against the backend replacement, with the user saved as login saves it.
 */
public abstract class ServerCase {

    @Before
    public void startServer() throws Exception {
        Server.start();
        // The user is saved before any screen starts, so screens that read it see user "1".
        // InterestTest checks that id in the server record.
        LibSpUtils.saveUserInfo(new LibUserInfo("1", 1, "2001302001", "张伟").toString());
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static <A extends Activity> A start(Class<A> screen, Intent intent) {
        // Fails at once when the Intent a screen started targets a different activity than the
        // test expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are attached and findable.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent next(Activity from) {
        // Consumes the recorded Intent: each call returns the next one, and null once none are
        // left.
        return shadowOf(from).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String itemText(ListView lv, int position, int id) {
        // Asks the adapter for a fresh row view, so any row can be read whether or not the
        // ListView has laid it out.
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
    }

    /**
     * Each round sleeps 20 ms so background work such as network calls can progress, then runs
     * what the main looper has queued. The test fails after 10 s of wall time.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
