// Stand-in for the billing SDK's pay result: resultCode 0 with payState 0 is a payment made.
package com.tencent.midas.api;

public class APMidasResponse {
    public int resultCode;
    public int payState;
    public String resultMsg = "";
}
