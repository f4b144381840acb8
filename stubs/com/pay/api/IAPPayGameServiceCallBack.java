// Stand-in for the single-pay billing SDK's callback.
package com.pay.api;

public interface IAPPayGameServiceCallBack {
    void PayGameServiceCallBack(APPayResponseInfo response);

    void PayGameNeedLogin();
}
