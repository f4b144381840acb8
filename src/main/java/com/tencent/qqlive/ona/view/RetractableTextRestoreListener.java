/*
 * Click handler that marks the view as needing a refresh and resets it to its full text.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

/**
 * 标记需要刷新，并以完整文本重新设置内容。
 * 
 */
class RetractableTextRestoreListener implements View.OnClickListener {
    final RetractableTextView view;
    
    RetractableTextRestoreListener(RetractableTextView view) {
        this.view = view;
    }
    
    @Override
    public void onClick(View v) {
        // The flag is set before setText, so anything setText triggers already sees it.
        view.needsRefresh = true;
        view.setText(view.fullText);
    }
}
