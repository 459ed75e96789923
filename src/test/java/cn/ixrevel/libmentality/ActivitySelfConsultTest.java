/*
 * Robolectric test that walks one activity, ActivitySelfConsult, through its three screens: the
 * category list, a group's expandable list and an entry's paged content. Each screen is built from
 * the Intent the previous screen started. The int extra tag selects which screen the activity
 * shows, and having no tag gives the top list.
 */
package cn.ixrevel.libmentality;

import static cn.ixrevel.libmentality.ServerCase.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.ixrevel.libmentality.bean.SelfConsulting;
import cn.ixrevel.libmentality.ui.ActivitySelfConsult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivitySelfConsultTest {

    @Test
    public void browsesFromCategoriesThroughAGroupToAnEntrysContent() throws Exception {
        // module_zzzx opens the screen with a plain Intent
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySelfConsult.class);
        ActivitySelfConsult list = Robolectric.buildActivity(ActivitySelfConsult.class, intent).setup().get();
        ListView lv = list.findViewById(R.id.lv);
        // The adapter is filled after setup, so the count is checked only after idleUntil sees it
        // non-empty.
        idleUntil(() -> lv.getAdapter().getCount() > 0);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("情绪问题", ((SelfConsulting) lv.getAdapter().getItem(0)).title);

        // Clicking row 0 does not switch screens in place; it starts a new Intent, which the test
        // reads back from the shadow.
        lv.performItemClick(null, 0, 0);
        Intent groupIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(1, groupIntent.getIntExtra("tag", 0));
        ActivitySelfConsult group = Robolectric.buildActivity(ActivitySelfConsult.class, groupIntent).setup().get();
        assertEquals("情绪问题", ((TextView) group.findViewById(R.id.toolbar_title)).getText().toString());
        ExpandableListView elv = group.findViewById(R.id.expand_list_view);
        idleUntil(() -> elv.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(2, elv.getExpandableListAdapter().getGroupCount());

        elv.expandGroup(0);
        // With group 0 expanded, flat position 0 is the group header and position 1 is its first
        // child, so this click opens that entry.
        elv.performItemClick(null, 1, 0);
        Intent detailIntent = shadowOf(group).getNextStartedActivity();
        assertEquals(2, detailIntent.getIntExtra("tag", 0));
        assertEquals("10101", detailIntent.getStringExtra("id"));
        ActivitySelfConsult detail = Robolectric.buildActivity(ActivitySelfConsult.class, detailIntent).setup().get();
        assertEquals("广泛性焦虑", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // Waiting on tv_content as well ensures a page has been laid out before its text is read.
        idleUntil(() -> pager.getAdapter() != null && detail.findViewById(R.id.tv_content) != null);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(((TextView) detail.findViewById(R.id.tv_content)).getText().toString().startsWith("持续六个月以上的过度担心"));
    }
}
