/*
 * Toggles the watched icon on a personalized bar item and tells the bar's listener, flipping both
 * the image resource and the selected flag together.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoItem;
import com.tencent.tvoem.R;

/*package*/ class PersonalizedWatchedClickListener implements View.OnClickListener {
    final PersonalizedBarView barView;
    final PersonalizeVideoItem item;

    PersonalizedWatchedClickListener(PersonalizedBarView barView, PersonalizeVideoItem item) {
        this.barView = barView;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (barView.barListener != null && this.item != null) {
            // The listener receives 2 and the selected state from before the toggle. A click on a
            // selected icon reports true, then restores the normal image. Without both a listener
            // and an item the click is ignored.
            barView.barListener.onItemChanged(2, barView.watchedIcon.isSelected(), this.item);
            if (barView.watchedIcon.isSelected()) {
                barView.watchedIcon.setImageResource(R.drawable.per_watched_normal);
                barView.watchedIcon.setSelected(false);
            } else {
                barView.watchedIcon.setImageResource(R.drawable.per_watched_selected);
                barView.watchedIcon.setSelected(true);
            }
        }
    }
}
