/*
 * Applies the result of a comment load to the refresh list panel. It first ends the pull-down and
 * footer refresh states, then, only if the panel is on screen, shows the empty message, the list
 * or the retry view. A status of 0 means success. On a non-empty first page whose item count
 * differs from the stored scrollPosition, it stores the new count and asks the panel to refresh
 * its comments.
 */
package com.tencent.qqlive.ona.live;

import android.os.Looper;
import android.view.View;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class RefreshResultCallback implements PlaybackListener {
	final LivePopRefreshListPanel panel;
	
	RefreshResultCallback(LivePopRefreshListPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onPlaybackStateChanged(int status, boolean first, boolean hasNextPage, boolean isEmpty) {
		// Debug check only: with file logging on, a call from a thread other than the main thread
		// is reported by toast and log but is still processed.
		if(AppLog.isFileLogEnabled() && Thread.currentThread() != Looper.getMainLooper().getThread()){
			ToastUtils.showLong("0 LivePopRefreshListPanel 不是主线程");
			AppLog.error("No UI Thread", "0 LivePopRefreshListPanel 不是主线程");
		}
		if (first){
			panel.commentListView.stopRefresh(hasNextPage, status);
		}
		// The footer is completed for every result, while the pull-down refresh above ends only
		// for a first-page result.
		panel.commentListView.onFooterRefreshComplete(hasNextPage, status);
		// 面板不可见时不处理结果
		if (panel.isShown()) {
			// 数据加载成功
			if (status == 0) {
				if (isEmpty) {
					panel.tipsView.showNoDataWithIcon(panel.getResources().getString(R.string.live_empty_tips, "评论"), R.drawable.error_message);
				} else {
					panel.commentListView.setVisibility(View.VISIBLE);
					panel.tipsView.setLoading(false);
					int itemCount = panel.commentModel.getCount();
					// 首页数据条目数变化时重新刷新列表
					if (first && itemCount != panel.scrollPosition) {
						panel.scrollPosition = itemCount;
						panel.refreshComments();
					}
				}
			} else{
				 //显示重试界面
				if (panel.tipsView.isShown()) {
					panel.commentListView.setVisibility(View.GONE);
					panel.tipsView.showErrorWithIcon(panel.getResources().getString(R.string.live_erro_tips, status),R.drawable.selector_comm_tips144);
				}
			}
		}
	}
}
