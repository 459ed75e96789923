/*
 * Drives the book festival, e-book, e-school, law, notice and message-board screens against the
 * Server. Each test logs in by phone number and password, starts a screen with the Intent it
 * expects, and waits through idleUntil until a list reaches its size or a toast appears. It then
 * checks the matching row in the Server's tables. The class extends AppServerCase rather than
 * ScreenCase, so it calls ScreenCase.click explicitly to get the quick-click spacing.
 */
package com.example.aerospace.ui.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.bean.ESchoolBook;
import com.example.aerospace.bean.LawyerEntity;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.ui.AppServerCase;
import com.example.aerospace.ui.ScreenCase;
import com.example.aerospace.ui.advice.ActivityMessageBoardEdit;
import com.example.aerospace.ui.advice.ActivityMessageHistory;
import com.example.aerospace.ui.bookstore.ActivityESchool;
import com.example.aerospace.ui.bookstore.ActivityEbookIntro;
import com.example.aerospace.ui.bookstore.ActivityEbookRead;
import com.example.aerospace.ui.bookstore.ActivityMyEbook;
import com.example.aerospace.ui.laws.ActivityLawMyAsk;
import com.example.aerospace.ui.laws.ActivityLawsList;
import com.example.aerospace.ui.laws.ActivityLawyerIntro;
import com.example.aerospace.ui.laws.ActivityMyLaws;
import com.example.aerospace.ui.laws.ActivityNoticeList;

