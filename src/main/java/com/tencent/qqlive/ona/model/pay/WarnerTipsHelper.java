/*
 * Opens the tips and VIP pages a player screen needs, and passes the user's VIP status to the
 * player. The big tips page uses request code 509, the smaller tips page 1005 and the VIP page
 * 1006, and dismissTips closes the first two by those codes. checkAndOpenWarner opens the smaller
 * tips page only for a trailer whose ad configuration sets the special flag; every other case
 * opens the VIP page with the statistics URL. refreshVipState marks the skip as allowed only for a
 * logged-in user whose VIP info is present and flagged as VIP.
 */
package com.tencent.qqlive.ona.model.pay;

import android.app.Activity;
import android.content.Intent;

import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig.AdConfig;
import com.tencent.qqlive.ona.activity.WarnerBigTipsActivity;
import com.tencent.qqlive.ona.activity.WarnerTipsActivity;
import com.tencent.qqlive.ona.player.PlayerController;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfo;

public class WarnerTipsHelper {
    private final Activity activity;
    private final PlayerController playerController;

    public WarnerTipsHelper(Activity activity, PlayerController playerController) {
        this.activity = activity;
        this.playerController = playerController;
    }

    public void openWarnerBigTips() {
        Intent intent = new Intent(activity, WarnerBigTipsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The code 509 used here must match the one dismissTips passes to finishActivity.
        activity.startActivityForResult(intent, 509);
    }

    /**
     * Closes the tips pages this helper opened (request codes 509 and 1005), if still shown.
     */
    public void dismissTips() {
        activity.finishActivity(509);
        activity.finishActivity(1005);
    }

    public void checkAndOpenWarner(boolean isWarnerTrailer, String playerStatisticsUrl) {
        if (isWarnerTrailer) {
            AdConfig adConfig = MediaPlayerConfig.getAdConfig(playerStatisticsUrl);
            // A null configuration falls through to the VIP page, the same as an unset flag.
            if (adConfig != null && adConfig.isSpecielDealForSkipWarner) {
                Intent intent = new Intent(activity, WarnerTipsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivityForResult(intent, 1005);
                // Returning here keeps the VIP page from opening on top of the tips page.
                return;
            }
        }

        if (LoginManager.getInstance().isLoggedIn()) {
            PageLauncher.openVipPageDetailed(activity, 1006, true, Intent.FLAG_ACTIVITY_SINGLE_TOP, 3, playerStatisticsUrl, null, null, null, 1);
        } else {
            PageLauncher.openVipPageDetailed(activity, 1006, true, Intent.FLAG_ACTIVITY_SINGLE_TOP, 3, playerStatisticsUrl, null, null, null, 1);
        }
    }

    public void refreshVipState() {
        VipUserInfo vipUserInfo;
        // Short-circuiting means the VIP info is fetched only for a logged-in user, and a missing
        // info object counts as not VIP.
        if (LoginManager.getInstance().isLoggedIn()
                && (vipUserInfo = LoginManager.getInstance().getVipUserInfo()) != null
                && vipUserInfo.isVip) {
            playerController.setSkipResult(true);
        } else {
            playerController.setSkipResult(false);
        }
    }
}
