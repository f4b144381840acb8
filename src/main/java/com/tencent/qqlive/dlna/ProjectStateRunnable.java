/*
 * Notifies listeners of the ProjectionStateListener's owner with code 6 when run.
 */
package com.tencent.qqlive.dlna;

class ProjectStateRunnable implements Runnable {

    final ProjectionStateListener holder;

    ProjectStateRunnable(ProjectionStateListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.owner.notifyState(6);
    }
}
