/*
 * Drives the mini player's bottom action bar: it lazily inflates an SWBottomActionView from a
 * ViewStub and registers itself both as the bar's action listener and as a VideoAttentModel
 * listener. Player events then set the visibility, enabled and selected state of the bar's buttons
 * by index, and store event data in videoItem, cameraList and playerExtra. Later events and the
 * button callbacks read that data. Attention changes arrive through onVideoAttentOptionStated and
 * are posted to the bar's view to refresh the attention button. initView must run before events do
 * anything, because onUIEvent returns early until the view is set up.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.model.VideoAttentOptionListener;
import com.tencent.qqlive.ona.player.EpisodeListInfo;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.ActionViewController;
import com.tencent.qqlive.ona.player.view.PlayerControlCallback;
import com.tencent.qqlive.ona.player.view.SWBottomActionView;
import com.tencent.qqlive.ona.player.view.controller.PlayerControllerController.ShowType;
import com.tencent.qqlive.ona.protocol.jce.LiveCameraInfo;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.List;

/**
 * 小卡播放器底部view
 */
public class MiniPlayerBottomController extends UIController implements VideoAttentOptionListener ,PlayerControlCallback{
    private SWBottomActionView actionView;
    private ActionViewController actionButtons;
    /**
     * Guards inflateActionView so the stub is inflated and the listeners registered once; a
     * ViewStub cannot be inflated a second time.
     */
    private boolean inflated = false;
    private ViewStub viewStub;
    private VideoInfo videoItem;
    private EpisodeListInfo playerExtra;
    private List<LiveCameraInfo> cameraList;
    private boolean multiCameraReported; //多机位按钮出现只上报一次

    public MiniPlayerBottomController(Context context, PlayerInfo info, EventDispatcher msgHandler, int resourceId) {
        super(context, info, msgHandler, resourceId);
    }

