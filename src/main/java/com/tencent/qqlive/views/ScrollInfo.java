package com.tencent.qqlive.views;

public class ScrollInfo {
    final PullToRefreshBase base;
    
    public int position;
    public int offset;
    
   
    public ScrollInfo(PullToRefreshBase base) {
        this.base = base;
        position = 0;
        offset = 0;
    }
}
