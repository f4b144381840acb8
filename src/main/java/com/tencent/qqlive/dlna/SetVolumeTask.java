/*
 * Carries a volume request to the controller's projection client when run. The result is handled
 * by SetVolumeCallback, which reads this task's volume and action code.
 */
package com.tencent.qqlive.dlna;

class SetVolumeTask implements Runnable {
    final TvProjectController owner;
    final int volume;
    final int actionCode;

    SetVolumeTask(TvProjectController owner, int volume, int actionCode) {
        this.owner = owner;
        this.volume = volume;
        this.actionCode = actionCode;
    }

    @Override
    public void run() {
        this.owner.projectionClient.setVolume(this.volume, new SetVolumeCallback(this));
    }
}
