/*
 * Base for the account types, holding a nickname and head image URL.
 */
package com.tencent.qqlive.component.login.account;

public class BaseAccount {

    protected String nickName;
    protected String headImgUrl;

    public BaseAccount() {
    }

    /**
     * Getters turn a null field into an empty string; setters store the value as given.
     */
    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl == null ? "" : headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

}
