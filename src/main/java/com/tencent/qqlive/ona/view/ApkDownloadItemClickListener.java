/*
 * Click handler that sends a tap on a download item to the owning item view's action listener. It
 * passes the item's action, the tapped view and the item itself.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.GameDownloadItemData;

/**
 * 控件事件监听器 ---  点击Item
 *
 */
class ApkDownloadItemClickListener implements View.OnClickListener {
    final ApkDownloadItemView itemView;
    final GameDownloadItemData item;

    ApkDownloadItemClickListener(ApkDownloadItemView itemView, GameDownloadItemData item) {
        this.itemView = itemView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens if no listener is attached or the item has no action.
        if (itemView.actionListener != null && item.action != null) {
            itemView.actionListener.onActionClick(item.action, v, item);
        }
    }
}
