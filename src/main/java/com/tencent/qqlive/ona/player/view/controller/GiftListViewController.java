/*
 * Manages the gift list overlay. It inflates an LWPlayerGiftListView from a ViewStub, keeps the
 * current video, actor and VIP status, and redraws the list when any of these change. Login and
 * balance updates arrive through LoginManager and RemainingSumModel listeners registered on event
 * 20001. Gift taps and sends from the view become outgoing events. A PlayerShowHideController
 * built at inflation receives every event after this controller's own handling.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.TickVipListener;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.LWPlayerGiftListView;
import com.tencent.qqlive.ona.player.view.LiveGiftListener;
import com.tencent.qqlive.ona.player.view.PlayerHost;
import com.tencent.qqlive.ona.property.model.RemainingSumModel;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;

public class GiftListViewController extends UIController implements TickVipListener,
        LoadFinishListener, LiveGiftListener, GestureListener, PlayerHost {

    private LWPlayerGiftListView giftListView;
    private ViewStub viewStub;
    /**
     * Captured in initView and compared in onGetUserVIPInfoFinish, so the list is redrawn only
     * when the status flips.
     */
    private boolean isVip;
    /**
     * Video from event 2, cleared by event 20003.
     */
    private VideoInfo playData;
    private ActorInfo actorInfo;
    /**
     * Set together with actorInfo by event 10406. Both are passed with playData to every redraw.
     */
    private long actorId;
    private TouchEventHelper actionHub;
    private PlayerShowHideController eventHandler;

    public GiftListViewController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy,
            int ownerId) {
        super(context, playerInfo, eventProxy, ownerId);
        actionHub = new TouchEventHelper(context, eventProxy);
        actionHub.setListener(this);
    }

    @Override
    public void initView(int viewId, View view) {
        viewStub = (ViewStub) view.findViewById(viewId);
        isVip = LoginManager.getInstance().isVip();
        // For the HotSpot UI type the stub is not inflated here. giftListView and eventHandler
        // then stay null, and every null check in this class skips the view work.
        if (mPlayerInfo.getUIType() != UIType.HotSpot) {
            ensureGiftListView();
        }
    }

    /**
     * A non-null giftListView marks that the stub has been inflated, so inflation happens once.
     * The view itself is made non-clickable, and touches go to actionHub.
     */
    private void ensureGiftListView() {
        if (null == giftListView) {
            giftListView = (LWPlayerGiftListView) viewStub.inflate();
            giftListView.setTouchListener(actionHub);
            giftListView.setClickable(false);
            giftListView.setTipsListener((PlayerHost) this);
            giftListView.setGiftSelectListener((LiveGiftListener) this);
            eventHandler = new PlayerShowHideController(getContext(), giftListView, PlayerControllerController.ShowType.Gift_List, mEventProxy);
        }

    }

    @Override
    public void onUIEvent(Event event) {
        switch (event.getCode()) {
            case 2:
                playData = (VideoInfo) event.getData();
                break;
            case 10406:
                // The data must be an Object array holding the ActorInfo at index 0 and a Long
                // actor id at index 1. User info is refreshed first. The actor is stored even when
                // the view is not inflated, so a later redraw uses it.
                if (event.getData() != null && event.getData() instanceof Object[]) {
                    LoginManager.getInstance().refreshUserInfo();
                    Object[] args = (Object[]) event.getData();
                    actorInfo = (ActorInfo) args[0];
                    actorId = (Long) args[1];
                    if (null != giftListView) {
                        if (actorInfo != null) {
                            // A null actor keeps the previous name in the view, but showActorGift
                            // still receives the null actor.
                            giftListView.setActorName(actorInfo.actorName);
                        }
                        giftListView.showActorGift(actorInfo, playData, actorId);
                    }
                }
                break;
            case 20001:
                // Login changes and balance loads reach this controller only after event 20001 has
                // arrived.
                LoginManager.getInstance().addLoginListener(this);
                RemainingSumModel.getInstance().addListener(this);
                break;
            case 20003:
                playData = null;
                break;
            default:
                break;
        }
        if (eventHandler != null) {
            eventHandler.onEvent(event);
        }
    }

    @Override
    public void onLoginFinish(boolean isLogin, int errCode, int promapAction, String reportKey) {
        if (null != giftListView) {
            // Login and logout both redraw with the stored actor, video and id.
            giftListView.showActorGift(actorInfo, playData, actorId);
        }
    }

    @Override
    public void onLoginCancel(boolean isLogin, int errCode) {
    }

    @Override
    public void onRefreshTokenFinish(boolean isLogin, int errCode, int promapAction) {
    }

    @Override
    public void onLogoutFinish(boolean isLogin, int errCode, int promapAction) {
        if (null != giftListView) {
            giftListView.showActorGift(actorInfo, playData, actorId);
        }
    }

    @Override
    public void onGetUserVIPInfoFinish(int errCode) {
        // Example: if isVip was false at initView and is true now, the field is updated and the
        // list is redrawn. A second callback that again reports true does nothing.
        boolean tmpVip = LoginManager.getInstance().isVip();
        if (tmpVip != isVip) {
            isVip = tmpVip;
            if (null != giftListView) {
                giftListView.showActorGift(actorInfo, playData, actorId);
            }
        }
    }

    @Override
    public void onGetTickTotalFinish(int errCode) {
    }

    @Override
    public void onLoadFinish(DelayedLoadModel d, int errCode, boolean isFirstPage,
            boolean isLastPage) {
        if (null != giftListView) {
            // Balance model loads refresh only the counts, not the whole list.
            giftListView.updateCounts();
        }
    }

    @Override
    public void refreshView() {
        if (null != giftListView) {
            giftListView.showActorGift(actorInfo, playData, actorId);
        }
    }

    @Override
    public void onGiftSend(LiveGiftItem giftItem, ActorInfo receiverInfo, long giftCnt) {
        // Event 10025 is sent for every send. Event 30601 follows only when both the gift and the
        // receiver are present, and carries gift, receiver and count in that order.
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(10025));
            if (null != giftItem && null != receiverInfo) {
                mEventProxy.dispatchEvent(Event.create(30601,
                        new Object[]{giftItem, receiverInfo, giftCnt}));
            }
        }
    }

    @Override
    public void onGiftClick(LiveGiftItem giftItem) {
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(30600, giftItem));
        }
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

    @Override
    public Activity getHostActivity() {
        // Gives the view the hosting activity through this controller.
        return getActivity();
    }
}
