package com.tencent.qqlive.jsapi.acitvity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqlive.ona.activity.VideoDetailActivity;

import java.util.List;

/**
 * Dispatches HollywoodH5Activity UI work by msg.what.
 */
class HollywoodMessageHandler extends Handler {
    final HollywoodH5Activity activity;

    HollywoodMessageHandler(HollywoodH5Activity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        List list;
        super.handleMessage(msg);
        switch (msg.what) {
            case 1000:
                // Sets result -1, which is RESULT_OK, with an intent for VideoDetailActivity, then
                // closes.
                Intent intent = new Intent(this.activity, VideoDetailActivity.class);
                this.activity.setResult(-1, intent);
                this.activity.finish();
                return;
            case 10001:
                // arg1 == 1 shows loading and any other value hides it. Ignored while tipView is
                // null.
                if (this.activity.tipView != null) {
                    this.activity.tipView.setLoading(1 == msg.arg1);
                    return;
                }
                return;
            case 10002:
                this.activity.handleBack();
                return;
            case 10003:
                this.activity.onChange(msg.arg1);
                return;
            case 10004:
                this.activity.markVipCheckPending();
                return;
            case 10005:
                try {
                    // obj must be a List. A cast failure is printed and dropped, so checkOrderPaid
                    // is skipped.
                    list = (List) msg.obj;
                    this.activity.checkOrderPaid(list);
                    return;
                } catch (Exception e) {
                    Exception e2 = e;
                    e2.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
