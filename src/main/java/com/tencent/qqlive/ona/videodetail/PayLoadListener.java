package com.tencent.qqlive.ona.videodetail;

import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;

// 支付请求结果回调
class PayLoadListener implements LoadFinishListener {
    final DownloadAuthHelper owner;
    PayLoadListener(DownloadAuthHelper owner){
        this.owner = owner;
    }
    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean hasNextPage,
                             boolean isIgnoreModelRefresh) {
        // errCode 0 means success. State, code and tips are read from the helper's own model, not
        // from the model argument.
        if(errCode == 0){
            int state = owner.payRequest.getDownloadState();
            int code = owner.payRequest.getDetailCode();
            String tips = owner.payRequest.getDetailTips();
            if(owner.payCallback != null)owner.payCallback.onPayResult(state, code, tips);
        }else{
            if(owner.payCallback != null)owner.payCallback.onFinished(errCode);
        }
        // Cleared on both paths, so each request's callback fires at most once and a later load
        // with no new request reaches no one.
        owner.payCallback = null;
    }
}
