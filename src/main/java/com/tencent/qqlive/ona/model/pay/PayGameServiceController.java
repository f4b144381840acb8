/*
 * Coordinates a single-video payment. Requests go out through VideoPayModel, which answers through
 * the PayCallback methods here. On a successful price lookup with non-empty pay info, the request
 * id is remembered and a purchase is launched with the pay info as its URL and this object as the
 * SDK callback. The SDK result is posted to the main thread, where PayResultRunnable turns it into
 * a listener call tagged with the remembered id. Ticket trade results go to the listener as
 * progress.
 */
package com.tencent.qqlive.ona.model.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pay.api.APPayResponseInfo;
import com.pay.api.IAPPayGameServiceCallBack;
import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;

import java.util.Map;

public class PayGameServiceController implements IAPPayGameServiceCallBack, PayCallback {

    private Activity activity;
    private VideoPayModel requester;
    private Handler mainHandler;
    PayResultListener listener;

    /**
     * Holds the id of the latest lookup that launched a purchase and is read when the result
     * arrives; a later launch overwrites it.
     */
    int pendingRequestId;

    public PayGameServiceController(Activity activity) {
        this.activity = activity;
        mainHandler = new Handler(Looper.getMainLooper());
        requester = new VideoPayModel();
        requester.setListener(this);
    }

    public void startPayRequest(String vid, String cid, String title) {
        requester.requestTicketTrade(vid, cid, title, 1);
    }

    public void startPayWithSession(String vid, String cid) {
        requester.requestPriceCloud(vid, cid, 0);
    }

    @Override
    public void PayGameNeedLogin() {
    }

    @Override
    public void PayGameServiceCallBack(APPayResponseInfo response) {
        // Posting to the main looper means the listener runs on the main thread, whatever thread
        // the SDK calls back on.
        mainHandler.post(new PayResultRunnable(this, response));
    }

    @Override
    public void onPayInfoLoaded(int requestId, int resultCode, int vipFlag, String tips, String payInfo, int price, int discount, int commercialType, boolean isGold, Map<Integer, ActionBarInfo> actionBarInfoList, Map<Integer, String> extraDataList) {
    }

    @Override
    public void onPriceCloudLoaded(int requestId, int resultCode, String tips, String payInfo) {
        // Both failure branches report code 2 for the failed request id; only an empty pay info
        // adds an error text.
        if (resultCode != 0) {
            if (listener != null) {
                listener.onPayFinished(requestId, 2, null);
            }
        } else {
            if (TextUtils.isEmpty(payInfo)) {
                if (listener != null) {
                    listener.onPayFinished(requestId, 2, "url_param empty");
                }
            } else {
                pendingRequestId = requestId;
                // When the activity is gone or finishing, no purchase starts and the listener
                // hears nothing for this request.
                if (activity != null && !activity.isFinishing()) {
                    AndroidPayHelper.launchSinglePay(activity, payInfo, this);
                }
            }
        }
    }

    @Override
    public void onTicketListLoaded(int requestId, int resultCode) {
    }

    @Override
    public void onTicketTradeFinished(int requestId, int resultCode, String errorMsg) {
        if (listener != null) {
            listener.onPayProgress(requestId, resultCode, errorMsg);
        }
    }

    public void setPayResultListener(PayResultListener listener) {
        this.listener = listener;
    }
}
