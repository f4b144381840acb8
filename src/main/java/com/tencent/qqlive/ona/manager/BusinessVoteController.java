/*
 * Drives a vote button backed by the shared VoteModel singleton. setVoteData supplies the app to
 * promote, the vote limit, the current count and the remaining bottles. updateVoteState then
 * checks each tap against network, login, a non-empty vote key, remaining bottles, an 800 ms
 * debounce and the limit before it calls VoteModel.vote. The model reports back through
 * onVoteOperationFinished, which adjusts the local counters. When bottles run out or the limit is
 * hit, downloadApk starts an app download-state check. Title-bar callbacks send back presses to
 * the activity and the action button to a share dialog.
 */
package com.tencent.qqlive.ona.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.dialog.CommonDialog;
import com.tencent.qqlive.ona.game.manager.ApkDownloadManager;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.VoteListener;
import com.tencent.qqlive.ona.model.VoteModel;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.AppInfo;
import com.tencent.qqlive.ona.protocol.jce.CommonDialogInfo;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.VoteData;
import com.tencent.qqlive.ona.shareui.ShareIconDialog;
import com.tencent.qqlive.ona.utils.ActorVoteUpdater;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.tvoem.R;

import java.util.Map;

public class BusinessVoteController implements VoteListener,
		ActorVoteUpdater, ViewStateListener {

    /**
     * Process-wide model; this controller registers itself in the constructor and also registers
     * the caller's listeners, so vote results reach both.
     */
    private VoteModel voteModel;
    private VoteListener voteListener;

    AppInfo appInfo;
    Action action;
    Map<String, CommonDialogInfo> dialogInfoMap;
    CommonDialog dialog;
    ShareItem shareItem;
    private ShareIconDialog shareDialog;
    /**
     * Local mirrors of the server counters; after setVoteData only onVoteOperationFinished changes
     * them, and updateVoteState reads them to choose between voting and downloadApk.
     */
    private int voteLimit;
    private int voteCount;
    private int remainingBottles;

    /* 上一次投票时间 */
    private long lastVoteTime = 0;

    /* 超过限制最大次数的错误码   */
    private final int exceedLimitCode = 10008;
    Activity activity;

    /**
     * Registers before any vote is sent so onVoteOperationFinished can keep the counters current.
     */
    public BusinessVoteController(Activity act) {
        this.activity = act;
        voteModel = VoteModel.getInstance();
        voteModel.addListener(this);
    }

    public void setVoteListener(VoteListener listener) {
        this.voteListener = listener;
        voteModel.addListener(voteListener);
    }

    /**
     * Call before updateVoteState; until then the counters are zero, so remainingBottles <= 0
     * sends the first tap to downloadApk instead of voting.
     */
    public void setVoteData(AppInfo appInfo, int voteLimit, int voteCount
            , int remainingBottle, Map<String, CommonDialogInfo> infoMap, Action action, ShareItem item) {
        this.appInfo = appInfo;
        this.voteLimit = voteLimit;
        this.voteCount = voteCount;
        this.remainingBottles = remainingBottle;
        this.dialogInfoMap = infoMap;
        this.action = action;
        this.shareItem = item;
    }

    /*投票对应操作*/
    @Override
    public void updateCountViews(final TextView tvCount,
                                 final TextView tvExtraCount,
                                 final long count) {
        if (tvCount != null) {
            tvCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vote_drawable_right, 0, 0, 0);
            tvCount.setText(FormatUtils.formatCountOrDefault(count, "0"));
        }
        if (tvExtraCount != null) {
            tvExtraCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateVoteState(VoteListener listener
            , ActorInfo actorInfo, VoteData voteData) {
        if (NetworkUtils.isNetworkAvailable()) {
            if (LoginManager.getInstance().isLoggedIn()) {
                if (listener != null && voteData != null
                        && !TextUtils.isEmpty(voteData.voteKey)) {
                    // With no bottles left, the caller's listener is unregistered so it gets no
                    // more vote callbacks, and the download flow starts instead.
                    if (remainingBottles <= 0) {
                        voteModel.removeListener(listener);
                        downloadApk("bottle_use_out");
                        MTAReport.reportUserEvent("votelist_item_vote",
                                "state", "bottle_use_out");
                    } else {
                        // Taps within 800 ms of the last accepted one are dropped without
                        // feedback; lastVoteTime starts at 0, so the first tap always passes.
                        // Example: taps at t and t+500 ms give one vote.
                        if (System.currentTimeMillis() - lastVoteTime > 800) {
                            lastVoteTime = System.currentTimeMillis();
                            // Example: voteLimit 3 with voteCount 3 takes the exceed-limit branch;
                            // voteCount 2 votes.
                            if (voteCount < voteLimit) {
                                voteModel.addListener(listener);
                                voteModel.vote(voteData);
                                MTAReport.reportUserEvent("votelist_item_vote",
                                        "state", "vote");
                            } else {
                                downloadApk("bottle_exceed_limit");
                                MTAReport.reportUserEvent("votelist_item_vote",
                                        "state", "bottle_exceed_limit");
                            }
                        }
                    }
                }
            } else {
                // The vote is not sent; the login screen opens with this vote's login source
                // instead.
                LoginManager.getInstance().
                        startLoginActivity(activity, LoginSource.FIFTEEN_VOTE);
            }
        } else {
            ToastUtils.showShort(R.string.no_network);
        }
    }

    /*投票回调*/
    @Override
    public synchronized void onVoteOperationFinished(final int errCode, VoteData voteData,
                                                     boolean isAdding, int type) {
        // Success changes the counters only when a vote was added. A failure changes them only
        // when isAdding is false, giving back a bottle and taking one from the count; errCode
        // 10008 also starts the download flow.
        if (errCode == 0) {
            if (isAdding) {
                remainingBottles -= 1;
                voteCount += 1;
            }
        } else if (!isAdding) {
            remainingBottles += 1;
            voteCount -= 1;
            if (errCode == exceedLimitCode) {
                downloadApk("bottle_exceed_limit");
            }
        }
    }

    /*关闭对话框并按key查询应用下载状态*/
    private void downloadApk(String key) {
        // Any open dialog is dismissed first, and without appInfo nothing is checked. The key
        // tells VoteDownloadStateListener which case triggered the check, and a
        // DialogInfoNotFoundException escaping it is logged, not rethrown.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (appInfo!= null)
                ApkDownloadManager.getInstance().checkDownloadState(appInfo.packageName, appInfo.downloadUrl, new VoteDownloadStateListener(this,key));
        } catch (DialogInfoNotFoundException e) {
            AppLog.error("BusinessVoteController", e.toString());
        }
    }

    /**
     * Reuses one ShareIconDialog per controller but sets a fresh listener each time; nothing
     * happens if the activity is finishing or no share item was given.
     */
    final void showShareDialog() {
        if (activity != null && !activity.isFinishing()) {
            if (shareItem != null) {
                if (shareDialog == null) {
                    shareDialog = new ShareIconDialog(activity);
                }
                shareDialog.setListener(new VoteShareClickListener(this));
                shareDialog.setGridState(false);
                shareDialog.setGridFlags(true, false, false, false);
                shareDialog.show();
            }
        }
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }

    @Override
    public void onActionButtonClick() {
        showShareDialog();
    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onTitleTextClick() {

    }

    /**
     * Unchecked, so callers need not declare it; downloadApk catches it.
     */
    public static class DialogInfoNotFoundException extends RuntimeException {
        private static final long serialVersionUID = 5373096466113835950L;

        private String key;

        public DialogInfoNotFoundException(String key) {
            this.key=key;
        }

        @Override
        public String getMessage() {
            return key+"not found!";
        }
    }
}
