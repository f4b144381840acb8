/*
 * Holds two public integer tallies, hits and misses, which start at zero.
 */
package com.tencent.qqlive.ona.circle.util;

public class Counts {
    public int hits;
    public int misses;

    public Counts() {
        this.hits = 0;
        this.misses = 0;
    }
}
