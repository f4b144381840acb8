/*
 * Click handler on the card image. It sends the item's action, the tapped view and the item to the
 * bar view's action listener.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoItem;

/**
 * PersonalizedBarView2的控件事件监听器
 */
class PersonalizedItemClickListener implements View.OnClickListener {

    final PersonalizedBarView2 barView;
    final PersonalizeVideoItem item;

    PersonalizedItemClickListener(PersonalizedBarView2 barView, PersonalizeVideoItem item) {
        this.barView = barView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Ignored if the listener, the item or its action is missing.
        if (barView.actionListener != null && item != null && item.action != null) {
            barView.actionListener.onActionClick(item.action, v, item);
        }
    }

}
