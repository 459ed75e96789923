/*
 * Tests choosing departments and the QR code row on the info screen, and four web screens, as user
 * 1 against the Server backend. The department pickers are plain dialogs found through the view
 * tree: pick() waits for the latest dialog with the given title, then turns its wheel and
 * confirms. Each level's list depends on the choice above it, so picks go from level one down, and
 * the ids saved to the server are checked afterwards. The web tests compare the title bar with the
 * URL or HTML last handed to the WebView.
 */
package com.example.aerospace.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.ui.function.ActivityShow2Code;
import com.example.aerospace.ui.function.MeInfoActivity;
import com.example.aerospace.ui.step.ActivityHealthWeb;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Util;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Server;

/**
 * My departments and QR code row, and the web pages, as 张伟 (user 1), against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMoreTest extends ScreenCase {

    @Before
    public void saveUser() throws Exception {
        // Keeps the local user in step with the server record before each test.
        HomeTest.saveUserAsServed();
    }

    /**
     * Waits for the picker with this title, turns its wheel to the row and confirms.
     */
    private static void pick(String title, int row) throws InterruptedException {
        // One-slot array so the wait condition can hand the found dialog root back to the caller.
        ViewGroup[] root = new ViewGroup[1];
        idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Null while no dialog is showing; otherwise the first child of the dialog's content
            // view.
            root[0] = d == null || !d.isShowing() ? null
                    : (ViewGroup) ((ViewGroup) d.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            // Matches only a root with two children whose first child holds the title at index 1,
            // and instanceof also rejects null; the wheel is the first child of the second child,
            // and the confirm button is the third child of the header.
            return root[0] instanceof ViewGroup && root[0].getChildCount() == 2
                    && title.equals(((TextView) ((ViewGroup) root[0].getChildAt(0)).getChildAt(1)).getText().toString());
        });
        ((NumberPicker) ((ViewGroup) root[0].getChildAt(1)).getChildAt(0)).setValue(row);
        ((ViewGroup) root[0].getChildAt(0)).getChildAt(2).performClick();
    }

    @Test
    public void chooseDepartmentsLevelByLevelAndSave() throws Exception {
        // Zeroing all three department ids, with the field names spelled as they stand, then
        // saving again makes the info screen start with no department chosen.
        JsonObject me = Server.find("users", "userId", "1");
        for (String level : new String[]{"frist", "second", "third"}) {
            me.addProperty(level + "DeptmentId", 0);
        }
        HomeTest.saveUserAsServed();
        MeInfoActivity info = start(MeInfoActivity.class, intent(MeInfoActivity.class));
        idleUntil(() -> "航天科技集团".equals(text(info, R.id.tv_me_company)));
        click(info.findViewById(R.id.rl_me_2code));
        assertEquals(ActivityShow2Code.class.getName(), next(info).getComponent().getClassName());
        // Level two stays hidden until level one is chosen.
        assertEquals(View.GONE, info.findViewById(R.id.rl_me_department2).getVisibility());

        click(info.findViewById(R.id.rl_me_department1));
        // Row 0 of level one; level two then offers that unit's list, where row 1 is chosen.
        pick("选择一级部门", 0);
        assertEquals("航天科技集团", text(info, R.id.tv_me_departmentName1));
        click(info.findViewById(R.id.rl_me_department2));
        pick("选择二级部门", 1);
        assertEquals("第二研究院", text(info, R.id.tv_me_departmentName2));
        click(info.findViewById(R.id.rl_me_department3));
        pick("选择三级部门", 0);
        assertEquals("软件研究所", text(info, R.id.tv_me_departmentName3));

        click(info.findViewById(R.id.toolbar_right));
        idleUntil(info::isFinishing);
        // Picks 0, 1, 0 are saved as ids 1, 5 and 6 for levels one to three.
        assertEquals(6, me.get("thirdDeptmentId").getAsInt());
        assertEquals(5, me.get("secondDeptmentId").getAsInt());
        assertEquals(1, me.get("fristDeptmentId").getAsInt());
        // The local copy gets the level-two name as well.
        assertEquals("第二研究院", SpUtils.getUserInfo().getSecondDepmentName());
    }

    @Test
    public void webPagesShowTitleAndLoadTheirPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String medals = "http://honor-site.example/static/myhonor/index.html";
        ActivityHealthWeb medal = start(ActivityHealthWeb.class, ActivityHealthWeb.createIntent(app, "我的勋章", medals, true));
        assertEquals("我的勋章", medal.toolbar_title.getText().toString());
        // The health web screen loads the given URL as it is.
        assertEquals(medals, shadowOf(medal.webView).getLastLoadedUrl());

        // A module code builds the course page URL with the user id and system flag appended, and
        // starts the screen from the given activity.
        Util.starActivity("学习课程", "module_xxkc", medal);
        ActivityHealthWeb course = start(ActivityHealthWeb.class, next(medal));
        assertEquals("学习课程", course.toolbar_title.getText().toString());
        assertEquals("http://file.backend.example/Media/h5/course/index.html?userId=1&systemflag=1",
                shadowOf(course.webView).getLastLoadedUrl());

        // The banner web screen fetches notice 301 and loads its content as HTML data, not as a
        // URL.
        Server.find("notices", "id", "301").addProperty("exerciseContent", "<p>航天精神</p>");
        ActivityBannerWeb banner = start(ActivityBannerWeb.class, ActivityBannerWeb.create(app, "301", "文化长廊：航天精神"));
        assertEquals("文化长廊：航天精神", banner.toolbar_title.getText().toString());
        // Waits, since that content arrives from the server.
        idleUntil(() -> shadowOf(banner.webView).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>航天精神</p>", shadowOf(banner.webView).getLastLoadDataWithBaseURL().data);

        // The simple web screen loads the HTML it is given, without a request.
        ActivitySimpleWeb simple = start(ActivitySimpleWeb.class, ActivitySimpleWeb.create(app, "7", "通知", "<p>放假</p>"));
        assertEquals("通知", simple.toolbar_title.getText().toString());
        assertEquals("<p>放假</p>", shadowOf(simple.webView).getLastLoadDataWithBaseURL().data);
    }
}
