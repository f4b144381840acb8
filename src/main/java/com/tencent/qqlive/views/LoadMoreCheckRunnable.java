package com.tencent.qqlive.views;

import android.widget.ListView;

import com.tencent.qqlive.ona.utils.AppLog;

/**
 * Posted check that starts one extra load-more when the list has items but a page does not fill
 * the screen. contentView must be a ListView.
 */
class LoadMoreCheckRunnable implements Runnable{

	final PullToRefreshHandleViewBase handleView;
	
	LoadMoreCheckRunnable(PullToRefreshHandleViewBase view){
		handleView = view;
	}
	
	@Override
	public void run() {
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
