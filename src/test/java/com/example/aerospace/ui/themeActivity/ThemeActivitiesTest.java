/*
 * Exercises the theme activity list and detail screens against the app server case: a user logs in
 * first, and the tests then check screen text, the Intents the screens start and the rows the
 * server stores. Signup state and the activity itself arrive asynchronously, so each test waits
 * with idleUntil for a label or toast that only appears once the detail has loaded. The tests
 * cover listing and signing up, keeping a loaded cover bitmap intact after the screen is
 * destroyed, refusing a second signup, posting a picture to the activity's photo wall, and
 * ignoring taps on an activity id the server lacks.
 */
package com.example.aerospace.ui.themeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.example.aerospace.R;
import com.example.aerospace.ui.AppServerCase;
import com.example.aerospace.ui.ScreenCase;
import com.example.aerospace.ui.vote.ActivityVoteCatalogList;
import com.example.aerospace.utils.Util;
import com.google.gson.JsonObject;
import com.sage.imagechooser.api.ChosenImage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivitiesTest extends AppServerCase {

    @Test
    public void activitiesAreListedAndSigningUpCountsTheNewcomer() throws Exception {
        // User 2 logs in, and activity 1 already has one signup before them.
        login("13800000002", "654321");
        // the Intent the Discover tab builds for module_zthd
        ActivityEmployeActivity home = start(ActivityEmployeActivity.class, Util.getIntent("module_zthd", RuntimeEnvironment.getApplication()));
        // The list holds two activities; child 0 of the recycler carries the vote entry, so the
        // first activity is shown at row 1.
        idleUntil(() -> home.lists.size() == 2);
        View first = ScreenCase.row(home.base_rv, 1);
        assertEquals("职工健步走", text(first, R.id.tv_title));
        assertEquals("报名人数：1", text(first, R.id.tv_count));
        // The vote button in child 0 opens the vote catalogue.
        ScreenCase.click(home.base_rv.getChildAt(0).findViewById(R.id.tv_vote));
        assertEquals(ActivityVoteCatalogList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ScreenCase.click(first);
        DetailsActivity detail = start(DetailsActivity.class, shadowOf(home).getNextStartedActivity());
        // The apply label only reads as sign-up once the detail has loaded and learned that this
        // user is not signed up.
        idleUntil(() -> "我要报名".equals(detail.tv_apply.getText().toString()));
        ScreenCase.click(detail.tv_apply);
        // Peeking leaves the Intent queued, so the next line can still take it.
        idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent success = shadowOf(detail).getNextStartedActivity();
        assertEquals(ApplySuccessActivity.class.getName(), success.getComponent().getClassName());
        // number carries the signup count from before this user, 1, and ThemeSignInTest checks
        // that the success screen shows it as place 2.
        assertEquals(1, success.getIntExtra("number", -1));
        // The signup must be stored for activity 1 and user 2.
        assertNotNull(row("doingSignups", "doingId", "1", "userId", "2"));
    }

    @Test
    public void leavingAnActivityKeepsTheCoverPictureItDidNotMake() throws Exception {
        login("13800000001");
        // A controller is used instead of start so the test can drive pause, stop and destroy
        // itself.
        ActivityController<DetailsActivity> c = Robolectric.buildActivity(DetailsActivity.class, intent(DetailsActivity.class).putExtra("id", 1)).setup();
        DetailsActivity detail = c.get();
        // User 1 is already signed up for activity 1, so this label marks the load as complete.
        idleUntil(() -> "已报名".equals(detail.tv_apply.getText().toString()));
        ImageView cover = detail.findViewById(R.id.iv_cover);
        // The bitmap the detail loaded is kept so its state can be checked after destroy.
        Bitmap loaded = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        // Tapping add puts a different bitmap into the same cover view.
        ScreenCase.click(detail.iv_add);
        assertNotSame(loaded, ((BitmapDrawable) cover.getDrawable()).getBitmap());
        c.pause().stop().destroy();
        // Destroying the screen must not recycle the bitmap it loaded but did not create.
        assertFalse(loaded.isRecycled());
    }

    @Test
    public void signingUpTwiceIsRefused() throws Exception {
        login("13800000001");
        DetailsActivity detail = start(DetailsActivity.class, intent(DetailsActivity.class).putExtra("id", 1));
        idleUntil(() -> "已报名".equals(detail.tv_apply.getText().toString()));
        ScreenCase.click(detail.tv_apply);
        // A second signup is refused with a toast and starts no success screen.
        idleUntil(() -> "您已报名".equals(toast()));
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aPictureTakenOnAnActivityGoesToItsPhotoWall() throws Exception {
        login("13800000001");
        DetailsActivity detail = start(DetailsActivity.class, intent(DetailsActivity.class).putExtra("id", 1));
        idleUntil(() -> "已报名".equals(detail.tv_apply.getText().toString()));
        File pic = File.createTempFile("pic", ".png");
        // A real PNG from the app's resources is copied to a temporary file so the chosen path can
        // be read.
        Files.copy(Paths.get("src/main/res/drawable-xhdpi/music_play_btn.png"), pic.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // as the camera hands the picture back
        detail.onImageChosen(new ChosenImage(pic.getPath(), pic.getPath()));
        // Posting the picture ends by opening the photo wall; the wait is on that start.
        idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The photo wall is opened for theme 1.
        assertEquals(1, shadowOf(detail).getNextStartedActivity().getIntExtra("themeId", -1));
        JsonObject post = row("circlePosts", "themeId", "1", "mediaType", "11", "userId", "1");
        // The post text is the activity title wrapped in hash signs.
        assertEquals("#职工健步走#", post.get("mediaContent").getAsString());
    }

    @Test
    public void aRemovedActivityTakesNoSignUpNorPicture() throws Exception {
        login("13800000001");
        // as a notification of an activity that was since removed opens it
        DetailsActivity detail = start(DetailsActivity.class, intent(DetailsActivity.class).putExtra("id", 999));
        idleUntil(() -> "活动不存在".equals(toast()));
        // After the failed load neither a tap on apply nor a chosen picture, here an empty file,
        // may act.
        ScreenCase.click(detail.tv_apply);
        File pic = File.createTempFile("pic", ".png");
        detail.onImageChosen(new ChosenImage(pic.getPath(), pic.getPath()));
        // Nothing is started and no post for theme 999 is stored.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertNull(row("circlePosts", "themeId", "999"));
    }
}
