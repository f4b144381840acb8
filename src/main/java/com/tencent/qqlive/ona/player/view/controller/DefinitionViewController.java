/*
 * Controls the landscape definition picker. The picker lives in a ViewStub and is inflated only
 * when a Definition show type first arrives. Inflation also creates a PlayerShowHideController,
 * and every later event is forwarded to it after the switch, so no show/hide handling happens
 * before that point. A tap on the view sends event 10005. Choosing a definition either opens the
 * VIP page or dispatches 10010 with the new definition, followed by 10007.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.BaseActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.LWPlayerDefinitionView;
import com.tencent.qqlive.ona.player.view.PlayerCallback;

public class DefinitionViewController extends UIController implements GestureListener, PlayerCallback {

    private LWPlayerDefinitionView definitionView;
    private ViewStub viewStub;
    /**
     * Created in the constructor, so it exists before the view. It is attached to the view at
     * inflation and reports back through the GestureListener methods.
     */
    private TouchEventHelper actionHub;
    private PlayerControllerController.ShowType showType;
    /**
     * Null until the first inflation; after that, every event is forwarded to it.
     */
    private PlayerShowHideController eventHandler;
    private boolean inflated = false;

    public DefinitionViewController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy,
                                    int ownerId) {
        super(context, playerInfo, eventProxy, ownerId);
        actionHub = new TouchEventHelper(context, eventProxy);
        actionHub.setListener(this);
    }

    @Override
    public void initView(int viewId, View view) {
        viewStub = (ViewStub) view.findViewById(viewId);
    }

    /**
     * A ViewStub can be inflated only once, so the flag blocks a second inflate call. The
     * listener, clickability and touch helper are wired only on that first pass.
     */
    private void inflateDefinitionView(){
        if (!inflated) {
            definitionView = (LWPlayerDefinitionView) viewStub.inflate();
            inflated = true;
            eventHandler = new PlayerShowHideController(mContext, definitionView,
                    PlayerControllerController.ShowType.Definition, mEventProxy);
            definitionView.setListener(this);
            definitionView.setClickable(true);
            definitionView.setController(actionHub);
        }
    }

    @Override
    public void onUIEvent(Event event) {
        switch (event.getCode()) {
            case 1:
                // Before inflation the event is ignored. The view gets current player info anyway
                // when it is first shown.
                if (definitionView != null) {
                    definitionView.handleEvent(LWPlayerDefinitionView.DefinitionType.PLAY_INFO, mPlayerInfo);
                }
                break;
            case 10006:
                // Every show type is stored here, and any type other than Definition hides an
                // already inflated view.
                showType = (PlayerControllerController.ShowType) event.getData();
                if (showType == PlayerControllerController.ShowType.Definition) {
                    inflateDefinitionView();
                    definitionView.setVisibility(View.VISIBLE);
                    // Player info is pushed before the show action, so the view holds current data
                    // when it appears.
                    definitionView.handleEvent(LWPlayerDefinitionView.DefinitionType.PLAY_INFO, mPlayerInfo);
                    definitionView.handleEvent(LWPlayerDefinitionView.DefinitionType.CONTROLLER_SHOW, showType);
                } else {
                    if (definitionView != null) {
                        definitionView.setVisibility(View.GONE);
                    }
                }
                break;
            case 401:
                if (definitionView != null) {
                    definitionView.handleEvent(LWPlayerDefinitionView.DefinitionType.DEFINITION_FETCHD, null);
                }
                break;
            default:
                break;
        }
        // Once the view is inflated, this runs for every event, including those the switch
        // ignores.
        if (eventHandler != null) {
            eventHandler.onEvent(event);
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
    public void onPlayerChanged(VideoDefinition definition) {
        BaseActivity activity = null;
        // 会员清晰度且当前非会员时打开开通会员页
        if (definition != null && definition.isVip() && !LoginManager.getInstance().isVip() && (activity = ActivityStack.findRunningTopActivity()) != null) {
            PageLauncher.openVipPageForService(activity, 4, false, -1, 1, 9);
            if (null != definitionView) {
                return;
            }
            return;
        }
        VideoDefinition definitionFrom = mPlayerInfo.getCurrentDefinition();
        // Nothing is sent when either definition is missing or the chosen level equals the current
        // one, for example when the user picks the level already playing.
        if (definitionFrom == null || definition == null || definition.getLevel() == definitionFrom.getLevel()) {
            return;
        }

        if (mEventProxy != null) {
            MTAReport.reportUserEvent("player_definition_item_clicked", "definitionFrom", definitionFrom.getKey(), "definitionTo", definition.getKey());
            // The change request is sent before event 10007. Both events and the report go out
            // only when a dispatcher exists.
            mEventProxy.dispatchEvent(Event.create(10010, definition));
            mEventProxy.dispatchEvent(Event.create(10007));
        }
    }
}
