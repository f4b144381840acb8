/*
 * Callback for an ad load: one method receives the response, the other an error code.
 */
package com.tencent.ads.service;

import com.tencent.ads.view.AdErrorCode;

public interface AdListener {

    /**
     * 广告服务返回
     */
    public void onAdLoaded(AdResponse ad);

    /**
     * 广告加载异常
     */
    public void onAdError(AdErrorCode error);

}
