/*
 * Item-click listener for the selection list's content view. Any click, at any position, only
 * dispatches event 10005 through the owner's event proxy, the same event the owner's onTap sends.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.qqlive.ona.player.event.Event;

class SelectionItemClickListener implements AdapterView.OnItemClickListener {

    final SelectionListController owner;
    SelectionItemClickListener(SelectionListController owning) {
        this.owner = owning;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (this.owner.mEventProxy != null) {
            this.owner.mEventProxy.dispatchEvent(Event.create(10005));
        }

    }

}
