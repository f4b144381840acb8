/*
 * Callback for an icon picked in the grid, with position and icon.
 */
package com.tencent.qqlive.ona.shareui;

public interface ShareIconSelectListener {
    void onIconClick(int position, ShareIcon icon);
}
