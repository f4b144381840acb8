/*
 * Shows a live module list loaded through a LiveModuleAdapter, with a tips view for loading,
 * empty, error and bad-parameter states. onCreateView builds the list only when dataKey is
 * non-empty and uiType is 6, otherwise it shows a parameter-error notice. onPlaybackStateChanged
 * switches between the list and the tips view as results arrive. Reloads are triggered by becoming
 * visible, by base-timer ticks while visible, and by the retry listener.
 */
package com.tencent.qqlive.ona.live.comments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.live.LiveColorScheme;
import com.tencent.qqlive.ona.live.adapter.LiveModuleAdapter;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

public class LiveVideoFragment extends LiveCommentBaseFragment implements PlaybackListener, LoadingStateListener{
	private PullToRefreshSimpleListView listView = null;
	/**
	 * Package-visible so LiveVideoRetryClickListener can reload it.
	 */
	LiveModuleAdapter liveAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View v = inflater.inflate(R.layout.ona_layout_fragment_live_video, container, false);
		tipsView = (CommonTipsView) v.findViewById(R.id.tip_view);
		tipsView.setOnClickListener(new LiveVideoRetryClickListener(this));
		String backColor = LiveColorScheme.getColor(0);
		if (!TextUtils.isEmpty(backColor)) {
			tipsView.setBackgroundColor(Color.parseColor(backColor));
			// White text at alpha 70 of 255, about 27% opacity, over the theme background.
			tipsView.setAllTextColors(Color.argb(70, 255, 255, 255));
		}
		// Both conditions must hold. If either fails, listView and liveAdapter stay null, and the
		// null checks in setUserVisibleHint and onTick depend on that.
		if (!TextUtils.isEmpty(dataKey) && uiType == 6) {
			listView = (PullToRefreshSimpleListView) v.findViewById(R.id.refresh_listview);
			// Pulling is disabled, so new data comes from reload calls rather than the pull
			// gesture.
			listView.setPullEnabled(false);
			listView.setOnRefreshListener(this);
			listView.setVisibility(View.GONE);
			liveAdapter = new LiveModuleAdapter(getActivity(), pid, dataKey);
			liveAdapter.setActionListener(this);
			liveAdapter.setLoadListener(this);
			if (!TextUtils.isEmpty(LiveColorScheme.getColor(0))) {
				liveAdapter.setThemeStyle(LiveColorScheme.uiStyle);
			}
			listView.setListAdapter(liveAdapter);
			liveAdapter.refresh();
		}
		else {
			// With no adapter built, retry clicks do nothing, since the retry listener requires
			// liveAdapter.
			tipsView.showNoDataWithIcon(this.getString(R.string.live_params_error), R.drawable.error_info_144);
		}
		return v;
	}

	@Override
	public void onPlaybackStateChanged(int errCode, boolean isRefresh, boolean hasNextPage, boolean isEmpty) {
		// The header refresh is stopped only for refresh results; the footer is completed on every
		// result.
		if (isRefresh)
			listView.stopRefresh(hasNextPage, errCode);
		listView.onFooterRefreshComplete(hasNextPage, errCode);
		if (errCode == 0) {
			if (isEmpty) {
				// The empty notice names the fragment title, and the list's visibility is left as
				// it was.
				tipsView.showNoDataWithIcon(QQLiveApplication.getAppContext().getString(R.string.live_empty_tips, title),R.drawable.error_message);
			}
			else {
				tipsView.setLoading(false);
				listView.setVisibility(View.VISIBLE);
			}
		}else if(tipsView.isShown()){
			listView.setVisibility(View.GONE);
			tipsView.showErrorWithIcon(QQLiveApplication.getAppContext().getString(R.string.live_erro_tips, errCode), R.drawable.selector_comm_tips144);
		}
	}

	@Override
	public void onLoadStart() {
		liveAdapter.reload();
	}

	@Override
	public void onLoadStop() {
		liveAdapter.release();
	}

	@Override
	public void setUserVisibleHint(boolean wasShown)
	{
		// Becoming visible reports a module event with uiType and pid and reloads, only when the
		// list was built in onCreateView.
		if (wasShown && listView != null && liveAdapter != null) {
			MTAReport.reportUserEvent("video_jce_live_module", 
					"moduleType", String.valueOf(uiType), 
					"pid", pid); 
			liveAdapter.reload();
		}

		// The base hint is updated after the reload, so getUserVisibleHint still returns the old
		// value while the reload is issued.
		super.setUserVisibleHint(wasShown);
	}
	
	@Override
	public boolean onTick()
	{
		// Reloads only when the base tick allows it and the fragment is visible with a built list.
		if (super.onTick() && getUserVisibleHint()
				&& listView != null && liveAdapter != null)
		{
			liveAdapter.reload();
		}

		// Always returns false, whatever super.onTick returned.
		return false;
	}

}