    @Override
    public void initView(int id, View view) {
        // The stub is looked up by the id passed in, not by the controller's resource id.
        viewStub = (ViewStub) view.findViewById(id);
        // Inflation happens for every UI type, so actionView and actionButtons are set once
        // initView returns; the later inflateActionView call returns at once because of the
        // inflated flag.
        inflateActionView();
        // Non-live players start with the bar hidden, live players with it shown; later 10006 and
        // 20000/20012 events recompute this.
        if (mPlayerInfo.getUiType() != UIType.Live) {
            if (actionView != null) {
                actionView.setVisibility(View.GONE);
            }
        } else {
            inflateActionView();
            actionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUIEvent(Event event) {
        // Events that arrive before initView are dropped.
        if (!isViewInited()) {
            return;
        }
        switch (event.getCode()) {
            // Codes 0 and 11 disable the attention (1) and share (2) buttons, deselect button 0
            // and hide button 3, leaving buttons visible but inert.
            case 0:
            case 11:
                if (actionButtons != null) {
                    actionButtons.setEnabledAt(1, false);
                    actionButtons.setEnabledAt(2, false);
                    actionButtons.setSelectedAt(0, false);
                    actionButtons.setVisibilityAt(3, View.GONE);
                }
                break;
            case 1:
                // Hands the multi-camera button view (index 4, the one updateMultiCameraButton
                // toggles) to listeners of event 10506.
                mEventProxy.dispatchEvent(Event.create(10506, actionButtons.getViewAt(4)));
                actionButtons.setVisibilityAt(3, View.GONE);
                break;
            case 2: {
                // The stored video is what updateAttentState, updateLiveButtons and the click
                // callbacks read afterwards.
                videoItem = (VideoInfo) event.getData();
                updateAttentState();
                updateLiveButtons();
                actionButtons.setVisibilityAt(3, View.VISIBLE);
                actionButtons.setSelectedAt(0, false);
                break;
            }
            case 101:
                actionButtons.setSelectedAt(0, true);
                break;
            case 102:
                actionButtons.setSelectedAt(0, false);
                break;
            // 10006 recomputes the whole bar; button 0 is shown only when the stored video reports
            // it has been played, and is hidden when no video is stored.
            case 10006: {
                updateActionViewVisibility();
                updateAttentState();
                updateLiveButtons();
                if (videoItem != null && videoItem.isPlayed()) {
                    actionButtons.setVisibilityAt(0, View.VISIBLE);
                } else {
                    actionButtons.setVisibilityAt(0, View.GONE);
                }
                updateMultiCameraButton();
                break;
            }
            case 10007:
                if (actionView != null) {
                    actionView.setVisibility(View.GONE);
                }
                break;
            case 2017: {
                // The data may be null or empty; CollectionUtils.isEmpty and
                // updateMultiCameraButton both treat that as no cameras.
                cameraList = (List<LiveCameraInfo>) event.getData();
                AppLog.info("LOAD_LIVE_MULTI_CAMERA", "info is empty = "
                        + CollectionUtils.isEmpty(cameraList));
                // updateMultiCameraButton runs first on every event, so the button stays current
                // even after the one-time appearance report has been sent.
                if (updateMultiCameraButton() && !multiCameraReported) {
                    multiCameraReported = true;
                    MTAReport.reportUserEvent("miniPlayer_MutilCameraBtn_Appear");
                }
                break;
            }
            case 20000:
            case 20012:
                videoItem = (VideoInfo) event.getData();
                // Here button 0 follows whether the video is payable rather than whether it was
                // played.
                if (videoItem.isPayable()) {
                    actionButtons.setVisibilityAt(0, View.VISIBLE);
                } else {
                    actionButtons.setVisibilityAt(0, View.GONE);
                }
                actionButtons.setVisibilityAt(3, View.VISIBLE);
                updateActionViewVisibility();
                break;
            case 20021:
                actionButtons.setVisibilityAt(3, View.GONE);
                break;
            case 20002:
                playerExtra = (EpisodeListInfo) event.getData();
                break;
        }
    }

    /**
     * Shows the share button (2) only when the stored video has a share item, and enables it
     * unless the player is locked; with no video it is hidden.
     */
    private void updateLiveButtons() {
        if (actionButtons == null) {
            return;
        }
        if (videoItem != null && videoItem.getShareItem() != null) {
            actionButtons.setVisibilityAt(2, View.VISIBLE);
            if (mPlayerInfo.isLocked()) {
                actionButtons.setEnabledAt(2, false);
            } else {
                actionButtons.setEnabledAt(2, true);
            }
        } else {
            actionButtons.setVisibilityAt(2, View.GONE);
        }
    }

    /**
     * Decides whether the whole bar is shown. Example: show type Small, play mode 1 and a video
     * whose isPlayTypeOne is true gives VISIBLE; the same with no video gives VISIBLE only for a
     * live UI; any other show type or mode, or a playing ad, gives GONE.
     */
    private void updateActionViewVisibility() {
        if (actionView == null) {
            return;
        }
        if (mPlayerInfo == null || mPlayerInfo.isAdPlaying()) {
            actionView.setVisibility(View.GONE);
            return;
        }
        ShowType st = mPlayerInfo.getShowType();
        final int playMode = mPlayerInfo.getPlayMode();
        if (st == ShowType.Small
                && playMode == 1) {
            if (videoItem != null) {
                if (videoItem.isPlayTypeOne()) {
                    actionView.setVisibility(View.VISIBLE);
                } else {
                    actionView.setVisibility(View.GONE);
                }
            } else if (mPlayerInfo.getUiType() == UIType.Live) {
                actionView.setVisibility(View.VISIBLE);
            } else {
                actionView.setVisibility(View.GONE);
            }
        } else {
            actionView.setVisibility(View.GONE);
        }
    }

    /**
     * Package-private and final so RefreshAttentRunnable can call it. The attention button (1) is
     * shown only when the video has an attention item with a non-empty key; it is then always
     * enabled, which undoes the disabling from codes 0 and 11, and selected when VideoAttentModel
     * reports the item as followed.
     */
    final void updateAttentState() {
        if (actionView == null) {
            return;
        }
        if (videoItem != null && videoItem.getAttentItem() != null && !TextUtils.isEmpty(videoItem.getAttentItem().attentKey)) {
            actionButtons.setVisibilityAt(1, View.VISIBLE);
            if (videoItem.getAttentItem() != null
                    && VideoAttentModel.getInstance().isAttention(videoItem.getAttentItem())) {
                actionButtons.setSelectedAt(1, true);
                actionButtons.setEnabledAt(1, true);
            } else {
                actionButtons.setSelectedAt(1, false);
                actionButtons.setEnabledAt(1, true);
            }
        } else {
            actionButtons.setVisibilityAt(1, View.GONE);
        }
    }

    /**
     * Returns whether the multi-camera button ended up visible. Example: null or one camera gives
     * GONE and false; two or more give VISIBLE and true.
     */
    private boolean updateMultiCameraButton() {
        boolean visible = false;
        if (CollectionUtils.isEmpty(cameraList) || cameraList.size() < 2) {
            actionButtons.setVisibilityAt(4, View.GONE);
        } else {
            actionButtons.setVisibilityAt(4, View.VISIBLE);
            visible = true;
        }
        return visible;
    }

    /**
     * Toggles attention for the stored video: a followed item is deselected and removed, and an
     * unfollowed one shows a toast, is selected and added. isCancel is 0 only on adding, so event
     * 10040 carries true for an add and false for a removal.
     */
    @Override
    public void onShow() {
        if (videoItem != null && videoItem.getAttentItem() != null && !TextUtils.isEmpty(videoItem.getAttentItem().attentKey)) {
            int isCancel = 0;
            if (VideoAttentModel.getInstance().isAttention(videoItem.getAttentItem())) {
                actionButtons.setSelectedAt(1, false);
                isCancel = 1;
                setCollected(false);
            } else {
                ToastUtils.showShort(R.string.kandan_added_toast);
                actionButtons.setSelectedAt(1, true);
                setCollected(true);
                isCancel = 0;
            }
            if (mEventProxy != null) {
                mEventProxy.dispatchEvent(Event.create(10040, isCancel == 0));
            }
        }

    }


    /**
     * Does nothing without an event proxy; otherwise dispatches 30300 and reports the share title,
     * or an empty string when no video is stored.
     */
    @Override
    public void onHide() {
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(30300));
            MTAReport
                    .reportUserEvent("mini_player_share_clicked", "datakey",
                            videoItem == null ? "" : videoItem.getShareTitle());
        }
    }

