/*
 * Width and height in pixels of the cells of one group, with the ExpandableGridAdapter that
 * computed them.
 */
package com.tencent.qqlive.views;

public class ExpandableItemSize {

    public int width;
    public int height;
    
    final ExpandableGridAdapter adapter;
    
    public ExpandableItemSize(ExpandableGridAdapter ad){
        adapter = ad;
    }
}
