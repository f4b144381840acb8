/*
 * Shows, labels and handles the VIP / purchase button for the one ShowType given to the
 * constructor. onUIEvent stores the VideoInfo and hides the button on many codes. On a 10006 of
 * the matching type it calls updateVipButton to set background and label by play mode, then
 * decides visibility and reports an exposure. Label, click event and exposure report each branch
 * on the VideoInfo's play mode, so a new mode needs handling in updateVipButton, onClick and
 * reportVipExposure. isSmallPlayer, taken from 10015, picks between the small-player and
 * full-player report names.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.tvoem.R;

/**
 * VIP 按钮控制器
 */
public class VipButtonController extends UIController implements View.OnClickListener {
    /** VIP 按钮 */
    private TextView vipButton;
    private boolean isVipChecked;
    /** VIP状态显示方式，小屏幕大屏幕等 */
    private PlayerControllerController.ShowType showType;
    /** 视频信息 */
    private VideoInfo playerState;
    /** 是否是小窗口 */
    private boolean isSmallPlayer;

    public VipButtonController(Context context, PlayerInfo videoInfo, EventDispatcher eventProxy, int layoutId, PlayerControllerController.ShowType showType) {
        super(context, videoInfo, eventProxy, layoutId);
        this.showType = showType;
    }

    @Override
    public void initView(int rootViewId, View rootView) {
        // Found by its fixed R.id.open_vip rather than rootViewId. Events must arrive after this,
        // because several branches use vipButton without a null check.
        vipButton = (TextView) rootView.findViewById(R.id.open_vip);
        vipButton.setOnClickListener(this);
    }

