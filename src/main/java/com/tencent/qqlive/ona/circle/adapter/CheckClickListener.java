/*
 * Forwards a tap on a row's check button to the row view itself, so both run the row's click
 * handling.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.view.View;

class CheckClickListener implements View.OnClickListener {
    final FriendListAdapter adapter;
    final View view;
    CheckClickListener(FriendListAdapter adapter, View view){
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.performClick();
    }
}
