package com.tencent.qqlive.ona.view;

import android.view.View;

/**
 * Passes clicks to the given listener. A null listener makes clicks do nothing.
 */
class InputBoardRightUrlClickForwarder implements View.OnClickListener {
    final CommonInputBoard board;
    final View.OnClickListener listener;
    
    InputBoardRightUrlClickForwarder(CommonInputBoard board, View.OnClickListener listener) {
        this.board = board;
        this.listener = listener;
    } 

    @Override
    public void onClick(View v) {
        if(listener != null) {
            listener.onClick(v);
        }
    }
}
