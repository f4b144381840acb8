/*
 * Collects free-text feedback and submits it in the background. A click on the submit frame passes
 * the canSubmit guard into submitFeedback, which rejects blank text and otherwise calls
 * sendFeedback. sendFeedback shows the progress view, may fire LogReport.report, and queues a
 * FeedBackSubmitTask on the shared thread pool. Results reaching onFinish are posted to the main
 * looper as a FeedBackSelectTask. Given an error code, onChange either swaps the edit area for the
 * success area or re-enables submitting.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.appconfig.ChannelManager;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.ResponseListener;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.utils.DeviceUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.utils.UriCodec;
import com.tencent.tvoem.R;

import vspi.LogReport;

/**
 * 意见反馈
 */

public class FeedBackActivity extends CommonActivity implements View.OnClickListener, View.OnFocusChangeListener, ResponseListener{

    private EditText feedbackEditText;
    private FrameLayout submitButton;
    private Button returnButton;

    /**
     * Guards against repeated submissions. It is cleared when a submit starts and set again only
     * on blank input, on a failed result in onChange, or in onResume.
     */
    private boolean canSubmit = true;

    /**
     * Bound to the main looper, so anything posted from onFinish runs on the UI thread whichever
     * thread called onFinish.
     */
    public Handler mainHandler8 = new Handler(Looper.getMainLooper());

    private View progressBar;
    private View editLayout;
    private View successLayout;

