/*
 * Robolectric tests of booking a consultant. The list screen opens the first consultant's detail
 * form, which either stores an appointment on the test Server or refuses an incomplete form.
 * openFirstConsultant is the shared path both tests start from, and the booking test drives the
 * date and time pickers in order before submitting.
 */
package cn.ixrevel.libmentality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import cn.ixrevel.libmentality.ui.ActivityOrderConsult;
import cn.ixrevel.libmentality.ui.ActivityOrderConsultDetail;

import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class ConsultTest extends ServerCase {

    private static ActivityOrderConsultDetail openFirstConsultant() throws Exception {
        ActivityOrderConsult list = start(ActivityOrderConsult.class, intent(ActivityOrderConsult.class));
        // The list loads after start, so the test waits for all 4 entries before reading row 0.
        idleUntil(() -> list.lists.size() == 4);
        assertEquals("陈静", itemText(list.lv, 0, R.id.tv_title));
        assertEquals("情绪管理", itemText(list.lv, 0, R.id.tv_content));
        list.lv.performItemClick(null, 0, 0);
        return start(ActivityOrderConsultDetail.class, next(list));
    }

    private static void type(ActivityOrderConsultDetail a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void booksAConsultantForTomorrow() throws Exception {
        ActivityOrderConsultDetail detail = openFirstConsultant();
        assertEquals("陈静", text(detail, R.id.tv_title));
        type(detail, R.id.et_name, "张伟");
        type(detail, R.id.et_phone, "13800000001");
        type(detail, R.id.et_history, "无");
        type(detail, R.id.et_require, "女咨询师");
        type(detail, R.id.et_description, "最近睡不好");
        detail.findViewById(R.id.et_date).performClick();
        // Tomorrow is computed from the current clock, so the chosen date moves with the day of
        // the run; only the time part of the text is asserted.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time dialog appears only after the date click has been processed, so the main looper
        // is idled before the latest dialog is taken.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String bookTime = text(detail, R.id.et_date);
        // Hour 9 and minute 5 must appear zero-padded as 09:05 at the end of the field.
        assertTrue(bookTime, bookTime.endsWith(" 09:05"));

        detail.findViewById(R.id.btn_apply).performClick();
        // btn_back_home appears once the booking succeeds, which marks the request as done before
        // the server is queried.
        idleUntil(() -> detail.findViewById(R.id.btn_back_home) != null);
        JsonObject booking = Server.find("appointments", "citizenName", "张伟");
        // The stored bookTime must equal the displayed text exactly, and appointType and token
        // must arrive as the string 1.
        assertEquals(bookTime, booking.get("bookTime").getAsString());
        assertEquals("13800000001", booking.get("citizenMobilephone").getAsString());
        assertEquals("1", booking.get("appointType").getAsString());
        assertEquals("1", booking.get("token").getAsString());
    }

    @Test
    public void aBookingWithoutANameIsRefused() throws Exception {
        ActivityOrderConsultDetail detail = openFirstConsultant();
        type(detail, R.id.et_phone, "13800000001");
        detail.findViewById(R.id.btn_apply).performClick();
        // An empty name is caught before anything is sent: a toast appears, the form is still
        // shown, and no appointment row is stored.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertNotNull(detail.findViewById(R.id.btn_apply));
        assertEquals(0, Server.table("appointments").size());
    }
}
