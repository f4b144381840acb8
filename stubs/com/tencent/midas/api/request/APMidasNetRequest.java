// Stand-in for the billing SDK's net (marketing info) request.
package com.tencent.midas.api.request;

public class APMidasNetRequest extends APMidasBaseRequest {
    public static final String NET_REQ_MP = "mp";
    public String reqType;
}
