/*
 * Reacts to a finished login on the square page by marking the activity dirty, showing its loading
 * state, rechecking the login state and reloading data, in that order; cancel and logout do
 * nothing.
 */
package com.tencent.qqlive.fancircle.activty;

import com.tencent.qqlive.component.login.LoginListener;

    class SquareLoginListener implements LoginListener {
        final FanCircleSquareActivity activity;

        SquareLoginListener(FanCircleSquareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoginFinish(boolean isSucc, int style, int errCode,
                                  String msgTips) {
            // These steps run whether isSucc is true or false, so a failed login also triggers a
            // reload.
            activity.dirty = true;
            activity.showLoading();
            activity.checkLoginState();
            activity.loadData();
        }

        @Override
        public void onLoginCancel(boolean hasLogin, int cancelType) {

        }

        @Override
        public void onLogoutFinish(boolean isSucc, int style, int type) {
        }
    }
