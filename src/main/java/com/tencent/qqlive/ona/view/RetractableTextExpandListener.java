/*
 * Click handler that expands a retractable text view when the text shown differs from its full
 * text. It reports an expand event before expanding.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

/**
 * 展开短版文本。
 *
 */
class RetractableTextExpandListener implements View.OnClickListener {
    final RetractableTextView view;
    
    RetractableTextExpandListener(RetractableTextView view) {
        this.view = view;
    }
    
    @Override
    public void onClick(View v) {
        // 如果长版内容与短版内容不同，点击将导致其展开，即显示长版内容
        if (!view.fullText.equals(view.getText())) {
            // 展开行为要被上报
            MTAReport.reportUserEvent("brief_expand");
            // Reached only when the texts differ. fullText is compared with equals, so it must not
            // be null at this point.
            view.expandFully();
        }
    }
}
