/*
 * Header and footer heights for one PullToRefreshBase, both starting at 0.
 */
package com.tencent.qqlive.views;

public class ScrollInfo {
    final PullToRefreshBase base;
    
    public int headerHeight;
    public int footerHeight;
    
   
    public ScrollInfo(PullToRefreshBase base) {
        this.base = base;
        headerHeight = 0;
        footerHeight = 0;
    }
}
