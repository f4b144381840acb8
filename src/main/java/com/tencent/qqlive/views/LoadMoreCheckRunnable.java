package com.tencent.qqlive.views;

import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.tencent.qqlive.ona.utils.AppLog;

/**
 * Posted check that starts one extra load-more when the list has items but a page does not fill
 * the screen. contentView must be a ListView. A list still to be laid out (just filled or shown)
 * is checked after its next layout.
 */
class LoadMoreCheckRunnable implements Runnable, ViewTreeObserver.OnGlobalLayoutListener{

	final PullToRefreshHandleViewBase handleView;
	
	LoadMoreCheckRunnable(PullToRefreshHandleViewBase view){
		handleView = view;
	}
	
	@Override
	public void onGlobalLayout() {
		handleView.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		run();
	}

	@Override
	public void run() {
        if (handleView.contentView != null && handleView.contentView.isLayoutRequested()) {
            handleView.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            return;
        }
	    //判断一页是否超出了1屏
        if(handleView.isFooterImmediate()&&
           !handleView.isFooterRefreshing()  && 
           handleView.canAutoLoadBottom() &&
           handleView.contentView != null &&
           null != handleView.refreshListener &&
           ((ListView)handleView.contentView).getCount()>0){
            boolean canAutoPull = handleView.canPullFooter();
            if(canAutoPull){
                AppLog.error("PullToRefreshBase","由于一次不够一屏而引起的一次额外加载！");
                handleView.triggerFooterRefresh();
                handleView.refreshListener.onLoadStop();
            }
        }
	}

}
