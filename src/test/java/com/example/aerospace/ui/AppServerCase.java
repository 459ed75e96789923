/*
 * Base for screen tests that run against the in-process Server. login starts the server, points
 * Http.HOST at it and posts the credentials straight to the login endpoint, then stores the answer
 * through SpUtils. It must run before any screen that needs a user. start builds screens and
 * records their controllers. The After method tears those screens down before it stops the server.
 * row and idleUntil let a test wait for a server table and then inspect it.
 */
package com.example.aerospace.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.aerospace.app.Http;
import com.example.aerospace.utils.SpUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Server;

/**
 * The app's screens against the backend replacement, with a user logged in as the login screen saves it.
 */
public abstract class AppServerCase {

    /**
     * Uses the fixed test password for the given phone.
     */
    protected void login(String phone) throws Exception {
        login(phone, "123456");
    }

    protected static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    protected void login(String phone, String password) throws Exception {
        // Sets the host before building the URL below, since the URL is taken from it.
        Http.HOST = Server.start();
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))) {
            // Masking with 0xff turns a byte such as -1 into 255, printed as ff, so every byte
            // yields exactly two lowercase hex digits.
            md5.append(String.format("%02x", b & 0xff));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(Http.HOST + "/user/loginMuliEntNew").openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(("phone=" + phone + "&password=" + md5).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes next() return the whole response body as one token.
            String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            SpUtils.savePswMD5(md5.toString());
            // Only the data member of the JSON answer is saved as the user info, next to the hash
            // computed above.
            SpUtils.saveUserInfo(JsonParser.parseString(answer).getAsJsonObject().get("data").toString());
        }
    }

    /**
     * Static, so it collects every screen started during a test until the After method empties it.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Ends the test's screens, so that none of them still answers the events of a later test.
     */
    @After
    public void stopServer() {
        for (ActivityController<?> c : started) {
            try {
                // Runs pause, stop and destroy in lifecycle order. A failure is printed and the
                // loop goes on, so one broken screen does not leave the others alive or the server
                // running.
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        started.clear();
        Server.stop();
    }

    protected static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    protected static <A extends Activity> A start(Class<A> screen, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(screen, intent).setup();
        started.add(c);
        return c.get();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The first row of a server table whose fields have these values.
     */
    protected static JsonObject row(String table, String... fieldValues) {
        for (Object e : Server.table(table)) {
            JsonObject o = ((com.google.gson.JsonElement) e).getAsJsonObject();
            boolean match = true;
            // fieldValues are name/value pairs, e.g. row("friends", "userId", "1", "friendId",
            // "2"). Every pair must match, and a missing field fails the match instead of
            // throwing.
            for (int i = 0; i < fieldValues.length; i += 2) {
                match &= o.has(fieldValues[i]) && o.get(fieldValues[i]).getAsString().equals(fieldValues[i + 1]);
            }
            if (match) {
                return o;
            }
        }
        // Reached when the table is empty or no row matches all pairs.
        return null;
    }

    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Gives the condition 30 seconds. Each round sleeps 20 ms for background threads, then
        // runs the queued main-looper tasks, so replies posted back to the UI are handled before
        // the next check.
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
