/*
 * WeChat account whose token carries a creation time and lifetime in seconds, so isTokenExpiring
 * can tell when a refresh is near.
 */
package com.tencent.qqlive.component.login.account;

/**
 * 微信用户
 * 
 */
public class WXUserAccount extends BaseAccount {

    private String openId;

    private String accessToken;
    private String refreshToken;
    private String scope;
    private long createTime;// single: second
    /**
     * Default lifetime of 7200 seconds, two hours.
     */
    private int expiresIn = 7200;

    public WXUserAccount() {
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

    public void setRefreshToken(String token) {
        this.refreshToken = token;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long time) {
        this.createTime = time;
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

    /**
     * 判断token是否过期
     * 
     * @return true:过期或即将过期 false:还可用
     */
    public boolean isTokenExpiring() {
        // Current time is cut to seconds to match createTime and expiresIn.
        long curTime = System.currentTimeMillis() / 1000;
        // A lifetime of zero counts as never expiring, which also keeps it out of the division
        // below.
        if (expiresIn == 0) {
            return false;
        }
        long remain = createTime + expiresIn - curTime;
        // Expiring once under a tenth of the lifetime is left: createTime 1000, expiresIn 7200 and
        // now 7500 leave 700, ratio about 0.097, so true; at now 7000 the ratio is about 0.167, so
        // false.
        return (remain < 0) || ((double) remain / expiresIn <= 0.1f);
    }

    @Override
    public String toString() {
        return "WXUserAccount [nickName=" + nickName + ",headImgUrl=" + headImgUrl + ",openId=" + openId +
                ", scope=" + scope + ", createTime=" + createTime + ", expiresIn=" + expiresIn + "]";
    }
}
