/*
 * Covers the member welfare, score recharge and pay-way screens against the test server from
 * AppServerCase. Tests sign in, open a screen, and wait on a list, a toast or a dialog text with
 * idleUntil. They then read the server's tables through row and user to check what changed:
 * scores, stock, exchange records, orders and the chosen pay way. Screens are chained through the
 * intent each click records. Dialog fragments are found by tag, and plain dialogs through
 * ShadowDialog and a search of their view tree. The static WXAPIFactory.wxAppSupportAPI is changed
 * by one test and reset to 0 after every test.
 */
package com.example.aerospace.ui.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.aerospace.R;
import com.example.aerospace.fragment.FragmentSetPayWay;
import com.example.aerospace.ui.ActivityChoseScoreOrPosionPay;
import com.example.aerospace.ui.ActivityHome;
import com.example.aerospace.ui.advice.ActivityMessageBoardEdit;
import com.example.aerospace.ui.AppServerCase;
import com.example.aerospace.ui.ScreenCase;
import com.example.aerospace.ui.function.MembershipActivity;
import com.example.aerospace.ui.laws.ActivityMyLaws;
import com.example.aerospace.ui.mien.ActivityWorkerMien;
import com.example.aerospace.ui.pay.PayActivity;
import com.example.aerospace.ui.score.ActivityIntegralRecharge;
import com.example.aerospace.ui.score.ActivityRechargeRecordList;
import com.example.aerospace.ui.step.ActivityHealthWeb;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class MemberWelfarePayTest extends AppServerCase {

    /**
     * Logged in as the login screen leaves it: the user's info and the password.
     */
    void signIn(String phone) throws Exception {
        login(phone);
        SpUtils.savePsw("123456");
    }

    @After
    public void noWeChat() {
        WXAPIFactory.wxAppSupportAPI = 0;
    }

    /**
     * Reads the users row whose userId matches; the int is passed as a string, the same form the
     * other row lookups use.
     */
    static JsonObject user(int id) {
        return row("users", "userId", id + "");
    }

    /**
     * Returns the first text containing "支付" in the most recent dialog, or "" when no dialog has
     * been shown. The pay tests poll it for the payment result.
     */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : findText(d.getWindow().getDecorView(), "支付");
    }

    /**
     * Depth-first search that checks a view before its children and visits the children in order.
     * It returns the first TextView text containing part, and "" means nothing was found.
     */
    static String findText(View v, String part) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String s = findText(g.getChildAt(i), part);
                if (!s.isEmpty()) {
                    return s;
                }
            }
        }
        return "";
    }

    @Test
    public void membershipOpensEachEntry() throws Exception {
        signIn("13800000001");
        MembershipActivity a = start(MembershipActivity.class, intent(MembershipActivity.class));
        ScreenCase.click(a.findViewById(R.id.re_me_fuli));
        assertEquals(ActivityMemberWelfare.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ScreenCase.click(a.findViewById(R.id.re_me_fengcai));
        // getNextStartedActivity removes what it returns, so each read sees only the start that
        // followed the previous read.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityWorkerMien.class.getName(), next.getComponent().getClassName());
        ActivityWorkerMien mien = start(ActivityWorkerMien.class, next);
        idleUntil(() -> mien.lists.size() == 1);
        assertEquals("陈刚", mien.lists.get(0).getE_name());

        // The remaining rows are clicked in order and matched pairwise against their screens. next
        // keeps the last intent, for ActivityHealthWeb, whose extras are checked after the loop.
        int[] rows = {R.id.re_me_weiquan, R.id.re_me_jianyi, R.id.re_me_zhijia};
        Class<?>[] screens = {ActivityMyLaws.class, ActivityMessageBoardEdit.class, ActivityHealthWeb.class};
        for (int i = 0; i < rows.length; i++) {
            ScreenCase.click(a.findViewById(rows[i]));
            next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        assertEquals("职工之家", next.getStringExtra("title"));
        // Only the start of the url is compared, since it ends in further query parameters after
        // userId=1.
        assertTrue(next.getStringExtra("url").startsWith("http://file.backend.example/Media/h5/exercise/list.html?userId=1&"));
    }

    @Test
    public void exchangeTakesTheScoreAndIsRefusedWhenShort() throws Exception {
        signIn("13800000001");
        ActivityMemberWelfare home = start(ActivityMemberWelfare.class, intent(ActivityMemberWelfare.class));
        // Waits for three items and for the score view to show 100, the starting score. The
        // exchange below takes 80 of it: 100 − 80 = 20.
        idleUntil(() -> home.lists.size() == 3 && "100".equals(text(home.base_rv, R.id.tv_score)));
        // the category row opens its goods, and the first of them its detail
        ScreenCase.row(home.base_rv, 3).performClick();
        ActivityWelfareList category = start(ActivityWelfareList.class, shadowOf(home).getNextStartedActivity());
        idleUntil(() -> category.lists.size() == 2);
        ScreenCase.row(category.base_rv, 0).performClick();
        ActivityWelfareDetail detail = start(ActivityWelfareDetail.class, shadowOf(category).getNextStartedActivity());
        // The detail has loaded once tv_count shows the stock of 10.
        idleUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_count).contains("10"));
        ScreenCase.click(detail.findViewById(R.id.tv_click));
        // The confirm DialogFragment is added through a queued transaction, so the looper is
        // drained before it is looked up by its "confirm" tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("confirm");
        ScreenCase.click(confirm.getDialog().findViewById(R.id.tv_submit));
        // After the success toast, the score is 100 − 80 = 20, the stock is 10 − 1 = 9, and an
        // exchange row for user 1 and welfare 1 must exist.
        idleUntil(() -> "兑换成功".equals(toast()));
        assertEquals(20, user(1).get("score").getAsInt());
        assertEquals(9, row("welfares", "id", "1").get("welfare_count").getAsInt());
        assertTrue(row("welfareExchanges", "user_id", "1", "welfare_id", "1") != null);
        // A fresh welfare screen reloads from the server, so its goods row shows the cost of 80
        // and the lowered stock of 9.
        ActivityMemberWelfare again = start(ActivityMemberWelfare.class, intent(ActivityMemberWelfare.class));
        idleUntil(() -> again.lists.size() == 3);
        assertEquals("积分80  库存9", text(ScreenCase.row(again.base_rv, 1), R.id.tv_count));

        // 20 left, the film ticket costs 150: the server refuses and the screen shows why
        ActivityWelfareDetail ticket = start(ActivityWelfareDetail.class, ActivityWelfareDetail.createByType(home, 0, 2, "电影票"));
        idleUntil(() -> text(ticket.getWindow().getDecorView(), R.id.tv_count).contains("5"));
        ScreenCase.click(ticket.findViewById(R.id.tv_click));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirm = (DialogFragment) ticket.getSupportFragmentManager().findFragmentByTag("confirm");
        ScreenCase.click(confirm.getDialog().findViewById(R.id.tv_submit));
        // A refusal changes nothing: the score stays 20 and the ticket's stock stays 5.
        idleUntil(() -> "积分不足".equals(toast()));
        assertEquals(20, user(1).get("score").getAsInt());
        assertEquals(5, row("welfares", "id", "2").get("welfare_count").getAsInt());

        // Row 0 carries the score-history link. Its single entry is the one exchange made above,
        // quantity 1.
        ScreenCase.row(home.base_rv, 0).findViewById(R.id.tv_score_history).performClick();
        ActivityScoreHistory history = start(ActivityScoreHistory.class, shadowOf(home).getNextStartedActivity());
        idleUntil(() -> history.lists.size() == 1);
        assertEquals("保温杯 X 1", text(ScreenCase.row(history.base_rv, 0), R.id.tv_name));
    }

    @Test
    public void exchangeOnAWelfareThatFailedToLoadOpensNothing() throws Exception {
        signIn("13800000001");
        // Welfare id 999 is not on the server, so loading ends in the not-found toast.
        ActivityWelfareDetail detail = start(ActivityWelfareDetail.class, ActivityWelfareDetail.createByType(RuntimeEnvironment.getApplication(), 0, 999, "未知"));
        idleUntil(() -> "该福利不存在".equals(toast()));
        ScreenCase.click(detail.findViewById(R.id.tv_click));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no welfare loaded, the exchange click must neither show the confirm dialog nor
        // close the screen.
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("confirm"));
        assertFalse(detail.isFinishing());
    }

    /**
     * Reaches the pay screen through the screens in order: sign in, open the recharge packages,
     * tap the second package's recharge button, then start PayActivity from the intent that tap
     * recorded. It returns once the server holds an order for user 1.
     */
    PayActivity openPay() throws Exception {
        signIn("13800000001");
        ActivityIntegralRecharge packages = start(ActivityIntegralRecharge.class, intent(ActivityIntegralRecharge.class));
        idleUntil(() -> packages.lists.size() == 2);
        // measure(0, 0) passes UNSPECIFIED specs, since mode bits 0 mean UNSPECIFIED. The layout
        // at 1080 by 1920 creates the children that getChildAt(1) reads.
        packages.base_rv.measure(0, 0);
        packages.base_rv.layout(0, 0, 1080, 1920);
        packages.base_rv.getChildAt(1).findViewById(R.id.to_recharge_tv).performClick();
        PayActivity pay = start(PayActivity.class, shadowOf(packages).getNextStartedActivity());
        idleUntil(() -> row("scoreOrders", "userId", "1") != null);
        return pay;
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        PayActivity pay = openPay();
        // The second package is shown as 45.00, with two decimals.
        assertEquals("45.00", text(pay.getWindow().getDecorView(), R.id.pay_money_tv));
        ScreenCase.click(pay.findViewById(R.id.ali_pay_ll));
        // Choosing this pay option creates a second order, so the table grows from one row to two;
        // the later check reads the order with payType 1.
        idleUntil(() -> Server.table("scoreOrders").size() == 2);
        ScreenCase.click(pay.findViewById(R.id.commit_pay_ll));
        // The result appears in a plain dialog, so the wait polls dialogText until the failure
        // message shows.
        idleUntil(() -> "支付失败".equals(dialogText()));
        JsonObject order = row("scoreOrders", "payType", "1");
        assertFalse(order.get("paid").getAsBoolean());
        // The order stays unpaid, so the score stays at its starting 100.
        assertEquals(100, user(1).get("score").getAsInt());

        // Both orders are listed, and the first carries an order score of 500.
        ActivityRechargeRecordList records = start(ActivityRechargeRecordList.class, intent(ActivityRechargeRecordList.class));
        idleUntil(() -> records.lists.size() == 2);
        assertEquals(500, records.lists.get(0).getOrderScore());
    }

    @Test
    public void weChatAnswersUnpaidThroughItsEntryScreen() throws Exception {
        PayActivity pay = openPay();
        // no WeChat: the screen says so and asks for no payment
        ScreenCase.click(pay.findViewById(R.id.commit_pay_ll));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With wxAppSupportAPI at 0, the commit click starts no activity.
        assertNull(shadowOf(pay).getNextStartedActivity());

        // With wxAppSupportAPI raised from 0 to this value, the commit click goes on until an
        // activity is started.
        WXAPIFactory.wxAppSupportAPI = 570425345;
        ScreenCase.click(pay.findViewById(R.id.commit_pay_ll));
        // peekNextStartedActivity leaves the intent in place, so the next line can take it.
        idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent answer = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building WXPayEntryActivity from the recorded intent is what shows the failure dialog,
        // and the order is still unpaid afterwards.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertEquals("支付失败", dialogText());
        assertFalse(row("scoreOrders", "userId", "1").get("paid").getAsBoolean());
    }

    @Test
    public void choosingToPayWithPointsIsKept() throws Exception {
        signIn("13800000001");
        ActivityChoseScoreOrPosionPay a = start(ActivityChoseScoreOrPosionPay.class, intent(ActivityChoseScoreOrPosionPay.class));
        ScreenCase.click(a.findViewById(R.id.rl_position_chose));
        // The wait is on the locally stored user info; the server's scoreOrPoint is checked after
        // it, so both copies must hold 2.
        idleUntil(() -> SpUtils.getUserInfo().getScoreOrPoint() == 2);
        assertEquals(2, user(1).get("scoreOrPoint").getAsInt());
        assertEquals(View.VISIBLE, a.findViewById(R.id.im_position_chose).getVisibility());
    }

    @Test
    public void choosingPointsOnTheHomeDialogIsKept() throws Exception {
        signIn("13800000001");
        ActivityHome home = start(ActivityHome.class, intent(ActivityHome.class));
        // ActivityHome shows the pay-way dialog during setup for this user, so it can be fetched
        // by its tag straight away.
        FragmentSetPayWay dialog = (FragmentSetPayWay) home.getSupportFragmentManager().findFragmentByTag("pay way");
        // rb_2 is the choice that ends up stored as scoreOrPoint 2.
        dialog.getDialog().findViewById(R.id.rb_2).performClick();
        ScreenCase.click(dialog.getDialog().findViewById(R.id.tv_ok));
        idleUntil(() -> SpUtils.getUserInfo().getScoreOrPoint() == 2);
        assertEquals(2, user(1).get("scoreOrPoint").getAsInt());
        // Confirming with OK also removes the dialog fragment.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("pay way"));
    }

    @Test
    public void cancelOnTheHomePayWayDialogClosesIt() throws Exception {
        signIn("13800000001");
        ActivityHome home = start(ActivityHome.class, intent(ActivityHome.class));
        FragmentSetPayWay dialog = (FragmentSetPayWay) home.getSupportFragmentManager().findFragmentByTag("pay way");
        ScreenCase.click(dialog.getDialog().findViewById(R.id.tv_cancel));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("pay way"));
        // Cancel writes nothing: the server row has no scoreOrPoint, and the local value stays 0.
        assertFalse(user(1).has("scoreOrPoint"));
        assertEquals(0, SpUtils.getUserInfo().getScoreOrPoint());
    }
}
