/*
 * Test entry whose click starts the dialog test activity through the fragment.
 */
package com.tencent.qqlive.ona.channel;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.ona.dialog.DialoaTestActivity;

class DialogTestClickListener implements View.OnClickListener {
    DialogTestClickListener(SettingCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The fragment's current host activity serves as the Intent's context.
        Intent dialogTest = new Intent(fragment.getActivity(), DialoaTestActivity.class);
        fragment.startActivity(dialogTest);
    }

    final SettingCenterFragment fragment;
}
