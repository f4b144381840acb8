/*
 * Opens a preview of the tapped small video with request code 105, passing the tapped position
 * together with all videos and the selected ones from the list's adapter.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

import com.tencent.qqlive.ona.circle.VideoDataInfo;
import com.tencent.qqlive.ona.circle.adapter.CircleVideoListAdapter;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.views.hlistview.widget.AdapterView;
import com.tencent.qqlive.views.hlistview.widget.OnItemClickListener;

class ShareVideoItemClickListener implements OnItemClickListener {
    final CommonShareActivity activity;

    ShareVideoItemClickListener(CommonShareActivity activity) {
        this.activity = activity;
    }

    @Override // com.tencent.qqlive.views.hlistview.widget.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list's adapter must be a CircleVideoListAdapter; any other adapter makes this cast
        // throw ClassCastException.
        CircleVideoListAdapter circleVideoListAdapter = (CircleVideoListAdapter) adapterView.getAdapter();
        ActionManager.startVideoPreview(this.activity, new VideoDataInfo(circleVideoListAdapter.getVideos(), circleVideoListAdapter.getSelectedVideos()), 0, position, 105);
    }
}
