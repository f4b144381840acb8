/*
 * Runnable that calls VipActionTipsPresenter.checkQuery when run; the presenter posts it one
 * second after bus event 501.
 */
package com.tencent.qqlive.ona.videodetail;

class DelayedQueryTask implements Runnable {
    final VipActionTipsPresenter presenter;

    DelayedQueryTask(VipActionTipsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.checkQuery();
    }
}
