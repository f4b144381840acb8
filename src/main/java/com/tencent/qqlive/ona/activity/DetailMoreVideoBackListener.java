/*
 * Click listener that sends a click on its view to DetailMoreVideoActivity's onBackPressed, so the
 * view acts as that screen's back button.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class DetailMoreVideoBackListener implements View.OnClickListener {
    final DetailMoreVideoActivity activity;

    DetailMoreVideoBackListener(DetailMoreVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
