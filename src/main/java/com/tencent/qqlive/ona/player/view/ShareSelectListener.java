/*
 * Callback for a chosen share target, given its id and its icon.
 */
package com.tencent.qqlive.ona.player.view;

import com.tencent.qqlive.ona.shareui.ShareIcon;

public interface ShareSelectListener {
    void onShareSelected(int id,ShareIcon shareIcon);
}
