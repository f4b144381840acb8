/*
 * Shows VIP action tips on the detail page. It binds an ONAVipActionTipsView from holders of view
 * type 67, queries VipTipsModel with the page's column, cover and data key, and shows or hides the
 * view when the model reports back. Queries run again only while a view is bound: on login, logout
 * or login cancel, on bus event 300, and one second after bus event 501 through DelayedQueryTask.
 * A click on the view runs the model's action, if it has one.
 */
package com.tencent.qqlive.ona.videodetail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.event.BusEvent;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.VipTipsModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.onaview.ONAVipActionTipsView;
import com.tencent.qqlive.ona.protocol.jce.ONAVipActionTips;
import com.tencent.qqlive.ona.utils.AppLog;

public class VipActionTipsPresenter extends DetailBasePresenter implements View.OnClickListener, LoginListener,
        LoadFinishListener {
    public static String TAG = "DetailVipActionTips";
    private ONAVipActionTipsView actionTipsView;

    private final VipTipsModel tipsModel;

    private final Handler handler;

    public VipActionTipsPresenter(Context context, VideoDetailInfo info) {
        super(context, info);

        // Bound to the main looper so the delayed re-query runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        tipsModel = new VipTipsModel();
        AppLog.verbose(TAG, "register" + this);

        // Registered in the constructor; release and unbind only drop the view reference.
        tipsModel.addListener(this);
        LoginManager.getInstance().addLoginListener(this);
    }

    @Override
    void bindView(Object itemData, View v) {
        AppLog.verbose(TAG, "bindView" + v);
        // Rebinding the same view returns early, keeping its current visibility and listener.
        if (v == null || v == actionTipsView || itemData == null || !(itemData instanceof ONAVipActionTips)
                || !(v instanceof ONAVipActionTipsView))
            return;
        AppLog.verbose(TAG, "bindView 2" + v);
        // The previous view loses its listener so it can no longer trigger the action.
        if (actionTipsView != null) {
            actionTipsView.setOnClickListener(null);
        }
        actionTipsView = (ONAVipActionTipsView) v;
        actionTipsView.setShow(false);
        actionTipsView.setOnClickListener(this);
        // Tips already loaded are shown at once, without waiting for a new query.
        if (tipsModel.hasTips()) {
            AppLog.verbose(TAG, "bind view set data:" + tipsModel.getContent());
            actionTipsView.setContent(tipsModel.getContent(), tipsModel.getBackground());
            actionTipsView.setShow(true);
        } else {
            actionTipsView.setShow(false);
        }
    }

    public void query() {
        AppLog.verbose(TAG, "query:" + pageInfo.columnId + "," + pageInfo.coverId + "," + pageInfo.dataKey);
        tipsModel.queryTips(pageInfo.columnId, pageInfo.coverId, pageInfo.dataKey);
    }

    public void checkQuery() {
        AppLog.verbose(TAG, "checkQuery");
        // Without a bound view a query would have nowhere to show its result, so none is made.
        if (actionTipsView != null) {
            query();
        }
    }

    @Override
    boolean bindHolder(ItemHolder holder, View v) {
        AppLog.verbose(TAG, "fillONAView");
        boolean handled = false;
        // Only type 67 holders carrying tips data and a matching view are taken; false lets other
        // presenters handle the holder.
        if (holder != null && holder.data != null //
                && v != null && holder.viewType == 67 //
                && holder.data instanceof ONAVipActionTips && v instanceof ONAVipActionTipsView) {
            bindView(holder.data, v);
            handled = true;
        }
        return handled;
    }

    @Override
    void release() {
        AppLog.verbose(TAG, "clear");

        unbind();
    }

    @Override
    void unbind() {
        AppLog.verbose(TAG, "reset");
        actionTipsView = null;
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    void refresh() {
    }

    @Override
    public boolean handle(BusEvent msg) {
        switch (msg.getType()) {
            case 300:
                checkQuery();
                break;
            case 501:
                // re-check one second later on the main thread
                handler.postDelayed(new DelayedQueryTask(this), 1000);
                break;
        }
        return false;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirstPage, boolean canAutoPlay) {
        AppLog.verbose(TAG, "onLoadFinish:" + actionTipsView);
        if (actionTipsView != null) {
            AppLog.verbose(TAG, "onLoadFinish:" + errCode + "," + tipsModel.getContent());
            // Shows the view only for errCode 0 with tips present; any error or empty result hides
            // it.
            if (errCode == 0 && tipsModel.hasTips()) {
                AppLog.verbose(TAG, "onLoadFinish set data:" + tipsModel.getContent());
                actionTipsView.setContent(tipsModel.getContent(), tipsModel.getBackground());
                actionTipsView.setShow(true);
            } else {
                actionTipsView.setShow(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing when the model has no action.
        if (tipsModel.hasAction()) {
            MTAReport.reportUserEvent("hollywood_vip_h5_tips_click");
            ActionManager.doAction(tipsModel.getAction(), context);
        }
    }

    @Override
    public void onLoginFinish(boolean success, int errCode, int status, String sessionId) {
        checkQuery();
    }

    @Override
    public void onLogoutFinish(boolean success, int errCode, int status) {
        checkQuery();
    }

    @Override
    public void onLoginCancel(boolean byUser, int status) {
        checkQuery();
    }
}
