/*
 * Opens a video preview when a video tile of MixedMediaAdapter is clicked. The CircleShortVideoUrl
 * tag set in getView is wrapped as a one-item list, next to an empty list, in a VideoDataInfo.
 * That VideoDataInfo goes to ActionManager with the adapter's context.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.view.View;

import com.tencent.qqlive.ona.circle.VideoDataInfo;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;

import java.util.ArrayList;

/**
 * 视频点击监听
 */
class VideoItemClickListener implements View.OnClickListener {
	final MixedMediaAdapter adapter;

	VideoItemClickListener(MixedMediaAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof CircleShortVideoUrl) {
			CircleShortVideoUrl info = (CircleShortVideoUrl) v.getTag();
			ArrayList<CircleShortVideoUrl> selVideos = new ArrayList<>();
			selVideos.add(info);

			VideoDataInfo videoDataInfo = new VideoDataInfo(selVideos, new ArrayList<CircleShortVideoUrl>());
			ActionManager.startVideoPreviewSelect(adapter.context, videoDataInfo, false);
		}
	}

}
