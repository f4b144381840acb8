package com.tencent.qqlive.component.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.STInnerToken;
import com.tencent.qqlive.ona.protocol.jce.STLoginRequest;
import com.tencent.qqlive.ona.protocol.jce.STLoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * A QQ login through the sign-in stand-in ends in an inner session from the backend with QQ as
 * major login; logging out ends it again.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void qqLoginOpensInnerSessionAndLogoutClosesIt() throws Exception {
        BackendStandIn backend = new BackendStandIn();
        backend.install();
        STLoginResponse response = new STLoginResponse();
        response.flag = 1;
        response.innerToken = new STInnerToken();
        response.innerToken.ddwVuser = 777;
        response.innerToken.vsessionKey = "session";
        backend.answer(ProtocolPackage.getCmdId(new STLoginRequest()), response);
        WtloginHelper.registerAccount("12345", "secret", "Tom", "http://img.test/tom.png");

        final LoginManager manager = LoginManager.getInstance();
        // An earlier test in this process may have left its user signed in: sign out first.
        manager.reconcileLogin();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !manager.isLoggedIn();
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.loginWithQQ(activity, LoginSource.USER_CENTER, true);
        LoginFacade.setWxTokens("12345", "secret"); // the QQ login page's submit
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return manager.isLoggedIn();
            }
        });
        assertEquals(2, manager.getLoginType());
        assertEquals("777", manager.getVuserId());
        assertEquals("Tom", manager.getAccountName());
        assertTrue(manager.buildLoginCookie().endsWith("main_login=qq;"));

        manager.reconcileLogin();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !manager.isLoggedIn();
            }
        });
        assertFalse(manager.isQQLoggedIn());
        backend.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }
}
