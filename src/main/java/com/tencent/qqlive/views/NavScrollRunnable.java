package com.tencent.qqlive.views;

/**
 * Deferred call that moves the nav indicator to the last position set, with no offset. The
 * position can be changed until the task runs.
 */
final class NavScrollRunnable implements Runnable{
    final SubHorizontalScrollNav nav;
    
    private int position;
    
    public void setPosition(int pos){
        position = pos;
    }
    
    public NavScrollRunnable(SubHorizontalScrollNav sn){
        nav = sn;
    }
    
    @Override
    public void run() {
        nav.updateIndicator(position,0.0f);
    }

}
