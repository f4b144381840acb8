package com.tencent.qqlive.component.login;

import static org.junit.Assert.assertEquals;

import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.usercenter.activity.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A screen listening to the login state hears a QQ login finish, then the logout, with no error. */
@RunWith(RobolectricTestRunner.class)
public class LoginEventsTest {

    @Test
    public void listenersHearLoginThenLogout() throws Exception {
        BackendStandIn backend = new BackendStandIn();
        backend.install();
        Screens.signOut();
        final List<String> heard = new ArrayList<String>();
        LoginListener listener = new LoginListener() {
            public void onLoginFinish(boolean flag, int loginType, int errCode, String errInfo) {
                heard.add("login " + loginType + " " + errCode);
            }

            public void onLogoutFinish(boolean flag, int loginType, int errCode) {
                heard.add("logout " + errCode);
            }

            public void onLoginCancel(boolean flag, int loginType) {
                heard.add("cancel");
            }
        };
        LoginManager.getInstance().addLoginListener(listener);
        try {
            Screens.signInWithQQ(backend);
            Screens.signOut();
        } finally {
            LoginManager.getInstance().removeLoginListener(listener);
            backend.stop();
        }
        // Each ends twice: the QQ login, then the inner session (events 1 and 6, 2 and 7).
        assertEquals(List.of("login 2 0", "login 2 0", "logout 0", "logout 0"), heard);
    }
}
