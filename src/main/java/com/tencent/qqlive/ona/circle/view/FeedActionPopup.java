/*
 * Passes clicks on a popup's write, like and report buttons to the FeedActionListener, if one is
 * set, and then dismisses the popup.
 */
package com.tencent.qqlive.ona.circle.view;

import android.view.View;
import android.widget.PopupWindow;

import com.tencent.tvoem.R;

public class FeedActionPopup implements View.OnClickListener{
    private PopupWindow popup;
    private FeedActionListener listener;

    @Override
    public void onClick(View v) {
        // Each handled button dismisses the popup even without a listener; any other id is ignored
        // and leaves the popup open.
        switch (v.getId()) {
            case R.id.write:
                if (listener != null) {
                    listener.onWrite();
                }
                dismissPopup();
                break;

            case R.id.like:
                if (listener != null) {
                    listener.onLike();
                }
                dismissPopup();
                break;

            case R.id.report:
                if (listener != null) {
                    listener.onReport();
                }
                dismissPopup();
                break;

            default:
                break;

        }
    }

    public void dismissPopup() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

}
