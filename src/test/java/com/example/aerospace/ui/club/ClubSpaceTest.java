/*
 * Tests the star-club and maker-space screens against the Server under different logged-in users:
 * the head of a club, an applicant who has already applied, and a team captain. Applying always
 * runs through the "apply info" dialog, which applyDialog finds whether the activity or one of its
 * pages shows it. Screens set their own click listeners only after the member state arrives, so
 * tests wait for that, or for a label, before clicking. addJoinedMember writes a joined member
 * straight into the Server's table before the screen loads.
 */
package com.example.aerospace.ui.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.bean.StarClub;
import com.example.aerospace.bean.StarClubInfo;
import com.example.aerospace.fragment.club.FragmentStarClubManager;
import com.example.aerospace.fragment.FragmentDiaApplyInfo;
import com.example.aerospace.ui.AppServerCase;
import com.example.aerospace.ui.ScreenCase;
import com.example.aerospace.ui.space.ActivityNewInnovateSpace;
import com.example.aerospace.ui.space.ActivitySpaceExerciseUserList;
import com.example.aerospace.ui.space.ActivitySpaceInnovateIntro;
import com.example.aerospace.ui.space.ActivitySpaceInnovateIntroClub;
import com.example.aerospace.ui.space.ActivitySpaceInnovateManage;
import com.example.aerospace.ui.space.FragmentSpaceInnovateManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class ClubSpaceTest extends AppServerCase {

    static FragmentDiaApplyInfo applyDialog(FragmentActivity a) {
        // Checks the activity's own manager first, then the child managers of its added fragments.
        // The f == null test keeps the first match, and null comes back when no dialog is shown.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("apply info");
        for (Fragment page : a.getSupportFragmentManager().getFragments()) {
            if (f == null && page.isAdded()) {
                f = page.getChildFragmentManager().findFragmentByTag("apply info");
            }
        }
        return (FragmentDiaApplyInfo) f;
    }

    /**
     * The screen's own listener, set once the member state has arrived, in place of xUtils' proxy.
     */
    static boolean ownListener(View v) {
        // A listener that is not a dynamic proxy means the screen has replaced the xUtils one.
        // Clicking before that would not reach the member-state logic.
        return !Proxy.isProxyClass(shadowOf(v).getOnClickListener().getClass());
    }

    static void apply(FragmentActivity a, String reason) throws InterruptedException {
        // The dialog's view exists only after the fragment has been created, so both parts are
        // waited for before typing.
        idleUntil(() -> applyDialog(a) != null && applyDialog(a).getView() != null);
        View dialog = applyDialog(a).getView();
        ((EditText) dialog.findViewById(R.id.et_apply_content)).setText(reason);
        ScreenCase.click(dialog.findViewById(R.id.tv_submit));
    }

    @Test
    public void clubHomeShowsClubsAndNotices() throws Exception {
        login("13800000001", "123456");
        ActivityStarClub a = start(ActivityStarClub.class, intent(ActivityStarClub.class));
        RecyclerView clubs = a.findViewById(R.id.lv_club);
        RecyclerView notices = a.findViewById(R.id.lv_notice);
        // Both lists fill asynchronously, so the counts are read only through the wait.
        idleUntil(() -> clubs.getAdapter().getItemCount() == 3 && notices.getAdapter().getItemCount() == 2);
    }

    @Test
    public void allStarClubsIncludeTheFiveStarOne() throws Exception {
        login("13800000001", "123456");
        ActivityStarMoreClub a = start(ActivityStarMoreClub.class, intent(ActivityStarMoreClub.class));
        idleUntil(() -> a.adapter.getItemCount() == 3);
        // The first row of all clubs is laid out and read after three items have loaded.
        assertEquals("摄影协会", text(ScreenCase.row(a.base_rv, 0), R.id.tv_name));
    }

    @Test
    public void applyingTwiceToTheMakerSpaceIsRefused() throws Exception {
        // User 2 is logged in. The label still offers to apply, but the Server refuses a second
        // application.
        login("13800000002", "654321");
        ActivityNewInnovateSpace a = start(ActivityNewInnovateSpace.class, intent(ActivityNewInnovateSpace.class));
        idleUntil(() -> ownListener(a.findViewById(R.id.layout_member)));
        assertEquals("申请加入", text(a.getWindow().getDecorView(), R.id.tv_apply));
        ScreenCase.click(a.findViewById(R.id.layout_member));
        apply(a, "再申请一次");
        idleUntil(() -> ShadowToast.showedToast("您已申请，请等待审核"));
        // The refused reason was never stored.
        assertNull(row("spaceMembers", "apply_desc", "再申请一次"));
    }

    @Test
    public void makerSpaceApplication() throws Exception {
        login("13800000001", "123456");
        ActivityNewInnovateSpace a = start(ActivityNewInnovateSpace.class, intent(ActivityNewInnovateSpace.class));
        idleUntil(() -> ownListener(a.findViewById(R.id.layout_member)));
        assertEquals("申请加入", text(a.getWindow().getDecorView(), R.id.tv_apply));
        ScreenCase.click(a.findViewById(R.id.layout_member));
        apply(a, "想做机器人");
        // Waits for user 1's application to team 9 to be stored, then checks that it is pending
        // with approve_status "1".
        idleUntil(() -> row("spaceMembers", "ck_id", "9", "user_id", "1") != null);
        assertNotNull(row("spaceMembers", "ck_id", "9", "user_id", "1", "approve_status", "1"));
    }

    @Test
    public void headRefusesAnApplicantWithAReason() throws Exception {
        login("13800000001", "123456");
        // Opens the manager screen as head with an empty StarClubInfo. The pending list is
        // fragment 0.
        ActivityStarClubManager a = start(ActivityStarClubManager.class, intent(ActivityStarClubManager.class)
                .putExtra("isManager", true).putExtra("unionId", "1").putExtra("data", new StarClubInfo()));
        FragmentStarClubManager pending = (FragmentStarClubManager) a.getSupportFragmentManager().getFragments().get(0);
        // The row is reached through the layout manager once the list has laid out its first item.
        // This avoids row, which would lay out again.
        idleUntil(() -> pending.base_rv.getLayoutManager().findViewByPosition(0) != null);
        ScreenCase.click(pending.base_rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_refuse));
        // The refuse dialog lives in the page fragment's child manager, not the activity's.
        idleUntil(() -> pending.getChildFragmentManager().findFragmentByTag("refuse") != null);
        View dialog = pending.getChildFragmentManager().findFragmentByTag("refuse").getView();
        ((EditText) dialog.findViewById(R.id.et_refuse_content)).setText("名额已满");
        ScreenCase.click(dialog.findViewById(R.id.tv_submit));
        // Refusal sets approve_status "3" on member 3 and keeps the reason in approve_content.
        idleUntil(() -> row("clubMembers", "id", "3", "approve_status", "3") != null);
        assertEquals("名额已满", row("clubMembers", "id", "3").get("approve_content").getAsString());
    }

    @Test
    public void participantsOfAnActivity() throws Exception {
        login("13800000001", "123456");
        ActivitySpaceExerciseUserList a = start(ActivitySpaceExerciseUserList.class,
                intent(ActivitySpaceExerciseUserList.class).putExtra("exerciseId", 201));
        RecyclerView users = a.findViewById(R.id.lv_club);
        idleUntil(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 1);
    }
    @Test
    public void joiningAClub() throws Exception {
        login("13800000001", "123456");
        // Club 3's row becomes the StarClub bean passed as "data", and its id is also passed as
        // "unionId".
        StarClub club = new Gson().fromJson(row("clubs", "id", "3").toString(), StarClub.class);
        ActivityStarClubIntro a = start(ActivityStarClubIntro.class, intent(ActivityStarClubIntro.class).putExtra("data", club).putExtra("unionId", club.id));
        // The button is enabled and labelled for applying only once the member state has loaded.
        idleUntil(() -> a.findViewById(R.id.tv_click).isEnabled() && text(a.getWindow().getDecorView(), R.id.tv_click).equals("申请加入"));
        ScreenCase.click(a.findViewById(R.id.tv_click));
        apply(a, "练字多年");
        // The application is stored as pending with the typed reason before the toast is checked.
        idleUntil(() -> row("clubMembers", "union_id", "3", "user_id", "1", "approve_status", "1", "apply_desc", "练字多年") != null);
        idleUntil(() -> ShadowToast.showedToast("申请已提交，请耐心等待会长审核"));
    }

    @Test
    public void joiningAFundProject() throws Exception {
        login("13800000001", "123456");
        ActivitySpaceInnovateIntroClub a = start(ActivitySpaceInnovateIntroClub.class,
                intent(ActivitySpaceInnovateIntroClub.class).putExtra("ckId", "51").putExtra("data", "111"));
        idleUntil(() -> a.findViewById(R.id.tv_join_in).hasOnClickListeners() && text(a.getWindow().getDecorView(), R.id.tv_join_in).equals("参与项目"));
        ScreenCase.click(a.findViewById(R.id.tv_join_in));
        apply(a, "负责发动机");
        // After a successful application the join button is hidden.
        idleUntil(() -> a.findViewById(R.id.tv_join_in).getVisibility() == View.GONE);
        assertNotNull(row("spaceMembers", "ck_id", "51", "user_id", "1", "approve_status", "1"));
    }
    /**
     * Adds member 5 (user 2, as member 2), approved, to the given team.
     */
    private static void addJoinedMember(String ckId) {
        // deepCopy keeps seeded member 2 unchanged while the copy gets id 5, the given team and
        // approve_status "2".
        JsonObject member = row("spaceMembers", "id", "2").deepCopy();
        member.addProperty("id", 5);
        member.addProperty("ck_id", ckId);
        member.addProperty("approve_status", "2");
        Server.table("spaceMembers").add(member);
    }

    @Test
    public void quittingAFundProject() throws Exception {
        // User 2 is logged in and has just been added to project 51 as joined, so the button
        // offers to quit.
        login("13800000002", "654321");
        addJoinedMember("51");
        ActivitySpaceInnovateIntroClub a = start(ActivitySpaceInnovateIntroClub.class,
                intent(ActivitySpaceInnovateIntroClub.class).putExtra("ckId", "51").putExtra("data", "111"));
        idleUntil(() -> a.findViewById(R.id.tv_join_in).hasOnClickListeners() && text(a.getWindow().getDecorView(), R.id.tv_join_in).equals("退出项目"));
        ScreenCase.click(a.findViewById(R.id.tv_join_in));
        // The quit dialog is tagged "show_quit" in the activity's manager, and its quit view
        // confirms.
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("show_quit") != null);
        ScreenCase.click(a.getSupportFragmentManager().findFragmentByTag("show_quit").getView().findViewById(R.id.tv_quit));
        idleUntil(a::isFinishing);
        // Quitting deletes member 5's row, and the screen closes.
        assertNull(row("spaceMembers", "id", "5"));
    }

    @Test
    public void captainRemovesAMemberOfTheTeam() throws Exception {
        // User 4 manages team 11, to which member 5 is added before the screen loads.
        login("13800000004", "111111");
        addJoinedMember("11");
        ActivitySpaceInnovateManage a = start(ActivitySpaceInnovateManage.class, intent(ActivitySpaceInnovateManage.class)
                .putExtra("isManager", true).putExtra("ckId", "11").putExtra("dataType", "111"));
        // The joined-members list is fragment 1. It holds two entries once loaded, and the added
        // member sits at position 1.
        FragmentSpaceInnovateManager joined = (FragmentSpaceInnovateManager) a.getSupportFragmentManager().getFragments().get(1);
        idleUntil(() -> joined.lists.size() == 2);
        View delete = ScreenCase.row(joined.base_rv, 1).findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        ScreenCase.click(delete);
        // The confirmation dialog is tagged "accept" in the page fragment's child manager. Its
        // positive button removes the member.
        idleUntil(() -> joined.getChildFragmentManager().findFragmentByTag("accept") != null);
        ((AlertDialog) ((DialogFragment) joined.getChildFragmentManager().findFragmentByTag("accept")).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> joined.lists.size() == 1);
        assertNull(row("spaceMembers", "id", "5"));
    }

    @Test
    public void moreFundNoticesWaitForTheFundsIntro() throws Exception {
        login("13800000001", "123456");
        // Removes space 32 from the Server before the screen loads, so the intro request finds no
        // team.
        Server.table("spaces").remove(row("spaces", "id", "32"));
        ActivitySpaceInnovateIntro a = start(ActivitySpaceInnovateIntro.class, intent(ActivitySpaceInnovateIntro.class).putExtra("ckType", "32"));
        idleUntil(() -> ShadowToast.showedToast("团队不存在"));
        ScreenCase.click(a.findViewById(R.id.tv_more_fund));
        // Without the team's details the more-notices link starts nothing, so no next Intent
        // exists.
        assertNull(ScreenCase.next(a));
    }
}
