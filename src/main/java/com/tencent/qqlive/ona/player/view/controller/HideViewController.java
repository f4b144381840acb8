/*
 * Keeps LWPlayerHideView out of the way while player controls are shown. Event 10006 clears its
 * show flag and hides it, 10007 sets the flag and lets the view decide whether to appear, and
 * 10015 hides it or re-checks it based on a Boolean.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.view.View;

import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.LWPlayerHideView;

public class HideViewController extends UIController {
    private LWPlayerHideView hideView;
    private boolean hidden;

    public HideViewController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int ownerId) {
        super(context, playerInfo, eventProxy, ownerId);
    }

    @Override
    public void initView(int viewId, View view) {
        hideView = (LWPlayerHideView) view.findViewById(viewId);
    }

    @Override
    public void onUIEvent(Event event) {
        switch (event.getCode()) {
            case 10006:
                hideView.setShouldShow(false);
                hideView.setVisibility(View.GONE);
                break;
            case 10007:
                hideView.setShouldShow(true);
                hideView.showIfNeeded();
                break;
            case 10015:
                // The data must be a non-null Boolean. False does not force the view visible; it
                // leaves the decision to showIfNeeded.
                hidden = (Boolean) event.getData();
                if (hidden) {
                    hideView.setVisibility(View.GONE);
                } else {
                    hideView.showIfNeeded();
                }
                break;
            default:
                break;
        }
    }
}
