package com.tencent.qqlive.ona.game.activity;

import android.view.View;

class QQLoginClickListener implements View.OnClickListener {
    final GameMyCenterActivity activity;

    QQLoginClickListener(GameMyCenterActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Every click goes straight to login, with no state check.
        activity.doLogin();
    }
}
