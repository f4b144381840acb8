/*
 * ViewPager that changes the order its children are drawn in, based on how far each child's
 * horizontal centre is from the pager's centre on screen, so the pages nearest the middle are
 * drawn over their neighbours.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

public class FloatViewPager extends ViewPager {
    private ArrayList<Integer> sortedPosition = new ArrayList();
    private SparseArray<Integer> positionChildrenMap = new SparseArray();

    public FloatViewPager(Context context) {
        super(context);
        setChildrenDrawingOrderEnabled(true);
    }

    public FloatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    // Children farther from the pager's center are drawn first, so the centered page ends up on top.
    protected int getChildDrawingOrder(int childCount, int i) {
        // The order is rebuilt on the first call of each drawing pass, or whenever the child count
        // changes.
        if (i == 0 || this.positionChildrenMap.size() != childCount) {
            this.sortedPosition.clear();
            this.positionChildrenMap.clear();
            int centerX = getCenterX(this);
            for (int j = 0; j < childCount; j++) {
                int k = Math.abs(centerX - getCenterX(getChildAt(j)));
                if (this.positionChildrenMap.get(k) != null) {
                    // Two children at the same distance would share a key, so the second one's key
                    // is raised by one.
                    k++;
                }
                this.sortedPosition.add(Integer.valueOf(k));
                this.positionChildrenMap.append(k, Integer.valueOf(j));
            }
            Collections.sort(this.sortedPosition);
        }
        // Reads the sorted distances from the largest down, e.g. distances [0, 300, 310] draw the
        // child at 310 first and the centred child last.
        return this.positionChildrenMap.get(this.sortedPosition.get((childCount - 1) - i).intValue()).intValue();
    }

    private int getCenterX(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        return loc[0] + (v.getWidth() / 2);
    }
}
