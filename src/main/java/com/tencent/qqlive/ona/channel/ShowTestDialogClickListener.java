/*
 * Shows the shared test-entry dialog, which initTestEntries built with a TestEntryAdapter, when
 * the test-list entry is clicked.
 */
package com.tencent.qqlive.ona.channel;

import android.view.View;

import com.tencent.qqlive.ona.dialog.ListDialog;

class ShowTestDialogClickListener implements View.OnClickListener {
    ShowTestDialogClickListener(SettingCenterFragment fragment, ListDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.show();
    }

    final SettingCenterFragment fragment;
    final ListDialog dialog;
}
