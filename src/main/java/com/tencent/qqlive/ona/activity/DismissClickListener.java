/*
 * Closes the dialog of the activity held by the owning SharePhotoCutClickListener when its view is
 * clicked.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SharePhotoCutClickListener owner;

    DismissClickListener(SharePhotoCutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.activity.dialog.dismiss();
    }
}
