/*
 * QQ account built from login tickets: a uin plus lskey, skey, pskey and st strings, and
 * open-platform fields that have getters only.
 */
package com.tencent.qqlive.component.login.account;

import android.text.TextUtils;

/**
 * QQ用户
 * 
 */
public class QQAccount extends BaseAccount {

    private String uin = "";
    private String stKey;

    private String lsKey;
    private String sKey;
    private String psKey;
    private String openId;
    private String accessToken;
    private String payToken;

    public QQAccount() {
    }

    /**
     * @return QQ号
     */
    public String getUin() {
        // A null uin reads as an empty string, so callers can test it with isEmpty.
        return uin == null ? "" : uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    /**
     * @return ticket lskey
     */
    public String getLsKey() {
        return lsKey;
    }

    public void setLsKey(String value) {
        this.lsKey = value;
    }

    /**
     * @return ticket skey
     */
    public String getSKey() {
        return sKey;
    }

    public void setSKey(String value) {
        this.sKey = value;
    }

    /**
     * @param value ticket st
     */
    public void setStKey(String value) {
        this.stKey = value;
    }

    /**
     * @param value ticket pskey
     */
    public void setPsKey(String value) {
        this.psKey = value;
    }

    /** The open platform's id and tokens; the ticket login here does not give them. */
    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    @Override
    public String getHeadImgUrl() {
        return super.getHeadImgUrl();
    }

    public boolean hasValidLogin() {
        // Valid only when uin, skey and lskey are all non-empty; stKey and psKey play no part, and
        // the uin field is read directly, so a null uin fails.
        return !TextUtils.isEmpty(uin) && !TextUtils.isEmpty(sKey) && !TextUtils.isEmpty(lsKey);
    }

    @Override
    public String toString() {
        // Only the uin is printed, so logging an account leaves its keys out of the log.
        return "QQUserAccount [uin=" + uin + "]";
    }

}