import server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BooksLawsMessagesTest extends AppServerCase {

    /**
     * Waits for the exact size, so extra items keep the condition false just as missing items do.
     */
    static void loaded(ActivityBaseRefresh<?> a, int size) throws InterruptedException {
        idleUntil(() -> a.lists.size() == size);
    }

    @Test
    public void bookFestivalListsRecommendedAndAllBooks() throws Exception {
        login("13800000001", "123456");
        ActivityBookFestival a = start(ActivityBookFestival.class, intent(ActivityBookFestival.class));
        // Adds up the lists of every fragment the activity holds. The cast means any fragment
        // other than a FragmentBookFestival throws ClassCastException.
        idleUntil(() -> {
            int n = 0;
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                n += ((FragmentBookFestival) f).lists.size();
            }
            // The five books are counted across the recommended and all-books pages together.
            return n == 5;
        });
    }

    @Test
    public void puttingABookOnMyShelf() throws Exception {
        login("13800000001", "123456");
        ESchoolBook book = new ESchoolBook();
        // Only the id is set, so the intro screen works from the book id alone.
        book.id = "1";
        ActivityEbookIntro a = start(ActivityEbookIntro.class, intent(ActivityEbookIntro.class).putExtra("eSchoolBook", book));
        ScreenCase.click(a.findViewById(R.id.tv_put_mybook));
        // The toast shows the request came back. The row check that follows confirms the Server
        // stored the link between user 1 and book 1.
        idleUntil(() -> ShadowToast.showedToast("加入书架成功！"));
        assertNotNull(row("ebookFavious", "userId", "1", "ebookId", "1"));
        // A fresh shelf screen must then list exactly that one book.
        loaded(start(ActivityMyEbook.class, intent(ActivityMyEbook.class)), 1);
    }

    @Test
    public void commentTypedOnABookIsKept() throws Exception {
        login("13800000001", "123456");
        ActivityEbookIntro a = start(ActivityEbookIntro.class, intent(ActivityEbookIntro.class).putExtra("eSchoolBook", new ESchoolBook("1")));
        // The intro text arriving shows the book's details have loaded. Only then is the layout
        // inspected.
        idleUntil(() -> "航天发展史的简介。".equals(text(a.getWindow().getDecorView(), R.id.tv_intro)));
        // the comment list spans the comment block, under its row of label, input and 提交
        View block = a.findViewById(R.id.layout_comment);
        assertEquals(block.getWidth(), a.findViewById(R.id.lv_comment).getWidth());
        assertEquals(block, a.findViewById(R.id.tv_submit).getParent().getParent());
        ((EditText) a.findViewById(R.id.et_comment)).setText("值得一读");
        ScreenCase.click(a.findViewById(R.id.tv_submit));
        // The screen's comment list must hold two entries after the submit.
        idleUntil(() -> a.commentlists.size() == 2);
        // The stored comment, found under infoType "4" with the typed text, carries the logged-in
        // user's id.
        assertEquals("1", row("comments", "infoType", "4", "comment", "值得一读").get("userId").getAsString());
    }

    @Test
    public void lawListFromLegalAid() throws Exception {
        login("13800000001", "123456");
        ActivityMyLaws a = start(ActivityMyLaws.class, intent(ActivityMyLaws.class));
        ScreenCase.click(a.findViewById(R.id.tv_law));
        // The click's target is checked through the started Intent, and that same Intent then
        // starts the law list, which must show two laws.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityLawsList.class.getName(), next.getComponent().getClassName());
        loaded(start(ActivityLawsList.class, next), 2);
    }

    @Test
    public void noticeListByType() throws Exception {
        login("13800000001", "123456");
        // Uses the screen's own factory with type 3, so the test runs on the Intent the program
        // builds.
        Intent by = ActivityNoticeList.createBy(RuntimeEnvironment.getApplication(), 3);
        ActivityNoticeList a = start(ActivityNoticeList.class, by);
        loaded(a, 1);
    }

    /**
     * Types the message and submits it but does not wait, so each caller chooses what to wait for:
     * a stored row or a toast.
     */
    ActivityMessageBoardEdit leave(String msg) throws InterruptedException {
        ActivityMessageBoardEdit a = start(ActivityMessageBoardEdit.class, intent(ActivityMessageBoardEdit.class));
        ((EditText) a.findViewById(R.id.et_message)).setText(msg);
        ScreenCase.click(a.findViewById(R.id.iv_msg_commit));
        return a;
    }

    @Test
    public void messageToTheUnion() throws Exception {
        login("13800000001", "123456");
        leave("食堂能否延长营业时间？");
        // Polls the messages table directly, because this screen gives no visible sign of success
        // that the test waits on.
        idleUntil(() -> row("messages", "msg_content", "食堂能否延长营业时间？") != null);
        assertEquals("1", row("messages", "msg_content", "食堂能否延长营业时间？").get("userId").getAsString());
    }

    @Test
    public void emptyMessageIsRefused() throws Exception {
        login("13800000001", "123456");
        leave("   ");
        // Checked without idling, so the refusal of a whitespace-only message must happen inside
        // the click itself.
        assertTrue(ShadowToast.showedToast("内容为空"));
        // The messages table still holds only its single seeded row.
        assertEquals(1, Server.table("messages").size());
    }

    @Test
    public void eSchoolShowsHotBooks() throws Exception {
        login("13800000001", "123456");
        ActivityESchool a = start(ActivityESchool.class, intent(ActivityESchool.class));
        RecyclerView hot = a.findViewById(R.id.rv_ebook_hot);
        // The hot-book adapter is read only after its count reaches two, since the list is filled
        // asynchronously.
        idleUntil(() -> hot.getAdapter().getItemCount() == 2);
    }

    @Test
    public void festivalBookShowsItsComments() throws Exception {
        login("13800000001", "123456");
        ESchoolBook book = new ESchoolBook();
        book.id = "1";
        // The title is set as well as the id, and the first comment loaded for book 1 must be the
        // seeded one.
        book.ebookTitle = "航天发展史";
        ActivityBookIntro a = start(ActivityBookIntro.class, intent(ActivityBookIntro.class).putExtra("eSchoolBook", book));
        loaded(a, 1);
        assertEquals("这本书很好看", a.lists.get(0).comment);
    }

    @Test
    public void askingALawyerShowsInMyQuestions() throws Exception {
        login("13800000001", "123456");
        LawyerEntity lawyer = new LawyerEntity();
        // The lawyer is passed as the "data" extra with only id 1 set.
        lawyer.setId(1);
        ActivityLawyerIntro a = start(ActivityLawyerIntro.class, intent(ActivityLawyerIntro.class).putExtra("data", lawyer));
        ((EditText) a.findViewById(R.id.ed_member)).setText("加班费怎么算？");
        ScreenCase.click(a.findViewById(R.id.btn_lawyer_ask));
        idleUntil(() -> ShadowToast.showedToast("提交成功"));
        // The advisories row for user 1 with the typed question must exist before the user's
        // question list is opened.
        assertNotNull(row("advisories", "userId", "1", "advisoryContent", "加班费怎么算？"));
        loaded(start(ActivityLawMyAsk.class, intent(ActivityLawMyAsk.class)), 1);
    }

    @Test
    public void myMessagesToTheUnion() throws Exception {
        login("13800000001", "123456");
        loaded(start(ActivityMessageHistory.class, intent(ActivityMessageHistory.class)), 1);
    }

    @Test
    public void pagingPastTheLastChapterAndBackShowsThePreviousChapter() throws Exception {
        login("13800000001", "123456");
        // Opens book 1 at chapter-list entry 2. The title shows the second chapter once it has
        // loaded.
        ActivityEbookRead a = start(ActivityEbookRead.class, intent(ActivityEbookRead.class).putExtra("ebookId", "1").putExtra("ebookListId", 2));
        View v = a.getWindow().getDecorView();
        idleUntil(() -> "第二章 发展".equals(text(v, R.id.toolbar_title)));
        ScreenCase.click(a.findViewById(R.id.tv_next));
        // Paging forward from there gives the no-more-content toast rather than a new chapter.
        idleUntil(() -> ShadowToast.showedToast("没有更多内容了"));
        ScreenCase.click(a.findViewById(R.id.tv_pre));
        // Paging back must then load the first chapter's title, so the reader's position stayed
        // valid after the failed forward step.
        idleUntil(() -> "第一章 起步".equals(text(v, R.id.toolbar_title)));
    }
}
