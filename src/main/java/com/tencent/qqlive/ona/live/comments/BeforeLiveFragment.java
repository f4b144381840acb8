/*
 * Shows the pre-live page: an expandable list fed by a LiveDetailAdapter, a tips view for loading,
 * empty and error states, and a float panel that opens a comment thread for a tapped item.
 * onCreateView wires the adapter's load, action, comment and share callbacks back to this fragment
 * and starts loading. onPlaybackStateChanged then chooses between showing the list, a no-data
 * notice or an error notice. Next-video lookups from the adapter are sent to actionCallback after
 * a refresh and whenever the player switches video.
 */
package com.tencent.qqlive.ona.live.comments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.live.LiveColorScheme;
import com.tencent.qqlive.ona.live.LivePopRefreshListPanel;
import com.tencent.qqlive.ona.live.ShareIconDialogListener;
import com.tencent.qqlive.ona.live.adapter.LiveCommentAdapter;
import com.tencent.qqlive.ona.live.adapter.LiveDetailAdapter;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.PlayerController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshExpandableListView;
import com.tencent.tvoem.R;

public class BeforeLiveFragment extends LiveBaseFragment implements ShareIconDialogListener,
PlaybackListener, LoadingStateListener
{
	private PullToRefreshExpandableListView expandListView;
	private ExpandableListView expandList;
	/**
	 * Package-visible so the retry and panel-visibility listeners can reach it; it stays null
	 * until onCreateView runs.
	 */
	LiveDetailAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.ona_layout_fragement_live_before, container, false);
		tipsView = (CommonTipsView) v.findViewById(R.id.tip_view);
		// A tap on the tips view restarts loading only while it shows an error.
		tipsView.setOnClickListener(new BeforeLiveRetryListener(this));
		floatPanel = (LivePopRefreshListPanel) v.findViewById(R.id.float_panel);
		floatPanel.setVisibilityCallback(new BeforeLiveRefreshListener(this));
		bindFloatPanel();
		expandListView = (PullToRefreshExpandableListView) v.findViewById(R.id.refresh_listview);
		expandListView.setOnRefreshListener(this);
		// The list stays hidden until a successful non-empty result; expandAllGroups makes it
		// visible.
		expandListView.setVisibility(View.GONE);
		expandList = (ExpandableListView) expandListView.getContentView();
		adapter = new LiveDetailAdapter(getActivity(), pid);
		adapter.setLoadListener(this);
		adapter.setActionListener(this);
		adapter.setCommentCallback(this);
		adapter.setShareDlgListener(this);
		expandListView.setListAdapter(adapter);
		adapter.loadData();
		// Theme colours apply only when scheme slot 0 gives a non-empty colour string; otherwise
		// the layout's own colours stay.
		String backColor = LiveColorScheme.getColor(0);
		if (!TextUtils.isEmpty(backColor)) {
			v.setBackgroundColor(Color.parseColor(backColor));
			tipsView.setBackgroundColor(Color.parseColor(backColor));
			// White text at alpha 70 of 255, about 27% opacity, over the theme background.
			tipsView.setAllTextColors(Color.argb(70, 255, 255, 255));
			adapter.setStyle(LiveColorScheme.uiStyle);
			if (commentAdapter != null) {
				commentAdapter.setStyle(LiveColorScheme.uiStyle);
			}
		}
		return v;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MTAReport.reportUserEvent("video_jce_before_live_page", "pid", pid);
	}

	@Override
	public void onDestroy()
	{
		// pauseUpdates does the same release while the fragment stays alive.
		if (adapter != null) {
			adapter.release();
		}
		super.onDestroy();
	}

	@Override
	public void pauseUpdates()
	{
		if (adapter != null) {
			adapter.release();
		}
	}

	@Override
	public void onPlaybackStateChanged(int errCode, boolean isRefresh,
			boolean hasNextPage, boolean isEmpty) {
		// The header refresh is stopped only for refresh results, but the footer is completed on
		// every result.
		if (isRefresh)
			expandListView.stopRefresh(hasNextPage, errCode);
		expandListView.onFooterRefreshComplete(hasNextPage, errCode);
		if (errCode == 0) {
			// A successful but empty result hides both the list and the float panel and clears the
			// loading state before showing the no-data notice.
			if (isEmpty) {
				expandListView.setVisibility(View.GONE);
				floatPanel.hidePanel(false, false);
				notifyLoading(false);
				tipsView.showNoDataWithIcon(this.getString(R.string.live_empty_tips, "数据"),
						R.drawable.error_message);
			}
			else {
				tipsView.setLoading(false);
				commentAdapter.setCommentEnabled(adapter.hasNext());
				commentAdapter.setTargetId(adapter.getSessionKey());
				expandAllGroups();
				// On a refresh, the item returned by getNextVideoItem(null) goes to actionCallback
				// flagged as first, with its last-video flag and its own successor.
				if (isRefresh && actionCallback != null && adapter != null) {
					VideoItemData item = adapter.getNextVideoItem(null);
					if (item != null)
						actionCallback.onVideoItem(item, true, adapter.isLastVideo(item.vid), adapter.getNextVideoItem(item.vid));
				}
			}
		}else{
			AppLog.error("TencentLiveBeforeFragment", "直播前加载出错(mPid="+pid+";mDataKey="+dataKey+"):errCode="+errCode);
			// The error notice replaces the list only while the tips view is on screen; once
			// content is showing, a failed load only logs and completes the refresh headers.
			if (tipsView.isShown()) {
				expandListView.setVisibility(View.GONE);
				floatPanel.hidePanel(false, false);
				notifyLoading(false);
				// Codes inside ErrorCodeRange get the network message, others the generic live
				// error message; both embed the code.
				if (ErrorCodeRange.isInRange(errCode))
					tipsView.showErrorWithIcon(getString(R.string.error_info_network_no,errCode),R.drawable.selector_comm_tips144);
				else
					tipsView.showErrorWithIcon(getString(R.string.live_erro_tips, errCode), R.drawable.selector_comm_tips144);
			}
		}
	}
	
	public void expandAllGroups() {
		// The list is made visible even when adapter or expandList is null; only the group
		// expansion depends on them.
		expandListView.setVisibility(View.VISIBLE);
		if (adapter != null && expandList != null) {
			int groupCount = adapter.getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				expandList.expandGroup(i);
			}
		}
	}

	@Override
	public void onLoadStart() {}

	/**
	 * Returns true only when a visible panel was closed, so callers can tell whether anything was
	 * dismissed.
	 */
	public boolean closeFloatPanel()
	{
		boolean ret = false;

		if (floatPanel != null && floatPanel.isShown())
		{
			floatPanel.hidePanel(true, true);
			ret = true;
			notifyLoading(false);
		}

		return ret;
	}

	@Override
	public void onLoadStop() {
		adapter.stop();
	}

	@Override
	public void onItemClick(CommentDataItem item, View view) {
		if (item == null || item.getCommentItem() == null || adapter == null)
			return;
		MTAReport.reportUserEvent("video_jce_before_live_comment_click","pid",pid,"feedId",item.getCommentId());
		// A thread opens only when both the adapter's comment id for the item and the session key
		// are non-empty.
		String feedId = adapter.getCommentId(item);
		String sessionKey = adapter.getSessionKey();
		if (!TextUtils.isEmpty(feedId) && !TextUtils.isEmpty(sessionKey)) {
			if (commentAdapter != null) {
				commentAdapter.setCommentEnabled(adapter.hasNext());
				commentAdapter.setTargetId(sessionKey);
			}
			// The comment target is updated before this check, so a tap while the panel is open
			// still refreshes commentAdapter but opens no second thread.
			if (floatPanel == null || floatPanel.isShown()){
				return;
			}
			liveCommentAdapter = new LiveCommentAdapter(getActivity(), sessionKey, feedId);
			liveCommentAdapter.setCommentCallback(this);
			liveCommentAdapter.setActionListener(this);
			if (!TextUtils.isEmpty(LiveColorScheme.getColor(0))) {
				liveCommentAdapter.setThemeStyle(LiveColorScheme.uiStyle);
			}
			floatPanel.setCommentModel(liveCommentAdapter);
			floatPanel.showPanel(null);
			// Loading stays marked until the panel hides; BeforeLiveRefreshListener and
			// closeFloatPanel clear it.
			notifyLoading(true);
		}
	}

	@Override
	public void onVideoChanged(PlayerController mViewPlayer, VideoInfo mInfo) {
		if (mViewPlayer != null && mInfo != null && !TextUtils.isEmpty(mInfo.getVid()) 
				&& actionCallback != null && adapter != null) {
			// Forwards the video after the one now playing, with its first and last flags and its
			// own successor.
			VideoItemData item = adapter.getNextVideoItem(mInfo.getVid());
			if (item != null)
				actionCallback.onVideoItem(item, adapter.isFirstVideo(item.vid), adapter.isLastVideo(item.vid), adapter.getNextVideoItem(item.vid));
		}
	}
	
	@Override
	public void showVideoItem(VideoItemData item) {
		// Unlike onVideoChanged, the first-video flag is always passed as false.
		if (item != null)
			actionCallback.onVideoItem(item, false, adapter.isLastVideo(item.vid), adapter.getNextVideoItem(item.vid));
	}

	@Override
	public void onShareIconClick() {
		if (actionCallback != null)
			actionCallback.onPageDestroy();
	}

	public void refreshData() {
		if (adapter != null)
			adapter.stopAttent();
	}
}
