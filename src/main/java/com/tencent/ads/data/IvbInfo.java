/*
 * Stores an IVB entry's type and time and orders entries by time so that lists of them can be
 * sorted.
 */
package com.tencent.ads.data;

import java.io.Serializable;

/**
 * IVB信息，含type和time属性，按time排序
 */
public class IvbInfo implements Serializable, Comparable {
    private int type;
    private int time;

    @Override
    public int compareTo(Object another) {
        return compareTimeTo((IvbInfo) another);
    }

    public IvbInfo(int type, int time) {
        this.type = type;
        this.time = time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }

    /**
     * Returns the plain difference; for example, times 30 and 10 give 20, so the later entry sorts
     * after. A null argument throws NullPointerException.
     */
    public int compareTimeTo(IvbInfo another) {
        return time - another.getTime();
    }

    @Override
    public String toString() {
        return "type:" + type + " time:" + time;
    }
}
