/*
 * Dialog button listener that ignores every click, for tips needing no action.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.ona.startheme.view.DialogButtonListener;

final class EmptyTipListener implements DialogButtonListener {
    @Override
    public void onButtonClicked(int index) {
    }
}
