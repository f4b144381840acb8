/*
 * Manages the player header, with its back button, title and small-window DLNA cast button, and
 * supplies its root view to child controllers. initView inflates the layout into the title view,
 * gives that view to children already added, wires clicks and registers with the DLNA device
 * search model. onUIEvent first forwards each event to the parent so children see it, then adjusts
 * visibility. The DLNA button's state always goes through updateDlnaButton, which combines
 * isViewReady, isDlnaAvailable, the stored VideoInfo and the player state. Clicks are reported and
 * then become dispatched events 10004 and 30400.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.dlna.DlnaDeviceSearchModel;
import com.tencent.qqlive.dlna.DlnaManager;
import com.tencent.qqlive.dlna.ProjectionListener;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.CompositeUIController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.SWPlayerTitleView;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

/**
 *  处理头部信息
 */
public class TitleController extends CompositeUIController implements View.OnClickListener, ProjectionListener {
    /** 后退按钮 */
    private View backButton;
    /** 播放器标题 */
    private TextView titleText;
    /** DLNA 按钮 */
    private View dlnaButton;
    /** 头部View */
    private SWPlayerTitleView titleView = null;

    /** 是否加载视频完成 */
    private boolean isViewReady = false;
    /** DLNA 是否标记可用 */
    private boolean isDlnaAvailable = true;
    /** 视频信息 */
    private VideoInfo playerInfoState = null;

    public TitleController(Context context, PlayerInfo videoInfo, EventDispatcher eventProxy, int layoutId, int rootLayoutId) {
        super(context, videoInfo, eventProxy, layoutId, rootLayoutId);
    }

    @Override
    public void initView(int rootViewId, View rootView) {
        // 初始化root view
        titleView = ((SWPlayerTitleView) rootView.findViewById(rootViewId));

        // The layout is inflated directly into titleView, so the lookups below find the buttons
        // inside it.
        LayoutInflater.from(mContext).inflate(mLayoutId, titleView);
        // 使用根view通知所有子controller
        for (UIController controller : mChildrenControllers) {
            // Children added before initView get the root here; children added later get it from
            // onChildControllerAdded, which does nothing while titleView is still null.
            controller.setRootView(titleView);
        }
        backButton = titleView.findViewById(R.id.swback);
        titleText = (TextView) titleView.findViewById(R.id.swtitle);

        dlnaButton = (View) titleView.findViewById(R.id.swsmall_dlna);

        backButton.setOnClickListener(this);
        dlnaButton.setOnClickListener(this);
        titleView.setClickable(false);

        // Registers as a projection listener each time initView runs; onDlnaStateChanged is the
        // callback and has an empty body.
        DlnaDeviceSearchModel.getInstance().addListener(this);
    }

    @Override
    public void onUIEvent(Event event) {
        // Before initView nothing is forwarded either, so child controllers also miss these
        // events.
        if (!isViewInited()) {
            return;
        }

        // 调用父类收到视频相关Event事件，交由子类处理
        super.onUIEvent(event);

        switch (event.getCode()) {
            case 10015:
                // The header shows only for a true payload on a non-HotSpot player; a null
                // mPlayerInfo hides it.
                if ((Boolean)event.getData() && mPlayerInfo != null && mPlayerInfo.getUIType() != UIType.HotSpot) {
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
                break;
            case 10006:
                PlayerControllerController.ShowType s = (PlayerControllerController.ShowType) event.getData();
                // For the Small type on a non-HotSpot player, this shows the title and sets the
                // DLNA button from isDlnaHidden; updateDlnaButton can then override that.
                if (s == PlayerControllerController.ShowType.Small && mPlayerInfo != null && mPlayerInfo.getUIType() != UIType.HotSpot){
                    titleText.setVisibility(View.VISIBLE);
                    if (mPlayerInfo != null && mPlayerInfo.isDlnaHidden()) {
                        dlnaButton.setVisibility(View.GONE);
                    }else {
                        dlnaButton.setVisibility(View.VISIBLE);
                    }
                    updateDlnaButton();
                }
                // Runs for every show type, so hidden controls alone decide the title's final
                // visibility, overriding the branch above.
                if ((mPlayerInfo != null && mPlayerInfo.isControlsHidden())){
                    titleText.setVisibility(View.INVISIBLE);
                }else{
                    titleText.setVisibility(View.VISIBLE);
                }
                break;
            case 10007:
                if (titleText.getVisibility() != View.GONE) {
                    titleText.setVisibility(View.GONE);
                }
                if (dlnaButton.getVisibility() != View.GONE) {
                    dlnaButton.setVisibility(View.GONE);
                }
                break;

            case 20000:
            case 20012:
                // Both codes store the VideoInfo. A non-null one marks the view ready, and the
                // DLNA button is recomputed only for non-payable videos.
                playerInfoState = (VideoInfo)event.getData();
                if (playerInfoState != null) {
                    isViewReady = true;
                    if(!playerInfoState.isPayable()) {
                        updateDlnaButton();
                    }
                }
                break;
            case 30404:
                // Codes 30404 and 30406 flip the availability flag; 30408 only re-evaluates the
                // button with the current state.
                isDlnaAvailable = false;
                updateDlnaButton();
                break;
            case 30406:
                isDlnaAvailable = true;
                updateDlnaButton();
                break;
            case 30408:
                updateDlnaButton();
                break;
            case 12:
            case 20003:
                // reset
                isDlnaAvailable = true;
                isViewReady = false;
                updateDlnaButton();
                AppLog.d("UIController", event.getCode() == 20003 ? "stop" : "error");
                break;
            case 7:
                // Hides the button without changing any flags, so the next updateDlnaButton call
                // can show it again.
                dlnaButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onChildControllerAdded(UIController controller) {
        if (titleView != null) {
            controller.setRootView(titleView);
        }
    }

    @Override
    public void onClick(View v) {
        // Both clicks report first and dispatch only when the event proxy is set.
        switch(v.getId()) {
            case R.id.swback:
                // 返回
                MTAReport.reportUserEvent("video_jce_video_detail_return", "videoinfo", playerInfoState == null ? "": playerInfoState.toString());
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(10004));
                }
                break;
            case R.id.swsmall_dlna:
                // 小窗口的 DLNA 的 Button
                MTAReport.reportUserEvent("dlna_small_cast", "operation", DlnaManager.getInstance().canCast() ? "cast" : "list", "cast_type", "" + DlnaManager.getInstance().getSessionType());
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(30400));
                }
                break;
        }
    }

    private void updateDlnaButton() {
        // Every one of these must hold: DLNA entry enabled, view ready, availability flag set, a
        // non-VIP-only video, a non-HotSpot player and visible controls. If any fails, the button
        // hides.
        if (DlnaManager.getInstance().shouldShowEntry() && isViewReady && isDlnaAvailable && playerInfoState != null && !playerInfoState.getVipOnly() && mPlayerInfo != null
                && mPlayerInfo.getUIType() != UIType.HotSpot && !mPlayerInfo.isControlsHidden()){
            // The button then shows only for type 1 or an empty data tag. Example: type 2 with a
            // non-empty tag hides it; type 2 with a null or empty tag shows it.
            if (playerInfoState != null && (playerInfoState.getType() == 1 || TextUtils.isEmpty(playerInfoState.getDataTag()))) {
                dlnaButton.setVisibility(View.VISIBLE);
            } else{
                dlnaButton.setVisibility(View.GONE);
            }
        } else {
            dlnaButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDlnaStateChanged() {

    }
}
