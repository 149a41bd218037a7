/*
 * Checks the feedback screen from the assistant tab: text that is not blank is sent and stored by
 * the stub server in its "feedbacks" table with the sender's details, while blank input is dropped
 * on the device.
 */
package com.talletia.bee2c.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.data.Feedback;

@RunWith(AppTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    private static List<Feedback> kept() {
        return Store.get().table("feedbacks", Feedback.class);
    }

    /** A personal user's opinion reaches the stand-in, which keeps it with who sent it. */
    @Test
    public void feedbackIsSentAndKept() {
        // Passing false logs in through the personal path, whose assistant tab hides the
        // company-only entries checked next.
        Activity main = AssistSteps.assistTab(false, "wangfang", "wf123456");
        // a personal user has no messages entry and no meeting rooms
        assertEquals(View.GONE, main.findViewById(R.id.fragment_assis_layout_tv_contact).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_assis_layout_rl_meeting_room).getVisibility());
        FeedbackActivity feedback = AssistSteps.open(main, R.id.fragment_assis_layout_tv_opinion, FeedbackActivity.class);
        // The input has leading and trailing spaces. The endsWith check on the stored content
        // shows they are trimmed before sending.
        AssistSteps.type(feedback, R.id.activity_feedback_layout_et_input, "  酒店列表希望能按距离排序  ");
        AppTests.tap(feedback.findViewById(R.id.activity_feedback_layout_btn_submit));
        AppTests.waitFor("the answer", () -> "意见反馈成功，谢谢！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(feedback.isFinishing());
        assertEquals(1, kept().size());
        Feedback f = kept().get(0);
        assertEquals(Store.get().user("wangfang").id, f.userId);
        assertEquals("王芳", f.userName);
        assertEquals("wangfang@mail.example", f.email);
        // The stored content is expected to start with the platform and version prefix, followed
        // by fields separated by <br/>.
        assertTrue(f.content, f.content.startsWith("Android 1.0<br/>"));
        assertTrue(f.content, f.content.endsWith("用户id:wangfang<br/>反馈正文:酒店列表希望能按距离排序"));
    }

    /** Blank input is not sent. */
    @Test
    public void blankFeedbackIsNotSent() {
        Activity main = AssistSteps.assistTab(true, "zhangwei", "zw123456");
        FeedbackActivity feedback = AssistSteps.open(main, R.id.fragment_assis_layout_tv_opinion, FeedbackActivity.class);
        // Whitespace alone counts as blank.
        AssistSteps.type(feedback, R.id.activity_feedback_layout_et_input, "   ");
        AppTests.tap(feedback.findViewById(R.id.activity_feedback_layout_btn_submit));
        // Running pending work first means a request, had one been made, would have shown up in
        // the screen closing or in the table.
        AppTests.later();
        assertFalse(feedback.isFinishing());
        assertTrue(kept().isEmpty());
    }
}
