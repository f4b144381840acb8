/*
 * Applies a mapped play state to TvProjectController on the handler's thread, notifying 1 only
 * when the state actually changes.
 */
package com.tencent.qqlive.dlna;

class StateUpdateRunnable implements Runnable{
    final ProjectionStateListener owner;
    final int status;

    StateUpdateRunnable(ProjectionStateListener listener, int status){
        owner = listener;
        this.status = status;
    }

    @Override
    public void run(){
        if(status != owner.owner.state){
            owner.owner.state = status;
            owner.owner.notifyState(1);
        }
    }
}
