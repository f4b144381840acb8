/*
 * After an option is tapped, sets the confirm label to its selected or unselected text, depending
 * on whether any option is now selected.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.tvoem.R;

class DislikeItemClickListener implements AdapterView.OnItemClickListener {

    final DislikePopupWindow popup;

    DislikeItemClickListener(DislikePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is always set here, because this listener is only registered in bindAdapter
        // right after the adapter is created.
        if (popup.hasSelected(popup.adapter.getItems())) {
            popup.unlikeTextView.setText(R.string.vrss_pop_unlike_select);
        } else {
            popup.unlikeTextView.setText(R.string.vrss_pop_unlike);
        }
    }
// EndofDislikeItemClickListener
}
