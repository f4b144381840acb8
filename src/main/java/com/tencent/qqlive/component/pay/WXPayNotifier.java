/*
 * Visitor that passes one stored WeChat Pay error code to each callback it is applied to.
 */
package com.tencent.qqlive.component.pay;

import com.tencent.qqlive.ona.base.ItemVisitor;

class WXPayNotifier implements ItemVisitor<WXPayCallback> {
    final WXPayManager payRecord;
    final int code;

    WXPayNotifier(WXPayManager record, int code) {
        payRecord = record;
        this.code = code;
    }

    @Override
    public void visit(WXPayCallback callback) {
        callback.onWXPayFinish(code);
    }
}
