/*
 * Opens the video preview for the CircleShortVideoUrl stored as the clicked view's tag. It wraps
 * the video, with an empty picture list, in a VideoDataInfo and passes the top view's context to
 * ActionManager. Views with any other tag are ignored.
 */
package com.tencent.qqlive.ona.circle.view;

import android.view.View;

import com.tencent.qqlive.ona.circle.VideoDataInfo;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;

import java.util.ArrayList;

class VideoClickListener
  implements View.OnClickListener
{
  final CirclePrimaryTopView topView;

  VideoClickListener(CirclePrimaryTopView topView)
  {
    this.topView = topView;
  }
  
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof CircleShortVideoUrl) {
            CircleShortVideoUrl video = (CircleShortVideoUrl)v.getTag();
            ArrayList videoDatas = new ArrayList();
            videoDatas.add(video);
            ArrayList picDatas =  new ArrayList();
            VideoDataInfo videoDataInfo = new VideoDataInfo(videoDatas, picDatas);
            ActionManager.startVideoPreviewSelect(this.topView.context, videoDataInfo, false);

        }
    }
}
