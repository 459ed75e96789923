/*
 * Submits feedback from the feedback screen, then checks the toast and the server's messages
 * table: filled text must be stored as a message, and empty text must be refused.
 */
package com.example.aerospace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.example.aerospace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class AdviceTest extends ScreenCase {

    /**
     * Starts a fresh feedback screen, types the text and taps submit. The screen is returned so a
     * test can wait for it to finish.
     */
    ActivtiyAdvice send(String advice) throws InterruptedException {
        ActivtiyAdvice a = start(ActivtiyAdvice.class, intent(ActivtiyAdvice.class));
        ((EditText) a.findViewById(R.id.et_advice)).setText(advice);
        click(a.findViewById(R.id.btn_submit_adv));
        return a;
    }

    @Test
    public void feedbackFromTheSettings() throws Exception {
        ActivtiyAdvice a = send("希望增加夜间模式");
        idleUntil(a::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(Server.find("messages", "msg_content", "希望增加夜间模式"));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        send("");
        assertEquals("请输入正确反馈", ShadowToast.getTextOfLatestToast());
        // The size stays at 1 after the refusal, so the empty text added no row.
        assertEquals(1, Server.table("messages").size());
    }
}
