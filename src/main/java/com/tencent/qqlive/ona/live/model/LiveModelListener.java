/*
 * Relays results of the pre-live comment list into LiveInfoModel. On success it records whether
 * more comments exist and copies a non-empty page into commentList. In every case it then forwards
 * the outcome to the live model's own listeners, with false as the third argument and the comment
 * model as the source.
 */
package com.tencent.qqlive.ona.live.model;

import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;

class LiveModelListener implements LoadFinishListener{
	final LiveInfoModel liveModel;
	LiveModelListener(LiveInfoModel model)
	{
		liveModel = model;
	}
	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode,
			boolean isFailOver, boolean firstPageHasNext) {
		if (errCode == 0) {
			liveModel.hasMoreComments = firstPageHasNext;
			if (liveModel.commentListModel != null && liveModel.commentListModel.getDataList().size() > 0) {
				liveModel.commentList.clear();
				liveModel.commentList.addAll(liveModel.commentListModel.getDataList());
			}
		}
		liveModel.notifyLoadFinish(model, errCode, false, firstPageHasNext);
	}
	
}
