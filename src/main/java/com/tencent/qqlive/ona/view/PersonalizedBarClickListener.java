/*
 * Click handler for the dislike control of a PersonalizedBarView. It reports change code 3 with
 * its item to the bar listener. Then it switches the dislike icon to its selected image and
 * selected state.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoItem;
import com.tencent.tvoem.R;

/**
 * PersonalizedBarView的控件事件监听器
 *
 */
class PersonalizedBarClickListener implements View.OnClickListener {
    final PersonalizedBarView barView;
    final PersonalizeVideoItem item;

    PersonalizedBarClickListener(PersonalizedBarView barView, PersonalizeVideoItem item) {
        this.barView = barView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Without a bar listener or an item, neither the report nor the icon change happens.
        if (this.barView.barListener != null && item != null) {
            this.barView.barListener.onItemChanged(3, false, item);
            barView.dislikeIcon.setImageResource(R.drawable.per_no_feel_selected);
            barView.dislikeIcon.setSelected(true);
        }
    }

}
