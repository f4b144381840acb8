/*
 * Click listener on the pop-up's touch view; any tap hides the effect page through the manager's
 * hidePopView.
 */
package com.tencent.qqlive.ona.property;

import android.view.View;

// Used by ActPopManager.onSuccess
class ActPopViewClickListener implements View.OnClickListener {
    final ActPopManager manager;

    ActPopViewClickListener(ActPopManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.hidePopView();
    }
}
