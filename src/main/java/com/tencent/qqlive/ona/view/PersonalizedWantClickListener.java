/*
 * Toggles the want icon on a personalized bar item and tells the bar's listener, flipping both the
 * image resource and the selected flag together.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoItem;
import com.tencent.tvoem.R;

/*package*/ class PersonalizedWantClickListener implements View.OnClickListener {
    final PersonalizedBarView barView;
    final PersonalizeVideoItem item;

    PersonalizedWantClickListener(PersonalizedBarView barView, PersonalizeVideoItem item) {
        this.barView = barView;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (barView.barListener != null && this.item != null) {
            // The listener receives 1 and the selected state from before the toggle. A click on an
            // unselected icon reports false, then switches the icon to the selected image. Without
            // both a listener and an item nothing happens.
            barView.barListener.onItemChanged(1, barView.wantIcon.isSelected(), this.item);
            if (barView.wantIcon.isSelected()) {
                barView.wantIcon.setImageResource(R.drawable.per_want_normal);
                barView.wantIcon.setSelected(false);
            } else {
                barView.wantIcon.setImageResource(R.drawable.per_want_selected);
                barView.wantIcon.setSelected(true);
            }
        }
    }
}
