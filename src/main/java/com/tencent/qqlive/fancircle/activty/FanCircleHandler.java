/*
 * Routes messages, by msg.what, to the fan circle activity: list results and failures, loading
 * state, page openings, theme posting results and circle join results. It reads and changes the
 * activity's fields directly (progress bar, pull list, tips view, adapter, detail data, data
 * loader, pending theme), so these must be set up before any message arrives. Most result branches
 * call dataLoader.joinCircle() again to reload. Case 278 publishes the theme held in
 * activity.pendingTheme, and case 274 clears that field.
 */
package com.tencent.qqlive.fancircle.activty;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.qqlive.component.login.LoginActionRouter;
import com.tencent.qqlive.fancircle.entity.JoinOrQuitCirclePO;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.helper.PostUtils;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

/**
 * Description : 帖子列表handler
 */
public class FanCircleHandler extends Handler {
    final FanCircleActivity activity;

    public FanCircleHandler(FanCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The superclass first runs any message callback or handleMessage, and the switch below
        // then acts on every message as well. Posted runnables carry what 0 and fall to default.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 256:
                activity.progressBar.setVisibility(View.GONE);
                activity.handleDetailRefreshResult(msg);
                break;
            case 257: // 请求失败

                // A failure hides the progress bar and ends both the pull-to-refresh and the
                // footer loading in the failed state.
                activity.progressBar.setVisibility(View.GONE);

                activity.pullToRefreshList.stopRefresh(false, 0);
                activity.pullToRefreshList.onFooterRefreshComplete(false, 0);
                // With no adapter or an empty one while offline, the tips view shows the error
                // text in place of content. With content on screen, the failure only toasts, and
                // only when the network is down.
                if ((activity.themeAdapter == null || activity.themeAdapter.getCount() == 0) && !NetworkUtils.isNetworkAvailable()) {
                    if (activity.tipsView.isShown()) {
                        activity.tipsView.setLoading(false);
                    }
                    activity.tipsView.showErrorText(R.string.fancircle_error_tips);
                } else {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        if (activity.tipsView.isShown()) {
                            activity.tipsView.setLoading(false);
                        }
                        ToastUtils.showShort(R.string.fancircle_network_tips);
                    }
                }
                break;
            case 258:
                activity.tipsView.setLoading(true);
                break;
            case 263:
                activity.openWebPage();
                break;
            case 264:
                activity.openOwnerPage();
                break;
            case 273:
                // A posting failure reloads the circle and shows the failure toast. Error codes 30
                // and 8 also dispatch login action 1003.
                activity.dataLoader.joinCircle();
                ToastUtils.showShort(R.string.fancircle_post_theme_failed);
                int errcode = msg.arg1;
                if (errcode == 30 || errcode == 8) {
                    LoginActionRouter.dispatchAction(1003);
                }
                AppLog.verbose("------", "error is" + errcode);
                break;
            case 274:
                // A null theme skips the item update, toast and reload, but pendingTheme is
                // cleared in every case.
                ThemePO theme = (ThemePO) msg.obj;
                if (theme != null) {
                    activity.updateThemeItem(theme);
                    ToastUtils.showShort(R.string.fancircle_post_theme_success);
                    activity.dataLoader.joinCircle();
                }
                activity.pendingTheme = null;
                break;
            case 275:
                AppLog.verbose("------", "join success");
                activity.dataLoader.joinCircle();
                activity.showGuide();

                // The join button is hidden and the bar marked as a fan before the result code is
                // read. A result other than 0 or 61 therefore still leaves the page in the joined
                // state, with the failure toast.
                activity.joinButton.setVisibility(View.GONE);
                // 标记为已加入
                if (activity.detailData != null) {
                    activity.detailData.getBar().isFan = true;
                }
                activity.updateWriteButton();
                JoinOrQuitCirclePO po = (JoinOrQuitCirclePO) msg.obj;
                // Result 61 shows the repeat-join toast, 0 the success toast, and anything else
                // the failure toast.
                if (po.getResult() == 61) {
                    if (activity.detailData != null) {
                        activity.detailData.getBar().setFan(true);
                    }

                    ToastUtils.showShort(R.string.fancircle_join_repeat_tips);
                } else if (po.getResult() == 0) {
                    ToastUtils.showShort(R.string.fancircle_join_success_tips);
                } else {
                    ToastUtils.showShort(R.string.fancircle_join_failed_tips);
                }
                break;
            case 276:
                AppLog.verbose("------", "join JOIN_FAILED");
                // A join failure reloads the circle. Error 30 then dispatches login action 1003,
                // 61 shows the repeat toast, and any other code shows the failure toast.
                activity.dataLoader.joinCircle();
                if (msg.arg1 == 30) {
                    LoginActionRouter.dispatchAction(1003);
                } else if (msg.arg1 == 61) {
                    ToastUtils.showShort(R.string.fancircle_join_repeat_tips);
                } else {
                    ToastUtils.showShort(R.string.fancircle_join_failed_tips);
                }
                break;
            case 277:
                activity.openIntroduction();
                break;
            case 278:
                // Publishes whatever theme is stored in activity.pendingTheme at this moment,
                // passing the activity and data loader along.
                PostUtils.publishPost(activity, activity.pendingTheme, activity.dataLoader, 2);
                break;
            case 279:
                activity.handleDetailResult(msg);
                break;
            default:
                break;
        }
    }
}
