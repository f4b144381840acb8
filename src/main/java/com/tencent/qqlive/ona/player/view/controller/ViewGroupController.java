/*
 * Composite controller that finds a ViewGroup by id inside the given view and inflates its own
 * layout into it. That group becomes the root view of each child controller, both those registered
 * before initView and those added afterwards.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.ona.player.CompositeUIController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.event.EventDispatcher;

public class ViewGroupController extends CompositeUIController {
    private ViewGroup controllerRoot;

    public ViewGroupController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int resId, int layoutId) {
        super(context, playerInfo, eventProxy, resId, layoutId);
    }

    @Override
    public void initView(int i, View view) {
        this.controllerRoot = (ViewGroup) view.findViewById(i);
        // If no view has that id, the root is null. Inflation then attaches nothing, and children
        // never receive a root, whether they were added before or after this call.
        LayoutInflater.from(getContext()).inflate(this.mLayoutId, this.controllerRoot);
        if (this.controllerRoot != null) {
            for (UIController rootView : this.mChildrenControllers) {
                rootView.setRootView(this.controllerRoot);
            }
        }
    }

    @Override
    public void onChildControllerAdded(UIController uIController) {
        if (this.controllerRoot != null) {
            uIController.setRootView(this.controllerRoot);
        }
    }
}
