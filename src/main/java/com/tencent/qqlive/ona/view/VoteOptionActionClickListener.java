/*
 * Forwards a click on an option's type icon to the list's action listener, with the action
 * captured at bind time and no data. It is attached only when that listener exists at bind time.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.Action;

/*package*/ class VoteOptionActionClickListener implements View.OnClickListener {
    final VoteOptionView owner;
    final Action action;

    VoteOptionActionClickListener(VoteOptionView owner, Action action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        owner.listView.actionListener.onActionClick(this.action, view, null);
    }
}
