/*
 * Click listener bound to one Action. Each click sends that action, the clicked view and the
 * owner's structHolder to the owner's mListener, and clicks are dropped while mListener is null.
 */
package com.tencent.qqlive.views;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.Action;

class PosterActionClickListener implements View.OnClickListener {
    final PosterTitleBaseView owner;
    final Action action;

    PosterActionClickListener(PosterTitleBaseView owner, Action action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.mListener != null) {
            this.owner.mListener.onActionClick(this.action, v, this.owner.structHolder);
        }
    }

}
