/*
 * Drives the friend-circle and online-photography screens under Robolectric against a local test
 * server, checking both what the screens list and the rows the server keeps. Before each test the
 * server is started and its address put in Http.HOST, the music service binding is answered and a
 * user with id 1 is saved; after each test the server stops. Screens are built with start(), their
 * refreshing list fragment is found with list(), and idleUntil() polls the main looper until
 * asynchronous loads have landed. Most tests act through the UI, by clicks, typed text or injected
 * activity results, then read back the server tables.
 */
package com.example.aerospace.ui.friendcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.aerospace.R;
import com.example.aerospace.app.CommonShare;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.CircleData;
import com.example.aerospace.bean.MyShowTop;
import com.example.aerospace.bean.ShootPerson;
import com.example.aerospace.bean.ThemePicModel;
import com.example.aerospace.fragment.FragmentBaseRefresh;
import com.example.aerospace.fragment.circle.FragmentCircle;
import com.example.aerospace.localEntity.BranchUserinfo;
import com.example.aerospace.server.Mp3Service;
import com.example.aerospace.ui.PhotoWallActivity;
import com.example.aerospace.ui.ScreenCase;
import com.example.aerospace.ui.online_photography.ActivityOnlinePhotography;
import com.example.aerospace.ui.online_photography.ActivityOnlinePhotographyMember;
import com.example.aerospace.ui.online_photography.ActivityOnlinePhotographyMessage;
import com.example.aerospace.ui.online_photography.ActivityShootComment;
import com.example.aerospace.ui.online_photography.ActivityOnlinePhotographySearchResult;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Util;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.CirclePaths;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    @Before
    public void startServer() throws Exception {
        // Set before any screen is built, so the screens' requests go to the server started for
        // this test.
        Http.HOST = Server.start();
        // A bind to Mp3Service is answered with the binder of a service Robolectric sets up here,
        // so screens that bind to it receive a real connection.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), Mp3Service.class), Robolectric.setupService(Mp3Service.class).onBind(null));
        // User id 1 is the logged-in user; deleteMyPost gives a post this userId to make it the
        // user's own.
        SpUtils.saveUserInfo("{\"userId\":1,\"userName\":\"张伟\",\"photo\":\"\",\"system_flag\":1,\"titleShow\":\"工程师\"}");
        SpUtils.savePswMD5("e10adc3949ba59abbe56e057f20f883e");
    }

    @After
    public void stopServer() {
        // Stopping here lets the next test's @Before start its own server.
        Server.stop();
    }

    /**
     * Each round checks the condition, then the deadline, then sleeps and idles: the 20 ms sleep
     * gives other threads time to deliver results and idling the main looper runs the callbacks
     * they posted. After 10 s of wall-clock time the assertion fails with "timed out"; a condition
     * already true returns at once without idling.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <A extends Activity> A start(Class<A> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so views and
        // fragments exist on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @SuppressWarnings("unchecked")
    static <T> FragmentBaseRefresh<T> list(FragmentActivity a) {
        // Returns the first FragmentBaseRefresh attached to the activity, or null if there is
        // none; the cast is unchecked because the element type is erased, so the caller's T must
        // match the fragment's list.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentBaseRefresh) {
                return (FragmentBaseRefresh<T>) f;
            }
        }
        return null;
    }

    /**
     * Opens the circle screen and waits until its list holds the three posts the server starts
     * with; tests that add a post wait for four themselves.
     */
    FragmentCircle feed() throws InterruptedException {
        ActivityCircle a = start(ActivityCircle.class, intent(ActivityCircle.class));
        FragmentCircle f = (FragmentCircle) CircleTest.<CircleData>list(a);
        idleUntil(() -> f.lists.size() == 3);
        return f;
    }

    @Test
    public void feedShowsPostsNewestFirst() throws Exception {
        FragmentCircle f = feed();
        // Index 0 is the newest post, here the moderator's message.
        assertEquals("版主寄语：多分享，多交流", f.lists.get(0).getMediaContent());
    }

    @Test
    public void likeAPost() throws Exception {
        FragmentCircle f = feed();
        // onclick dispatches on the view id, so a plain View carrying the praise id runs the like
        // path for the post at position 1.
        View praise = new View(f.getActivity());
        praise.setId(R.id.layout_circle_praise);
        f.onclick(praise, 1, f.lists.get(1));
        // The like shows only once the server has answered; after it the post counts one like and
        // the likes table holds one row.
        idleUntil(() -> f.lists.get(1).getIsLike() == 1);
        assertEquals(1, f.lists.get(1).getLikeCount());
        assertEquals(1, Server.table("likes").size());
    }

    @Test
    public void commentAPost() throws Exception {
        CircleData post = feed().lists.get(1);
        // The comment screen reads the post from the "data" extra.
        ActivityCircleComment a = start(ActivityCircleComment.class, intent(ActivityCircleComment.class).putExtra("data", post));
        ((EditText) a.findViewById(R.id.et_sendmessage)).setText("真不错");
        ScreenCase.click(a.findViewById(R.id.btn_send));
        // The screen finishes after a successful send, so isFinishing marks that the request is
        // through.
        idleUntil(a::isFinishing);
        // The comment is stored under infoId "2", the id of the second post in the feed.
        assertEquals("真不错", Server.where("comments", "infoId", "2").get(0).get("comment").getAsString());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        CircleData post = feed().lists.get(1);
        // Counting before the send lets the test prove the empty comment added no row.
        int comments = Server.table("comments").size();
        ActivityCircleComment a = start(ActivityCircleComment.class, intent(ActivityCircleComment.class).putExtra("data", post));
        ScreenCase.click(a.findViewById(R.id.btn_send));
        // Checked right after the click, without waiting on the server.
        assertEquals("发表内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(comments, Server.table("comments").size());
    }

    @Test
    public void publishAPictureThenTheFeedShowsIt() throws Exception {
        // Three bytes of content give the upload a known size, checked at the end.
        File pic = File.createTempFile("pic", ".jpg");
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        CirclePublishActivity a = start(CirclePublishActivity.class, intent(CirclePublishActivity.class));
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(pic.getAbsolutePath());
        // Feeds the picker's answer, request code 111 with the file path in the "data" list, as if
        // a picture had been chosen.
        shadowOf(a).callOnActivityResult(111, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
        ((EditText) a.findViewById(R.id.et_circlepublish)).setText("新的一天");
        ScreenCase.click(a.findViewById(R.id.btn_circlepublish_publish));
        idleUntil(a::isFinishing);
        // A fresh circle screen must list four posts, the three seeded ones plus the new one,
        // newest first.
        FragmentCircle f = (FragmentCircle) CircleTest.<CircleData>list(start(ActivityCircle.class, intent(ActivityCircle.class)));
        idleUntil(() -> f.lists.size() == 4);
        assertEquals("新的一天", f.lists.get(0).getMediaContent());
        // Media type 11 marks a picture post; the audio post in recordAudioThenPublishIt gets 13.
        assertEquals(11, f.lists.get(0).getMediaType());
        // CirclePaths.upload resolves the stored media url to the uploaded file, whose length must
        // equal the 3 bytes written.
        assertEquals(3, CirclePaths.upload(f.lists.get(0).getMediaUrl()).length());
    }

    @Test
    public void themesLoadIntoTheHeader() throws Exception {
        feed();
        // Themes land in the static CommonShare.arrThemeMode once loaded, so the test polls for
        // that field rather than for the list.
        idleUntil(() -> CommonShare.arrThemeMode != null);
        assertEquals("运动达人", CommonShare.arrThemeMode[1].themeName);
    }

    @Test
    public void photographySearchFindsWorks() throws Exception {
        // The search term arrives as the "index_name" extra; the server holds one matching work.
        ActivityController<ActivityOnlinePhotographySearchResult> c = Robolectric.buildActivity(ActivityOnlinePhotographySearchResult.class,
                intent(ActivityOnlinePhotographySearchResult.class).putExtra("index_name", "团建")).setup();
        FragmentBaseRefresh<Object> f = list(c.get());
        idleUntil(() -> f.lists.size() == 1);
        // After recreate, c.get() is the new instance; its back button must still finish it, so
        // the screen survives recreation.
        c.recreate();
        c.get().findViewById(R.id.back_layout).performClick();
        assertTrue(c.get().isFinishing());
    }
    @Test
    public void deleteMyPost() throws Exception {
        // Post 1 is copied as id 4 and owned by user 1, the saved user, so it shows as the user's
        // own post with a delete action; it is added before the screen loads.
        JsonObject mine = Server.find("circlePosts", "id", "1").deepCopy();
        mine.addProperty("id", 4);
        mine.addProperty("userId", 1);
        Server.table("circlePosts").add(mine);
        ActivityCircle a = start(ActivityCircle.class, intent(ActivityCircle.class));
        FragmentCircle f = (FragmentCircle) CircleTest.<CircleData>list(a);
        idleUntil(() -> f.lists.size() == 4);
        View delete = new View(a);
        delete.setId(R.id.tv_circle_delete);
        // The added post sits at index 0 of four; the delete id asks for confirmation first.
        f.onclick(delete, 0, f.lists.get(0));
        // Idling commits the confirmation dialog fragment so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ok = (DialogFragment) f.getChildFragmentManager().findFragmentByTag("delete my");
        ((AlertDialog) ok.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming removes the post from the list and, checked next, from the server table.
        idleUntil(() -> f.lists.size() == 3);
        assertNull(Server.find("circlePosts", "id", "4"));
    }

    /**
     * Waits until the activity's list fragment holds exactly posts items; idleUntil fails the test
     * if it never does.
     */
    static <T> void shows(FragmentActivity a, int posts) throws InterruptedException {
        FragmentBaseRefresh<T> f = list(a);
        idleUntil(() -> f.lists.size() == posts);
    }

    @Test
    public void aThemesPage() throws Exception {
        // The theme is built from the server's own row via Gson, so the page is given the same
        // fields the server stores.
        ThemePicModel theme = new Gson().fromJson(Server.find("circleThemes", "id", "2").toString(), ThemePicModel.class);
        shows(start(ActivityCircleTheme.class, ActivityCircleTheme.createIntent(RuntimeEnvironment.getApplication(), theme)), 1);
    }

    @Test
    public void aModeratorsPage() throws Exception {
        MyShowTop moderator = new Gson().fromJson(Server.find("circleModerators", "id", "1").toString(), MyShowTop.class);
        shows(start(ActivityModerator.class, intent(ActivityModerator.class).putExtra("data", moderator)), 1);
    }

    @Test
    public void oneMembersPosts() throws Exception {
        // The page for member id "2" must list one post.
        BranchUserinfo member = new BranchUserinfo("2", "李娜", "", "研发部", "");
        shows(start(IndexNumberInfoActivity.class, IndexNumberInfoActivity.createIntent(RuntimeEnvironment.getApplication(), member, "")), 1);
    }

    @Test
    public void aThemesPhotoWall() throws Exception {
        // themeId 1 selects the theme whose wall holds one picture.
        shows(start(PhotoWallActivity.class, intent(PhotoWallActivity.class).putExtra("themeId", 1)), 1);
    }

    @Test
    public void commentingAPhotographyWork() throws Exception {
        // Started with the intent the app's module map keeps under "module_xssy".
        ActivityOnlinePhotography home = start(ActivityOnlinePhotography.class, Util.getMap2(RuntimeEnvironment.getApplication()).get("module_xssy"));
        FragmentBaseRefresh<ShootPerson> works = list(home);
        idleUntil(() -> works.lists.size() == 3);
        // Measuring and laying out the RecyclerView at 480 by 2400 makes it bind rows; without it
        // findViewHolderForAdapterPosition finds no holder to click.
        works.base_rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        works.base_rv.layout(0, 0, 480, 2400);
        works.base_rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Under Robolectric the row click only records the next intent; starting it builds the
        // comment screen.
        ActivityShootComment a = start(ActivityShootComment.class, shadowOf(home).getNextStartedActivity());
        ((EditText) a.findViewById(R.id.et_sendmessage)).setText("光影很美");
        ScreenCase.click(a.findViewById(R.id.btn_send));
        // The new comment shows in the screen's list and is stored with infoType "11".
        idleUntil(() -> a.lists.size() == 1);
        assertEquals("光影很美", a.lists.get(0).getComment());
        assertEquals("11", Server.find("comments", "comment", "光影很美").get("infoType").getAsString());
    }

    @Test
    public void photographyMembers() throws Exception {
        ActivityOnlinePhotography home = start(ActivityOnlinePhotography.class, intent(ActivityOnlinePhotography.class));
        ScreenCase.click(home.findViewById(R.id.tv_member));
        // The member screen is built from the intent the members button recorded and must list one
        // member.
        ActivityOnlinePhotographyMember a = start(ActivityOnlinePhotographyMember.class, shadowOf(home).getNextStartedActivity());
        idleUntil(() -> a.lists.size() == 1);
    }

    @Test
    public void photographyMessagesHaveTwoTabs() throws Exception {
        ActivityOnlinePhotography home = start(ActivityOnlinePhotography.class, intent(ActivityOnlinePhotography.class));
        ScreenCase.click(home.findViewById(R.id.tv_message));
        ActivityOnlinePhotographyMessage a = start(ActivityOnlinePhotographyMessage.class, shadowOf(home).getNextStartedActivity());
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        // The second tab's title comes from the photography message title array.
        assertEquals(a.getResources().getStringArray(R.array.photography_online_message_title)[1], tabs.getTabAt(1).getText());
    }
    @Test
    public void recordAudioThenPublishIt() throws Exception {
        // The screen starts with camera and storage read granted and external storage mounted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CirclePublishActivity a = start(CirclePublishActivity.class, intent(CirclePublishActivity.class));
        a.click(0, 3);
        // recordAudio returns the recording's file; writing two bytes into it gives the upload a
        // known length.
        Files.write(ScreenCase.recordAudio(a).toPath(), new byte[]{4, 5});
        ((EditText) a.findViewById(R.id.et_circlepublish)).setText("听听这段");
        ScreenCase.click(a.findViewById(R.id.btn_circlepublish_publish));
        idleUntil(a::isFinishing);
        JsonObject post = Server.find("circlePosts", "mediaContent", "听听这段");
        // The audio post is found by its text; type 13 marks audio and the uploaded file keeps the
        // two bytes.
        assertEquals(13, post.get("mediaType").getAsInt());
        assertEquals(2, CirclePaths.upload(post.get("mediaUrl").getAsString()).length());
    }
}
