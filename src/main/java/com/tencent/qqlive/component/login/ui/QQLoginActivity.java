/*
 * Drives the account and password login form. onCreate looks up the views, attaches focus and text
 * listeners that share the package-visible inputs and the passwordAutoFilled flag, and registers
 * with LoginManager, which onDestroy undoes. Tapping login validates and trims the fields, then
 * calls LoginFacade with the password or, once verifyCodeRequired is set, with the verify code.
 * Results come back through onLoginFinish, which either closes with RESULT_OK or switches into the
 * verify-code state, and through onResponse, which loads a new verify-code image.
 */
package com.tencent.qqlive.component.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlive.component.login.HttpResponseCallback;
import com.tencent.qqlive.component.login.LoginFacade;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.tvoem.R;

/**
 * Account and password login screen. It gets login results through LoginListener and verify-code
 * images through HttpResponseCallback.
 */
public class QQLoginActivity extends Activity implements View.OnClickListener, HttpResponseCallback, LoginListener {
    static final String TAG = QQLoginActivity.class.getSimpleName();

    private Context context;
    private Button returnButton;

    /**
     * Package-visible so the focus listeners and text watchers can read these fields and toggle
     * the clear buttons.
     */
    EditText accountInput;
    EditText passwordInput;
    private ImageView verifyCodeImage;
    private EditText verifyCodeInput;
    ImageView accountClear;
    ImageView passwordClear;

    private View loginButton;
	private TextView loginText;
	private ProgressBar loginProgress;

	private ImageView verifyCodeLine;
	private View verifyCodeContainer;

	/**
	 * Shared with the two text watchers, which reset it on any edit; while it is set, the account
	 * watcher also empties the password.
	 */
	boolean passwordAutoFilled;
	/**
	 * Chooses which LoginFacade call attemptLogin makes and whether validateInput demands a verify
	 * code.
	 */
	private boolean verifyCodeRequired;

