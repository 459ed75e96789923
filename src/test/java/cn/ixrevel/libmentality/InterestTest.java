/*
 * Walks the interest-test screens end to end against the local Server: the type list, the test
 * list, the question pager and the result. At each step the test clicks a list item and takes the
 * Intent that screen started through next(). It then builds the next activity from that Intent, so
 * the extras each screen passes on are checked along the way. The second test checks that the
 * next-question button starts nothing while no answer is chosen.
 */
package cn.ixrevel.libmentality;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import cn.ixrevel.libmentality.ui.ActivityInterestBig;
import cn.ixrevel.libmentality.ui.ActivityInterestChild;
import cn.ixrevel.libmentality.ui.ActivityInterestQuest;
import cn.ixrevel.libmentality.ui.ActivityInterestResult;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class InterestTest extends ServerCase {

    /**
     * Finds a question page by the tag format FragmentPagerAdapter gives its fragments,
     * "android:switcher:" plus the pager id and position. The result is null until the pager has
     * created that page.
     */
    private static Fragment page(ActivityInterestQuest quest, int position) {
        return quest.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.question_view_pager + ":" + position);
    }

    @Test
    public void answersATestAndGetsTheResultOfItsScore() throws Exception {
        // module_qwcs opens the type list with a plain Intent
        ActivityInterestBig types = start(ActivityInterestBig.class, intent(ActivityInterestBig.class));
        // The types load from the server in the background, so no row is read until all three are
        // in the list.
        idleUntil(() -> types.lists.size() == 3);
        assertEquals("性格测试", itemText(types.lv, 0, R.id.it_title));

        types.lv.performItemClick(null, 0, 0);
        // next(types) returns the Intent the click started, and start fails unless it targets
        // ActivityInterestChild.
        ActivityInterestChild tests = start(ActivityInterestChild.class, next(types));
        assertEquals("性格测试", text(tests, R.id.toolbar_title));
        idleUntil(() -> tests.lists.size() == 2);
        assertEquals("你是内向还是外向", itemText(tests.lv, 0, R.id.it_title));

        tests.lv.performItemClick(null, 0, 0);
        ActivityInterestQuest quest = start(ActivityInterestQuest.class, next(tests));
        // 2 + 0 + 1 points: the third question takes several answers, and a second tap takes one back
        int[][] picks = {{0}, {1}, {0, 1, 1}};
        for (int q = 0; q < picks.length; q++) {
            // The loop index is copied because the lambda below needs an effectively final value.
            int position = q;
            // The pager creates pages lazily, so each page, and its view, is awaited before its
            // answer list is looked up.
            idleUntil(() -> page(quest, position) != null && page(quest, position).getView() != null);
            ListView answers = page(quest, q).getView().findViewById(R.id.lv_answer);
            for (int a : picks[q]) {
                answers.performItemClick(null, a, 0);
            }
            quest.findViewById(R.id.btn_next_question).performClick();
            // Runs the tasks posted by the click, so the pager moves on, or after the last page
            // the result screen is started before next(quest) reads it.
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent resultIntent = next(quest);
        // -1 is the default when the extra is missing, so a missing score fails with -1 rather
        // than 0.
        assertEquals(3, resultIntent.getIntExtra("score", -1));

        ActivityInterestResult result = start(ActivityInterestResult.class, resultIntent);
        idleUntil(() -> !text(result, R.id.taste_result).isEmpty());
        assertEquals("外向型", text(result, R.id.taste_result));
        assertEquals("你是内向还是外向", text(result, R.id.taste_title));
        // The submission is checked on the server side too: the stored record carries the score
        // and the saved user's id.
        JsonObject record = Server.find("interestRecords", "testId", "1");
        assertEquals(3, record.get("score").getAsInt());
        assertEquals("1", record.get("userId").getAsString());
        assertEquals(13, Server.find("interestTests", "testId", "1").get("testCount").getAsInt());
    }

    @Test
    public void theResultWaitsUntilTheQuestionIsAnswered() throws Exception {
        Intent intent = intent(ActivityInterestChild.class).putExtra("typeId", "2").putExtra("typeName", "情绪测试");
        ActivityInterestChild tests = start(ActivityInterestChild.class, intent);
        idleUntil(() -> tests.lists.size() == 1);
        tests.lv.performItemClick(null, 0, 0);
        ActivityInterestQuest quest = start(ActivityInterestQuest.class, next(tests));
        // The button is enabled only once the question has loaded, so the click below tests the
        // missing answer and not a screen that is still loading.
        idleUntil(() -> quest.findViewById(R.id.btn_next_question).isEnabled());

        quest.findViewById(R.id.btn_next_question).performClick();
        assertEquals("请选择一个答案", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A null here means the refused click started no activity at all.
        assertEquals(null, next(quest));
    }
}
