/*
 * Dismissal listener for the comment dialog that forwards to the owning presenter's inputListener
 * if one is set; it reads the field at call time, so a later setInputListener still takes effect.
 */
package com.tencent.qqlive.ona.videodetail;

import com.tencent.qqlive.emoticon.PanelDismissListener;

class EmoticonActionForwarder implements PanelDismissListener {
    final CommentInputPresenter owner;

    EmoticonActionForwarder(CommentInputPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        if (owner.inputListener != null) {
            owner.inputListener.onInputAction();
        }
    }
}
