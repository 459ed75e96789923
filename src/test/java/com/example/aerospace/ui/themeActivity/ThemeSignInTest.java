/*
 * Checks signing in to a theme activity and the wording of the signup success screen. Each sign-in
 * test logs in with signIn, reads an activity row from the server, converts it to Labormodel with
 * Gson and passes it to SignActivity as data, then checks the pager page and the signup row.
 */
package com.example.aerospace.ui.themeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.aerospace.R;
import com.example.aerospace.bean.Labormodel;
import com.example.aerospace.ui.AppServerCase;
import com.example.aerospace.ui.ScreenCase;
import com.example.aerospace.utils.SpUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeSignInTest extends AppServerCase {

    /**
     * Logged in as the login screen leaves it: the user's info and the password.
     */
    void signIn(String phone) throws Exception {
        login(phone);
        // The same fixed password is stored for every phone.
        SpUtils.savePsw("123456");
    }

    static Labormodel doing(int id) {
        // Looks up the doings row by id as a string and converts it into the bean that
        // SignActivity takes as data.
        return new Gson().fromJson(row("doings", "id", id + ""), Labormodel.class);
    }

    @Test
    public void signingInToAnActivitySignedUpFor() throws Exception {
        signIn("13800000001");
        // the Intent DetailsActivity builds from its toolbar's right button
        SignActivity a = start(SignActivity.class, intent(SignActivity.class).putExtra("data", doing(1)));
        // The title is read from the pager's first page.
        assertEquals("职工健步走", text(a.viewpager, R.id.tv_doing_title));
        ScreenCase.click(a.findViewById(R.id.tv_sign));
        // A successful sign-in moves the pager to page 1, so the wait is on the page rather than
        // on a toast.
        idleUntil(() -> a.viewpager.getCurrentItem() == 1);
        // User 1's signup row for activity 1 must now carry signedIn as true.
        assertTrue(row("doingSignups", "doingId", "1", "userId", "1").get("signedIn").getAsBoolean());
    }

    @Test
    public void signingInWithoutSigningUpIsRefused() throws Exception {
        signIn("13800000001");
        // Activity 2 is one that user 1 never signed up for.
        SignActivity a = start(SignActivity.class, intent(SignActivity.class).putExtra("data", doing(2)));
        ScreenCase.click(a.findViewById(R.id.tv_sign));
        idleUntil(() -> "您未报名该活动".equals(toast()));
        // The pager stays on page 0 and no signup row is created.
        assertEquals(0, a.viewpager.getCurrentItem());
        assertNull(row("doingSignups", "doingId", "2", "userId", "1"));
    }

    @Test
    public void applySuccessShowsThePlaceInLine() {
        ApplySuccessActivity a = start(ApplySuccessActivity.class, intent(ApplySuccessActivity.class).putExtra("number", 1));
        // The screen adds one to the number passed: 1 is shown as place 2.
        assertEquals("您是第2位报名者", text(a.getWindow().getDecorView(), R.id.tv_apply_number));
    }
}