	/**
	 * Trimmed copies taken by validateInput at the last successful check; account is also reused
	 * when the verify-code image is tapped, and it is null until a check passes.
	 */
	private String account;
	private String password;
	private String verifyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QQLiveApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_login);
		context = this;
		// Views must be looked up before bindListeners, which attaches listeners to these fields.
		initViews();
		bindListeners();
		resetState();
		// Paired with the null call in onDestroy, just as the listener registration is paired with
		// its removal.
		LoginFacade.saveWxAccount(this);
		LoginManager.getInstance().addLoginListener(this);
    }

	@Override
	protected void onDestroy() {
		LoginFacade.saveWxAccount(null);
		LoginManager.getInstance().removeLoginListener(this);
		super.onDestroy();
	}

    private void initViews() {
        ((TextView)findViewById(R.id.titlebar_name)).setText(getString(R.string.account_login));
        returnButton = (Button) findViewById(R.id.titlebar_return);

		accountInput = (EditText) findViewById(R.id.QQ_number);
		passwordInput = (EditText) findViewById(R.id.QQ_password);
		verifyCodeImage = (ImageView)findViewById(R.id.verify_code_img);//验证码image
		verifyCodeInput = (EditText) findViewById(R.id.verify_code);//验证码输入框
		accountClear = (ImageView)findViewById(R.id.userinfo_clear);//QQ号码清空按钮
		passwordClear = (ImageView)findViewById(R.id.userpwd_clear);//QQ密码清空按钮

		loginButton = findViewById(R.id.login_btn);
		loginText = (TextView) findViewById(R.id.login_txt);
		loginProgress = (ProgressBar) findViewById(R.id.login_progressbar);

		verifyCodeLine = (ImageView) findViewById(R.id.verify_code_line);//验证码线条
		verifyCodeContainer = findViewById(R.id.inputVerifyCode);//验证码输入框和验证码

		showLoginIdle();
    }

    private void bindListeners() {
		returnButton.setOnClickListener(this);
		passwordClear.setOnClickListener(this);
		accountClear.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		verifyCodeImage.setOnClickListener(this);
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        accountInput.setOnFocusChangeListener(new AccountFocusListener(this));
        accountInput.addTextChangedListener(new AccountTextWatcher(this));
    }

	private void resetState() {
		verifyCodeRequired = false;
		passwordAutoFilled = false;
	}

	@Override
	public void onBackPressed() {
		// Back, like the title-bar return button, clears the login state before leaving; the
		// result stays RESULT_CANCELED, which QQEntryActivity also treats as a cancel.
		LoginFacade.clearLogin();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfo_clear:
			accountInput.getEditableText().clear();
			break;
		case R.id.userpwd_clear:
			passwordInput.getEditableText().clear();
			break;
		case R.id.verify_code_img:
			LoginFacade.setAccountJson(account);//刷新验证码
			break;
		case R.id.login_btn:
			attemptLogin();
			break;
		case R.id.titlebar_return:
			LoginFacade.clearLogin();
			finish();
			break;
		default:
			break;
		}
	}

	private void attemptLogin() {
		if (!validateInput()) {
			return;
		}

		// The network is checked only after the fields pass, so the empty-field messages take
		// priority over the network message.
		if (!NetworkUtils.isNetworkAvailable()) {
			Toast.makeText(context, R.string.network_error_tips, Toast.LENGTH_SHORT).show();
			return;
		}

		// The button stays disabled until a result restores it via showLoginIdle, so a second tap
		// cannot start another request in the meantime.
		showLoggingIn();

		if(!verifyCodeRequired) {
			LoginFacade.setWxTokens(account, password);//登陆
		}else {
			LoginFacade.setWxUserInfo(account,verifyCode);
		}
	}

	private boolean validateInput() {
		if (TextUtils.isEmpty(accountInput.getText())) {
			Toast.makeText(context, R.string.input_qq_tips, Toast.LENGTH_SHORT).show();
			return false;
		}

		if (TextUtils.isEmpty(passwordInput.getText())) {
			Toast.makeText(context, R.string.input_pwd_tips, Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if (verifyCodeRequired && TextUtils.isEmpty(verifyCodeInput.getText())) {
			Toast.makeText(context, R.string.input_verify_code_tips, Toast.LENGTH_SHORT).show();
			return false;
		}

		account = accountInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		// This is read even when no verify code is required, in which case it may be empty.
		verifyCode = verifyCodeInput.getText().toString().trim();
		return true;
	}

	private void showLoggingIn() {
		loginButton.setEnabled(false);
		loginText.setText(R.string.logging_in);
		loginProgress.setVisibility(View.VISIBLE);
	}

	private void showLoginIdle() {
		loginButton.setEnabled(true);
		loginText.setText(R.string.login);
		loginProgress.setVisibility(View.GONE);
	}

	private void showVerifyCode() {
		// Account and password are locked while a code is pending, so they cannot change;
		// hideVerifyCode unlocks them.
		verifyCodeRequired = true;
		verifyCodeContainer.setVisibility(View.VISIBLE);
		verifyCodeLine.setVisibility(View.VISIBLE);
		verifyCodeInput.setText("");
		showLoginIdle();
		disableInputs();
		verifyCodeInput.requestFocus();
	}

	private void hideVerifyCode() {
		verifyCodeRequired = false;
		verifyCodeContainer.setVisibility(View.GONE);
		verifyCodeLine.setVisibility(View.GONE);
		enableInputs();
	}

	private void enableInputs() {
		accountInput.setEnabled(true);
		passwordInput.setEnabled(true);
		accountClear.setEnabled(true);
		passwordClear.setEnabled(true);
	}

	private void disableInputs() {
		accountInput.setEnabled(false);
		passwordInput.setEnabled(false);
		accountClear.setEnabled(false);
		passwordClear.setEnabled(false);
	}

	@Override
	public void onResponse(String url, int errorCode, byte[] response, String lastStat) {
		// Zero means the image request succeeded; if LoginFacade.getAvatar still returns no
		// bitmap, the failure message is shown and the form is left as it was.
		if (errorCode == 0) {
			Bitmap bmp = LoginFacade.getAvatar(url);
			if (bmp == null) {
				Toast.makeText(context, R.string.failed_refresh_verification_code, Toast.LENGTH_SHORT).show();
			} else {
				verifyCodeImage.setImageBitmap(bmp);
				showVerifyCode();
			}
		} else {
			Toast.makeText(context, R.string.verification_code_refresh_failed, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onLoginFinish(boolean success, int source, int error, String message) {
		// Events from any other source are ignored by this screen.
		if(source == 2) {
			if(error == 0) {
				// Success clears the verify-code state before the activity closes with RESULT_OK.
				showLoginIdle();
				hideVerifyCode();
				setResult(Activity.RESULT_OK, new Intent());
				finish();
			} else {
				// Every failure re-enables the login button before the handling for that error.
				showLoginIdle();
				switch (error) {
				case 2: {//显示验证码
					// The verify-code UI is shown even when no bitmap is found, in which case the
					// previous image stays.
					Bitmap bitmap = LoginFacade.getAvatar(LoginManager.getInstance().getQQToken());
					if(bitmap != null)
						verifyCodeImage.setImageBitmap(bitmap);
					showVerifyCode();
					Toast.makeText(context, R.string.input_verify_code_tips, Toast.LENGTH_SHORT).show();
					break;
				}
				case -1007:
					// This case keeps the verify-code state and the typed password, unlike the
					// default case.
					Toast.makeText(context, R.string.network_error_tips, Toast.LENGTH_SHORT).show();
					break;
				default:
					// Any other error shows the message it was given, leaves the verify-code state
					// and clears the password, so it must be typed again.
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					hideVerifyCode();
					passwordInput.setText("");
					break;
				}
			}
		}
	}

	/**
	 * Cancel and logout notifications leave this screen unchanged.
	 */
	@Override
	public void onLoginCancel(boolean success, int source) {
	}

	@Override
	public void onLogoutFinish(boolean success, int source, int error ) {

	}
}
