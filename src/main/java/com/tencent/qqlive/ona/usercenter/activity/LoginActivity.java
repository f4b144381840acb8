/*
 * Offers WX and QQ sign-in buttons and closes once LoginManager reports a successful login.
 * readIntentExtras runs in onCreate before any click can arrive: loginFrom is passed to
 * LoginManager as the login source, and openActivity names the screen to launch after success. The
 * activity listens to LoginManager from onCreate to onDestroy. Leaving by the title-bar back, a
 * slide-out or the back key tells LoginManager the login was cancelled.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.tvoem.R;

/**
 * 登录界面
 */

public class LoginActivity extends CommonActivity implements View.OnClickListener, LoginListener, ViewStateListener {

    private String openActivity;
    private int loginAction;
    private int loginFrom;

    private View loginRootView;

    private View wxLoginView;
    private View qqLoginView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ona_activity_login);
        readIntentExtras();

        initViews();
        registerListener();
    }

    @Override
    protected void playEnterAnimation() {
        overridePendingTransition(R.anim.activity_2_enter_in, R.anim.activity_2_enter_out);
    }

    @Override
    protected void playExitAnimation() {
        overridePendingTransition(R.anim.activity_2_back_in, R.anim.activity_2_back_out);
    }

    @Override
    protected void onDestroy() {
        unregisterListener();
        super.onDestroy();
    }

    /**
     * Missing extras fall back to action 0 and the USER_CENTER source code. The class name in
     * open_activity_key is read only when the action is 1, so for any other action closeActivity
     * simply finishes.
     */
    private void readIntentExtras() {
        Intent i = getIntent();
        if (null != i) {
            loginAction = i.getIntExtra("login_action_key", 0);
            if (loginAction == 1) {
                openActivity = i.getStringExtra("open_activity_key");
            }
            loginFrom = i.getIntExtra("login_from_key", LoginSource.USER_CENTER.getCode());
        }
    }


    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setListener(this);

        wxLoginView = findViewById(R.id.wx_login);
        wxLoginView.setOnClickListener(this);
        qqLoginView = findViewById(R.id.qq_login);
        qqLoginView.setOnClickListener(this);

        loginRootView = findViewById(R.id.login_root_background);
        // Any Throwable raised while applying the login_bg drawable, errors such as
        // OutOfMemoryError included, leaves a plain white background instead.
        try {
            loginRootView.setBackgroundResource(R.drawable.login_bg);
        } catch(Throwable e) {
            loginRootView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    private void registerListener() {
        LoginManager.getInstance().addLoginListener(this);
    }

    private void unregisterListener() {
        LoginManager.getInstance().removeLoginListener(this);
    }

    /**
     * Starts the chosen login and reports a click event. Ids other than the two buttons leave
     * reportEventId null, so nothing is reported.
     */
    @Override
    public void onClick(View v) {
        String reportEventId = null;
        switch (v.getId()) {
        case R.id.wx_login:
            LoginManager.getInstance().loginWithWx(this, LoginSource.fromCode(loginFrom), true);
            reportEventId = "my_qccount_login_weixin_click";
            break;
        case R.id.qq_login:
            LoginManager.getInstance().loginWithQQ(this, LoginSource.fromCode(loginFrom), true);
            reportEventId = "video_jce_qq_login";
            break;
        }

        if (null != reportEventId) {
            MTAReport.reportUserEvent(reportEventId);
        }
    }

    /**
     * The stored class name is resolved against this app's package and launched before this
     * activity finishes.
     */
    private void closeActivity() {
        if (openActivity != null) {
            startActivity(new Intent().setClassName(this, openActivity));
        }
        finish();
    }

    /**
     * Only a success with error code 0 closes the screen; failures keep it open so another method
     * can be chosen.
     */
    @Override
    public void onLoginFinish(boolean isSucceed, int loginType, int errCode, String errMsg) {
        if (isSucceed && errCode == 0) {
            closeActivity();
        }
    }

    @Override
    public void onLogoutFinish(boolean isSucceed, int loginType, int errCode) {
    }

    @Override
    public void onLoginCancel(boolean isSucceed, int loginType) {

    }

    /**
     * onBackClick, onSlideOut and onBackPressed each call notifyLoginCancel before leaving, so an
     * abandoned login is reported as cancelled. onBackClick finishes directly rather than going
     * through onBackPressed, so the cancel is sent once.
     */
    @Override
    public void onBackClick() {
        LoginManager.getInstance().notifyLoginCancel();
        finish();
    }

    @Override
    public void onSlideOut() {
        LoginManager.getInstance().notifyLoginCancel();
        finish();
    }

    @Override
    public void onBackPressed() {
        LoginManager.getInstance().notifyLoginCancel();
        super.onBackPressed();
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onActionButtonClick() {
    }

    @Override
    public void onTitleTextClick() {
    }
}
