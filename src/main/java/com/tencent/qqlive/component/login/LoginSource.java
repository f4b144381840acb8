/*
 * Enumerates where a login was started. Each source has a numeric code, a display label returned
 * by toString, and an autoLogin flag. The flag is true only for the three sources coded 100 to
 * 102.
 */
package com.tencent.qqlive.component.login;

public enum LoginSource {
    USER_CENTER(1, "个人中心登录", false),
    FRIEND_CIRCLE(2, "影视圈好友登录", false),
    HOLLYWOOD(3, "好莱坞登录", false),
    COMMENT(4, "评论登录", false),
    PLAY_HISTORY(5, "播放历史登录", false),
    ATTENT(6, "关注登录", false),
    CIRCLE(7, "影视圈登录", false),
    FANS(8, "粉丝吧登录", false),
    USER_CENTER_SHARE(9, "个人中心分享登录", false),
    SHARE(10, "分享登录", false),
    H5(11, "HTML5登录", false),
    DANMAKU(12, "弹幕登录", false),
    LIVE_PAY(13, "直播付费", false),
    GUIDE_PAGE(14, "引导页面", false),
    GUIDE_GAME(15, "游戏", false),
    FIFTEEN_VOTE(16, "人气加油站", false),
    PROPERTY_PAY(17, "代币支付", false),
    RANK_PROPS(17, "人气榜送道具", false),
    VIDEO_CUT_SHARE(18, "截视频分享面板", false),
    STAR_THEME(19, "明星主题", false),
    PROJECT_CAMERA(20, "投射扫一扫", false),
    PROJECT_OUT(21, "外部拉起绑定", false),
    AUTHORIZE(22, "外部拉起鉴权登录", false),
    VIP_TAB(23, "好莱坞TAB", false),
    TAD_LOGIN(24, "广告登录", false),

    AUTO_LOGIN_REFRESHS_ESSION(100, "自动登录", true),
    AUTO_LOGIN_QQ_UPDATE(101, "老版本升级只有QQ", true),
    AUTO_LOGIN_WX_UPDATE(102, "老版本升级只有WX", true);

    private final int code;
    private final String label;
    private final boolean autoLogin;

    LoginSource(int code, String label, boolean autoLogin) {
        this.code = code;
        this.label = label;
        this.autoLogin = autoLogin;
    }

    public int getCode() {
        return code;
    }

    /**
     * Scans values() in declaration order, so the first match wins: 17 gives PROPERTY_PAY and
     * never RANK_PROPS. An unknown code such as 99 falls back to AUTO_LOGIN_REFRESHS_ESSION, an
     * auto-login source.
     */
    public static LoginSource fromCode(int code) {
        for (LoginSource loginSource : values()) {
            if (loginSource.getCode() == code) {
                return loginSource;
            }
        }
        return AUTO_LOGIN_REFRESHS_ESSION;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    @Override
    public String toString() {
        return label;
    }
}
