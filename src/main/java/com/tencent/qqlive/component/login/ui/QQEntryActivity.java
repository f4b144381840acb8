/*
 * Dispatches a login request according to the key_mode extra. The SSO mode shows a loading dialog
 * and forwards the caller's key_params and key_action extras to an external agent activity, while
 * the normal mode opens QQLoginActivity. Both are started for a result; when one returns, the
 * dialog is closed, a cancelled or empty result clears the login state, and an SSO result is
 * unpacked and saved through LoginFacade before this activity finishes.
 */
package com.tencent.qqlive.component.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.qqlive.component.login.LoginFacade;
import com.tencent.qqlive.ona.dialog.LoadingDialog;

import oicq.wlogin_sdk.tools.ErrMsg;

public class QQEntryActivity extends Activity {
	private LoadingDialog loadingDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			String mode = intent.getStringExtra("key_mode");
			// Any other mode, or a missing intent, launches nothing.
			if("model_value_sso".equals(mode)) {
				launchSsoLogin();
			} else if("model_value_normal".equals(mode)) {
				launchNormalLogin();
			}
		}
	}

	private void launchSsoLogin() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, null);
		}
		loadingDialog.show();

		Intent intent = new Intent();
		intent.setClassName("com.tencent.mobileqq",
				"com.tencent.open.agent.AgentActivity");
		intent.putExtra("key_params", getIntent().getBundleExtra("key_params"));
		intent.putExtra("key_action", getIntent()
				.getStringExtra("key_action"));
		startActivityForResult(intent, 256);
	}
	
	private void launchNormalLogin() {
		Intent intent = new Intent(this, QQLoginActivity.class);
		startActivityForResult(intent, 257);		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		// QQLoginActivity returns RESULT_CANCELED by default when it is left by back or by its
		// return button, so those exits land here too.
		if (resultCode == Activity.RESULT_CANCELED || data == null) {
			LoginFacade.clearLogin();
			finish();
			return;
		}
		
		// A normal-login result that is OK saves nothing here; the activity just finishes.
		if (256 == requestCode) {
			int _code = data.getExtras().getInt("quicklogin_ret");
			ErrMsg _errMsg = (ErrMsg) data.getExtras().getParcelable("ERRMSG");
			String _uin = data.getExtras().getString("quicklogin_uin");
			byte[] _token = data.getExtras().getByteArray("quicklogin_buff");
			
			// A missing error object is passed on as a null message.
			String errMsg = _errMsg != null ? _errMsg.getMessage() : null;
			LoginFacade.saveLoginInfo(_code, errMsg, _uin, _token);
		}
		finish();
	}
	
}
