/*
 * Covers the music player, exercise videos, online classes and the recitation section, each
 * against tables of the test Server. Screens that bind Mp3Service need bindMp3Service called
 * before they start, because Robolectric only delivers a binder it has been given. Media played
 * through MediaPlayer needs its source registered with ShadowMediaPlayer first. The class test
 * finds fragments inside ActivityOnlineEduVideo with the local fragment helper, which polls until
 * a fragment of the type has a view. Most checks wait with idleUntil, because lists and counters
 * change only after the screens' requests return.
 */
package com.example.aerospace.ui.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.ClassIntro;
import com.example.aerospace.fragment.onlineedu.FragmentClassComment;
import com.example.aerospace.fragment.onlineedu.FragmentClassIntro;
import com.example.aerospace.server.Mp3Service;
import com.example.aerospace.ui.ScreenCase;
import com.example.aerospace.ui.WspActivity;
import com.example.aerospace.ui.onlineedu.ActivityOnlineEduVideo;
import com.example.aerospace.ui.onlineedu.ActivityOnlineTraining;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.example.aerospace.ui.declaimer.DeclaimerActivity;
import com.example.aerospace.ui.declaimer.DeclaimerHomeActivity;
import com.example.aerospace.ui.declaimer.DeclaimerPublishActivity;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class MediaTest extends ScreenCase {

    /**
     * Binding Mp3Service gives a binder of a running service, as on a device.
     */
    private static void bindMp3Service() {
        // The Intent must match the one the screens bind with, since Robolectric looks the binder
        // up by that Intent.
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, Mp3Service.class);
        // A real service instance is created so its onBind returns the binder the screens will
        // call.
        Mp3Service service = Robolectric.buildService(Mp3Service.class).create().get();
        // After this call, bindService for the Intent connects straight to that binder, with no
        // real service start.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, Mp3Service.class), service.onBind(bind));
    }

    private static int favourites() {
        // Each row in musicFavious is one favourite, so the count goes 1 after the first heart
        // click and back to 0 after the second.
        return Server.table("musicFavious").size();
    }

    @Test
    public void musicPlaysPausesNextAndFavourites() throws Exception {
        bindMp3Service();
        // Without registered media info for the source URL, ShadowMediaPlayer cannot prepare it.
        // The duration is 1000 ms and the preparation delay is 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Http.HOST + "/media/relax.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));

        MainMusicActivity a = start(MainMusicActivity.class, intent(MainMusicActivity.class));
        idleUntil(() -> a.lists.size() == 2);
        row(a.base_rv, 0).performClick();
        // Playback starts only after the bound service prepares the track, so the test waits for
        // state() rather than asserting at once.
        idleUntil(() -> a.iMusic.state());
        assertEquals("晨光", text(a, R.id.tv_music_name));
        click(a.findViewById(R.id.iv_play));
        // Play acts as a toggle: clicking it while playing pauses at once, with no wait needed.
        assertFalse(a.iMusic.state());
        click(a.findViewById(R.id.iv_next));
        idleUntil(() -> a.iMusic.state());
        assertEquals("林间", text(a, R.id.tv_music_name));

        click(a.findViewById(R.id.iv_favious));
        idleUntil(() -> favourites() == 1);
        // The server row and the selected state of the icon are checked separately because they
        // change at different times.
        idleUntil(() -> a.findViewById(R.id.iv_favious).isSelected());
        click(a.findViewById(R.id.iv_favious));
        idleUntil(() -> favourites() == 0);
        idleUntil(() -> !a.findViewById(R.id.iv_favious).isSelected());

        click(a.findViewById(R.id.rb_music_type2));
        // The second type tab reloads the list from the server, replacing the two tracks with that
        // type's single one.
        idleUntil(() -> a.lists.size() == 1 && a.lists.get(0).getMusicName().equals("小夜曲"));
    }

    @Test
    public void videoOpensInAPlayerAndCountsTheView() throws Exception {
        // type 7 selects which server rows the page lists; nameTitle is only the page title.
        WspActivity a = start(WspActivity.class, intent(WspActivity.class).putExtra("type", 7).putExtra("nameTitle", "健身操"));
        idleUntil(() -> a.lists.size() == 1);
        row(a.base_rv, 0).performClick();
        Intent player = next(a);
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        // The row opens the video in an external player through ACTION_VIEW instead of playing it
        // in the app.
        assertEquals("http://video.example/v4.mp4", player.getDataString());
        // The click also sends a view count to the server, where the video's viewCount reaches 6.
        idleUntil(() -> Server.find("musics", "id", "4").get("viewCount").getAsInt() == 6);
    }

    @Test
    public void classShowsItsCatalogCountsAViewAndTakesALikeAndAComment() throws Exception {
        ActivityOnlineTraining list = start(ActivityOnlineTraining.class, intent(ActivityOnlineTraining.class));
        idleUntil(() -> list.lists.size() == 2);
        row(list.base_rv, 0).performClick();
        Intent open = next(list);
        // The list passes the whole ClassIntro as a Serializable extra named data, which the video
        // screen reads.
        assertEquals("高效沟通", ((ClassIntro) open.getSerializableExtra("data")).getType_name());

        ActivityOnlineEduVideo a = start(ActivityOnlineEduVideo.class, open);
        FragmentClassIntro intro = (FragmentClassIntro) fragment(a, FragmentClassIntro.class);
        idleUntil(() -> intro.lists.size() == 2);
        // Row 2 holds the second lecture of two, so adapter rows here sit one ahead of lists
        // indexes.
        assertEquals("第二讲 表达", text(row(intro.base_rv, 2), R.id.tv_catalog_name));
        // the first lesson plays and its view counts for the class, here and in the list
        idleUntil(() -> Server.find("teacherClasses", "id", "1").get("viewCount").getAsInt() == 13);
        // Both the server row and the still-open list show 13, so the view counted in the video
        // screen reaches the earlier screen's data too.
        idleUntil(() -> list.lists.get(0).getViewCount() == 13);

        FragmentClassComment comments = (FragmentClassComment) fragment(a, FragmentClassComment.class);
        idleUntil(() -> comments.lists.size() == 1);
        assertEquals("讲得很实用", comments.lists.get(0).getComment());
        // Row 1 is the first comment, again one ahead of lists, and its like raises like_count to
        // 3 both locally and on the server.
        click(row(comments.base_rv, 1).findViewById(R.id.layout_zan));
        idleUntil(() -> comments.lists.get(0).getLike_count() == 3);
        assertEquals(3, Server.find("classComments", "id", "1").get("like_count").getAsInt());

        EditText et = comments.et_comment;
        // Spaces alone count as empty, so the send is refused with a toast and no request is made.
        et.setText("   ");
        click(comments.getView().findViewById(R.id.btn_send));
        assertEquals("发表内容不能为空", ShadowToast.getTextOfLatestToast());

        et.setText("收获很大");
        click(comments.getView().findViewById(R.id.btn_send));
        idleUntil(() -> comments.lists.size() == 2);
        // A new comment is inserted at the top, under the current user's name.
        assertEquals("收获很大", comments.lists.get(0).getComment());
        assertEquals("张伟", comments.lists.get(0).getUserName());
    }

    @Test
    public void declaimerCategoryEntriesPublishWithAPictureAndMine() throws Exception {
        DeclaimerHomeActivity home = start(DeclaimerHomeActivity.class, intent(DeclaimerHomeActivity.class));
        idleUntil(() -> home.lists.size() == 2);
        // Row 1 opens one category; its list must hold one entry before the menu is used.
        row(home.base_rv, 1).performClick();
        DeclaimerActivity list = start(DeclaimerActivity.class, next(home));
        idleUntil(() -> list.lists.size() == 1);
        assertEquals("再别康桥", list.lists.get(0).getExerciseTitle());

        click(list.findViewById(R.id.include_three));
        // Waits with an always-true condition so queued main-thread work, which shows the menu
        // dialog, runs before the fragment lookup.
        idleUntil(() -> true);
        DialogFragment menu = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("publish..theme");
        ListView lv = menu.getView().findViewById(R.id.lv_prompt);
        // The item view comes from the adapter so the click handler gets a real row, and item 0
        // opens the publish screen.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // The publish screen binds Mp3Service, so the binder is registered before it starts.
        bindMp3Service();
        DeclaimerPublishActivity p = start(DeclaimerPublishActivity.class, next(list));

        click(p.findViewById(R.id.toolbar_right));
        // The title is checked first, so an empty form fails on it before any upload.
        assertEquals("文章标题不可为空", ShadowToast.getTextOfLatestToast());

        File pic = File.createTempFile("pic", ".png");
        // A real image file is copied to a temporary path because the chosen image is uploaded
        // from disk.
        Files.copy(Paths.get("src/main/res/drawable-xhdpi/music_play_btn.png"), pic.toPath(), StandardCopyOption.REPLACE_EXISTING);
        p.onImageChosen(new ChosenImage(pic.getPath(), pic.getPath()));
        ((EditText) p.findViewById(R.id.et_article_name)).setText("春晓");
        ((EditText) p.findViewById(R.id.et_article_introduce)).setText("孟浩然");
        ((EditText) p.findViewById(R.id.et_exerciseContent)).setText("春眠不觉晓");
        click(p.findViewById(R.id.toolbar_right));
        idleUntil(p::isFinishing);
        // The new entry comes first in the refreshed list, and its image URL points under the
        // server's upload path.
        idleUntil(() -> list.lists.size() == 2);
        assertEquals("春晓", list.lists.get(0).getExerciseTitle());
        assertTrue(list.lists.get(0).getExerciseImage().startsWith(Http.HOST + "/upload/"));

        // mine: the published entries open as a page of the user's
        click(list.findViewById(R.id.include_three));
        idleUntil(() -> true);
        menu = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("publish..theme");
        ListView mine = menu.getView().findViewById(R.id.lv_prompt);
        // Item 1 of the same menu opens a web page of the user's own entries. Its URL carries
        // userId=1 and more query parameters after it.
        mine.performItemClick(mine.getAdapter().getView(1, null, mine), 1, 1);
        Intent page = next(list);
        assertEquals("我发布的", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").contains("my_release.html?userId=1&"));
    }

    @Test
    public void declaimerRecordedAudioIsPublishedWithItsFile() throws Exception {
        bindMp3Service();
        // Recording needs mounted external storage, which Robolectric does not report by default.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DeclaimerPublishActivity p = start(DeclaimerPublishActivity.class, intent(DeclaimerPublishActivity.class).putExtra("id", 1));
        click(p.findViewById(R.id.iv_audio));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog audio = (AlertDialog) ((DialogFragment) p.getSupportFragmentManager().findFragmentByTag("music")).getDialog();
        // Item 0 of the audio dialog starts recording, and recordAudio then yields the recorded
        // file.
        audio.getListView().performItemClick(null, 0, 0);
        File recorded = recordAudio(p);
        assertTrue(recorded.exists());

        ((EditText) p.findViewById(R.id.et_article_name)).setText("将进酒");
        ((EditText) p.findViewById(R.id.et_article_introduce)).setText("李白名篇");
        ((EditText) p.findViewById(R.id.et_exerciseContent)).setText("君不见黄河之水天上来");
        click(p.findViewById(R.id.toolbar_right));
        idleUntil(p::isFinishing);
        String media = row("declaimers", "exerciseTitle", "将进酒").get("mediaFile").getAsString();
        // The uploaded mediaFile keeps the recorded file's name, so its suffix ties the server row
        // to the local file.
        assertTrue(media, media.startsWith(Http.HOST + "/upload/") && media.endsWith(recorded.getName()));
    }

    private static Fragment fragment(ActivityOnlineEduVideo a, Class<?> type) throws Exception {
        // Makes up to 100 passes, each idling once, before it gives up.
        for (int i = 0; i < 100; i++) {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // A fragment counts only once its view exists, because callers read lists and
                // views from it.
                if (type.isInstance(f) && f.getView() != null) {
                    return f;
                }
            }
            idleUntil(() -> true);
        }
        // type is never null here, so this assertion always fails, with a message naming the
        // fragment class.
        assertNull("no " + type.getSimpleName(), type);
        return null;
    }
}
