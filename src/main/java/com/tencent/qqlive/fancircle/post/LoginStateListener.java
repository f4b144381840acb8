/*
 * Listener that FanCircleMessagePresenter registers before it asks for a login refresh. Only the
 * token-refresh callback acts, handing control back to the presenter; the login, logout and cancel
 * callbacks do nothing.
 */
package com.tencent.qqlive.fancircle.post;

import com.tencent.qqlive.component.login.RefreshTokenListener;

class LoginStateListener implements RefreshTokenListener {


    final FanCircleMessagePresenter presenter;

    LoginStateListener(FanCircleMessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRefreshTokenFinish(boolean isSuccess, int loginType, int ret) {

        // A failed refresh reports 257. A successful one runs the pending load again when ret is
        // 0, and reports 257 otherwise.
        if(isSuccess) {
            if ((0 == ret)) {
                // Replays the load chosen by the presenter's state, which was set to 260 or 261
                // just before the refresh was requested.
                presenter.retryPendingLoad();
            } else {
                presenter.sendLoadError();
            }
        } else {
            presenter.sendLoadError();
        }
    }

    @Override
    public void onLoginFinish(boolean arg0, int arg1, int arg2, String arg3) {

    }

    @Override
    public void onLogoutFinish(boolean arg0, int arg1, int arg2) {

    }

    @Override
    public void onLoginCancel(boolean arg0, int arg1) {

    }


}
