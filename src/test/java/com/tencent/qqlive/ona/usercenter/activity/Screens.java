package com.tencent.qqlive.ona.usercenter.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.tencent.qqlive.component.login.LoginFacade;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.STInnerToken;
import com.tencent.qqlive.ona.protocol.jce.STLoginRequest;
import com.tencent.qqlive.ona.protocol.jce.STLoginResponse;

import java.time.Duration;
import java.util.concurrent.Callable;

import oicq.wlogin_sdk.request.WtloginHelper;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** What the account tests share: waiting, signing in. */
public final class Screens {


    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** Signs a QQ user in anew through the sign-in stand-in; the backend opens the inner session. */
    public static void signInWithQQ(BackendStandIn backend) throws Exception {
        final LoginManager manager = LoginManager.getInstance();
        signOut();
        answerLogin(backend);
        WtloginHelper.registerAccount("10001", "pw", "Ann", "http://img.test/ann.png");
        manager.loginWithQQ(Robolectric.buildActivity(Activity.class).setup().get(), LoginSource.USER_CENTER, true);
        LoginFacade.setWxTokens("10001", "pw");
        waitFor(manager::isLoggedIn);
    }

    /** The backend opens an inner session for each login the app brings it. */
    public static void answerLogin(BackendStandIn backend) {
        STLoginResponse response = new STLoginResponse();
        response.flag = 1;
        response.innerToken = new STInnerToken();
        response.innerToken.ddwVuser = 42;
        response.innerToken.vsessionKey = "key";
        backend.answer(ProtocolPackage.getCmdId(new STLoginRequest()), response);
    }

    /** The view is drawn on the screen: shown, with a size. */
    public static void assertShown(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    /** Tests end signed out: the login state lives on in the process. A login that the app still has in flight lands first. */
    public static void signOut() throws Exception {
        Object model = ReflectionHelpers.getField(LoginManager.getInstance(), "loginStore");
        waitFor(() -> (Integer) ReflectionHelpers.getField(model, "loginRequestId") == -1);
        shadowOf(Looper.getMainLooper()).idle();
        LoginManager.getInstance().reconcileLogin();
        waitFor(() -> !LoginManager.getInstance().isLoggedIn());
    }
}
