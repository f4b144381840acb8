/*
 * Selection panel built from a layout that holds a pull-refresh view and a top mask. It takes the
 * inner SingleTabListView from the pull view, and forwards a touch listener to both itself and
 * that list.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.qqlive.ona.player.view.controller.TouchEventHelper;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.tvoem.R;

public class PlayerSelectionListView extends SingleTabLayout {
	private LWPlayerPullRefreshView pullRefreshView;
	private SingleTabListView listView;
	
	public PlayerSelectionListView(Context context) {
		super(context);
		init(context);
	}
	
	public PlayerSelectionListView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	public PlayerSelectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.ona_layout_player_selected_list_view, this);
		pullRefreshView = (LWPlayerPullRefreshView) layout.findViewById(R.id.player_selection_list_view);
		try {
			// If setting the shadow throws, the exception is ignored so the panel is still built
			// without it.
			layout.findViewById(R.id.player_top_mask).setBackgroundDrawable(new TopShadowDrawable(context));
		} catch (Exception e) {
		}
		// The cast assumes that the pull view's content is a SingleTabListView.
		listView = (SingleTabListView) pullRefreshView.getContentView();
        // setOverScrollMode exists only from API 9, so the call is guarded. It turns off the
        // overscroll effect.
        if (CompatUtils.isApi9()) {
		    listView.setOverScrollMode(SingleTabListView.OVER_SCROLL_NEVER);
        }
	}
	
	public LWPlayerPullRefreshView getPullRefreshView() {
		return pullRefreshView;
	}
	
	@Override
	public void setTouchListener(TouchEventHelper listener) {
		// The parent layout and the inner list both report to the same helper.
		super.setTouchListener(listener);
		
		listView.setTouchListener(listener);
	}
}
