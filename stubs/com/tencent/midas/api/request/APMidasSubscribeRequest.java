// Stand-in for the billing SDK's subscription (membership) request.
package com.tencent.midas.api.request;

public class APMidasSubscribeRequest extends APMidasBaseRequest {
    public int serviceType;
    public String serviceCode;
    public String serviceName;
    public String productId;
    public String remark;
    public boolean autoPay;
}
