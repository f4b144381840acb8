package com.tencent.qqlive.ona.usercenter.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback: the counter shows what may still be typed, and a sent report reaches the feedback server. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void typedFeedbackIsCountedAndSent() throws Exception {
        FeedbackServerStandIn server = new FeedbackServerStandIn();
        server.install();
        // A fresh process has shown no toast: the guard against repeating one within seconds must not drop this test's.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.ToastUtils.class, "toast", null);
        try {
            StartApp.bindService(DownloadService.class);
            FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class)).setup().visible().get();
            ((EditText) feedback.findViewById(R.id.editText_feedback)).setText("画面总是卡顿");
            TextView counter = (TextView) feedback.findViewById(R.id.char_num_tip);
            assertEquals("还可输入194字", counter.getText().toString());
            Screens.assertShown(counter);

            Screens.assertShown(feedback.findViewById(R.id.btn_feedback));
            feedback.findViewById(R.id.btn_feedback).performClick();
            Screens.waitFor(() -> feedback.findViewById(R.id.successLayout).isShown());
            Screens.assertShown(StartApp.findText(feedback.findViewById(R.id.successLayout), feedback.getString(R.string.feedback_submitted_succ)));
            assertEquals(feedback.getString(R.string.feedback_submitted_succ), ShadowToast.getTextOfLatestToast());
            assertEquals(1, server.getReports().size());
            assertEquals("画面总是卡顿", server.getReports().get(0).get("text"));
        } finally {
            server.stop();
        }
    }

    /** The first send finds no feedback server and fails; a second tap on the button sends the report. */
    @Test
    public void aReportThatFailedCanBeSentAgain() throws Exception {
        FeedbackServerStandIn gone = new FeedbackServerStandIn();
        gone.stop();
        gone.install();
        org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.ToastUtils.class, "toast", null);
        FeedbackServerStandIn server = null;
        try {
            StartApp.bindService(DownloadService.class);
            FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class)).setup().visible().get();
            ((EditText) feedback.findViewById(R.id.editText_feedback)).setText("画面总是卡顿");
            StartApp.tap(feedback.findViewById(R.id.btn_feedback));
            Screens.waitFor(() -> feedback.getString(R.string.feedback_submission_failed).equals(ShadowToast.getTextOfLatestToast()));

            server = new FeedbackServerStandIn();
            server.install();
            StartApp.tap(feedback.findViewById(R.id.btn_feedback));
            FeedbackServerStandIn up = server;
            Screens.waitFor(() -> up.getReports().size() == 1 && feedback.findViewById(R.id.successLayout).isShown());
            Screens.assertShown(StartApp.findText(feedback.findViewById(R.id.successLayout), feedback.getString(R.string.feedback_submitted_succ)));
            assertEquals("画面总是卡顿", server.getReports().get(0).get("text"));
        } finally {
            if (server != null) {
                server.stop();
            } else {
                com.tencent.qqlive.ona.utils.AppUtils.removeSharePrefrenceKey(com.tencent.qqlive.ona.appconfig.AppConfig.SharedPreferencesKey.feedback_url);
            }
        }
    }
}
