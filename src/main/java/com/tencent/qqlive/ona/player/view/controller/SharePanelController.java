/*
 * Lazily inflates a share panel from a ViewStub the first time a show event asks for it, and hides
 * the panel when any other show type arrives. The current video arrives with one event and is
 * cleared by another, and it decides whether the share option is enabled each time the panel is
 * shown. A chosen share icon and taps on the panel become dispatched events. Every UI event is
 * also forwarded to a show/hide helper once the panel exists.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.LWSharePanel;
import com.tencent.qqlive.ona.player.view.ShareSelectListener;
import com.tencent.qqlive.ona.player.view.controller.PlayerControllerController.ShowType;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CompatUtils;

public class SharePanelController extends UIController implements ShareSelectListener, GestureListener {
    private LWSharePanel sharePanel;
    private ViewStub sharePanelStub;
    private VideoInfo videoInfo;
    /**
     * Guards the inflate, because a ViewStub can be inflated only once; a second inflate would
     * fail after the stub has replaced itself.
     */
    private boolean isPanelInited = false;
    private PlayerShowHideController sharePanelController;
    private TouchEventHelper shareListener;

    public SharePanelController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int layoutResID) {
        super(context, playerInfo, eventProxy, layoutResID);
        // The touch helper reports gestures back to this class (onTap and the empty callbacks); it
        // is attached to the panel only when the panel is inflated.
        this.shareListener = new TouchEventHelper(context, eventProxy);
        this.shareListener.setListener(this);
    }

    @Override
    public void initView(int playerContainer, View rootView) {
        sharePanelStub = (ViewStub) rootView.findViewById(playerContainer);
    }

    @Override
    public void onUIEvent(Event e) {
        switch (e.getCode()) {
            case 2:
                // Code 2 carries the current VideoInfo; code 20003 clears it, so the share option
                // is off until the next video arrives.
                videoInfo = (VideoInfo) e.getData();
                break;
            case 10006:
                // On the show path the panel is inflated and its options refreshed before it
                // becomes visible; the other branch checks for null because no panel exists until
                // the first show.
                if (((ShowType) e.getData()) == ShowType.Share_Panel) {
                    initSharePanel();
                    updateSharePanelState();
                    this.sharePanel.setVisibility(View.VISIBLE);
                    break;
                } else if (sharePanel != null) {
                    sharePanel.setVisibility(View.GONE);
                    break;
                }
                break;
            case 20003:
                videoInfo = null;
                break;
        }

        // Forwarding runs after the switch for every code, so on the first show the helper created
        // inside initSharePanel already receives the same event that created it.
        if (sharePanelController != null) {
            sharePanelController.onEvent(e);
        }
    }

    private void initSharePanel() {
        if (!isPanelInited) {
            sharePanel = (LWSharePanel) sharePanelStub.inflate();
            if (CompatUtils.isApi9()) {
                // 2 is View.OVER_SCROLL_NEVER; the call is gated because setOverScrollMode exists
                // only from API 9.
                sharePanel.setOverScrollMode(2);
            }
            sharePanelController = new PlayerShowHideController(getContext(), sharePanel, ShowType.Share_Panel, mEventProxy);
            sharePanel.setShareListener(this);
            sharePanel.setTouchListener(this.shareListener);
            sharePanel.setClickable(true);
            isPanelInited = true;
        }
    }

    private void updateSharePanelState() {
        // Sharing is enabled only when a video is present and allows it; a null video turns it
        // off.
        boolean share = videoInfo != null && videoInfo.isShareEnabled();
        sharePanel.updateShareOptions(true, share, false);
    }

    @Override
    public void onShareSelected(int type, ShareIcon icon) {
        if (mEventProxy != null) {
            // The selected icon goes out first as 30301, then 10005 follows, the same event a
            // plain tap sends.
            mEventProxy.dispatchEvent(Event.create(30301, icon));
            AppLog.verbose("ShareController", "Event.PluginEvent.SHARE_ICON_CLICK in lw share panel");
            mEventProxy.dispatchEvent(Event.create(10005));
        }
        // The report is sent even when no event proxy is set.
        MTAReport.reportUserEvent("video_jce_full_share_icon_click");
    }

    @Override
    public void onTouchDown() {
    }

    @Override
    public void onSwipeEnd() {
    }

    @Override
    public void onTap() {
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(10005));
        }
    }
}
