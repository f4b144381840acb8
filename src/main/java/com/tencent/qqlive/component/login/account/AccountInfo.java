/*
 * Account holding a session id and key next to the inherited nickname and head image URL.
 */
package com.tencent.qqlive.component.login.account;

public class AccountInfo extends BaseAccount {

    private String sessionId;
    private String sessionKey;

    /**
     * sessionType is stored as the session id and sessionOpenId as the session key.
     */
    public void setSessionInfo(String sessionType, String nickname, String imgUrl, String sessionOpenId) {
        this.sessionId = sessionType;
        this.nickName = nickname;
        this.headImgUrl = imgUrl;
        this.sessionKey = sessionOpenId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

}
