/*
 * Click listener that is also told when the share sheet is cancelled.
 */
package com.tencent.qqlive.ona.shareui;

public interface ShareCancelListener extends ShareIconClickListener {
    public void onShareCancel();
}
