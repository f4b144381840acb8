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
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.dialog.CommonDialog;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.wxapi.WXEntryActivity;
import com.tencent.tvoem.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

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

    /** With the backend answering logins, the login screen as the user centre's login row opens it: it asks for the account screen after the login. */
    private LoginActivity loginFromUserCentre() throws Exception {
        backend = new BackendStandIn();
        backend.install();
        StartApp.bindService(DownloadService.class);
        Screens.answerLogin(backend);
        Intent fromUserCentre = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("login_action_key", 1)
                .putExtra("open_activity_key", AccountActivity.class.getName());
        return Robolectric.buildActivity(LoginActivity.class, fromUserCentre).setup().get();
    }

    @Test
    public void qqLoginFromTheLoginScreenShowsTheUserOnTheAccountScreen() throws Exception {
        LoginActivity login = loginFromUserCentre();
        WtloginHelper.registerAccount("10001", "pw", "Ann", "http://img.test/ann.png");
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

    /**
     * Login screen -> WeChat, where the WeChat app is installed: it answers with a code, the app
     * exchanges the code for a token and the user's name, the backend opens the session and the
     * account screen shows the user.
     */
    @Test
    public void wxLoginFromTheLoginScreenShowsTheUserOnTheAccountScreen() throws Exception {
        LoginActivity login = loginFromUserCentre();
        String token = backend.serveFile("/sns/oauth2/access_token",
                "{\"openid\":\"wx1\",\"access_token\":\"tok\",\"refresh_token\":\"ref\",\"expires_in\":7200}".getBytes(StandardCharsets.UTF_8));
        backend.serveFile("/sns/userinfo", "{\"nickname\":\"Wen\",\"headimgurl\":\"\"}".getBytes(StandardCharsets.UTF_8));
        AppUtils.setValueToPrefrences(AppConfig.SharedPreferencesKey.wx_oauth_host, token.substring(0, token.indexOf("/sns/")));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        try {
            login.findViewById(R.id.wx_login).performClick();
            Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
            Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
            Screens.waitFor(LoginManager.getInstance()::isLoggedIn);

            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
            AccountActivity account = Robolectric.buildActivity(AccountActivity.class, next).setup().visible().get();
            Screens.assertShown(StartApp.findText(account.getWindow().getDecorView(), "Wen"));
        } finally {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(wechat.packageName);
            AppUtils.removeSharePrefrenceKey(AppConfig.SharedPreferencesKey.wx_oauth_host);
        }
    }
}
