/*
 * Padding in pixels that ExpandableGridAdapter applies to a child row on each bind.
 */
package com.tencent.qqlive.views;

public class ExpandablePadding {

    public int left;
    public int top;
    public int right;
    public int bottom;
}
