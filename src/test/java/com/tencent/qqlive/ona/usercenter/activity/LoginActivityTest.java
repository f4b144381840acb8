package com.tencent.qqlive.ona.usercenter.activity;

import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.qqlive.ona.activity.StartApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.ui.QQEntryActivity;
import com.tencent.qqlive.component.login.ui.QQLoginActivity;
import com.tencent.qqlive.ona.dialog.CommonDialog;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.STInnerToken;
import com.tencent.qqlive.ona.protocol.jce.STLoginRequest;
import com.tencent.qqlive.ona.protocol.jce.STLoginResponse;
import com.tencent.tvoem.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import oicq.wlogin_sdk.request.WtloginHelper;

/** Login screen -> QQ -> account and password typed -> the account screen shows the user; its logout ends it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendStandIn backend;

    @After
    public void stop() throws Exception {
        Screens.signOut();
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void qqLoginFromTheLoginScreenShowsTheUserOnTheAccountScreen() throws Exception {
        backend = new BackendStandIn();
        backend.install();
        StartApp.bindService(DownloadService.class);
        STLoginResponse response = new STLoginResponse();
        response.flag = 1;
        response.innerToken = new STInnerToken();
        response.innerToken.ddwVuser = 42;
        response.innerToken.vsessionKey = "key";
        backend.answer(ProtocolPackage.getCmdId(new STLoginRequest()), response);
        WtloginHelper.registerAccount("10001", "pw", "Ann", "http://img.test/ann.png");

        // The user centre's login row asks for the account screen after the login.
        Intent fromUserCentre = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("login_action_key", 1)
                .putExtra("open_activity_key", AccountActivity.class.getName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromUserCentre).setup().get();
        login.findViewById(R.id.qq_login).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QQEntryActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(QQEntryActivity.class, next).setup();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QQLoginActivity qq = Robolectric.buildActivity(QQLoginActivity.class, next).setup().get();
        ((EditText) qq.findViewById(R.id.QQ_number)).setText("10001");
        ((EditText) qq.findViewById(R.id.QQ_password)).setText("pw");
        qq.findViewById(R.id.login_btn).performClick();
        Screens.waitFor(LoginManager.getInstance()::isLoggedIn);
        assertTrue(qq.isFinishing());
        assertTrue(login.isFinishing());

        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, next).setup().visible().get();
        TextView name = (TextView) account.findViewById(R.id.major_name);
        assertEquals("Ann", name.getText().toString());
        Screens.assertShown(name);
        account.findViewById(R.id.major_login).performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.waitFor(() -> !LoginManager.getInstance().isLoggedIn());
        assertTrue(account.isFinishing());
    }

    /** With the QQ app on the device, the QQ login hands the sign-in to its AgentActivity (SSO). */
    @Test
    public void qqLoginGoesThroughTheQQAppWhereItIsInstalled() {
        StartApp.bindService(DownloadService.class);
        backend = null;
        ActivityInfo agent = new ActivityInfo();
        agent.packageName = "com.tencent.mobileqq";
        agent.name = "com.tencent.open.agent.AgentActivity";
        PackageInfo qq = new PackageInfo();
        qq.packageName = agent.packageName;
        qq.activities = new ActivityInfo[] {agent};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        login.findViewById(R.id.qq_login).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("model_value_sso", next.getStringExtra("key_mode"));
        QQEntryActivity entry = Robolectric.buildActivity(QQEntryActivity.class, next).setup().get();
        assertEquals(agent.name, shadowOf(entry).getNextStartedActivityForResult().intent.getComponent().getClassName());
        LoginManager.getInstance().notifyLoginCancel();
    }
}
