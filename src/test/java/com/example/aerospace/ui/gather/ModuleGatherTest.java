/*
 * Checks the module collection screen. After login, Util.starActivity is called from a plain
 * activity with a module title and key, and ActivityModuleGather is started from the intent it
 * records. The test then checks the toolbar title, that the list has three rows, the first row's
 * name, and that tapping that row starts ActivityInterestBig.
 */
package com.example.aerospace.ui.gather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixrevel.libmentality.ui.ActivityInterestBig;
import com.example.aerospace.R;
import com.example.aerospace.ui.AppServerCase;
import com.example.aerospace.ui.ScreenCase;
import com.example.aerospace.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class ModuleGatherTest extends AppServerCase {

    @Test
    public void aCollectionListsItsModulesAndOpensOne() throws Exception {
        login("13800000001");
        // as the Discover tab opens a module
        Activity discover = Robolectric.buildActivity(Activity.class).setup().get();
        Util.starActivity("心理关爱", "module_xlga", discover);
        // getNextStartedActivity takes the recorded intent off the queue, so the gather screen's
        // own later start is read from its own shadow.
        ActivityModuleGather gather = start(ActivityModuleGather.class, shadowOf(discover).getNextStartedActivity());
        assertEquals("心理关爱", gather.toolbar_title.getText().toString());
        RecyclerView rv = gather.findViewById(R.id.rv);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("趣味测试", text(ScreenCase.row(rv, 0), R.id.tv_name));
        ScreenCase.click(ScreenCase.row(rv, 0));
        assertEquals(ActivityInterestBig.class.getName(), shadowOf(gather).getNextStartedActivity().getComponent().getClassName());
    }
}
