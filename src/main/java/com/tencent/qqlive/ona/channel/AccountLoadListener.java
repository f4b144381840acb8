/*
 * Forwards account-model load results to the fragment. On a zero error code it reads the model's
 * current items and passes them to updateDynamicList.
 */
package com.tencent.qqlive.ona.channel;

import com.tencent.qqlive.ona.model.DynamicItemWrapper;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;

import java.util.ArrayList;

class AccountLoadListener implements LoadFinishListener {
    AccountLoadListener(SettingCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel m, int errCode, boolean isFromCache, boolean isFullData) {
        // A nonzero errCode leaves the list unchanged. The cache and full-data flags are not
        // consulted.
        if (errCode == 0) {
            ArrayList<DynamicItemWrapper> items = fragment.accountModel.getItems();
            fragment.updateDynamicList(items);
        }
    }

    final SettingCenterFragment fragment;
}
