package com.tencent.qqlive.ona.player.plugin;

/**
 * Runs once the bullet view is ready: bullets start at the live server time or at the player's
 * position.
 */
class BulletPreparedCallback implements Runnable {
    final BulletController controller;

    BulletPreparedCallback(BulletController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.bulletView == null) {
            return;
        }
        controller.started = true;
        if (controller.videoInfo != null && controller.videoInfo.isPlayTypeOne()) {
            controller.bulletView.startAt(controller.getServerTime());
        } else {
            controller.bulletView.startAt(controller.playerInfo.getCurrentTime());
        }
    }
}
