/*
 * Drives the Friends screens against the in-process Server as user 1. Each action is checked both
 * on screen and in the server's friends table: accepting a request, walking the department tree to
 * a member's card, searching and adding, setting a remark, and deleting. Every test starts its
 * screens with Robolectric, then polls with idleUntil until a screen field or a friends row
 * reaches the expected state. Polling lets background requests answer and runs the main looper
 * between checks. The static helpers are also used by other test classes.
 */
package com.example.aerospace.ui;

import static com.example.aerospace.ui.ScreenCase.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.AdapterAddFriendParent;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.DepartmentModel;
import com.example.aerospace.fragment.FragmentSearchFriend;
import com.example.aerospace.utils.SpUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * Friends and the organisation, from the screens the Friends tab opens, against the backend replacement, as 张伟 (user 1).
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * The password hash sent at login and saved as the stored hash. It is used as is, not hashed
     * again here.
     */
    static final String MD5 = "e10adc3949ba59abbe56e057f20f883e";

    @Before
    public void login() throws Exception {
        // Runs before each test. It starts the server and points the app at it, logs in by phone,
        // and saves the answer's data member as the current user, then the hash. Screens that read
        // SpUtils therefore act as this user.
        Http.HOST = Server.start();
        HttpURLConnection c = (HttpURLConnection) new URL(Http.HOST + "/user/loginMuliEntNew").openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(("phone=13800000001&password=" + MD5).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            SpUtils.saveUserInfo(JsonParser.parseString(answer).getAsJsonObject().get("data").toString());
            SpUtils.savePswMD5(MD5);
        }
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    @Test
    public void acceptFriendRequest() throws Exception {
        ActivityFriendApply apply = start(ActivityFriendApply.class, intent(ActivityFriendApply.class));
        // The apply list fills from a background request, so waiting on its size keeps the row
        // from being bound before the data is there.
        idleUntil(() -> apply.lists.size() == 1);
        // Adapter position 1 is bound while lists holds one entry, so positions passed to row are
        // not lists indexes.
        View row = row(apply.base_rv, 1);
        assertEquals("赵敏", text(row, R.id.tv_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_accept).getVisibility());

        row.findViewById(R.id.tv_accept).performClick();
        // Checks the requester's row, from 4 to 1, for friendStatus 1. The null check comes first
        // because the row may not exist yet.
        idleUntil(() -> friend("4", "1") != null && friend("4", "1").get("friendStatus").getAsInt() == 1);
        // The reverse row must be a friendship too, so accepting updates both directions.
        assertEquals(1, friend("1", "4").get("friendStatus").getAsInt());
        // The entry stays in the list, and its row now shows the is-friend marker.
        idleUntil(() -> apply.lists.size() == 1 && row(apply.base_rv, 1).findViewById(R.id.tv_is_friend).getVisibility() == View.VISIBLE);
    }

    @Test
    public void departmentTreeToMembersToCard() throws Exception {
        ActivityAddFriend tree = start(ActivityAddFriend.class, intent(ActivityAddFriend.class));
        // The adapter is set only once the top level of the tree has loaded.
        idleUntil(() -> tree.adapter != null);
        AdapterAddFriendParent top = tree.adapter;
        assertEquals("航天科技集团", top.getGroup(0).getDept_name());
        // Expanding a group loads its children. The wait is for the two second-level departments.
        tree.ex_lv.expandGroup(0);
        idleUntil(() -> top.lists.get(0).getChild().size() == 2);

        // Each child of a top-level group is rendered as a nested ExpandableListView. Passing null
        // as convertView builds a fresh one here.
        ExpandableListView second = (ExpandableListView) top.getChildView(0, 0, true, null, tree.ex_lv);
        assertEquals("第二研究院", top.lists.get(0).getChild().get(1).getDept_name());
        second.expandGroup(1);
        idleUntil(() -> top.lists.get(0).getChild().get(1).getChild().size() == 1);
        // Clicking the third-level row inside the nested list starts the members screen for that
        // department.
        second.getExpandableListAdapter().getChildView(1, 0, true, null, second).performClick();

        Intent next = shadowOf(tree).getNextStartedActivity();
        // The started intent carries the chosen DepartmentModel under the key data.
        assertEquals("软件研究所", ((DepartmentModel) next.getSerializableExtra("data")).getDept_name());
        ActivityDepartMember members = start(ActivityDepartMember.class, next);
        idleUntil(() -> members.lists.size() == 2);
        View liu = row(members.base_rv, 2);
        assertEquals("刘洋", text(liu, R.id.tv_name));
        // Adding from the members list must create a row from 5 to 1 with friendStatus 0, not yet
        // a friendship.
        liu.findViewById(R.id.tv_add).performClick();
        idleUntil(() -> friend("5", "1") != null);
        assertEquals(0, friend("5", "1").get("friendStatus").getAsInt());

        // Tapping the row itself, not its add button, opens the card screen.
        liu.performClick();
        ActivityFriendIntro card = start(ActivityFriendIntro.class, shadowOf(members).getNextStartedActivity());
        idleUntil(() -> "刘洋".equals(card.tv_name.getText().toString()));
        assertEquals("航天科技集团", card.tv_depart.getText().toString());
        // The contact is not a friend, so the state button offers the add text.
        assertEquals(card.getString(R.string.friend_go_chat_add), card.tv_friend_state.getText().toString());
    }

    @Test
    public void everyDepartmentIsLaidOutLevelByLevel() throws Exception {
        ActivityAddFriend tree = start(ActivityAddFriend.class, intent(ActivityAddFriend.class));
        idleUntil(() -> tree.adapter != null);
        tree.ex_lv.expandGroup(0);
        idleUntil(() -> tree.adapter.lists.get(0).getChild().size() == 2);
        // The top list's child at index 1 is the nested list under group 0.
        ExpandableListView second = (ExpandableListView) tree.ex_lv.getChildAt(1);
        // shown counts only rows with a height, so the third level must appear once its group is
        // expanded and laid out.
        assertEquals(Arrays.asList("第一研究院", "第二研究院"), shown(second));

        second.expandGroup(1);
        idleUntil(() -> tree.adapter.lists.get(0).getChild().get(1).getChild().size() == 1);
        assertEquals(Arrays.asList("第一研究院", "第二研究院", "软件研究所"), shown(second));
    }

    @Test
    public void searchPeopleAndAdd() throws Exception {
        ActivityAddFriend tree = start(ActivityAddFriend.class, intent(ActivityAddFriend.class));
        tree.et_search.setText("王");
        // The search key on the field shows the search fragment. Idling the looper commits it, so
        // findFragmentByTag can find it.
        tree.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentSearchFriend search = (FragmentSearchFriend) tree.getSupportFragmentManager().findFragmentByTag("search");
        idleUntil(() -> search.lists.size() == 1);
        View wang = row(search.base_rv, 0);
        assertEquals("王强", text(wang, R.id.tv_name));
        wang.findViewById(R.id.tv_add).performClick();
        idleUntil(() -> friend("3", "1") != null);
        // Adding from search must write a row from 3 to 1 whose apply field is 1.
        assertEquals(1, friend("3", "1").get("apply").getAsInt());

        // A query that matches nobody must empty the list rather than keep the earlier result.
        search.filter("不存在的人");
        idleUntil(() -> search.lists.isEmpty());
    }

    @Test
    public void remarkAndDepartmentOfFriend() throws Exception {
        // Opened as a friend (status 1) with only the id. The card loads the rest, and the wait
        // below is for the nickname to arrive.
        ECContacts li = new ECContacts("2");
        li.setFriendStatus(1);
        ActivityFriendIntro card = start(ActivityFriendIntro.class, intent(ActivityFriendIntro.class).putExtra("data", li));
        idleUntil(() -> "娜娜".equals(card.tv_nick_name.getText().toString()));

        click(card.findViewById(R.id.layout_depart));
        // The department screen is started from the intent the card fired, and it must show the
        // friend's third-level department.
        ActivityDepartmentShow depart = start(ActivityDepartmentShow.class, shadowOf(card).getNextStartedActivity());
        assertTrue(depart.tv_department3.getText().toString().contains("试验中心"));

        click(card.findViewById(R.id.layout_set_tag));
        ActivitySetRemark remark = start(ActivitySetRemark.class, shadowOf(card).getNextStartedActivity());
        ((EditText) remark.findViewById(R.id.et_remark)).setText("小李");
        // Saving sends the remark and closes the screen. The server's row from 1 to 2 must then
        // hold it, and the card must show it in place of the nickname.
        click(remark.findViewById(R.id.toolbar_right));
        idleUntil(remark::isFinishing);
        assertEquals("小李", friend("1", "2").get("remark").getAsString());
        idleUntil(() -> "小李".equals(card.tv_nick_name.getText().toString()));
    }

    @Test
    public void deleteFriend() throws Exception {
        ECContacts li = new ECContacts("2");
        li.setFriendStatus(1);
        ActivityFriendIntro card = start(ActivityFriendIntro.class, intent(ActivityFriendIntro.class).putExtra("data", li));
        click(card.tv_friend_state);
        // Tapping the state button of a friend asks for confirmation in a dialog fragment tagged
        // deleteFriend. Idling commits the fragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) card.getSupportFragmentManager().findFragmentByTag("deleteFriend");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming must remove the friendship in both directions.
        idleUntil(() -> friend("1", "2") == null);
        assertNull(friend("2", "1"));
    }

    @Test
    public void aFriendOpenedWithoutItsStatusIsOfferedForDeletion() throws Exception {
        // No friend status is set here, so the card sets the button text itself. Once it shows the
        // delete text, tapping it must offer the same confirmation.
        ActivityFriendIntro card = start(ActivityFriendIntro.class, intent(ActivityFriendIntro.class).putExtra("data", new ECContacts("2")));
        idleUntil(() -> card.getString(R.string.friend_go_chat_delete).equals(card.tv_friend_state.getText().toString()));
        click(card.tv_friend_state);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(card.getSupportFragmentManager().findFragmentByTag("deleteFriend"));
    }

    /**
     * Returns the first friends row going from userId to friendId, or null when there is none. Ids
     * are compared as strings, and the direction matters.
     */
    static JsonObject friend(String userId, String friendId) {
        for (JsonElement e : Server.table("friends")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsString().equals(userId) && f.get("friendId").getAsString().equals(friendId)) {
                return f;
            }
        }
        return null;
    }

    /**
     * The department names of the rows laid out in the list with a height.
     */
    static List<String> shown(ExpandableListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows with a zero height are left out, so only rows that take up space count.
            if (list.getChildAt(i).getHeight() > 0) {
                names.add(text(list.getChildAt(i), R.id.tv_dep_first));
            }
        }
        return names;
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static <A extends Activity> A start(Class<A> screen, Intent intent) {
        // Fails early when a screen did not start the expected activity. The controller is not
        // kept, so these screens are not torn down after the test.
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The view of a list row as the list binds it.
     */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView rv, int position) {
        // Creates and binds a new holder instead of reading an attached child, so the row exists
        // even if the list has not laid it out. Clicks on the returned view still run the
        // listeners the adapter bound.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        RecyclerView.ViewHolder holder = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Same polling as AppServerCase.idleUntil, but with a 10-second limit.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
