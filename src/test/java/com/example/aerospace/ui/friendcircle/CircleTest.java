package com.example.aerospace.ui.friendcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.aerospace.R;
import com.example.aerospace.app.CommonShare;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.CircleData;
import com.example.aerospace.fragment.FragmentBaseRefresh;
import com.example.aerospace.fragment.circle.FragmentCircle;
import com.example.aerospace.server.Mp3Service;
import com.example.aerospace.ui.online_photography.ActivityOnlinePhotographySearchResult;
import com.example.aerospace.utils.SpUtils;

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
import org.robolectric.shadows.ShadowToast;

import server.CirclePaths;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    @Before
    public void startServer() throws Exception {
        Http.HOST = Server.start();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), Mp3Service.class), Robolectric.setupService(Mp3Service.class).onBind(null));
        SpUtils.saveUserInfo("{\"userId\":1,\"userName\":\"张伟\",\"photo\":\"\",\"system_flag\":1,\"titleShow\":\"工程师\"}");
        SpUtils.savePswMD5("e10adc3949ba59abbe56e057f20f883e");
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <A extends Activity> A start(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @SuppressWarnings("unchecked")
    static <T> FragmentBaseRefresh<T> list(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentBaseRefresh) {
                return (FragmentBaseRefresh<T>) f;
            }
        }
        return null;
    }

    FragmentCircle feed() throws InterruptedException {
        ActivityCircle a = start(ActivityCircle.class, intent(ActivityCircle.class));
        FragmentCircle f = (FragmentCircle) CircleTest.<CircleData>list(a);
        idleUntil(() -> f.lists.size() == 3);
        return f;
    }

    @Test
    public void feedShowsPostsNewestFirst() throws Exception {
        FragmentCircle f = feed();
        assertEquals("版主寄语：多分享，多交流", f.lists.get(0).getMediaContent());
    }

    @Test
    public void likeAPost() throws Exception {
        FragmentCircle f = feed();
        View praise = new View(f.getActivity());
        praise.setId(R.id.layout_circle_praise);
        f.onclick(praise, 1, f.lists.get(1));
        idleUntil(() -> f.lists.get(1).getIsLike() == 1);
        assertEquals(1, f.lists.get(1).getLikeCount());
        assertEquals(1, Server.table("likes").size());
    }

    @Test
    public void commentAPost() throws Exception {
        CircleData post = feed().lists.get(1);
        ActivityCircleComment a = start(ActivityCircleComment.class, intent(ActivityCircleComment.class).putExtra("data", post));
        ((EditText) a.findViewById(R.id.et_sendmessage)).setText("真不错");
        a.findViewById(R.id.btn_send).performClick();
        idleUntil(a::isFinishing);
        assertEquals("真不错", Server.where("comments", "infoId", "2").get(0).get("comment").getAsString());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        CircleData post = feed().lists.get(1);
        int comments = Server.table("comments").size();
        ActivityCircleComment a = start(ActivityCircleComment.class, intent(ActivityCircleComment.class).putExtra("data", post));
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("发表内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(comments, Server.table("comments").size());
    }

    @Test
    public void publishAPictureThenTheFeedShowsIt() throws Exception {
        File pic = File.createTempFile("pic", ".jpg");
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        CirclePublishActivity a = start(CirclePublishActivity.class, intent(CirclePublishActivity.class));
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(pic.getAbsolutePath());
        shadowOf(a).callOnActivityResult(111, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
        ((EditText) a.findViewById(R.id.et_circlepublish)).setText("新的一天");
        Thread.sleep(350);
        a.findViewById(R.id.btn_circlepublish_publish).performClick();
        idleUntil(a::isFinishing);
        FragmentCircle f = (FragmentCircle) CircleTest.<CircleData>list(start(ActivityCircle.class, intent(ActivityCircle.class)));
        idleUntil(() -> f.lists.size() == 4);
        assertEquals("新的一天", f.lists.get(0).getMediaContent());
        assertEquals(11, f.lists.get(0).getMediaType());
        assertEquals(3, CirclePaths.upload(f.lists.get(0).getMediaUrl()).length());
    }

    @Test
    public void themesLoadIntoTheHeader() throws Exception {
        feed();
        idleUntil(() -> CommonShare.arrThemeMode != null);
        assertEquals("运动达人", CommonShare.arrThemeMode[1].themeName);
    }

    @Test
    public void photographySearchFindsWorks() throws Exception {
        ActivityOnlinePhotographySearchResult a = start(ActivityOnlinePhotographySearchResult.class,
                intent(ActivityOnlinePhotographySearchResult.class).putExtra("index_name", "团建"));
        FragmentBaseRefresh<Object> f = list(a);
        idleUntil(() -> f.lists.size() == 1);
    }
}
