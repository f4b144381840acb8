/*
 * Handles taps on a comment item: the main-button variant reports a click and passes the item
 * data, the tapped view and upLayout to the owner helper, while the other variant passes the item
 * to onItemClick and hides the error tips.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

class CommentItemViewClickListener implements View.OnClickListener {
    final CommentItemView itemView;
    final boolean isMainButton;

    CommentItemViewClickListener(CommentItemView view, boolean isMainButton) {
        this.itemView = view;
        this.isMainButton = isMainButton;
    }

    @Override
    public void onClick(View view) {
        if (this.itemView.ownerHelper != null) {
            if (this.isMainButton) {
                // A pending item ignores main-button taps, so nothing is reported or forwarded.
                if (!this.itemView.itemData.isPending()) {
                    MTAReport.reportUserEvent("comment_item_click");
                    this.itemView.ownerHelper.onItemViewClick(this.itemView.itemData, view, this.itemView.upLayout);
                }
            } else {
                this.itemView.ownerHelper.onItemClick(this.itemView.itemData, view);
                this.itemView.errorTips.setVisibility(View.GONE);
            }
        }
    }
}