    TextView charNumTip;
    private final int maxLength = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_feedback:
            if (canSubmit) {
                canSubmit = false;
                submitFeedback();
            }
            break;
        case R.id.titlebar_return:
            hideKeyboard();
            onBackPressed();
            break;
        default:
            break;
        }
    }

    /**
     * Re-enables submitting whenever the screen returns to the foreground, even if an earlier
     * request has not yet produced a result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        canSubmit = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Clears the hint while the field has focus and restores the feedback_cues text when focus
     * leaves.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            feedbackEditText.setHint("");
        } else {
            feedbackEditText.setHint(R.string.feedback_cues);
        }
    }

    /**
     * 初始化
     */
    private void initViews() {
        editLayout = findViewById(R.id.editLayout);
        successLayout = findViewById(R.id.successLayout);
        feedbackEditText = (EditText) findViewById(R.id.editText_feedback);
        feedbackEditText.setOnFocusChangeListener(this);
        submitButton = (FrameLayout) findViewById(R.id.btn_feedback);
        submitButton.setOnClickListener(this);
        charNumTip = (TextView) findViewById(R.id.char_num_tip);
        FeedBackTextWatcher feedBackTextWatcher = new FeedBackTextWatcher(this);
        feedbackEditText.addTextChangedListener(feedBackTextWatcher);
        progressBar = findViewById(R.id.feedback_progressbar);
        TextView titileNameView = (TextView) findViewById(R.id.titlebar_name);
        titileNameView.setText(getString(R.string.feedback));
        returnButton = (Button) findViewById(R.id.titlebar_return);
        returnButton.setOnClickListener(this);
    }

    /**
     * Text that is empty or only whitespace is refused with a toast, and canSubmit is restored so
     * the user can try again. Otherwise the request is sent and the click event is reported.
     */
    private void submitFeedback() {
        if (feedbackEditText != null) {
            Editable editable = feedbackEditText.getEditableText();
            String content = editable.toString();
            if(TextUtils.isEmpty(content) || content.toString().trim().length() == 0){
                ToastUtils.showToast(getResources().getString(R.string.input_cannot_empty), Toast.LENGTH_SHORT);
                canSubmit = true;
                return;
            }
            sendFeedback(content);
            MTAReport.reportUserEvent("app_feedback_button_click");
        }
    }

    /**
     * build http url
     *
     * @param QQ
     *            ：QQ号 String引用类型可以为null
     * @param flag
     *            ：表示用户是否是优酷用户
     * @param text
     *            ：反馈内容
     * @return String：http格式的url
     */
    static String buildReportUrl(String QQ, boolean flag, String text) {
        // Empty text becomes the literal [Android]. The title is the first 10 characters of the
        // text, so 'hello world!' (12 characters) gives the title 'hello worl'; text of 10
        // characters or fewer is used whole.
        if (TextUtils.isEmpty(text)) {
            text = "[Android]";
        }
        int length = TextUtils.isEmpty(text) ? 0 : text.length();
        String title = length > 10 ? text.substring(0, 10) : text;
        // flag maps to yk=1 or yk=0; sendFeedback passes true exactly when the QQ token is empty.
        int isYKUser = flag ? 1 : 0;

       // A missing QQ value is sent as 0, both in the qq parameter and inside the info block.
       if (TextUtils.isEmpty(QQ)) {
            QQ = "0";
        }

        // The endpoint comes from AppConfig, with a built-in default. text, title, device and the
        // whole semicolon-separated info block go through UriCodec.encodeNullSafe. The other
        // values, including the tokens, GUID, channel and language, are appended as they are.
        final String reportUrl = AppConfig.getConfig(AppConfig.SharedPreferencesKey.feedback_url, "http://feedback.example/reportinfo.fcgi") + "?proxy=1&version=4.3.1.9677" + "&text=" + UriCodec.encodeNullSafe(text) + "&title=" + UriCodec.encodeNullSafe(title) + "&qq=" + QQ + "&yk=" + isYKUser + "&ostype=android" + "&qqlog=" + LoginManager.getInstance().getQQToken() + "&wxlog=" + LoginManager.getInstance().getWxToken() + "&appver=4.3.1.9677" + "&market_id=" + ChannelManager.getInstance().getChannel()
                + "&guid=" + GUIDManager.getInstance().getGuid() + "&selfguid="
                + GUIDManager.getInstance().getGuid() + "&info="
                + UriCodec.encodeNullSafe("DeviceId:" + DeviceUtils.androidId + ";GUID:"
                        + GUIDManager.getInstance().getGuid() + ";Android Version:"
                        + DeviceUtils.osVersion + ";App Version:"
                        + DeviceUtils.productId + ";Device Model:"
                        + DeviceUtils.deviceModel + ";Device Resolution:"
                        + DeviceUtils.shortSide + "*" + DeviceUtils.longSide + ";QQ:" + QQ + ";WX:" + LoginManager.getInstance().getWxToken() + ";IMEI:"
                        + DeviceUtils.getImei())
                + "&install_time=" + DeviceUtils.appModifiedTime
                + "&sysver=" + DeviceUtils.osVersion
                + "&device=" + UriCodec.encodeNullSafe(DeviceUtils.deviceModel) + "&platform=8" + "&lang=" + DeviceUtils.language;
        return reportUrl;
    }

    /**
     * LogReport.report runs only when the log_report_vspi_feed_back_report setting is 0, which is
     * also its default. The submit work is handed to FeedBackSubmitTask on the thread pool, along
     * with this activity, the token, the flag and the text.
     */
    private void sendFeedback(String content) {
        if(progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        String QQ = LoginManager.getInstance().getQQToken();
        boolean flag = TextUtils.isEmpty(QQ);

        if(AppConfig.getConfig("log_report_vspi_feed_back_report", 0) == 0) {
            LogReport.report();
        }
        ThreadPoolManager.getInstance().execute(new FeedBackSubmitTask(this,QQ,flag, content));
    }

    /**
     * Forwards only errorCode; listenerKey and the response bytes are not used here.
     */
    @Override
    public void onFinish(final int listenerKey, final int errorCode, final byte[] data) {
        mainHandler8.post(new FeedBackSelectTask(this,errorCode));
    }

    /**
     * Handles the UI side of a finished request. The progress view is hidden in every case. Code 0
     * means success: it hides the keyboard and replaces the edit layout with the success layout,
     * leaving canSubmit false. Any other code shows a failure toast and allows another attempt.
     */
    public void onChange(int errorCode){
        if(progressBar!=null){
            progressBar.setVisibility(View.GONE);
        }
        if (errorCode == 0) {
            ToastUtils.showToast(getResources().getString(R.string.feedback_submitted_succ), Toast.LENGTH_SHORT);
            MTAReport.reportUserEvent("app_feedback_success");
            hideKeyboard();
            editLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showToast(getResources().getString(R.string.feedback_submission_failed), Toast.LENGTH_SHORT);
            canSubmit = true;
        }
    }

    /**
     * Does nothing when no view holds focus, since there is then no window token to pass.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
