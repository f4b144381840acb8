/*
 * Drives the player's bottom bar. It binds the LWPlayerBottomView, turns incoming player events
 * into handleAction calls on that view, and sends the view's user actions back out as new events
 * through the dispatcher. When an EpisodeListInfo arrives, it gets up to two cached list models
 * from ModelCacheFactory, registers itself as their load listener, and starts a load if a model is
 * empty. Each finished load, and each change of playData, re-runs refreshDefinitionButton, which
 * decides whether the bar shows the episode title or a cleared selection number. initView must run
 * before events are handled, because onUIEvent ignores events until the view is initialised and
 * every branch casts rootView.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.dlna.DlnaManager;
import com.tencent.qqlive.ona.channel2.DetailCoverListModel;
import com.tencent.qqlive.ona.channel2.DetailVideoListModel;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.player.EpisodeListInfo;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.LWPlayerBottomView;
import com.tencent.qqlive.ona.player.view.PlayerOverlayCallback;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.tvoem.R;

import java.util.List;

public class BottomController extends BasePlayerBottomController implements View.OnClickListener, LoadFinishListener, PlayerOverlayCallback {

    private ColorDrawable backgroundDrawable;
    /**
     * Episode data from the latest event 20002, set to null by event 20007 when that event carries
     * true. It is read by refreshDefinitionButton and onEnable.
     */
    private EpisodeListInfo playData;
    /**
     * Video-list model for the current playData when its badge is non-empty, otherwise null. This
     * controller is added to it as a load listener.
     */
    private DetailVideoListModel primaryRequest;
    /**
     * Cover-list model for the current playData when its desc is non-empty, otherwise null. This
     * controller is added to it as a load listener.
     */
    private DetailCoverListModel secondaryRequest;

    public BottomController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int ownerId) {
        super(context, playerInfo, eventProxy, ownerId);
    }

    @Override
    public void initView(int viewId, View view) {
        backgroundDrawable = new ColorDrawable(getContext().getResources().getColor(
                R.color.color_backgroud));
        // The thumb is kept in a field so that event 6 can put it back on the seek bar later.
        thumbDrawable = mContext.getResources().getDrawable(R.drawable.player_thumb);
        rootView = view.findViewById(viewId);
        // The casts below require the found view to be an LWPlayerBottomView; any other view type
        // throws a ClassCastException here.
        super.bindViews(rootView);
        ((LWPlayerBottomView) rootView).setListener(this);
        ((LWPlayerBottomView) rootView).resetProgress();
        progressSeekBar.setThumb(thumbDrawable);
    }

    /**
     * Returns true only for a non-null list with at least two elements. Null, empty and
     * single-item lists all give false.
     */
    private boolean hasMultipleItems(List<?> data) {
        return data != null ? data.size() > 1 : false;
    }

    /**
     * The title is shown when playData has content and at least one of three lists holds two or
     * more items: the primary model's filtered video list, the secondary model's data list, or
     * playData's own video items. For example, a playData with one video item still shows the
     * title when the primary model holds three filtered videos. Otherwise the view gets
     * setSelectionNumber(-1). A null model is skipped, so the check also works before either model
     * exists.
     */
    private void refreshDefinitionButton() {
        boolean show = playData != null
                && playData.hasContent()
                && ((primaryRequest != null
                        && hasMultipleItems(primaryRequest.getFilteredVideoList()))
                        || (secondaryRequest != null
                                && hasMultipleItems(secondaryRequest.getDataList()))
                        || hasMultipleItems(playData.getVideoItems()));
        if (show) {
            ((LWPlayerBottomView) rootView).setSelectionText(playData.getTitle());
        } else {
            ((LWPlayerBottomView) rootView).setSelectionNumber(-1);
        }
    }

    @Override
    public void onUIEvent(Event event) {
        // Events that arrive before initView are dropped entirely, base class handling included,
        // because every case below uses rootView.
        if (!isViewInited()) {
            return;
        }
        // The base class sees each event first, and the switch then adds the bottom-bar handling.
        super.onUIEvent(event);
        switch (event.getCode()) {
            case 0:
                ((LWPlayerBottomView) rootView).handleAction(LWPlayerBottomView.ActionType.INIT,
                        null);
                break;
            case 1:
                ((LWPlayerBottomView) rootView).handleAction(LWPlayerBottomView.ActionType.INIT_UI,
                        mPlayerInfo);
                break;
            case 2:
                // Cached for case 6, onShow and onRefresh. Case 6 dereferences this field, so it
                // relies on event 2 having arrived first.
                videoInfo = (VideoInfo) event.getData();
                ((LWPlayerBottomView) rootView).handleAction(
                        LWPlayerBottomView.ActionType.LOADING_VIDEO, videoInfo);
                break;
            case 20012:
                ((LWPlayerBottomView) rootView).handleAction(
                        LWPlayerBottomView.ActionType.UPDATE, event.getData());
                break;

            case 30003:
                APN apn = (APN) event.getData();
                ((LWPlayerBottomView) rootView).handleAction(
                        LWPlayerBottomView.ActionType.NETWORK_CHANGE, apn);
                break;
            case 6:
                // Play type one keeps whatever thumb the seek bar has now; every other play type
                // gets the stored thumb back.
                if (!videoInfo.isPlayTypeOne()) {
                    progressSeekBar.setThumb(thumbDrawable);
                }
                break;
            // 更新清晰度
            case 401:
                ((LWPlayerBottomView) rootView).handleAction(
                        LWPlayerBottomView.ActionType.DEFINITION_FETCHED, event.getData());
                break;
            case 10010:
                ((LWPlayerBottomView) rootView).handleAction(
                        LWPlayerBottomView.ActionType.REQUEST_DEFINITION_CHANGE, event.getData());
                break;
            case 10006:
                // A Loop-type event, or a disabled or locked controller, turns this show request
                // into a hide. Otherwise the event data is passed on as the show type.
                if (event.getType() == Event.Type.Loop || mPlayerInfo.isControllerDisabled() || mPlayerInfo.isControllerLocked()) {
                    ((LWPlayerBottomView) rootView).handleAction(
                            LWPlayerBottomView.ActionType.CONTROLLER_HIDE, event.getData());
                } else {
                    Object type = event.getData();
                    if (event.getCode() == 31001) {
                        type = PlayerControllerController.ShowType.Large;
                    }
                    ((LWPlayerBottomView) rootView).handleAction(
                            LWPlayerBottomView.ActionType.CONTROLLER_SHOW, type);
                }
                break;
            case 10007:
                ((LWPlayerBottomView) rootView).handleAction(
                        LWPlayerBottomView.ActionType.CONTROLLER_HIDE, event.getData());
                break;
            // These three codes share one handling: the controls are hidden directly on the view
            // instead of through handleAction.
            case 10031:
            case 10032:
            case 10035:
                ((LWPlayerBottomView) rootView).hideControls();
                break;
            case 30905:
                ((LWPlayerBottomView) rootView).handleAction(
                        LWPlayerBottomView.ActionType.H5_SHOW_GIFT_ITEM, event.getData());
                break;
            case 20003:
                ((LWPlayerBottomView) rootView).handleAction(
                        LWPlayerBottomView.ActionType.STOP, event.getData());
                break;
            case 20021:
                ((LWPlayerBottomView) rootView).handleAction(
                        LWPlayerBottomView.ActionType.ON_PAGE_OUT, event.getData());
                break;
            case 2017:
                ((LWPlayerBottomView) rootView).handleAction(
                        LWPlayerBottomView.ActionType.LOAD_LIVE_MULTI_CAMERA, event.getData());
                break;
            case 10015:
                // The data must be a Boolean. Only true hides the bar; false leaves the visibility
                // as it is, so this case never makes the bar visible again.
                final boolean isSmallWindow = ((Boolean) event.getData()).booleanValue();
                if (isSmallWindow) {
                    rootView.setVisibility(View.GONE);
                }
                break;
            case 20002:
                // Each new episode list replaces both models. A non-empty badge selects the
                // video-list model and a non-empty desc selects the cover-list model. An empty
                // value clears the matching field, so refreshDefinitionButton stops counting the
                // old model's list.
                playData = (EpisodeListInfo) event.getData();
                if (!TextUtils.isEmpty(playData.getBadge())) {
                    primaryRequest = ModelCacheFactory.getVidModel(playData.getTertiaryLabel(),
                            playData.getSubLabel(),
                            playData.getTopLabel(),
                            playData.getTag(),
                            playData.getBadge());
                    // The listener is registered before any refresh, so a load that finishes later
                    // reaches onLoadFinish. A cached model that already has items is used as it
                    // is, with no new request.
                    primaryRequest.addListener(this);
                    if (CommonUtils.isEmpty(primaryRequest.getFilteredVideoList())) {
                        primaryRequest.refreshOrNotify();
                    }
                } else {
                    primaryRequest = null;
                }
                if (!TextUtils.isEmpty(playData.getDesc())) {
                    secondaryRequest = ModelCacheFactory.getCidModel(playData.getTertiaryLabel(),
                            playData.getSubLabel(),
                            playData.getTopLabel(),
                            playData.getDesc());
                    secondaryRequest.addListener(this);
                    if (CommonUtils.isEmpty(secondaryRequest.getDataList())) {
                        secondaryRequest.reloadData();
                    }
                } else {
                    secondaryRequest = null;
                }
                // Runs at once with whatever the models already hold; onLoadFinish runs it again
                // when a load completes.
                refreshDefinitionButton();
                break;
            case 20007:
                // Only an explicit true clears playData. Null or false leave the current selection
                // text unchanged.
                final Boolean isVideoClicked = (Boolean) event.getData();
                if (isVideoClicked != null && isVideoClicked) {
                    playData = null;
                    refreshDefinitionButton();
                }
                break;
            case 31005:
                ((LWPlayerBottomView) rootView).handleAction(
                        LWPlayerBottomView.ActionType.CONTROLLER_SHOW,
                        PlayerControllerController.ShowType.Large);
                break;
            default:
                break;
        }
    }

    @Override
    public void onShow() {
        // Both events are sent only after a video has arrived through event 2, so the second event
        // always carries a non-null video info.
        if (mEventProxy != null && videoInfo != null) {
            mEventProxy.dispatchEvent(Event.create(10005));
            mEventProxy.dispatchEvent(Event.create(10014,
                    videoInfo));
        }
    }

    // 清晰度按钮点击
    @Override
    public void onHide() {
        if (mEventProxy != null) {
            // Sends event 10101 and records the click. The separate cast report depends only on
            // casting state, not on whether a dispatcher exists.
            mEventProxy.dispatchEvent(Event.create(10101));
            MTAReport.reportUserEvent("player_definition_button_clicked");
        }
        //dlna
        if (mPlayerInfo != null && mPlayerInfo.isCasting()) {
            MTAReport.reportUserEvent("cast_land_click_definition","cast_type", "" + DlnaManager.getInstance().getSessionType());
        }
    }

    @Override
    public void onRefresh() {
        // Event 10405 goes out whenever a dispatcher exists, whatever the play type.
        if (videoInfo != null && videoInfo.isPlayTypeOne()) {
            if (mEventProxy != null) {
                mEventProxy.dispatchEvent(Event.create(10405));
            }
        } else {
            if (mEventProxy != null) {
                mEventProxy.dispatchEvent(Event.create(10405));
            }
        }
    }

    @Override
    public void onEnable() {
        if (mEventProxy != null) {
            // Chooses between events 10103 and 10104 by playData's layout. This relies on playData
            // having been set by event 20002 and not cleared by event 20007.
            if (playData.isSingleLayout()) {
                mEventProxy.dispatchEvent(Event.create(10103));
            } else {
                mEventProxy.dispatchEvent(Event.create(10104));
            }
        }
        if (mPlayerInfo != null && mPlayerInfo.isCasting()) {
            MTAReport.reportUserEvent("cast_land_click_selection","cast_type", "" + DlnaManager.getInstance().getSessionType());
        }
    }

    @Override
    public void setAnchor(View anchor) {
        if (mEventProxy != null) {
            // The anchor view travels as the event's data. The click is reported only when a
            // dispatcher exists.
            mEventProxy.dispatchEvent(Event.create(10029,
                        anchor));
            MTAReport.reportUserEvent("fullPlayer_MutilCameraBtn_Click");
        }
    }

    @Override
    public void onLayout(Rect rect) {
        // This callback and onDismiss use mEventProxy without the null check the other callbacks
        // make.
        mEventProxy.dispatchEvent(Event.create(10041, rect));
    }

    @Override
    public void onDismiss() {
        mEventProxy.dispatchEvent(Event.create(10702));
    }

    @Override
    public void onLoadFinish(DelayedLoadModel d, int errCode, boolean isFirstPage, boolean isLastPage) {
        // Every load result leads to the same recount: success or error, first page or later.
        // refreshDefinitionButton reads the models' current lists and ignores these parameters.
        refreshDefinitionButton();
    }
}
