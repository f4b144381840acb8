/*
 * Carries the parameters of one video-info request as a value object assembled through a nested
 * builder. A caller creates VodRequestParasBuilder with the vid, chains any optional setters, then
 * calls build(). build() copies every builder field into the final fields of a new
 * VodRequestParas, which are read back through getters. Optional OpenApi credentials travel as a
 * separate OpenApiParam object held by reference.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import java.util.Map;

public class VodRequestParas {

    private final String  vid;
    private final String  uin;
    private final int     dlType;
    private final boolean isCharge;
    private final boolean isDrm;
    /**
     * Holds the same map reference the builder was given, so changes the caller makes to that map
     * after build() show through getExtraParamsMap(); it is null when no map was set.
     */
    private final Map<String, String> extraParamsMap;
    private final OpenApiParam openApiParam;
    private final String upc;

    private final String  loginCookie;
    private final int requestUrlTargetType;
    private final String  format;

    public String getVid() {
        return vid;
    }

    public String getUin() {
        return uin;
    }

    /**
     * Returns 0 when the builder's dlType setter was never called, since the builder field keeps
     * the int default.
     */
    public int getDltype() {
        return dlType;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public boolean isDrm() {
        return isDrm;
    }

    public OpenApiParam getOpenApiParam() {
        return openApiParam;
    }

    public Map<String, String> getExtraParamsMap() {
        return extraParamsMap;
    }

    public String getUpc() {
        return upc;
    }

    public String getFormat() {
        return format;
    }

    public String getLoginCookie() {
        return loginCookie;
    }

    public int getRequestUrlTargetType() {
        return requestUrlTargetType;
    }

    /**
     * Only vid is fixed, by the constructor; every other field is optional and stays null, 0 or
     * false unless its setter runs. Each setter returns this so calls chain, and calling a setter
     * twice keeps the last value.
     */
    public static class VodRequestParasBuilder {
        final String  vid;
        String        uin;
        int           dlType;
        boolean       isCharge;
        boolean       isDrm;
        Map<String, String> extraParamsMap;
        OpenApiParam  openApiParam;
        String  upc;
        String format;
        String loginCookie;
        int requestUrlTargetType;

        public VodRequestParasBuilder(String vid) {
            this.vid = vid;
        }

        public VodRequestParasBuilder uin(String uin) {
            this.uin = uin;
            return this;
        }

        public VodRequestParasBuilder dlType(int dlType) {
            this.dlType = dlType;
            return this;
        }

        public VodRequestParasBuilder isCharge(boolean isCharge) {
            this.isCharge = isCharge;
            return this;
        }

        public VodRequestParasBuilder isDrm(boolean isDrm) {
            this.isDrm = isDrm;
            return this;
        }

        public VodRequestParasBuilder extraParamsMap(Map<String, String> extraParamsMap) {
            this.extraParamsMap = extraParamsMap;
            return this;
        }

        public VodRequestParasBuilder openApi(OpenApiParam openApiParam) {
            this.openApiParam = openApiParam;
            return this;
        }


        public VodRequestParasBuilder upc(String upc) {
            this.upc = upc;
            return this;
        }

        public VodRequestParasBuilder format(String format) {
            this.format = format;
            return this;
        }

        public VodRequestParasBuilder loginCookie(String loginCookie) {
            this.loginCookie = loginCookie;
            return this;
        }

        public VodRequestParasBuilder requestUrlTargetType(int requestUrlTargetType) {
            this.requestUrlTargetType = requestUrlTargetType;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so one builder can
         * produce several requests; later setter calls do not change objects already built, apart
         * from the shared map reference.
         */
        public VodRequestParas build() {
            return new VodRequestParas(this);
        }
    }

    /**
     * Package-private, so code outside this package obtains instances only through the builder.
     */
    VodRequestParas(VodRequestParasBuilder builder) {
        vid = builder.vid;
        uin = builder.uin;
        dlType = builder.dlType;
        isCharge = builder.isCharge;
        isDrm = builder.isDrm;
        extraParamsMap = builder.extraParamsMap;
        openApiParam = builder.openApiParam;
        upc = builder.upc;
        format = builder.format;
        loginCookie = builder.loginCookie;
        requestUrlTargetType = builder.requestUrlTargetType;
    }

    /**
     * Four strings fixed by the constructor; there are no setters, so a new OpenApiParam is needed
     * to change any of them.
     */
    public static class OpenApiParam {
        private String openId;
        private String accessToken;
        private String oauthConsumerKey;  //app id
        private String pf;

        public OpenApiParam(String openId, String accessToken, String oauthConsumerKey, String pf) {
            this.openId = openId;
            this.accessToken = accessToken;
            this.oauthConsumerKey = oauthConsumerKey;
            this.pf = pf;
        }


        public String getAccessToken() {
            return accessToken;
        }

        /**
         * Returns the oauthConsumerKey field despite the shorter getter name.
         */
        public String getOauthConsumeKey() {
            return oauthConsumerKey;
        }

        public String getOpenId() {
            return openId;
        }

        public String getPf() {
            return pf;
        }
    }
}
