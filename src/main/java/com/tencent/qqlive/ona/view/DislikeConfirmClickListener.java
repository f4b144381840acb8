/*
 * Handles the confirm tap in the dislike popup. It collects the ids of the selected options and
 * passes them, with the popup's dataKey, to the confirm listener. It then dismisses the popup and
 * reports the event.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

import java.util.ArrayList;

class DislikeConfirmClickListener implements View.OnClickListener {

    final DislikePopupWindow popup;

    DislikeConfirmClickListener(DislikePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        ArrayList<String> selectedIds = new ArrayList<String>();
        // With no adapter bound, the listener is skipped, but the popup still closes and the event
        // is reported with an empty id list.
        if (popup.adapter != null) {
            ArrayList<DislikeOption> items = popup.adapter.getItems();
            if (items != null) {
                int length = items.size();
                for (int i = 0; i < length; i++) {
                    DislikeOption opt = items.get(i);
                    if (opt.selected && opt.option != null) {
                        selectedIds.add(opt.option.id);
                    }
                }
            }
            if (popup.confirmListener != null) {
                popup.confirmListener.onConfirm(popup.dataKey, selectedIds);
            }
        }
        // Dismissing fires DislikeDismissListener, which undoes the dimming on the activity
        // window.
        popup.popupWindow.dismiss();
        MTAReport.reportUserEvent("recommend_video_dislike_confirm",
                "dataKey", popup.dataKey,
                "optionIds", popup.joinIds(selectedIds));
    }
// EndofDislikeConfirmClickListener
}
