// Stand-in for the billing SDK's request base: who pays, where and what.
package com.tencent.midas.api.request;

public class APMidasBaseRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String sessionId;
    public String sessionType;
    public String pf;
    public String pfKey;
    public String zoneId;
    public String acctType;
    public String saveValue;
    public boolean isCanChange;
    public int resId;
    public ExtendInfo extendInfo = new ExtendInfo();

    public static class ExtendInfo {
        public String unit;
        public boolean isShowNum;
        public boolean isShowListOtherNum;
    }
}