    @Override
    public void onUIEvent(Event event) {
        switch (event.getCode()) {
            case 2:
            case 20012:
                // The VideoInfo is stored but the button stays hidden until a matching 10006, a
                // true 10015 or a 10061 refreshes it.
                playerState = (VideoInfo) event.getData();
                vipButton.setVisibility(View.GONE);
                break;
            case 11:
            case 12:
            case 303:
                if (vipButton != null) {
                    vipButton.setVisibility(View.GONE);
                }
                break;
            case 20003:
                if (vipButton != null) {
                    vipButton.setVisibility(View.GONE);
                    isVipChecked = true;
                }
                break;

            case 10006:
                PlayerControllerController.ShowType showType = (PlayerControllerController.ShowType) event.getData();
                // `this.showType` is the constructor's value; the local one comes from the event.
                // Only an event of that type refreshes the button and decides whether it shows.
                if (vipButton != null && showType != null && showType == this.showType) {
                    updateVipButton();
                    // updateVipButton may already have shown the button; this check sets its final
                    // visibility and also requires buttons to be enabled, which updateVipButton
                    // does not. Example: a VIP-only, non-downloaded video with buttons disabled
                    // ends up GONE.
                    if (playerState != null && playerState.getVipOnly() && !playerState.isDownloaded() && mPlayerInfo != null
                            && !mPlayerInfo.isButtonsDisabled()) {
                        vipButton.setVisibility(View.VISIBLE);
                        // Exposure is reported only here, once for each matching 10006 that shows
                        // the button.
                        reportVipExposure();
                    } else {
                        vipButton.setVisibility(View.GONE);
                    }
                }
                break;
            case 10004:
                vipButton.setVisibility(View.GONE);
                break;
            case 10015:
                isSmallPlayer = (Boolean) event.getData();
                // True refreshes through updateVipButton, which shows the button only for
                // VIP-only, non-downloaded videos; false hides it.
                if(isSmallPlayer == true){
                    updateVipButton();
                }else {
                    vipButton.setVisibility(View.GONE);
                }
                break;
            case 10061:
                // Re-labels the button from the stored VideoInfo and may show it, whatever the
                // current show type is.
                updateVipButton();
                break;
            case 30602:
                vipButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void reportVipExposure() {
        if (playerState != null && playerState.getVipOnly() && vipButton != null && !playerState.isDownloaded()) {
            // Only modes 7 and 11 are reported; other modes send no exposure event. Mode 11 sends
            // the title under cid plus vid and pid, each replaced by an empty string when null.
            switch (playerState.getPlayMode()) {
                case 7:
                    if (isSmallPlayer) {
                        MTAReport.reportUserEvent("hollywood_smallPlayer_tryPlaying_openVipBtnAppear");
                    } else {
                        MTAReport.reportUserEvent("hollywood_fullPlayer_tryPlaying_openVipBtnAppear");
                    }
                    break;
                case 11:
                    if (playerState != null) {
                        if (isSmallPlayer) {
                            MTAReport.reportUserEvent("hollywood_smallPlayer_preWatching_taskpay_explore", "jump_from", CriticalPathLog.getFrom(), "cid", playerState.getTitle() == null ? "":playerState.getTitle(), "vid", playerState.getVid() == null ? "":playerState.getVid(), "pid", playerState.getPid() == null ? "":playerState.getPid());
                        } else {
                            MTAReport.reportUserEvent("hollywood_fullPlayer_preWatching_taskpay_explore", "jump_from", CriticalPathLog.getFrom(), "cid", playerState.getTitle() == null ? "":playerState.getTitle(), "vid", playerState.getVid() == null ? "":playerState.getVid(), "pid", playerState.getPid() == null ? "":playerState.getPid());
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (playerState != null) {
            // Each play mode maps to one event: 5→10060, 6→10059, 7→10058, 8→10062, 9 and
            // 10→10063, 11→10064. Other modes and a null VideoInfo do nothing, and only mode 7
            // also reports the click.
            switch (playerState.getPlayMode()) {
                case 5:
                    if (mEventProxy != null) {
                        mEventProxy.dispatchEvent(Event.create(10060));
                    }
                    break;
                case 6:
                    if (mEventProxy != null) {
                        mEventProxy.dispatchEvent(Event.create(10059));
                    }
                    break;
                case 7:
                    if (mEventProxy != null) {
                        mEventProxy.dispatchEvent(Event.create(10058));
                    }
                    if (isSmallPlayer) {
                        MTAReport.reportUserEvent("hollywood_smallPlayer_tryPlaying_openVipBtnClick");
                    } else {
                        MTAReport.reportUserEvent("hollywood_fullPlayer_tryPlaying_openVipBtnClick");
                    }
                    break;
                case 8:
                    if (mEventProxy != null) {
                        mEventProxy.dispatchEvent(Event.create(10062));
                    }
                    break;
                case 9:
                case 10:
                    if (mEventProxy != null) {
                        mEventProxy.dispatchEvent(Event.create(10063));
                    }
                    break;
                case 11:
                    if (mEventProxy != null) {
                        mEventProxy.dispatchEvent(Event.create(10064));
                    }
                    break;

            }
        }
    }

    private void updateVipButton() {

        // Without a VideoInfo nothing changes, so the button keeps its last label and visibility.
        if (playerState == null) {
            return;
        }
        // Only VIP-only, non-downloaded videos get here. A mode not listed keeps its previous
        // label but the button is still made visible below.
        if (playerState != null && playerState.getVipOnly() && vipButton != null && !playerState.isDownloaded()) {
            switch (playerState.getPlayMode()) {
                case 5:
                    vipButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_ticket_play_small));
                    vipButton.setText("用券观看");
                    applyButtonPadding(vipButton);
                    break;
                case 6:
                    vipButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_hollywood_play_small));
                    vipButton.setText("续费会员");
                    applyButtonPadding(vipButton);
                    break;
                case 7:
                    vipButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_hollywood_play_small));
                    vipButton.setText("开通会员");
                    applyButtonPadding(vipButton);
                    break;
                case 8:
                    vipButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_ticket_play_small));
                    // When the image URL equals the cover URL, the image URL is used; otherwise
                    // the cover URL is used. Either way it is followed by the purchase text.
                    if(playerState.getImgUrl().equals(playerState.getCoverUrl())) {
                        vipButton.setText(playerState.getImgUrl()+"购买单片");
                    } else {
                        vipButton.setText(playerState.getCoverUrl()+"购买单片");
                    }
                    applyButtonPadding(vipButton);
                    break;
                case 9:
                    vipButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_ticket_play_small));
                    vipButton.setText("登陆购买单片");
                    applyButtonPadding(vipButton);
                    break;
                case 10:
                    vipButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_ticket_play_small));
                    // Modes 10 and 11 start from a string resource and use the action bar title
                    // instead when it is non-empty.
                    String title = mContext.getResources().getString(R.string.tastLoginNoDiscountRight);
                    if (playerState != null && playerState.getActionBarInfo() != null && !TextUtils.isEmpty(playerState.getActionBarInfo().title)) {
                        title = playerState.getActionBarInfo().title;
                    }
                    vipButton.setText(title);
                    applyButtonPadding(vipButton);
                    break;
                case 11:
                    vipButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_ticket_play_small));
                    String loginInRightText = mContext.getResources().getString(R.string.tastLoginInRight);
                    if (playerState != null && playerState.getActionBarInfo() != null && !TextUtils.isEmpty(playerState.getActionBarInfo().title)) {
                        loginInRightText = playerState.getActionBarInfo().title;
                    }
                    vipButton.setText(loginInRightText);
                    applyButtonPadding(vipButton);
                default:
                    break;
            }


            vipButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置按钮左右的padding
     */
    private void applyButtonPadding(TextView button) {
        // Called after setBackgroundDrawable, so these values override the padding that the new
        // background applies; top and bottom are set to 0.
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.app_haolaiwu);
        button.setPadding(padding, 0, padding, 0);
    }
}