    /**
     * Dispatches 10009 with 0 and reports the full-screen click.
     */
    @Override
    public void onPlayToggle() {
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(10009, 0));
            MTAReport.reportUserEvent("miniScreenPlayer_detailPage_clickFullScreen");
        }
    }

    /**
     * Picks 10001 when the bar reports it is playing and 10000 otherwise, both with false. The
     * report then records the video and that same playing state.
     */
    @Override
    public void onError() {
        if (mEventProxy != null) {
            if (actionView != null && actionView.isPlaying()) {
                mEventProxy.dispatchEvent(Event.create(10001, false));
            } else {
                mEventProxy.dispatchEvent(Event.create(10000, false));
            }
            MTAReport.reportUserEvent("video_jce_video_play_click",
                    "videoinfo", videoItem == null ? "" : videoItem.toString(),
                    "state", String.valueOf(actionView != null && actionView.isPlaying()));
        }
    }

    /**
     * 收藏
     */
    private void setCollected(boolean isCollected) {
        // Changes nothing and reports nothing when no video or attention item is stored.
        if (videoItem != null && videoItem.getAttentItem() != null) {
            VideoAttentModel.getInstance().setAttention(videoItem.getAttentItem(), isCollected);
            MTAReport.reportUserEvent("mini_player_collect_clicked", "collect", isCollected ? "1" : "0");
        }
    }

    @Override
    public void onVideoAttentOptionStated(int error_code, List<VideoAttentItem> currentItems) {
        AppLog.verbose("onVideoAttentOptionStated", "error = " + error_code);
        if (!CollectionUtils.isEmpty(currentItems) && videoItem != null) {
            actionView.post(new RefreshAttentRunnable  (this));
        }
    }

    @Override
    public void setCustomView(View view) {
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(10029, view));
            MTAReport.reportUserEvent("miniPlayer_MutilCameraBtn_Click");
        }
    }

    /**
     * Order matters: actionButtons comes from the inflated view and is used by every later event.
     * The flag is set last, after both listeners are registered.
     */
    private void inflateActionView() {
        if (inflated) {
            return;
        }
        actionView = (SWBottomActionView) viewStub.inflate();
        actionButtons = actionView.getHelper();
        actionView.setActionListener(this);
        VideoAttentModel.getInstance().addListener(this);
        inflated = true;
    }

}
