/*
 * Controls the portrait definition picker. The picker is inflated from a ViewStub on the first
 * event 10701 and hidden by event 10007. When a definition is picked, a VIP definition chosen by a
 * non-VIP user opens the VIP page. Otherwise a different level is sent as event 10010, followed by
 * 10007.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.dlna.DlnaManager;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.BaseActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.DefinitionSelectListener;
import com.tencent.qqlive.ona.player.view.LWPlayerDefinitionPortraitView;

public class PortraitDefinitionViewController extends UIController implements DefinitionSelectListener {

    private LWPlayerDefinitionPortraitView portraitDefinitionView;
    private ViewStub viewStub;
    private PlayerShowHideController eventHandler;
    private boolean inflated = false;

    public PortraitDefinitionViewController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy,
                               int ownerId) {
        super(context, playerInfo, eventProxy, ownerId);
    }

    @Override
    public void initView(int viewId, View view) {
        viewStub = (ViewStub) view.findViewById(viewId);
    }

    /**
     * The flag makes the ViewStub inflate only once; later 10701 events reuse the same view.
     */
    private void inflatePortraitView() {
        if (!inflated) {
            portraitDefinitionView = (LWPlayerDefinitionPortraitView) viewStub.inflate();
            inflated = true;
            eventHandler = new PlayerShowHideController(mContext, portraitDefinitionView,
                    PlayerControllerController.ShowType.Definition, mEventProxy);
            portraitDefinitionView.setListener(this);
        }
    }

    @Override
    public void onUIEvent(Event event) {
        switch (event.getCode()) {
            case 1:
                if (portraitDefinitionView != null) {
                    portraitDefinitionView.onDefinitionEvent(LWPlayerDefinitionPortraitView.DefinitionType.PLAY_INFO, mPlayerInfo);
                }
                break;
            case 10701:
                inflatePortraitView();
                // Makes the view visible, pushes current player info, then sends the show action
                // with no data.
                if (portraitDefinitionView != null) {
                    portraitDefinitionView.setVisibility(View.VISIBLE);
                    portraitDefinitionView.onDefinitionEvent(LWPlayerDefinitionPortraitView.DefinitionType.PLAY_INFO, mPlayerInfo);
                    portraitDefinitionView.onDefinitionEvent(LWPlayerDefinitionPortraitView.DefinitionType.CONTROLLER_SHOW, null);
                }
                break;
            case 10007:
                if (portraitDefinitionView != null) {
                    portraitDefinitionView.setVisibility(View.GONE);
                }
                break;
            case 401:
                if (portraitDefinitionView != null) {
                    portraitDefinitionView.onDefinitionEvent(LWPlayerDefinitionPortraitView.DefinitionType.DEFINITION_FETCHD, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDefinitionSelected(VideoDefinition definition) {
        VideoDefinition definitionFrom;
        BaseActivity activity = null;
        // 会员清晰度且当前非会员时打开开通会员页
        if (definition != null && definition.isVip() && !LoginManager.getInstance().isVip() && (activity = ActivityStack.findRunningTopActivity()) != null) {
            PageLauncher.openVipPageForService(activity, 4, false, -1, 1, 9);
            return;
        }

        // Needs a current definition, a non-null choice at a different level, and a dispatcher.
        // For example, picking a definition at the level already playing sends nothing.
        if ((definitionFrom = mPlayerInfo.getCurrentDefinition()) != null && definition != null && definition.getLevel() != definitionFrom.getLevel()
                && mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(10010, definition));
            mEventProxy.dispatchEvent(Event.create(10007));
        }
        //dlna
        MTAReport.reportUserEvent("cast_switch_definiton", "cast_type", "" + DlnaManager.getInstance().getSessionType());
    }

}
