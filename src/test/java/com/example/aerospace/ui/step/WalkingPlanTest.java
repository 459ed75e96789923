package com.example.aerospace.ui.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.example.aerospace.R;
import com.example.aerospace.fragment.step.FragmentPlanRunList;
import com.example.aerospace.ui.ScreenCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class WalkingPlanTest extends ScreenCase {

    private static FragmentPlanRunList list(androidx.fragment.app.FragmentActivity a, int rows) throws InterruptedException {
        FragmentPlanRunList[] f = new FragmentPlanRunList[1];
        idleUntil(() -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments()) {
                if (x instanceof FragmentPlanRunList && ((FragmentPlanRunList) x).lists.size() == rows) f[0] = (FragmentPlanRunList) x;
            }
            return f[0] != null;
        });
        return f[0];
    }

    private static boolean member(int actionId) {
        for (com.google.gson.JsonObject m : Server.where("jkpActionUsers", "actionId", actionId + "")) {
            if (m.get("userId").getAsInt() == 1) return true;
        }
        return false;
    }

    @Test
    public void joinAPlanSeeItInMyPlansAndCancel() throws Exception {
        ActivityPlanRunList plans = start(ActivityPlanRunList.class, intent(ActivityPlanRunList.class));
        FragmentPlanRunList f = list(plans, 3);
        assertEquals("健步走长征路", f.lists.get(0).getAction_name());
        assertEquals("周末健步走", f.lists.get(1).getAction_name());
        row(f.base_rv, 1).performClick();
        Intent detail = next(plans);

        ActivityRunDetail d = start(ActivityRunDetail.class, detail);
        assertEquals("我要参加", text(row(d.base_rv, 0), R.id.tv_plan_join));
        click(row(d.base_rv, 0).findViewById(R.id.tv_plan_join));
        idleUntil(d::isFinishing);
        assertEquals("添加约跑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(true, member(2));

        Intent my = next(d);
        ActivityMyRun m = start(ActivityMyRun.class, my);
        list(m, 3);

        ActivityRunDetail again = start(ActivityRunDetail.class, detail);
        assertEquals("我要取消", text(row(again.base_rv, 0), R.id.tv_plan_join));
        click(row(again.base_rv, 0).findViewById(R.id.tv_plan_join));
        idleUntil(() -> "取消约跑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, member(2));
    }
}
