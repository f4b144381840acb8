// Stand-in for the single-pay billing SDK's result: resultCode 0 with payState 0 is a payment made.
package com.pay.api;

public class APPayResponseInfo {
    public int resultCode;
    public int payState;
    public String resultMsg = "";
}
