/*
 * Relates feed data to the logged-in account and keeps hot-timeline refresh state in the app's
 * shared preferences. isCurrentUser is the core identity check and is reused by
 * isLikedByCurrentUser. The refresh context and time are stored under fixed keys, and
 * isRefreshExpired judges the stored time against a one-hour window.
 */
package com.tencent.qqlive.ona.circle.util;

import android.content.SharedPreferences;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.account.AccountInfo;
import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CircleLikeInfo;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CollectionUtils;

import java.util.Iterator;

public class CircleUserUtils {

    /**
     * Always returns a new object; when there is no login info its fields stay at their defaults.
     */
    public static ActorInfo getCurrentActorInfo() {
        ActorInfo actorInfo = new ActorInfo();
        AccountInfo accountInfo = LoginManager.getInstance().getLoginInfo();
        if (accountInfo != null) {
            // The actor id is filled from the session id.
            actorInfo.actorId = accountInfo.getSessionId();
            actorInfo.actorName = accountInfo.getNickName();
            actorInfo.faceImageUrl = accountInfo.getHeadImgUrl();
        }
        return actorInfo;
    }

    /**
     * False when logged out or when actor or its id is null; otherwise a case-insensitive match
     * against the vuser id.
     */
    public static boolean isCurrentUser(ActorInfo actor) {
        boolean result = false;
        if (( LoginManager.getInstance().isLoggedIn()) && (actor != null)) {
            result = (actor.actorId != null) && (actor.actorId.equalsIgnoreCase(LoginManager.getInstance().getVuserId()));
        }
        return result;
    }

    public static String getRefreshContext() {
        return AppUtils.getAppSharedPreferences().getString("HOT_TIMELINE_REFRESH_CONTEXT", "");
    }

    public static void setRefreshContext(String refreshContext) {
        SharedPreferences.Editor editor = AppUtils.getAppSharedPreferences().edit();
        editor.putString("HOT_TIMELINE_REFRESH_CONTEXT", refreshContext);
        editor.commit();
    }

    /**
     * 3600000 ms is one hour: a time stored at T gives false at T plus 59 minutes and true at T
     * plus 61 minutes. With no stored time the default 0 makes the result true.
     */
    public static boolean isRefreshExpired() {
        long lastTime = AppUtils.getAppSharedPreferences().getLong("HOT_TIMELINE_REFRESH_TIME", 0);
        return System.currentTimeMillis() - lastTime > 3600000L;
    }

    public static void setRefreshTime(long time) {
        SharedPreferences.Editor editor = AppUtils.getAppSharedPreferences().edit();
        editor.putLong("HOT_TIMELINE_REFRESH_TIME", time);
        editor.commit();
    }

    /**
     * Stops at the first like whose user is the current user; a null feed or empty likes give
     * false.
     */
    public static boolean isLikedByCurrentUser(PrimaryFeedHolder circleFeed) {
        boolean result = false;
        if ((circleFeed != null) && (circleFeed.getPrimaryFeed() != null) && (!CollectionUtils.isEmpty(circleFeed.getPrimaryFeed().likes))) {
            Iterator<CircleLikeInfo> itr = circleFeed.getPrimaryFeed().likes.iterator();
            while (itr.hasNext()) {
                ActorInfo like = itr.next().userinfo;
                if ((like != null) && (isCurrentUser(like))) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
