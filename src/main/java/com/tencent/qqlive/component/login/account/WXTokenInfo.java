/*
 * Holds the fields of a WeChat access-token reply: error code, openId, access and refresh tokens,
 * scope and lifetime in seconds.
 */
package com.tencent.qqlive.component.login.account;

/**
 * 微信access_token信息
 * 
 * 
 */
public class WXTokenInfo {

    /**
     * Zero until setErrCode is called.
     */
    private int errCode;
    private String openId;
    private String accessToken;
    private String refreshToken;
    private String scope;
    /**
     * Lifetime defaults to 7200 seconds, two hours, when no value is set.
     */
    private int expiresIn = 7200;

    public WXTokenInfo() {
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        this.accessToken = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String token) {
        this.refreshToken = token;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * @return single: second
     */
    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int exp) {
        this.expiresIn = exp;
    }

    @Override
    public String toString() {
        // Leaves out accessToken and refreshToken, so only the error code, openId, scope and
        // lifetime reach logs.
        return "WXTokenInfo [errCode=" + errCode + ", openId=" + openId + ", scope=" + scope + ", expiresIn="
                + expiresIn + "]";
    }

}
