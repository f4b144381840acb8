/*
 * Handles the send tap on the write-message screen. It checks the network, uses the activity's
 * dirty flag to block repeated taps, validates the title and then the body and screenshots through
 * PostUtils, and on success returns the draft to the caller and finishes. Every rejection after
 * the flag is set clears dirty again so the user can retry; only a successful send leaves it set.
 */
package com.tencent.qqlive.fancircle.activty;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.qqlive.fancircle.helper.PostUtils;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

public class WriteMsgClickListener implements View.OnClickListener {
    final FanCircleWriteMsgActivity activity;
    private EditText inputView;

    private Context context;

    public WriteMsgClickListener(FanCircleWriteMsgActivity activity, Context context, EditText editText) {
        this.activity = activity;
        this.context = context;
        inputView = editText;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShort(R.string.fancircle_network_tips);
        } else {
            // When dirty is already set, a send is in progress and the tap is dropped without any
            // feedback.
            if (activity.dirty) {
                return;
            } else {
                activity.dirty = true;
                // The network is checked a second time; if it went down between the two checks,
                // the else branch releases the flag and shows the network toast.
                if (NetworkUtils.isNetworkAvailable()) {
                    MTAReport.reportUserEvent("bo_fs_bar_publish_send");
                    String strTitle = activity.titleEdit.getText().toString();
                    // Null or zero-length titles are rejected first; TextUtils.isEmpty does not
                    // trim, so a title of only spaces goes on to the length check.
                    if (TextUtils.isEmpty(strTitle)) {
                        activity.dirty = false;
                        Toast.makeText(
                                context,
                                context.getResources().getString(
                                        R.string.fancircle_deliver_title_tips),
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else if (strTitle.trim().length() < 5) {
                        activity.dirty = false;
                        Toast.makeText(
                                context,
                                context.getResources().getString(
                                        R.string.fancircle_deliver_title_min_len_tips),
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!PostUtils.validateInput(context, activity.feedbackEdit.getText().toString(), activity.photoAdapter.getScreenShots())) {
                        activity.dirty = false;
                        return;
                    }

                    Intent intent = new Intent();
                    // The extras come from the activity's buildDraftExtras. setResult must be
                    // called before finish to reach the caller.
                    intent.putExtras(activity.buildDraftExtras());
                    activity.setResult(-1, intent);

                    // The input panel is dismissed before finish, and only when it is showing.
                    if (activity.inputPanel.isShowing())
                        activity.inputPanel.dismiss();
                    activity.finish();
                } else {
                    activity.dirty = false;
                    ToastUtils.showShort(R.string.fancircle_network_tips);
                }
            }
        }
    }
}
