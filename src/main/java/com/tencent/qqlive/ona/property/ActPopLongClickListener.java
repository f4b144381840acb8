/*
 * Long-click listener for the pop-up WebView that returns true, consuming every long press so it
 * is not handled further.
 */
package com.tencent.qqlive.ona.property;

import android.view.View;

// Used by ActPopManager.onSuccess
class ActPopLongClickListener implements View.OnLongClickListener {
    final ActPopManager manager;

    ActPopLongClickListener(ActPopManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
