/*
 * Watches login events for a DownloadAuthHelper whose itemKind, item fields, busy flag and
 * payCallback were set by one of the dialog click listeners. Kinds 5 and 7 resume the download
 * once VIP info arrives and the user is VIP; kind 4 resumes once the ticket total arrives. Each
 * handled event unregisters the helper's listener first, so the download resumes at most once per
 * registration. A logout or cancel unregisters without resuming.
 */
package com.tencent.qqlive.ona.videodetail;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.TickVipListener;

class PayLoginListener implements TickVipListener {
    final DownloadAuthHelper payController;


    PayLoginListener(DownloadAuthHelper downloadAuthHelper) {
        payController = downloadAuthHelper;
    }

    @Override
    public void onRefreshTokenFinish(boolean success, int type, int errCode) {
    }

    @Override
    public void onLoginFinish(boolean success, int type, int errCode, String msg) {
    }

    @Override
    public void onLogoutFinish(boolean success, int type, int errCode) {
        LoginManager.getInstance().removeLoginListener(payController.loginListener);
    }

    @Override
    public void onLoginCancel(boolean success, int type) {
        LoginManager.getInstance().removeLoginListener(payController.loginListener);
    }

    @Override
    public void onGetUserVIPInfoFinish(int errCode) {
        // Other kinds, such as 4, leave the listener registered here. For kind 5 or 7, errCode 0
        // without VIP status removes the listener and resumes nothing, and payCallback is not
        // told.
        if (this.payController.itemKind == 5) {
            LoginManager.getInstance().removeLoginListener(payController.loginListener);
            if (errCode == 0 && LoginManager.getInstance().isVip()) {
                payController.loginThenDownload(payController.itemId, payController.itemName, payController.itemSource, 5, payController.payCallback);
            }
        } else if (this.payController.itemKind == 7) {
            LoginManager.getInstance().removeLoginListener(payController.loginListener);
            if (errCode == 0 && LoginManager.getInstance().isVip()) {
                payController.loginThenDownload(payController.itemId, payController.itemName, payController.itemSource, 7, payController.payCallback);
            }
        }
    }

    @Override
    public void onGetTickTotalFinish(int errCode) {
        // Example: busy true with a ticket total of 2 resumes the download, while busy false
        // resumes only if the user is VIP. A non-zero errCode removes the listener without
        // resuming.
        if (this.payController.itemKind == 4) {
            LoginManager.getInstance().removeLoginListener(payController.loginListener);
            if (errCode == 0) {
                if (this.payController.busy && LoginManager.getInstance().getTickTotal() > 0) {
                    payController.loginThenDownload(payController.itemId, payController.itemName, payController.itemSource, 4, payController.payCallback);
                } else if (!this.payController.busy && LoginManager.getInstance().isVip()) {
                    payController.loginThenDownload(payController.itemId, payController.itemName, payController.itemSource, 4, payController.payCallback);
                }
            }
        }
    }
}
