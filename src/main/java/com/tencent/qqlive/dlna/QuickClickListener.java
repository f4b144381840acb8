/*
 * Click handler for the quick cast icon and tips: it reopens the video behind the current cast
 * from DlnaManager's stored URL and adds the cast vid. It takes the offline detail page when a
 * download record exists for that vid. When there is nothing to open, it hides the clicked view.
 */
package com.tencent.qqlive.dlna;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadRecordInfo;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.AppLog;

class QuickClickListener implements View.OnClickListener
{
    final DlnaQuickOpenViewManager owner;

    QuickClickListener(DlnaQuickOpenViewManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        // This stays true unless the context is a CommonActivity and a video URL is stored; if
        // either check fails, the view is hidden at the end.
        boolean actionInvalid = true;

        if (context instanceof CommonActivity)
        {
            if (!TextUtils.isEmpty(DlnaManager.getInstance().getVideoUrl()))
            {
                String actionUrl = DlnaManager.getInstance().getVideoUrl();

                //当前actionurl的已经不合法，就不执行
                if (ActionManager.getUrlParams(actionUrl) == null) {
                    AppLog.info("DlnaQuickOpenViewManager", "dlna controller onclick 1");
                    // An unparsable URL hides the view here, and actionInvalid is still cleared
                    // below, so the final block does not run.
                    view.setVisibility(View.GONE);
                } else {
                    HotSpotPlayer.getInstance().stopPlayer();

                    MTAReport.reportUserEvent("dlna_pop_click");
                    String vid = "";

                    VideoItemData item = DlnaManager.getInstance().getVideoItemData();
                    if (item != null) {
                        vid = item.vid;
                    }

                    boolean isOffline = false;
                    // Kept only for the log lines, which show the URL before and after the vid is
                    // added.
                    String originalActionUrl = actionUrl;
                    if (!TextUtils.isEmpty(vid)) {
                        actionUrl = DlnaUtils.addQueryParam(actionUrl, "vid", vid);
                        // The offline path is taken only when a download record exists for the
                        // vid, and the lookup runs only for a non-empty vid.
                        DownloadRecordInfo downloadRecordInfo = DownloadModel.getInstance().getTask(vid);
                        if (downloadRecordInfo != null) {
                            isOffline = true;
                        }
                    }
                    // Set on both paths, before navigating.
                    DlnaUtils.setPendingCastCount(2);
                    if (isOffline) {
                        ActionManager.goVideoDetailWithOffline(actionUrl, "", context, true);
                        AppLog.info("DlnaQuickOpenViewManager", "dlna controller onclick 2-->actionUrl = " + actionUrl + ",originalActionUrl = " + originalActionUrl + ",currentCastVid = " + vid + ",isOffline = " + "true");
                    } else {
                        Action action = new Action();
                        action.url = actionUrl;
                        ActionManager.doAction(action, context);
                        AppLog.info("DlnaQuickOpenViewManager", "dlna controller onclick 3-->actionUrl = " + actionUrl + ",originalActionUrl = " + originalActionUrl + ",currentCastVid = " + vid + ",isOffline = " + "false");
                    }
                }
                actionInvalid = false;
            }
        }
        if (actionInvalid) {
            // The context may be null in this log, in which case the text null stands in for its
            // class name.
            AppLog.info("DlnaQuickOpenViewManager", String.format("dlna controller onclick 4-->activity = %s, actionUrl = %s", context != null ? context.getClass().getSimpleName() : "null", DlnaManager.getInstance().getVideoUrl()));
            view.setVisibility(View.GONE);
        }
    }
}
