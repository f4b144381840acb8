/*
 * Adapts the title bar's view-state callbacks for the game center activity. Only the back click
 * acts, passing control to the activity's normal back handling; close, action-button and
 * title-text clicks are ignored.
 */
package com.tencent.qqlive.ona.game.activity;

import com.tencent.qqlive.ona.view.ViewStateListener;

class GameMyCenterBackListener implements ViewStateListener {
    final GameMyCenterActivity activity;

    GameMyCenterBackListener(GameMyCenterActivity activity) {
        this.activity = activity;
    }

    @Override // com.tencent.qqlive.ona.view.ViewStateListener
    public void onCloseClick() {
    }

    @Override // com.tencent.qqlive.ona.view.ViewStateListener
    public void onActionButtonClick() {
    }

    @Override // com.tencent.qqlive.ona.view.ViewStateListener
    public void onBackClick() {
        activity.onBackPressed();
    }

    @Override // com.tencent.qqlive.ona.view.ViewStateListener
    public void onTitleTextClick() {
    }
}
