/*
 * Drives the company news and notice screens under Robolectric against the test Server. It opens
 * the news list with the Intent that Util builds for the module code, then opens the company page
 * and checks its latest notice and news lines. It then follows the notice row into a second
 * ActivityEntInfo, which must list one notice under its own title.
 */
package com.example.aerospace.ui.message;

import static org.junit.Assert.assertEquals;

import com.example.aerospace.R;
import com.example.aerospace.ui.ScreenCase;
import com.example.aerospace.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseTest extends ScreenCase {

    @Test
    public void theEnterprisePageShowsTheLatestNewsAndOpensTheNotices() throws Exception {
        // the Intent the Discover tab builds for module_gsyw
        ActivityEntInfo news = start(ActivityEntInfo.class, Util.getIntent("module_gsyw", RuntimeEnvironment.getApplication()));
        // The list fills asynchronously, so the test waits for both news items before it reads row
        // 0.
        idleUntil(() -> news.lists.size() == 2);
        assertEquals("新一代运载火箭首飞成功", text(row(news.base_rv, 0), R.id.tv_title));

        // the Intent the Friends tab's company row builds
        ActivityEnterprise page = start(ActivityEnterprise.class, intent(ActivityEnterprise.class));
        // The notice text is the wait condition, so the page has finished loading before the news
        // line is read.
        idleUntil(() -> "关于元旦放假安排的通知".equals(text(page, R.id.tv_notice)));
        assertEquals("新一代运载火箭首飞成功", text(page, R.id.tv_news));
        click(page.findViewById(R.id.layout_notice));
        // The notice row launches ActivityEntInfo, and next(page) takes that launched Intent so
        // the same screen class starts with the notice settings.
        ActivityEntInfo notices = start(ActivityEntInfo.class, next(page));
        idleUntil(() -> notices.lists.size() == 1);
        assertEquals("通知公告", notices.toolbar_title.getText().toString());
    }
}
