/*
 * Tests the five tabs of ActivityHome and provides helpers that HomeMeTest and HomeMoreTest reuse.
 * Before each test, user 1 is fetched from the Server backend over HTTP and saved in SpUtils, so
 * screens read the same profile, modules and recommend blocks the server holds. After each test
 * the IM SDK is shut down and its database closed. home() binds the IM service before starting the
 * home screen, tab() switches tabs and checks which fragment is shown, and opened() drains started
 * intents until it finds the wanted screen. Tests then assert on views, started intents and server
 * records.
 */
package com.example.aerospace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterDiscover;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.bean.EnterModularObjes;
import com.example.aerospace.fragment.FragmentDiaGroupName;
import com.example.aerospace.fragment.FragmentDiaPrompt;
import com.example.aerospace.fragment.FragmentDiscover;
import com.example.aerospace.fragment.FragmentRecommend3;
import com.example.aerospace.ui.friendcircle.ActivityCircle;
import com.example.aerospace.ui.function.MeInfoActivity;
import com.example.aerospace.ui.score.ActivityIntegralRecharge;
import com.example.aerospace.ui.step.ActivityHealthWeb;
import com.example.aerospace.ui.laws.ActivityNoticeList;
import com.example.aerospace.app.Http;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Util;
import com.google.gson.JsonParser;
import com.yuntongxun.ecdemo.storage.AbstractSQLManager;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.booter.CCPService;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/**
 * The home screen's tabs, as 张伟 (user 1), against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ScreenCase {

    @Before
    public void saveUser() throws Exception {
        saveUserAsServed();
    }

    /**
     * User 1 saved as the server answers it, with the organisation's modules and recommend blocks.
     */
    static void saveUserAsServed() throws Exception {
        // Sends userId=1 to the user info path; setDoOutput makes the connection send a body, so
        // the request goes out as a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(Http.HOST + "/user/getCareUserInfo").openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            // The body is written and its stream closed before the answer is read.
            os.write("userId=1".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Only the "data" member is saved, as JSON text, so the local copy holds the server's
            // user fields.
            SpUtils.saveUserInfo(JsonParser.parseString(answer).getAsJsonObject().get("data").toString());
        }
    }

    @After
    public void closeIm() {
        // Shuts the IM SDK down and closes its database, so the next test does not meet a live
        // connection or an open database.
        ECDevice.unInitial();
        AbstractSQLManager.closeDb();
    }

    private static ActivityHome home() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not run services on its own, so the real CCPService's binder is tied to
        // its component name and the home screen's bindService connects to it.
        CCPService service = Robolectric.setupService(CCPService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CCPService.class),
                service.onBind(new Intent(app, CCPService.class)));
        return start(ActivityHome.class, intent(ActivityHome.class));
    }

    /**
     * The newest screen of this class that the activity started, skipping those the home screen opens by itself.
     */
    static Intent opened(Activity from, Class<? extends Activity> screen) {
        // Takes started intents one at a time through next(). Intents that don't match are
        // consumed, so a later call will not see them, and the result is null once none are left.
        for (Intent i = next(from); i != null; i = next(from)) {
            // Implicit intents have no component and are skipped.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        return null;
    }

    private static Fragment tab(ActivityHome home, int id, int index) throws Exception {
        // Clicks, then idles so the tab's fragment transaction is applied before the lookup.
        click(home.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
        // Tab fragments are tagged "tab" plus their index, 0 to 4.
        Fragment f = home.getSupportFragmentManager().findFragmentByTag("tab" + index);
        // Fails if the tab fragment is hidden.
        assertTrue(f.isVisible());
        return f;
    }

    @Test
    public void fiveTabsSwitch() throws Exception {
        ActivityHome home = home();
        // Recommend (tab2) is shown first, and the toolbar carries the company name.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("tab2") instanceof FragmentRecommend3);
        assertEquals("航天科技集团", home.toolbar_title.getText().toString());
        tab(home, R.id.rb_message, 0);
        assertEquals(home.getString(R.string.home_title_message), home.toolbar_title.getText().toString());
        tab(home, R.id.rb_friends, 1);
        assertEquals(home.getString(R.string.home_title_friends), home.toolbar_title.getText().toString());
        // Switching tabs hides the previous one.
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("tab0").isVisible());
        tab(home, R.id.rb_discover, 3);
        assertEquals(home.getString(R.string.home_title_discover), home.toolbar_title.getText().toString());
        tab(home, R.id.rb_me, 4);
        assertEquals("张伟", text(home, R.id.user_name));
        click(home.findViewById(R.id.user_photo));
        // Tapping the photo opens the info screen, and the settings action opens the system
        // screen.
        assertNotNull(opened(home, MeInfoActivity.class));
        click(home.findViewById(R.id.action_setting));
        assertNotNull(opened(home, ActivitySystem.class));
        ListView rows = home.findViewById(R.id.me_list);
        // Me list row 2 opens points recharge; row 1 opens the health web with enumIndex 200.
        rows.performItemClick(null, 2, 2);
        assertNotNull(opened(home, ActivityIntegralRecharge.class));
        rows.performItemClick(null, 1, 1);
        assertEquals(200, opened(home, ActivityHealthWeb.class).getIntExtra("enumIndex", 0));
    }

    @Test
    public void messagesTab() throws Exception {
        // Two incoming messages from user 2 give an unread count of 2, and the one inserted second
        // is shown as the last text.
        IMessageSqlManager.insertMessage("m1", "2", "李娜", "2", "李娜", IMessageSqlManager.BOX_TYPE_IN, "晚上一起吃饭",
                "", IMessageSqlManager.STATUS_RECEIVED, System.currentTimeMillis());
        IMessageSqlManager.insertMessage("m2", "2", "李娜", "2", "李娜", IMessageSqlManager.BOX_TYPE_IN, "六点见",
                "", IMessageSqlManager.STATUS_RECEIVED, System.currentTimeMillis());
        ActivityHome home = home();
        View v = tab(home, R.id.rb_message, 0).getView();
        RecyclerView heads = v.findViewById(R.id.rv_custom);
        // The header list holds two news items and the app messages entry.
        idleUntil(() -> heads.getAdapter().getItemCount() == 3);
        assertEquals("新一代运载火箭首飞成功", text(row(heads, 0), R.id.tv_content));
        assertEquals("关于元旦放假安排的通知", text(row(heads, 1), R.id.tv_content));
        assertEquals("应用消息", text(row(heads, 2), R.id.tv_name));
        click(row(heads, 2));
        assertNotNull(opened(home, ActivityAppNotify.class));

        ListView list = v.findViewById(R.id.main_chatting_lv);
        // Row 1 of the conversation list is user 2's chat; its view is built straight from the
        // adapter.
        View chat = list.getAdapter().getView(1, null, list);
        assertEquals("李娜", text(chat, R.id.tv_name));
        assertEquals("六点见", text(chat, R.id.tv_content));
        assertEquals("2", text(chat, R.id.tv_unread));
        // Opening it starts the chat with user 2 as recipient.
        list.performItemClick(chat, 1, 0);
        Intent open = opened(home, ChattingActivity.class);
        assertEquals("2", open.getStringExtra(ChattingActivity.RECIPIENTS));
    }

    @Test
    public void plusMenuAddsFriendAndCreatesNamedGroup() throws Exception {
        ActivityHome home = home();
        tab(home, R.id.rb_message, 0);
        // The plus menu is used only after the IM connection is up.
        idleUntil(() -> SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS);
        click(home.findViewById(R.id.include_three));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment message = home.getSupportFragmentManager().findFragmentByTag("tab0");
        // The menu is a FragmentDiaPrompt in the message tab's child fragment manager, tagged
        // "....".
        FragmentDiaPrompt menu = (FragmentDiaPrompt) message.getChildFragmentManager().findFragmentByTag("....");
        ListView items = menu.getView().findViewById(R.id.lv_prompt);
        // Item 1 opens add-friend, and item 0 opens the group name dialog.
        items.performItemClick(null, 1, 1);
        assertNotNull(opened(home, ActivityAddFriend.class));
        items.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentDiaGroupName name = (FragmentDiaGroupName) home.getSupportFragmentManager().findFragmentByTag("make group");
        // An empty name is refused, with the name hint shown as a toast.
        click(name.getView().findViewById(R.id.tv_ok));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.group_name_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) name.getView().findViewById(R.id.et_name)).setText("羽毛球群");
        click(name.getView().findViewById(R.id.tv_ok));
        Intent[] make = new Intent[1];
        // A named group opens ActivityMakeGroup with an ECGroup that carries the typed name.
        idleUntil(() -> (make[0] = opened(home, ActivityMakeGroup.class)) != null);
        assertEquals("羽毛球群", ((ECGroup) make[0].getParcelableExtra("ecGroup")).getName());
    }

    @Test
    public void recommendTabShowsServerBlocks() throws Exception {
        ActivityHome home = home();
        FragmentRecommend3 f = (FragmentRecommend3) home.getSupportFragmentManager().findFragmentByTag("tab2");
        // Nine blocks come from the server's recommend data.
        idleUntil(() -> f.adapter.getItemCount() == 9);
        View banner = row(f.base_rv, 0);
        // The banner has two pages.
        assertEquals(2, ((com.autoscrollview.widget.CirclePageIndicator) banner.findViewById(R.id.circle_indicator)).size);
        assertEquals("关于冬季安全生产的重要通知", text(banner, R.id.titleTZTx));
        RecyclerView apps = banner.findViewById(R.id.rv_catalog);
        assertEquals("创客空间", text(row(apps, 0), R.id.tv_catalog_name));
        // The third app entry opens the notice list.
        click(row(apps, 2));
        assertNotNull(opened(home, ActivityNoticeList.class));

        View news = row(f.base_rv, 1);
        assertEquals("文化长廊：航天精神", text(row(news.findViewById(R.id.rv_news_main), 0), R.id.tv_title));
        View society = row(f.base_rv, 2);
        assertEquals("文化长廊", text(society, R.id.modular_name));
        View item = row(society.findViewById(R.id.rv_news_society), 0);
        assertEquals("文化长廊：书香航天", text(item, R.id.tv_title));
        // Tapping a culture item opens the comment web screen with that notice's id, 303.
        click(item);
        Intent web = opened(home, ActivityWebComment.class);
        assertEquals(303, web.getIntExtra("Id", 0));
        View vote = row(row(f.base_rv, 3).findViewById(R.id.rv_vote), 0);
        assertEquals("最美职工评选", text(vote, R.id.tv_title));
        assertEquals("3人投票", text(vote, R.id.tv_count));
        // Row 8 is scrolled into place first, because RecyclerView lays out only the rows that can
        // be seen.
        f.base_rv.scrollToPosition(8);
        click(row(f.base_rv, 8).findViewById(R.id.rv_club));
        Intent club = opened(home, ActivityHealthWeb.class);
        assertEquals("兴趣俱乐部", club.getStringExtra("title"));
        // The club block opens the health web with the club page and its query parameters.
        assertTrue(club.getStringExtra("url").startsWith("http://file.backend.example/Media/h5/club/index.html?"));
    }

    @Test
    public void discoverGroupsAndFavourites() throws Exception {
        // Module 54 is marked not joined on the server, then the user is saved again so the local
        // modules agree.
        Server.find("modules", "id", "54").addProperty("isJoin", 0);
        saveUserAsServed();
        ActivityHome home = home();
        FragmentDiscover f = (FragmentDiscover) tab(home, R.id.rb_discover, 3);
        AdapterDiscover groups = (AdapterDiscover) ((ExpandableListView) f.getView().findViewById(R.id.exp_lv)).getExpandableListAdapter();
        // Six groups, the first holding three favourites.
        idleUntil(() -> groups.getGroupCount() == 6 && groups.getGroup(0).getChild().size() == 3);
        assertEquals("健步走", groups.getGroup(0).getChild().get(0).getModular_name());
        assertEquals("学习成长", groups.getGroup(4).getModular_name());

        // The second favourite entry opens ActivityDiscoverLove.
        f.module_click(groups.getGroup(0).getChild().get(1));
        ActivityDiscoverLove love = start(ActivityDiscoverLove.class, opened(home, ActivityDiscoverLove.class));
        RecyclerView rv = love.findViewById(R.id.rv_discover_love);
        MySimpleRvAdapter<EnterModularObjes> adapter = (MySimpleRvAdapter<EnterModularObjes>) rv.getAdapter();
        // Fifteen modules to choose from; the last one is not open and cannot be added.
        assertEquals(15, adapter.getItemCount());
        assertEquals("创客空间", adapter.getItem(14).getModular_name());
        click(row(rv, 14));
        assertEquals("模块未开通，不可收藏", ShadowToast.getTextOfLatestToast());
        // Row 4 is added, and saving sends it, so user 1 then has two collects on the server.
        click(row(rv, 4));
        String chosen = adapter.getItem(4).getModular_name();
        click(love.findViewById(R.id.toolbar_right));
        idleUntil(love::isFinishing);
        assertEquals(2, Server.where("collects", "userId", "1").size());
        // The discover list refreshes to four favourites, with the new one at index 1.
        idleUntil(() -> groups.getGroup(0).getChild().size() == 4);
        assertEquals(chosen, groups.getGroup(0).getChild().get(1).getModular_name());

        f.module_click(groups.getGroup(5).getChild().get(3));
        // A module that is not open only shows a toast, while group 3's first module opens the
        // friend circle.
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
        f.module_click(groups.getGroup(3).getChild().get(0));
        assertNotNull(opened(home, ActivityCircle.class));
    }

    @Test
    public void everyModuleCodeOpensARegisteredScreen() {
        Application app = RuntimeEnvironment.getApplication();
        for (Map.Entry<String, Intent> e : Util.getMap2(app).entrySet()) {
            // Every module code must map to an activity the package manager can resolve, and the
            // code is given as the failure message.
            assertNotNull(e.getKey(), app.getPackageManager().resolveActivity(e.getValue(), 0));
        }
    }
}
