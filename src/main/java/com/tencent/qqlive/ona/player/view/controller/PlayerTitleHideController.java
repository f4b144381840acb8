/*
 * Drives the player's top title bar, made of a back button, a DLNA button and a title text
 * inflated into a PlayerTitleHideView. Clicks turn into player events. Event 10401 shows the bar
 * at once or hides it after 300 ms through TitleHideRunnable. The DLNA button's visibility is
 * recomputed from the device search model and the stored video info whenever the bar toggles, the
 * video is reset or the device list changes. The controller registers with the search model in
 * initView and unregisters on event 20001.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.dlna.DlnaDevicePolicy;
import com.tencent.qqlive.dlna.DlnaDeviceSearchModel;
import com.tencent.qqlive.dlna.ProjectionListener;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.PlayerTitleHideView;
import com.tencent.tvoem.R;

/**
 * 播放器标题的上半栏部分
 *
 */
public class PlayerTitleHideController extends UIController implements View.OnClickListener, ProjectionListener {
    private View backView;
    private View dlnaView; // 投屏图标View
    private TextView titleText;
    PlayerTitleHideView titleHideView;
    private VideoInfo currentVideoInfo;
    /**
     * This flag is set by a non-null VideoInfo in event 20012 and cleared by event 20003. The DLNA
     * button can show only while it is true.
     */
    private boolean hasVideoInfo = false;//是否已获取到视频信息

    public PlayerTitleHideController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int id) {
        super(context, playerInfo, eventProxy, id);
    }

    @Override
    public void initView(int viewId, View parentView) {
        titleHideView = (PlayerTitleHideView) parentView.findViewById(viewId);
        // Because the parent is non-null, inflate attaches the layout to titleHideView and returns
        // titleHideView, so panel is the bar itself.
        View panel = LayoutInflater.from(getContext()).inflate(R.layout.ona_layout_player_title_hide_view, titleHideView);
        backView = panel.findViewById(R.id.back);
        backView.setOnClickListener(this);
        dlnaView = panel.findViewById(R.id.small_dlna);
        dlnaView.setOnClickListener(this);
        // This registration is undone only by event 20001; until then the search model keeps a
        // reference to this controller.
        DlnaDeviceSearchModel.getInstance().addListener(this);
        // Live looks up hide_title_live and every other type looks up hide_title_vod. Either may
        // be absent from the layout, which is why titleText is null-checked everywhere.
        if (mPlayerInfo.getUIType() != UIType.Live) {
            titleText = (TextView) titleHideView.findViewById(R.id.hide_title_vod);
        } else {
            titleText = (TextView) titleHideView.findViewById(R.id.hide_title_live);
        }
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(10004));
                }
                break;
            case R.id.small_dlna:
                // The report says cast when the policy picks a device from the current list and
                // list when it returns null; then event 30400 is dispatched.
                MTAReport.reportUserEvent("dlna_small_cast", "operation", DlnaDevicePolicy.getInstance().pickBestDevice(DlnaDeviceSearchModel.getInstance().getDevices()) !=null?"cast":"list");
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(30400));
                }
                break;
            case R.id.hide_title_vod:
                if (mEventProxy != null) {
                    // The vod title sends 10401 false followed by 10000, while the live title
                    // sends only 10401 false.
                    mEventProxy.dispatchEvent(Event.create(10401, false));
                    mEventProxy.dispatchEvent(Event.create(10000));
                }
                break;
            case R.id.hide_title_live:
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(10401, false));
                }
                break;
            case R.id.share:
                // Live sends 10401 false. Other types send 30300 and report the stored video info
                // text, or an empty string when none is stored, together with the current time.
                if (mPlayerInfo.getUIType() == UIType.Live) {
                    if (mEventProxy != null) {
                        mEventProxy.dispatchEvent(Event.create(10401, false));
                    }
                } else {
                    if (mEventProxy != null) {
                        mEventProxy.dispatchEvent(Event.create(30300));
                    }
                    MTAReport.reportUserEvent("video_jce_detail_share_click",
                            "videoinfo",currentVideoInfo == null?"":currentVideoInfo.toString(),
                            "currentTime",mPlayerInfo.getCurrentTime()+"");
                }
                break;
        }
    }

    /**
     * The handler and a single runnable instance are kept so that removeCallbacks in the show path
     * can cancel a delayed hide that is still pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new TitleHideRunnable(this);


    @Override
    public void onUIEvent(Event event) {
        switch (event.getCode()) {
            case 10401:
                // The data must be a Boolean; a null would throw NullPointerException on unboxing.
                boolean show = (Boolean) event.getData();
                if (show) {
                    // Showing cancels any hide still pending from an earlier false, so a quick
                    // false then true leaves the bar visible.
                    handler.removeCallbacks(hideRunnable);
                    titleHideView.setVisibility(View.VISIBLE);
                    if (titleText != null) {
                        titleText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The bar goes after 300 ms, but a non-live title text is hidden at once; a
                    // live title text stays until the bar itself is hidden.
                    handler.postDelayed(hideRunnable, 300);
                    if (mPlayerInfo.getUIType() != UIType.Live && titleText != null)  {
                        titleText.setVisibility(View.GONE);
                    }
                }
                // The DLNA button is refreshed after both a show and a hide.
                updateDlnaButton();
                break;
            case 20003:
                // This is an immediate hide. A delayed hide still pending is not removed, and it
                // only sets GONE again.
                titleHideView.setVisibility(View.GONE);
                hasVideoInfo = false;
                // With hasVideoInfo now false, this call always hides the DLNA button.
                updateDlnaButton();
                break;
            case 20001:
                DlnaDeviceSearchModel.getInstance().removeListener(this);
                break;
            case 10015:
                titleHideView.setVisibility(View.GONE);
                break;
            case 20012:
                // The data is stored even when null. A null clears currentVideoInfo but leaves
                // hasVideoInfo as it was. The DLNA button is not refreshed here, only at the next
                // toggle, reset or device change.
                currentVideoInfo = (VideoInfo) event.getData();
                if (currentVideoInfo != null) {
                    hasVideoInfo = true;
                    if (currentVideoInfo.isPlayTypeOne() && titleText != null) {
                        titleText.setText(currentVideoInfo.getPosterUrl());
                    }
                }
                break;
            case 20010:
                // Re-applies the title text from the stored info without replacing that info.
                if (currentVideoInfo != null) {
                    if (currentVideoInfo.isPlayTypeOne() && titleText != null) {
                        titleText.setText(currentVideoInfo.getPosterUrl());
                    }
                }
                break;
        }
    }


    @Override
    public void onDlnaStateChanged() {
        updateDlnaButton();
    }

    /**
     * 根据投屏设备和当前视频信息更新投屏按钮的可见性
     */
    private void updateDlnaButton() {
        // Every condition must hold for the button to show. For example, with devices found, info
        // received, a vod UIType, DLNA not disabled and type 1, it is visible. The same case with
        // type 2 and a non-empty data tag hides it, and any HotSpot player always hides it.
        if (DlnaDeviceSearchModel.getInstance().hasDevices() && hasVideoInfo &&
                mPlayerInfo!=null && mPlayerInfo.getUIType() !=UIType.HotSpot && !mPlayerInfo.isDlnaDisabled() &&
                currentVideoInfo!=null && (currentVideoInfo.getType() ==1 || TextUtils.isEmpty(currentVideoInfo.getDataTag())))
            dlnaView.setVisibility(View.VISIBLE);
        else
            dlnaView.setVisibility(View.GONE);

    }
}
