/*
 * Tests the Me tab's follow-on screens: editing personal info, uploading a head photo, the
 * settings for cache, font size, version check and log out, notice pages with likes and comments,
 * the banner page and the app message list. Before each test, user 1 is fetched from the Server
 * backend and saved locally, so screens open with the data the server holds. Tests change server
 * records through me() or Server.get before a screen loads. After an action they assert on both
 * the views and the server and local copies, so a save must reach both sides. Dialogs are found by
 * fragment tag and confirmed through confirm(), which drains the main looper around the click.
 */
package com.example.aerospace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.app.MyApplication;
import com.example.aerospace.fragment.FragmentDiaMeInfo;
import com.example.aerospace.ui.club.ActivityNoticeComment;
import com.example.aerospace.ui.function.ActivityChangeHead;
import com.example.aerospace.ui.function.MeInfoActivity;
import com.example.aerospace.ui.step.ActivityTenThousandSteps;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.UtilRepeatRequest;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/**
 * The Me tab's screens, settings, notice pages and app messages, as 张伟 (user 1), against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMeTest extends ScreenCase {

    /**
     * Each test starts with the local user record matching the server's current user 1.
     */
    @Before
    public void saveUser() throws Exception {
        HomeTest.saveUserAsServed();
    }

    /**
     * The server's version as the start screen fetches and keeps it.
     */
    private static void versionFetched() throws Exception {
        // Sends the version request, then waits until the stored version equals the server's, so
        // later checks see the fresh value.
        UtilRepeatRequest.getNewVersion();
        String version = Server.get("version").get("version").getAsString();
        idleUntil(() -> version.equals(SpUtils.getVersions().getVersion()));
    }

    /**
     * Live server record of user 1, which tests edit before a screen loads and read after the app
     * saves.
     */
    private static JsonObject me() {
        return Server.find("users", "userId", "1");
    }

    private static void confirm(Activity a, String tag) {
        // Idles first so the dialog fragment committed by the click exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment d = (DialogFragment) ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) d.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles again so the positive button's work runs before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editMyNameAndSave() throws Exception {
        // The company field filling in shows that the profile has loaded from the server.
        MeInfoActivity info = start(MeInfoActivity.class, intent(MeInfoActivity.class));
        idleUntil(() -> "航天科技集团".equals(text(info, R.id.tv_me_company)));
        assertEquals("总体设计部", text(info, R.id.tv_me_departmentName3));
        click(info.findViewById(R.id.rl_me_name));
        // The name row opens an editor for a result, and its intent is kept so the result can be
        // handed back.
        Intent edit = next(info);
        ActivityForChangeContent change = start(ActivityForChangeContent.class, edit);
        change.et_change.setText("张伟伟");
        click(change.toolbar_right);
        // Robolectric does not return activity results on its own, so the editor's result intent
        // is passed to the info screen by hand.
        shadowOf(info).receiveResult(edit, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertEquals("张伟伟", text(info, R.id.et_me_name));

        // Saving sends the profile and closes the screen once the server answers.
        click(info.findViewById(R.id.toolbar_right));
        idleUntil(info::isFinishing);
        assertEquals("张伟伟", me().get("userName").getAsString());
        // The third-level department was not edited and keeps its value 3 through the save.
        assertEquals(3, me().get("thirdDeptmentId").getAsInt());
        // The local user copy is updated as well.
        assertEquals("张伟伟", SpUtils.getUserInfo().getUserName());
    }

    @Test
    public void savingNeedsBirthday() throws Exception {
        // An empty birthday is set on the server before the form loads it.
        me().addProperty("userBirthday", "");
        MeInfoActivity info = start(MeInfoActivity.class, intent(MeInfoActivity.class));
        idleUntil(() -> "航天科技集团".equals(text(info, R.id.tv_me_company)));
        click(info.findViewById(R.id.toolbar_right));
        shadowOf(Looper.getMainLooper()).idle();
        // The save is refused with the "show not null" dialog and the screen stays open.
        assertTrue(info.getSupportFragmentManager().findFragmentByTag("show not null") instanceof FragmentDiaMeInfo);
        assertFalse(info.isFinishing());
    }

    @Test
    public void headPhotoFromGalleryIsUploaded() throws Exception {
        // Storage and camera access are granted before the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
        ActivityChangeHead head = start(ActivityChangeHead.class, intent(ActivityChangeHead.class));
        click(head.findViewById(R.id.include_three));
        // The latest dialog is the option sheet, and the gallery option is found by its visible
        // text.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> gallery = new ArrayList<>();
        sheet.findViewsWithText(gallery, "从手机相册选择", View.FIND_VIEWS_WITH_TEXT);
        gallery.get(0).performClick();
        File photo = File.createTempFile("head", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setCutPath(photo.getPath());
        // The picker's result listener is called directly with one cropped image of 3 bytes, as
        // the gallery would return after cropping.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        // Waits until the upload has stored a photo URL on the server record.
        idleUntil(() -> !me().get("photo").getAsString().isEmpty());
        String url = me().get("photo").getAsString();
        // The same URL must reach the local user copy.
        idleUntil(() -> url.equals(SpUtils.getUserInfo().getPhoto()));
        // Downloading the stored URL must give back the 3 bytes that were written, which shows the
        // file itself was uploaded.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(3, in.readAllBytes().length);
        }
    }

    @Test
    public void settingsClearCache() throws Exception {
        // A 2048-byte file in the cache directory gives a known size to display.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        Files.write(cached.toPath(), new byte[2048]);
        ActivitySystem system = start(ActivitySystem.class, intent(ActivitySystem.class));
        // 2048 / 1024 = 2 KB, shown with two decimals.
        assertEquals("2.00KB", text(system, R.id.tv_cache_size));
        click(system.findViewById(R.id.re_qingchu));
        // Clearing asks first, through a confirmation dialog tagged "clear".
        confirm(system, "clear");
        assertFalse(cached.exists());
        // After clearing, the file is gone and the size label is emptied.
        assertEquals("", text(system, R.id.tv_cache_size));
    }

    @Test
    public void settingsFontSize() throws Exception {
        ActivitySystem system = start(ActivitySystem.class, intent(ActivitySystem.class));
        assertEquals("默认大小", text(system, R.id.tv_font_size));
        click(system.findViewById(R.id.re_font_size));
        shadowOf(Looper.getMainLooper()).idle();
        // The font dialog is found by its tag after idling.
        DialogFragment font = (DialogFragment) system.getSupportFragmentManager().findFragmentByTag("show font");
        font.getView().findViewById(R.id.tv_font_big).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the big font stores font type 1, and a freshly started settings screen reads it
        // back into its label.
        assertEquals(1, SpUtils.getFontType());
        assertEquals("放大字体", text(start(ActivitySystem.class, intent(ActivitySystem.class)), R.id.tv_font_size));
    }

    @Test
    public void newerServerVersionAsksToUpdate() throws Exception {
        // With the server's own version stored, the upgrade row only shows a toast saying this is
        // the latest version.
        versionFetched();
        ActivitySystem same = start(ActivitySystem.class, intent(ActivitySystem.class));
        click(same.findViewById(R.id.re_upgrad));
        assertEquals("当前为最新版本!", ShadowToast.getTextOfLatestToast());

        // Raising the server version to 2.6.0 and fetching again makes the stored version newer
        // than the app's.
        Server.get("version").addProperty("version", "2.6.0");
        versionFetched();
        ActivityHome home = start(ActivityHome.class, intent(ActivityHome.class));
        // The home screen's version check is let run for 200 ms of main-looper time before
        // looking.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Intent[] update = new Intent[1];
        // opened() skips other screens the home screen starts on its own; the wait repeats until
        // the update dialog's intent appears.
        idleUntil(() -> (update[0] = HomeTest.opened(home, ActivityForceUpdateDia.class)) != null);
        ActivityForceUpdateDia dia = start(ActivityForceUpdateDia.class, update[0]);
        // The dialog shows the server's release notes.
        assertEquals("修复已知问题", text(dia, R.id.tv_content));

        ActivitySystem system = start(ActivitySystem.class, intent(ActivitySystem.class));
        // Settings flags the newer version in its upgrade row.
        assertEquals("有新版本", text(system, R.id.tv_upgrad));
        click(system.findViewById(R.id.re_upgrad));
        // Confirming the "check" dialog queues the download of the new package with the system
        // DownloadManager.
        confirm(system, "check");
        DownloadManager dm = (DownloadManager) system.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // The queued download id is kept in the "down_apk" preferences under the version string;
        // -1 is read when nothing was stored.
        long id = system.getSharedPreferences("down_apk", 0).getLong("2.6.0", -1);
        // The queued request must point at the server's download URL.
        assertEquals(Server.get("version").get("downUrl").getAsString(), shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
    }

    @Test
    public void forcedUpdateComparesVersionPartsAsNumbers() throws Exception {
        // A last part of 10 tells numeric from text comparison: as text "2.5.10" sorts before
        // "2.5.9", as numbers after it, and the update is expected here.
        Server.get("version").addProperty("version", "2.5.10");
        // isUpdate 1 marks the update as forced.
        Server.get("version").addProperty("isUpdate", 1);
        versionFetched();
        // The forced update dialog is started from the version fetch itself, on the application,
        // before any screen is open.
        Intent forced = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityForceUpdateDia.class.getName(), forced == null ? null : forced.getComponent().getClassName());
        ActivityHome home = start(ActivityHome.class, intent(ActivityHome.class));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // The home screen opens it again on start.
        assertNotNull(HomeTest.opened(home, ActivityForceUpdateDia.class));
    }

    @Test
    public void logOutGoesBackToLogin() throws Exception {
        // Runs the app's initialisation first, as on a real start, before logging out.
        MyApplication.app.appInit();
        ActivitySystem system = start(ActivitySystem.class, intent(ActivitySystem.class));
        click(system.findViewById(R.id.btn_exit));
        // After confirming, the login screen is started and the saved login flag is cleared.
        confirm(system, "login_out");
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        assertFalse(SpUtils.hasLogin());
    }

    @Test
    public void noticePageLikeAndComment() throws Exception {
        ActivityWebComment web = start(ActivityWebComment.class,
                ActivityWebComment.create(RuntimeEnvironment.getApplication(), "文化长廊：航天精神", 301, 3, "0"));
        // The toolbar title is set once notice 301 has loaded.
        idleUntil(() -> "文化长廊：航天精神".equals(web.toolbar_title.getText().toString()));
        // The like button is shown for this notice.
        assertEquals(View.VISIBLE, web.findViewById(R.id.layout_zan).getVisibility());
        click(web.findViewById(R.id.layout_zan));
        // One like raises the shown count to 3 and adds one like record for notice 301 on the
        // server.
        idleUntil(() -> "3点赞".equals(text(web, R.id.tv_zan_count)));
        assertEquals(1, Server.where("likes", "infoId", "301").size());
        // A second tap only shows the already-liked toast and adds no record.
        click(web.findViewById(R.id.layout_zan));
        assertEquals("你已经点过赞了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Server.where("likes", "infoId", "301").size());

        click(web.findViewById(R.id.layout_comment));
        // The comment button opens the comment screen for notice 301 with comment type 7.
        Intent comment = next(web);
        assertEquals(ActivityNoticeComment.class.getName(), comment.getComponent().getClassName());
        assertEquals(301, comment.getIntExtra("id", 0));
        assertEquals(7, comment.getIntExtra("commentType", 0));
    }

    @Test
    public void bannerPage() throws Exception {
        ActivityBannerAero banner = start(ActivityBannerAero.class, ActivityBannerAero.create(RuntimeEnvironment.getApplication(), "2", "新闻"));
        // The title comes from the server's banner record 2 once loaded, replacing the label
        // passed in.
        idleUntil(() -> "职工运动会".equals(banner.toolbar_title.getText().toString()));
    }

    @Test
    public void appMessagesListed() throws Exception {
        ActivityAppNotify notify = start(ActivityAppNotify.class, intent(ActivityAppNotify.class));
        // Two app messages: points first, then steps.
        idleUntil(() -> notify.lists.size() == 2);
        View score = row(notify.base_rv, 0);
        assertEquals("我的积分", text(score, R.id.tv_notify_name));
        View steps = row(notify.base_rv, 1);
        RecyclerView lines = steps.findViewById(R.id.rv_content);
        // The step message's nested list shows its two lines.
        assertEquals(2, lines.getAdapter().getItemCount());
        // Tapping the step message opens the step screen.
        click(steps);
        assertEquals(ActivityTenThousandSteps.class.getName(), next(notify).getComponent().getClassName());
    }
}
