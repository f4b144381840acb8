/*
 * Runnable that scrolls a horizontal scroll view so a child comes into view. It scrolls one extra
 * child width past whichever edge the child crossed.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

/**
 * Runnable implementation that scroll horizontal scrollView
 *
 */
class RadioFilterScrollTask implements Runnable{

    final RadioFilterGroupView owner;
    final View child;
    final CustomHorizontalScrollView scrollView;
    
    RadioFilterScrollTask(RadioFilterGroupView owner, View child, CustomHorizontalScrollView scrollView) {
        this.owner = owner;
        this.child = child;
        this.scrollView = scrollView;
    }
    
    @Override
    public void run() {
        if (child != null) {
            int scrollX = scrollView.getScrollX();
            int childX = child.getLeft();
            int offset =  childX - scrollX;
            // An offset of zero or less means the child's left edge is at or left of the visible
            // start. For example, left 100, scrollX 150 and width 80 scroll by -50 - 80 = -130.
            if (offset <= 0) {
                // left side out of scroll screen
                scrollView.scrollBy(offset - child.getWidth(), 0);
            } else {
                // check right side
                // child.getRight() - scrollView.getScrollX() == child.getLeft() + child.getWidth() - scrollView.getScrollX()
                int childRight = childX + child.getWidth();
                offset = childRight - scrollX;
                int remaining = scrollView.getWidth() - offset;
                // remaining is the room left between the child's right edge and the viewport's
                // right side. For example, viewport 300, child right 400 and scrollX 60 give -40,
                // so the view scrolls by 40 plus the child width.
                if (remaining <= 0) {
                    scrollView.scrollBy(-remaining + child.getWidth(), 0);
                }
            }
        }
    }
    
}
