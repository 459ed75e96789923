/*
 * Covers the book-recommendation screens as user 1, who is logged in by ScreenCase: the home
 * links, publishing with a cover picked through the system picker, the cover check, liking and
 * commenting, and deleting. Tests reach the next screen through next and start it themselves, so
 * each step also checks that the program aimed its Intent at the right class. Server state is read
 * and written through Server.find and its tables, and enjoy turns an enjoys row into the bean the
 * screens pass around.
 */
package com.example.aerospace.ui.book_recommend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.bean.RBEmployeeResult;
import com.example.aerospace.ui.ScreenCase;
import com.example.aerospace.utils.Util;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.CirclePaths;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class BookRecommendTest extends ScreenCase {

    static RBEmployeeResult enjoy(int id) {
        // Looks the row up by the id as text and converts its JSON with Gson. A missing row makes
        // find return null, and toString then throws NullPointerException.
        return new Gson().fromJson(Server.find("enjoys", "id", id + "").toString(), RBEmployeeResult.class);
    }

    /** A tap on the row at this position of a list that takes clicks by touch. */
    static void tap(RecyclerView rv, int position) {
        // The home list takes clicks only by touch, so performClick on the row would not reach it.
        // row lays the list out first so that the view holder and its top coordinate exist.
        row(rv, position);
        // A point 5 px below the row's top, at x 10, lies inside the row.
        float y = rv.findViewHolderForAdapterPosition(position).itemView.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The up event comes 50 ms after the down event, well short of a long press, so it counts
        // as a tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void homeOpensTheDriftBottleAndTheEmployeesRecommendations() throws Exception {
        // Uses the Intent from Util.getMap2 under "module_htdsj", so the home screen is opened
        // exactly as the program opens it.
        ActivityRBookHome home = start(ActivityRBookHome.class, Util.getMap2(RuntimeEnvironment.getApplication()).get("module_htdsj"));
        tap(home.findViewById(R.id.rv_home), 1);
        ActivityDriftBottle bottle = start(ActivityDriftBottle.class, next(home));
        idleUntil(() -> bottle.lists.size() == 1);
        // The first drift-bottle row is laid out and read to check the loaded book is the one
        // shown.
        assertEquals("平凡的世界", text(row(bottle.base_rv, 0), R.id.tv_book_name));
        // Row 2 of the same home screen opens the employees' list, which must load two
        // recommendations.
        tap(home.findViewById(R.id.rv_home), 2);
        ActivityRBEmployee employee = start(ActivityRBEmployee.class, next(home));
        idleUntil(() -> employee.lists.size() == 2);
    }

    /**
     * Opens the publish screen through the employee screen's menu and fills name, author and
     * introduction. It stops before publishing so that each test decides about the cover.
     */
    ActivityRBPublish fill(String name) {
        ActivityRBEmployee employee = start(ActivityRBEmployee.class, intent(ActivityRBEmployee.class));
        employee.include_three.performClick();
        // Idling commits the menu's DialogFragment, tagged "....", so the lookup below finds it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) employee.getSupportFragmentManager().findFragmentByTag("....");
        ListView items = menu.getView().findViewById(R.id.lv_prompt);
        // The first menu item starts the publish screen, which next then picks up.
        items.performItemClick(items.getChildAt(0), 0, 0);
        ActivityRBPublish a = start(ActivityRBPublish.class, next(employee));
        ((EditText) a.findViewById(R.id.et_book_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_book_author)).setText("阿西莫夫");
        ((EditText) a.findViewById(R.id.et_book_intro)).setText("值得一读");
        return a;
    }

    @Test
    public void publishingARecommendationWithACover() throws Exception {
        ActivityRBPublish a = fill("基地");
        click(a.findViewById(R.id.layout_add_pic));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The cover button shows a choice dialog tagged "pics". Item 1 starts a picker for a
        // result.
        AlertDialog choose = (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("pics")).getDialog();
        choose.getListView().performItemClick(choose.getListView().getChildAt(1), 1, 1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File cover = new File(a.getCacheDir(), "cover.jpg");
        // Writes a three-byte file to play the picked image, which is returned as a file Uri in
        // the picker's result.
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        click(a.findViewById(R.id.toolbar_right));
        // The publish button closes the screen once the Server has answered.
        idleUntil(a::isFinishing);
        // The stored recommendId is "1", the logged-in user.
        assertEquals("1", Server.find("enjoys", "book_name", "基地").get("recommendId").getAsString());
        String img = Server.find("enjoys", "book_name", "基地").get("book_img").getAsString();
        // CirclePaths.upload maps the stored image name to the uploaded file. Equal bytes show the
        // cover reached the Server unchanged.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(CirclePaths.upload(img).toPath()));
        ActivityRBMy my = start(ActivityRBMy.class, intent(ActivityRBMy.class));
        idleUntil(() -> my.lists.size() == 2);
    }

    @Test
    public void aNewRecommendationNeedsACover() throws Exception {
        ActivityRBPublish a = fill("基地");
        click(a.findViewById(R.id.toolbar_right));
        // Read at once, without idling, so the cover check happens before any request. No enjoys
        // row is created.
        assertEquals("书籍封面不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(Server.find("enjoys", "book_name", "基地"));
    }

    @Test
    public void likingAndCommentingARecommendation() throws Exception {
        ActivityRBDetailComment a = start(ActivityRBDetailComment.class, intent(ActivityRBDetailComment.class)
                .putExtra("data", enjoy(2)).putExtra("status", 1));
        click(a.findViewById(R.id.tv_zan));
        // The like count label reads "1" once the like has been saved.
        idleUntil(() -> "1".equals(text(a, R.id.tv_zan)));
        EditText send = a.findViewById(R.id.et_send);
        send.setText("我也喜欢");
        // Sends the comment the way the keyboard's send key does, through the editor action, since
        // this path has no button.
        send.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idleUntil(() -> a.lists.size() == 1);
        assertEquals("我也喜欢", a.lists.get(0).getComment());
        // The like is stored with infoType "10005".
        assertNotNull(Server.find("likes", "infoType", "10005"));
        assertEquals("书籍评论（1）", text(a, R.id.tv_comment_count));
    }

    @Test
    public void deletingMyRecommendationTakesItOffTheEmployeesList() throws Exception {
        ActivityRBEmployee employee = start(ActivityRBEmployee.class, intent(ActivityRBEmployee.class));
        // The employee screen is loaded first and stays open, so its list shows whether the delete
        // reaches an already shown screen.
        idleUntil(() -> employee.lists.size() == 2);
        ActivityRBMy a = start(ActivityRBMy.class, intent(ActivityRBMy.class));
        idleUntil(() -> a.lists.size() == 1);
        click(row(a.base_rv, 0).findViewById(R.id.layout_delete));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The delete button asks for confirmation in a dialog tagged "delete.", and its positive
        // button deletes.
        AlertDialog ok = (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("delete.")).getDialog();
        ok.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> a.lists.isEmpty());
        // No recommendation by user 1 is left on the Server.
        assertNull(Server.find("enjoys", "recommendId", "1"));
        // Checked without waiting, so the employee list has already dropped the deleted book once
        // this screen's own list is empty.
        assertEquals(1, employee.lists.size());
        assertEquals("三体", text(row(employee.base_rv, 0), R.id.tv_book_title));
    }
}
