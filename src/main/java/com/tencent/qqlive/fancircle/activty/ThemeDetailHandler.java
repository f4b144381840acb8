/*
 * Handles theme detail messages: data results, load failures, loading state, photo picking and the
 * gallery, comment posting outcomes, two toasts (265 and 272) and starting login. It works on the
 * activity's fields directly and uses headerCount to decide whether a data message with arg1 of 1
 * is still applied. After a post success it schedules a ThemePostCheckRunnable 500 ms later.
 */
package com.tencent.qqlive.fancircle.activty;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.qqlive.component.login.LoginActionRouter;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 * Description : 帖子详情handler
 */
public class ThemeDetailHandler extends Handler {
    final ThemeDetailActivity activity;

    public ThemeDetailHandler(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 256:
                // Any data message whose arg1 is not 1 sets headerCount to 256 and is applied. One
                // with arg1 of 1 is applied only while headerCount is not yet 256. For example, if
                // arg1 2 arrives first, headerCount becomes 256 and a later arg1 1 message is
                // dropped.
                if (msg.arg1 != 1) {
                    activity.headerCount = 256;
                }
                if (msg.arg1 == 1 && activity.headerCount != 256 || msg.arg1 != 1) {
                    activity.handleDataMessage(msg);
                }
                break;
            case 257:
                activity.refreshListView.stopRefresh(false, 0);
                activity.refreshListView.onFooterRefreshComplete(false, 0);
                // With no adapter the error view always shows. An empty adapter shows it only when
                // offline. With content on screen, an offline failure only toasts.
                if (activity.adapter == null || (activity.adapter.getCount() == 0 && !NetworkUtils.isNetworkAvailable())) {
                    if (activity.tipsView.isShown()) {
                        activity.tipsView.setLoading(false);
                    }
                    activity.tipsView.showErrorHideIcon(activity.context.getString(R.string.fancircle_error_tips));
                } else {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        if (activity.tipsView.isShown()) {
                            activity.tipsView.setLoading(false);
                        }
                        ToastUtils.showShort(activity.context.getString(R.string.fancircle_network_tips));
                    }
                }
                // Error 100 adds an unknown-error toast after the usual failure handling.
                if (msg.arg1 == 100) {
                    ToastUtils.showShort(activity.context.getString(R.string.fancircle_unknown_tips));
                }
                break;
            case 258:
                activity.tipsView.setLoading(true);
                break;
            case 262:
                activity.showPhotoPicker(msg);
                break;
            case 263:
                // Errors 30 and 8 dispatch login action 1003 instead of showing the failure toast.
                if (msg.arg1 == 30 || msg.arg1 == 8) {
                    LoginActionRouter.dispatchAction(1003);
                } else {
                    ToastUtils.showShort(activity.context.getString(R.string.fancircle_post_theme_failed));
                }
                Log.e("------", "DELIVER_POST_FAILED");
                break;
            case 264:
                AppLog.error("DELIVER_POST_SUCCESS", "jjjjj" + activity.detailData.getCursor() + " " + activity.detailData.isHasMore());
                // The check runs 500 ms later on the activity's handler. It reloads comments when
                // the cursor allows and increments the comment count.
                activity.handler.postDelayed(new ThemePostCheckRunnable(this), 500L);
                ToastUtils.showShort(activity.context.getString(R.string.fancircle_post_theme_success));
                break;
            case 265:
                ToastUtils.showShort(activity.context.getString(R.string.comment_fake_report_suc));
                break;
            case 272:
                // Calls onChange(0) on the activity before showing the failure toast.
                activity.onChange(0);
                ToastUtils.showShort(activity.context.getString(R.string.fancircle_up_failed));
                break;
            case 273:
                activity.openGallery((ArrayList<String>) msg.obj, msg.arg1);
                break;
            case 274:
                // The activity's loginListener is registered before the login page starts, so it
                // receives the outcome of this login.
                LoginManager.getInstance().addLoginListener(activity.loginListener);
                LoginManager.getInstance().startLoginActivity((Activity) activity.context, LoginSource.FANS);
                break;
            default:
                break;
        }
    }

}
