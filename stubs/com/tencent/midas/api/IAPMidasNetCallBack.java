// Stand-in for the billing SDK's net request callback.
package com.tencent.midas.api;

public interface IAPMidasNetCallBack {
    void MidasNetError(String reqType, int ret, String result);

    void MidasNetFinish(String reqType, String result);

    void MidasNetStop(String reqType);
}
