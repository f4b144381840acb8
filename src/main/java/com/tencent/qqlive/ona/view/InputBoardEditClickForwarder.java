package com.tencent.qqlive.ona.view;

import android.view.View;

/**
 * Passes clicks through to listener. A null listener makes this a no-op.
 */
class InputBoardEditClickForwarder implements View.OnClickListener {
    final CommonInputBoard board;
    final View.OnClickListener listener;

    InputBoardEditClickForwarder(CommonInputBoard board, View.OnClickListener listener) {
        this.board = board;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            this.listener.onClick(view);
        }
    }
}
