package com.tencent.qqlive.component.login;

/**
 * Told how the user answered the account authorize tip: accepted (log in or switch) or declined.
 */
public interface LoginTipCallback {
    void onAccepted();

    void onDeclined();
}
