/*
 * Walks the employee-life module in one test: the feed opened from the app's module_zgsh intent,
 * the screen reached from tv_my, and the comment screen reached from a feed row's comment area.
 * Each screen is built from the intent the previous one recorded, and each list is awaited with
 * idleUntil because its data comes from the server.
 */
package com.example.aerospace.ui.life;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.example.aerospace.R;
import com.example.aerospace.ui.ScreenCase;
import com.example.aerospace.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class EmployeLifeTest extends ScreenCase {

    @Test
    public void theFeedMyPostsAndCommentingOnAPost() throws Exception {
        // the Intent the Discover tab builds for module_zgsh
        ActivityEmployeLife life = start(ActivityEmployeLife.class, Util.getIntent("module_zgsh", RuntimeEnvironment.getApplication()));
        idleUntil(() -> life.fragmentEmployeLife.lists.size() == 1);
        // The first feed row is kept before other screens open, so its comment area can be clicked
        // later from the original feed.
        View post = row(life.fragmentEmployeLife.base_rv, 0);

        click(life.findViewById(R.id.tv_my));
        ActivityEmployeLife mine = start(ActivityEmployeLife.class, next(life));
        assertEquals("我投稿的", mine.toolbar_title.getText().toString());
        idleUntil(() -> mine.fragmentEmployeLife.lists.size() == 1);
        assertEquals("已通过", text(row(mine.fragmentEmployeLife.base_rv, 0), R.id.tv_state));

        click(post.findViewById(R.id.layout_comment));
        ActivityLifeComment comments = start(ActivityLifeComment.class, next(life));
        // The no-comment notice must be visible before sending, so a count of one afterwards can
        // only be the new comment.
        idleUntil(() -> comments.findViewById(R.id.tv_no_comment).getVisibility() == View.VISIBLE);
        ((EditText) comments.findViewById(R.id.et_sendmessage)).setText("加油");
        click(comments.findViewById(R.id.btn_send));
        idleUntil(() -> comments.lists.size() == 1);
        assertEquals("加油", Server.find("comments", "infoId", "2").get("comment").getAsString());
        assertEquals("张伟", text(row(comments.base_rv, 1), R.id.tv_name));
    }
}
