/*
 * Main-thread task posted when the apply-gift call reports a nonzero errType or a null response.
 * It walks the manager's listeners with ApplyGiftFailCallback, which reads errCode back from this
 * task.
 */
package com.tencent.qqlive.ona.live.model;

class ApplyGiftFailRunnable implements Runnable{
    final LiveGiftManager owner;
    final int errCode;

    ApplyGiftFailRunnable(LiveGiftManager owner, int errCode) {
        this.owner = owner;
        this.errCode = errCode;
    }

    @Override
    public void run() {
        owner.listeners.forEach(new ApplyGiftFailCallback(this));
    }
}
