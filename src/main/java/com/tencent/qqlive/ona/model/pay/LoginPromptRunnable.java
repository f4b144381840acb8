/*
 * Runs on the model's main-looper handler when the payment service needs a login, asking the
 * listener to show login with empty prices.
 */
package com.tencent.qqlive.ona.model.pay;

class LoginPromptRunnable implements Runnable {
    final PayLogicModel model;

    LoginPromptRunnable(PayLogicModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        if (this.model.listener != null) {
            this.model.listener.showLogin(false, "", "", this.model.priceType, this.model.hasTicket);
        }

    }
}
