/*
 * When the dislike popup closes, undoes the dimming that show() applied to the activity window.
 */
package com.tencent.qqlive.ona.view;

import android.widget.PopupWindow;

class DislikeDismissListener implements PopupWindow.OnDismissListener {

    final DislikePopupWindow popup;

    DislikeDismissListener(DislikePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.restoreWindow();
    }

// End of DislikeDismissListener
}
