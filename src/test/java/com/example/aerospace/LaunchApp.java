/*
 * Runs the whole app as a JUnit test under Robolectric, also callable through main. It starts
 * Server, points Http.HOST at it, grants two permissions and answers binds to CCPService with an
 * in-process instance. It then starts the manifest's launcher activity and repeatedly lets the
 * looper run while following every screen the current one starts. When a phone property is given
 * it fills in the login form first. At the end it prints the visible texts of the last screen and
 * writes a PNG of its window.
 */
package com.example.aerospace;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.aerospace.app.Http;
import com.example.aerospace.ui.ScreenCase;
import com.yuntongxun.ecsdk.booter.CCPService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import server.Server;

/**
 * Starts the app as a launcher would, against the backend replacement: the manifest's launcher activity, then each
 * screen it opens. With -Dphone and -Dpassword it logs in through the login screen. Prints the texts on the last
 * screen and saves it as target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    public static void main(String[] args) {
        // Exits with 0 only when every test passed, so a script can check the outcome.
        System.exit(JUnitCore.runClasses(LaunchApp.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * The screen the run is on. open replaces it, and find, run and the final print and screenshot
     * all read it, so it is never null after the first open.
     */
    private Activity current;

    @Test
    public void launch() throws Exception {
        Http.HOST = Server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Both permissions are granted before any screen exists, so permission checks for them
            // pass without a prompt.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            CCPService service = Robolectric.setupService(CCPService.class);
            // Any bindService for CCPService receives the binder of the service created above.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CCPService.class),
                    service.onBind(new Intent(app, CCPService.class)));

            // The launch Intent is resolved from the manifest, as a launcher would do it.
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            run(4);
            String phone = System.getProperty("phone", "");
            // Login is attempted only when a phone is given and the current screen shows the
            // start-login button; otherwise the run goes on with whatever screen is showing.
            if (!phone.isEmpty() && find(R.id.btn_start_login) != null) {
                ScreenCase.click(find(R.id.btn_start_login));
                run(1);
                ((EditText) find(R.id.et_phone)).setText(phone);
                ((EditText) find(R.id.et_pwd)).setText(System.getProperty("password", ""));
                ((CheckBox) find(R.id.privacyAgreementCb)).setChecked(true);
                ScreenCase.click(find(R.id.btn_login));
                // The longer wait gives the login request and the screens it opens time to run.
                run(6);
            }
            // Lets the last opened screen finish loading before it is printed and drawn.
            run(4);

            View decor = current.getWindow().getDecorView();
            System.out.println("Screen: " + current.getClass().getSimpleName());
            print(decor);
            // The bitmap takes the decor view's laid-out size, which follows the Config
            // qualifiers: 360 dp at xhdpi (2 px per dp) gives a width of 720 px.
            Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(b));
            // Creates target if missing, so the write below does not fail when run outside a
            // build.
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            Server.stop();
        }
    }

    private View find(int id) {
        return current.findViewById(id);
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Lets the app run for some seconds, opening the screens of this app that were started (not for a result), in the
     * order they were started.
     */
    private void run(int seconds) throws Exception {
        // seconds * 1000L is computed in long.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Advances the looper clock by 100 ms, so delayed posts fire. The sleep lets
            // background threads deliver their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Deque<Intent> next = new ArrayDeque<>();
            // Drains every start recorded on the current screen. Plain starts are recorded here
            // too, with a negative request code.
            for (IntentForResult i = shadowOf(current).getNextStartedActivityForResult(); i != null;
                 i = shadowOf(current).getNextStartedActivityForResult()) {
                // Pops the plain-start record as well, so both of the shadow's queues stay in
                // step.
                shadowOf(current).getNextStartedActivity();
                // Only plain starts with an explicit component that this app's package manager
                // resolves are followed; starts for a result and other apps' screens are skipped.
                if (i.requestCode < 0 && i.intent.getComponent() != null
                        && current.getPackageManager().resolveActivity(i.intent, 0) != null) {
                    // push puts each Intent at the head, so the loop below opens them in the
                    // reverse of the order they were read, and current ends on the first one read.
                    next.push(i.intent);
                }
            }
            for (Intent i : next) {
                open(i);
            }
        }
    }

    /**
     * A hidden view is skipped together with its whole subtree. Password fields and empty texts
     * are never printed.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0
                && !(((TextView) v).getTransformationMethod() instanceof PasswordTransformationMethod)) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
