/*
 * Drives the professional evaluation screens against the local Server. One path goes from the list
 * to an intro, and from there to the web page that runs the evaluation. The other goes from the
 * toolbar to the history list and on to a stored report. Each screen is built from the Intent the
 * previous one started, and list contents are awaited because they load asynchronously.
 */
package cn.ixrevel.libmentality;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.ixrevel.libmentality.fragment.FragmentProfessional;
import cn.ixrevel.libmentality.ui.ActivityProfessional;
import cn.ixrevel.libmentality.ui.ActivityProfessionalHistory;
import cn.ixrevel.libmentality.ui.ActivityProfessionalHistoryDetail;
import cn.ixrevel.libmentality.ui.ActivityProfessionalIntro;
import cn.ixrevel.libmentality.ui.ActivityProfessionalWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfessionalTest extends ServerCase {

    @Test
    public void opensAnEvaluationFromTheListAndStartsIt() throws Exception {
        ActivityProfessional list = start(ActivityProfessional.class, intent(ActivityProfessional.class));
        // The list lives in a fragment that ActivityProfessional adds under the tag
        // "professional", so its list and adapter are reached through the fragment manager.
        FragmentProfessional fragment = (FragmentProfessional) list.getSupportFragmentManager().findFragmentByTag("professional");
        idleUntil(() -> fragment.lists.size() == 3);
        // itemText builds row 2's view from the adapter, so the deadline label of the third item
        // can be read even if that row is not on screen.
        assertEquals("截止日期：2026-06-30", itemText(fragment.lv, 2, R.id.it_content));

        fragment.lv.performItemClick(null, 0, 0);
        ActivityProfessionalIntro intro = start(ActivityProfessionalIntro.class, next(list));
        // The intro fills its fields after a server reply, so the title is awaited before the
        // content is checked.
        idleUntil(() -> !text(intro, R.id.eva_title).isEmpty());
        assertEquals("焦虑自评量表", text(intro, R.id.eva_title));
        assertEquals("2026-12-31", text(intro, R.id.eva_content));

        intro.findViewById(R.id.eva_question).performClick();
        // The start button's Intent is checked for the web screen before it is started, so a wrong
        // target fails with a clear message.
        Intent web = next(intro);
        assertEquals(ActivityProfessionalWeb.class.getName(), web.getComponent().getClassName());
        ActivityProfessionalWeb page = start(ActivityProfessionalWeb.class, web);
        assertEquals("焦虑自评量表", text(page, R.id.toolbar_title));
        // The shadow WebView only records the URL it was asked to load, so this checks the address
        // the screen built, including the evaluation's bookId.
        assertEquals("http://client.eap.example/test.html?bookId=101", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void readsAReportFromTheHistory() throws Exception {
        ActivityProfessional list = start(ActivityProfessional.class, intent(ActivityProfessional.class));
        // The toolbar's right button opens the history list.
        list.toolbar_right.performClick();
        ActivityProfessionalHistory history = start(ActivityProfessionalHistory.class, next(list));
        idleUntil(() -> history.lists.size() == 2);
        assertEquals("焦虑自评量表", itemText(history.lv, 0, R.id.it_title));
        assertEquals("测评日期：2026-03-02", itemText(history.lv, 0, R.id.it_content));

        history.lv.performItemClick(null, 0, 0);
        ActivityProfessionalHistoryDetail detail = start(ActivityProfessionalHistoryDetail.class, next(history));
        // The report text arrives after the list item's detail request returns, so it is awaited
        // before both fields are compared.
        idleUntil(() -> !text(detail, R.id.eva_content).isEmpty());
        assertEquals("轻度焦虑", text(detail, R.id.eva_content));
        assertEquals("焦虑自评量表", text(detail, R.id.eva_title));
    }
}
