/*
 * Builds the feedback report URL from the stored content, flag and extra values, then sends it
 * through ProtocolSender, with the activity passed as the request's second argument.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import com.tencent.qqlive.ona.protocol.ProtocolSender;

class FeedBackSubmitTask implements Runnable {
    final FeedBackActivity activity;
    final String content;
    final boolean flag;
    final String extra;

    FeedBackSubmitTask(FeedBackActivity feedBackActivity, String content, boolean flag, String extra) {
        this.activity = feedBackActivity;
        this.content = content;
        this.flag = flag;
        this.extra = extra;
    }

    @Override
    public void run() {
        String url = FeedBackActivity.buildReportUrl(this.content, this.flag, this.extra);

        ProtocolSender.getInstance().sendRequest(url, this.activity);
    }
}
