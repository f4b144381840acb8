/*
 * Bridge activity that forwards fast-login parameters to the mobile QQ agent activity and reports
 * the reply to QQFastLoginManager. onCreate shows a loading dialog and launches the agent with
 * request code 256. If launching throws, the manager receives failure code -1, a toast is shown
 * and the activity finishes. onActivityResult dismisses the dialog, then either passes the reply
 * to handleLoginResult or reports a cancel. The activity finishes on every path.
 */
package com.tencent.qqlive.component.fastlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.qqlive.ona.dialog.LoadingDialog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import oicq.wlogin_sdk.tools.ErrMsg;

public class QQFastEntryActivity extends Activity {
    private LoadingDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            launchQQLogin();
        }
    }

    private void launchQQLogin() {
        try {
            if (dialog == null) {
                dialog = new LoadingDialog(this, null);
            }
            dialog.show();
            Intent in = new Intent();
            in.setClassName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity");
            // Copies the extras that startFastLogin put on the intent; both are null if that setup
            // threw before adding them.
            in.putExtra("key_params", getIntent().getBundleExtra("key_params"));
            in.putExtra("key_action", getIntent().getStringExtra("key_action"));
            startActivityForResult(in, 256);
        } catch (Throwable t) {
            QQFastLoginManager.getInstance().handleLoginResult(-1, "qq not installed", null, null);
            ToastUtils.show(R.string.mobile_qq_not_installed, Toast.LENGTH_SHORT);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // A result code of 0 is Activity.RESULT_CANCELED; that case, or a reply with no data, is
        // reported as a cancel.
        if (resultCode != 0 && data != null) {
            // With a non-cancel result, any request code other than 256 finishes the activity
            // without notifying the manager.
            switch (requestCode) {
                case 256:
                    // A missing "quicklogin_ret" reads as 0, which handleLoginResult treats as
                    // success.
                    int ret = data.getExtras().getInt("quicklogin_ret");
                    ErrMsg errMsg = (ErrMsg) data.getExtras().getParcelable("ERRMSG");
                    String uin = data.getExtras().getString("quicklogin_uin");
                    byte[] fastLoginReq = data.getExtras().getByteArray("quicklogin_buff");
                    String errText = null;
                    if (errMsg != null) {
                        errText = errMsg.getMessage();
                    }

                    QQFastLoginManager.getInstance().handleLoginResult(ret, errText, uin, fastLoginReq);
                    break;
            }
            finish();
        } else {
            QQFastLoginManager.getInstance().handleLoginCancel();
            finish();
        }
    }
}
