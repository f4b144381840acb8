/*
 * Takes the result of a pay-state check started by DetailToolbarPresenter.requestCacheState and
 * writes it back into that presenter. On success it stores the status, updates the toolbar
 * download view and closes the loading dialog. Unless silent, it then acts on the status. On
 * failure it closes the dialog and, unless silent, shows a toast.
 */
package com.tencent.qqlive.ona.videodetail;

import com.tencent.qqlive.component.login.ui.LoginDialogs;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

/**
 * 缓存入口检查结果回调
 */
class CacheCheckCallback implements PayStateCallback {

    final DetailToolbarPresenter presenter;
    final boolean silent;

    CacheCheckCallback(DetailToolbarPresenter presenter, boolean silent) {
        this.presenter = presenter;
        this.silent = silent;
    }

    @Override
    public void onStateChecked(int value) {
        presenter.cacheStatus = value;

        if (presenter.toolbarView != null)
            presenter.toolbarView.setDownloadView(value);

        LoginDialogs.dismissLoading();
        // Status 2 is skipped because onIndexChanged(2) would start another check while
        // cacheChecked is still false.
        if (!silent && value != 2)
            presenter.onIndexChanged(value);

        // Set last, so that onIndexChanged above still sees the check as unfinished.
        presenter.cacheChecked = true;
    }

    @Override
    public void onStateFailed(int errorCode) {
        LoginDialogs.dismissLoading();

        if (!silent) {
            ToastUtils.showShort(AppConfig.getConfigTips("cache_entry_check_failed", R.string.cache_entry_check_failed));
        }
    }
}
