/*
 * Drives the player's "more" panel. It inflates the panel from a ViewStub on the first
 * ShowType.More show request, forwards player events to it, and runs the download action in
 * onShow. onUIEvent records the current VideoInfo from event 2 and clears it on event 20003. Once
 * the panel exists, it also passes every event to the show/hide helper. onShow picks a path by the
 * video's paid type: a download check whose callback may call downloadCurrent, a direct
 * downloadCurrent, or a toast. Taps on the panel go through TouchEventHelper to MoreViewListener,
 * which dispatches event 10005.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewStub;

import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.videodetail.DownloadAuthHelper;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.plugin.ActivityProvider;
import com.tencent.qqlive.ona.player.view.LWPlayerMoreview;
import com.tencent.qqlive.ona.player.view.LWPlayerMoreview.MoreViewType;
import com.tencent.qqlive.ona.player.view.PlayerActionListener;
import com.tencent.qqlive.ona.player.view.ProgressListener;
import com.tencent.qqlive.ona.player.view.controller.PlayerControllerController.ShowType;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

public class MoreViewController extends UIController implements ActivityProvider, PlayerActionListener {
    private ViewStub viewStub;
    private TouchEventHelper viewHelper;
    private PlayerShowHideController panelHelper;
    private LWPlayerMoreview moreView;
    private ProgressListener primaryListener, secondaryListener;
    /**
     * Guards ensureInflated so the ViewStub is inflated at most once; a ViewStub removes itself
     * from its parent on the first inflate, so a second inflate would fail.
     */
    private boolean inflated;
    /**
     * Field initializers run right after super(...) returns, so this relies on the UIController
     * constructor having set mContext.
     */
    private AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

    private DownloadAuthHelper downloadTask;
    private VideoInfo videoInfo;

    public MoreViewController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int controllerFlag) {
        super(context, playerInfo, eventProxy, controllerFlag);
        // The touch helper is built before any view exists so that ensureInflated can attach it to
        // the panel later.
        viewHelper = new TouchEventHelper(context, eventProxy);
        viewHelper.setListener(new MoreViewListener(this));
    }

    @Override
    public void initView(int stubId, View container) {
        // Only the stub is looked up here; initView must run before any event 10006 carrying
        // ShowType.More, or inflation has no stub to use.
        viewStub = (ViewStub) container.findViewById(stubId);
    }

    /**
     * The panel helper and both listeners are created only here, so panelHelper stays null and
     * sees no events until the first More show.
     */
    private void ensureInflated() {
        if (!inflated) {
            moreView = (LWPlayerMoreview) viewStub.inflate();

            moreView.setClickable(true);
            inflated = true;

            panelHelper = new PlayerShowHideController(mContext, moreView, ShowType.More, mEventProxy);
            // Must run before setMenuListener and setShareListener, which would otherwise receive
            // null listeners.
            createListeners();
            moreView.setActionHandler(this);
            moreView.setMenuListener(primaryListener);
            moreView.setShareListener(secondaryListener);

            moreView.setTouchListener(viewHelper);
        }
    }

    private void createListeners() {
        primaryListener = new VolumeListener(this);
        secondaryListener = new EmptyVolumeListener(this);
    }

    @Override
    public void onUIEvent(Event event) {
        switch (event.getCode()) {
            case 2:
                // The latest VideoInfo is read by onShow and downloadCurrent, and is handed to the
                // panel on the next show.
                videoInfo = (VideoInfo) event.getData();
                break;
            case 10006:
                ShowType showType = (ShowType) event.getData();
                // Any other ShowType hides this panel, but only if it has been inflated.
                if (showType == ShowType.More) {
                    ensureInflated();
                    moreView.setPlayerInfo(mPlayerInfo);
                    moreView.setPlayerSession(videoInfo);
                    moreView.onViewEvent(MoreViewType.Show, null);
                } else {
                    if (moreView != null) {
                        moreView.setVisibility(View.GONE);
                    }
                }
                break;
            case 10107:
                if (moreView != null) {
                    moreView.onViewEvent(MoreViewType.Volume, event.getData());
                }
                break;

            case 20001:
                if (moreView != null) {
                    moreView.onViewEvent(MoreViewType.Release, null);
                }
                break;

            case 20003:
                // Clearing the video means a later onShow shows the no-download-right toast until
                // event 2 brings a new one.
                videoInfo = null;
                Boolean movePlayer = (Boolean) event.getData();
                if (moreView != null) {
                    moreView.onViewEvent(MoreViewType.PageStop, movePlayer);
                }
                break;

            case 30409:
                // Defaults to 1 when the payload is not an Integer, including when it is null.
                int remoteVolume = 1;
                if (event.getData() instanceof Integer) {
                    remoteVolume = (Integer) event.getData();
                }
                if (moreView != null) {
                    moreView.onViewEvent(MoreViewType.DlnaVolume, remoteVolume);
                }
                break;
        }
        // Every event, including those the switch ignores, reaches the show/hide helper once the
        // panel is inflated.
        if (panelHelper != null) {
            panelHelper.onEvent(event);
        }
    }

    @Override
    public void onShow() {
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(10007));
        }
        // Paid types 4, 5, 6 and 7 go through a download check, and type 8 downloads directly. Any
        // other type, or a null videoInfo, shows a toast.
        if (videoInfo != null && (videoInfo.getPaidType() == 4 ||
                videoInfo.getPaidType() == 6 ||
                videoInfo.getPaidType() == 5 ||
                videoInfo.getPaidType() == 7)) {
            // Status 0 starts the check, while 1 and 2 each show their own toast; any other status
            // does nothing.
            int status = DownloadModel.getInstance().getTaskStatus(videoInfo.getVid());
            if (status == 0) {
                // The helper is created once and reused, but its activity is reset on every call
                // because the current activity may have changed since.
                if (downloadTask == null) {
                    downloadTask = new DownloadAuthHelper(ActivityStack.getCurrentActivity());
                }
                downloadTask.setActivity(ActivityStack.getCurrentActivity());
                int paidType = videoInfo.getPaidType();
                // Type 6 is passed to the check as 5; for example, paid type 6 becomes paidType 5,
                // while 4, 5 and 7 pass unchanged.
                if (videoInfo.getPaidType() == 6) {
                    paidType = 5;
                }

                downloadTask.startDownloadCheck(videoInfo.getPreviewUrl(), videoInfo.getTitle(), videoInfo.getVid(), paidType, new DownloadCheckCallback(this));
            } else {
                if (status == 1) {
                    ToastUtils.show(R.string.video_has_cacheing, 0);
                } else if (status == 2) {
                    ToastUtils.show(R.string.qqappwall_task_finished, 0);
                }
            }
        } else if (videoInfo != null && videoInfo.getPaidType() == 8) {
            downloadCurrent();
        } else {
            ToastUtils.showShort(R.string.no_download_right);
        }
    }


    /**
     * Reached from the type-8 path in onShow and from DownloadCheckCallback, and does nothing when
     * videoInfo is null. The first argument is 0 for a single video and 1 otherwise. The last
     * argument is true only when player info exists and is fullscreen. Afterwards it dispatches
     * event 10007 and reports a user event.
     */
    final void downloadCurrent(){
        if(videoInfo != null) {
            // 添加下载的任务，下载当前视频。
            DownloadModel.getInstance().addDownload(videoInfo.isSingleVideo() ? 0 : 1,
                    videoInfo.getVid(),
                    SettingManager.getDownloadDefinition().getName(),
                    mPlayerInfo!= null && mPlayerInfo.isFullScreen());

            if (mEventProxy != null) {
                mEventProxy.dispatchEvent(Event.create(10007));
            }
            MTAReport.reportUserEvent("dl_download_button_click_time", "from_view", "player");
        }
    }


    @Override
    public void onHide() {
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(10007));
        }
    }

    @Override
    public Activity getDialogActivity() {
        // Dialogs use the top activity of ActivityStack, whereas the download helper is given the
        // current activity.
        return ActivityStack.getTopActivity();
    }
}
