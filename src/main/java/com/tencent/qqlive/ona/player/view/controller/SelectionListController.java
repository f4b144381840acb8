/*
 * Shows the episode and cover list used when the episode list does not have single layout, and
 * keeps its selection and scroll position on the playing video. Event 20002 creates or updates the
 * EpisodeAdapter, and event 2 updates the selection. Event 10006 with ShowType.Selection_List
 * inflates the list and positions it near the selected row. Item actions from the adapter dispatch
 * play or cover events. Pull-to-load callbacks ask the adapter for more covers and report
 * completion to the pull-refresh view. Events reach the show/hide helper only after the list is
 * inflated.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;

import com.tencent.qqlive.ona.player.EpisodeListInfo;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.GradientBackgroundDrawable;
import com.tencent.qqlive.ona.player.view.LWPlayerPullRefreshView;
import com.tencent.qqlive.ona.player.view.PlayerSelectionListView;
import com.tencent.qqlive.ona.player.view.SingleTabListView;
import com.tencent.qqlive.ona.player.view.adapter.EpisodeAdapter;
import com.tencent.qqlive.ona.player.view.adapter.ItemActionListener;
import com.tencent.qqlive.ona.player.view.adapter.ShowStateListener;
import com.tencent.qqlive.ona.player.view.controller.PlayerControllerController.ShowType;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.tvoem.R;

public class SelectionListController extends UIController implements ShowStateListener, ItemActionListener, GestureListener, LoadingStateListener {
    private ViewStub viewStub;
    private TouchEventHelper viewHelper;
    private PlayerShowHideController panelHelper;
    private PlayerSelectionListView selectionList;
    private EpisodeAdapter adapter;
    private LWPlayerPullRefreshView pullRefreshView;
    private ListView listView;
    private EpisodeListInfo listState;
    private VideoInfo videoInfo;

    public SelectionListController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int controllerFlag) {
        super(context, playerInfo, eventProxy, controllerFlag);
        viewHelper = new TouchEventHelper(context, eventProxy);
        // The controller is its own gesture listener, so taps on the list area dispatch event
        // 10005.
        viewHelper.setListener(this);
    }

    @Override
    public void initView(int stubId, View container) {
        viewStub = (ViewStub) container.findViewById(stubId);
    }

    @Override
    public void onUIEvent(Event event) {
        switch (event.getCode()) {
            case 2:
                videoInfo = (VideoInfo) event.getData();
                // Both vid and title are passed to the adapter, but the scroll uses the selected
                // cover index, not the video index.
                if (adapter != null && !videoInfo.isPlayTypeOne()) {
                    String vid = videoInfo != null ? videoInfo.getVid() : "";
                    String title = videoInfo != null ? videoInfo.getTitle() : "";
                    adapter.setSelection(vid , title);
                    if(adapter.getSelectedCidIndex() != -1 && listView != null) {
                        listView.smoothScrollToPosition(adapter.getSelectedCidIndex());
                    }
                }
                break;
            case 10006:
                ShowType showType = (ShowType)event.getData();
                if(showType == ShowType.Selection_List && adapter != null) {
                    // Prefers the selected video index and falls back to the cover index when no
                    // video is selected; for example, video index -1 and cover index 3 gives 3.
                    int curSelectIndex = adapter.getSelectedVideoIndex() == -1? adapter.getSelectedCidIndex() : adapter.getSelectedVideoIndex();
                    if(selectionList == null) {
                        inflateSelectionList();
                    }
                    if(curSelectIndex != -1 && listView != null) {
                        // When no rows are laid out, as right after inflation, the last visible
                        // position is one below the first, so the count is 0.
                        int visableCount = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
                        AppLog.verbose("UIController", "visiableCount = " + visableCount);
                        // With no rows on screen, indexes below 5 jump to the top and others to
                        // about half the index; for example, 12 gives 12 - 6 = 6.
                        if(visableCount == 0) {
                            if(curSelectIndex < 5) {
                                listView.setSelection(0);//Show first page items;
                            } else {
                                listView.setSelection(curSelectIndex - (curSelectIndex/2));
                            }
                        } else {
                            // If the last row is already visible, the selected row is placed at
                            // the top. Otherwise it sits about half a screen down; for example,
                            // with 7 rows visible and index 10, the position is 10 - min(3 + 1,
                            // 10) = 6. The min keeps small indexes from going negative, so index 2
                            // gives 0.
                            if(listView.getLastVisiblePosition() == adapter.getCount() -1) {
                                listView.setSelection(curSelectIndex);
                            } else {
                                AppLog.verbose("UIController", " A pstition = " + (curSelectIndex - Math.min(((visableCount-1)/2), curSelectIndex)));
                                listView.setSelection(curSelectIndex - Math.min((visableCount/2 + visableCount%2), curSelectIndex));
                            }
                        }
                    }
                    // Fullscreen gets an opaque black background and other modes get a drawable
                    // resource; either one replaces the gradient set at inflation.
                    if (mPlayerInfo != null && mPlayerInfo.isFullScreen()) {
                        int color = Color.parseColor("#FF000000");
                        selectionList.setBackgroundColor(color);
                    } else {
                        selectionList.setBackgroundResource(R.drawable.ic_player_controller_bg_new);
                    }
                }
                break;
            case 20002:
                listState = (EpisodeListInfo) event.getData();
                // Only content without single layout is taken here; SelectionGridController
                // handles single-layout content.
                if(listState.hasContent() && !listState.isSingleLayout()) {
                    if(adapter == null) {
                        // Created once, until a true event 20003 drops it. The controller is
                        // handed to the adapter both in the constructor and as its selection
                        // listener.
                        adapter = new EpisodeAdapter(mContext, mPlayerInfo, this);
                        adapter.setSelectionListener(this);
                        if(listView != null) {
                            listView.setAdapter(adapter);
                        }
                    }
                    // Unlike the grid, the data is updated first and the selection is reapplied
                    // afterwards.
                    adapter.updatePlayer((EpisodeListInfo) event.getData());
                    if(videoInfo != null && !videoInfo.isPlayTypeOne()) {
                        adapter.setSelection(videoInfo.getVid(), videoInfo.getTitle());
                    }
                    if(adapter.getSelectedCidIndex() != -1 && listView != null) {
                        listView.smoothScrollToPosition(adapter.getSelectedCidIndex());
                    }
                }
                break;
            case 20003:
                Boolean movePlayer = (Boolean) event.getData();
                // Only a true payload resets; null or false keeps everything. The adapter is
                // detached from the list before being dropped, so the next 20002 builds a fresh
                // one.
                if(movePlayer != null && movePlayer) {
                    videoInfo = null;
                    listState = null;
                    if(listView != null) {
                        listView.setAdapter(null);
                    }
                    adapter = null;
                }
                break;

            case 30003:
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
        if(panelHelper != null) {
            panelHelper.onEvent(event);
        }
    }

    /**
     * Called only when selectionList is null, and the show path has already checked that the
     * adapter exists. The list view is the pull-refresh view's content view, and the adapter is
     * attached to it here. Clicks on that view only dispatch event 10005; play and cover actions
     * arrive through onItemAction.
     */
    private void inflateSelectionList() {
        selectionList = (PlayerSelectionListView) viewStub.inflate();
        selectionList.setClickable(true);
        
        try {
        	selectionList.setBackgroundDrawable(new GradientBackgroundDrawable(mContext));
		} catch (Exception e) {
			AppLog.logException("UIController", e);
		}
        
        panelHelper = new PlayerShowHideController(mContext, selectionList, ShowType.Selection_List, mEventProxy);
        pullRefreshView = selectionList.getPullRefreshView();
        ((SingleTabListView)pullRefreshView.getContentView()).setOnItemClickListener(new SelectionItemClickListener(this));
        pullRefreshView.setOnRefreshListener(this);
        listView = (ListView) pullRefreshView.getContentView();
        listView.setAdapter(adapter);
        selectionList.setTouchListener(viewHelper);
    }

    @Override
    public void onStateChanged(int state, boolean refresh, boolean reloadingMore) {
        if(pullRefreshView != null){
            pullRefreshView.onFooterRefreshComplete(reloadingMore, state);
        }
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadStop() {
        if(adapter != null && adapter.hasMoreCovers()) {
            adapter.reloadCovers();
        } else {
            pullRefreshView.onFooterRefreshComplete(false, 0);
        }
    }

    @Override
    public void onItemAction(Object sender, View clickView, int position) {
        if(adapter != null && clickView.isEnabled()) {
            Object obj = adapter.getItem(position);
            if(obj instanceof VideoItemData) {
                VideoItemData currentVideoData = (VideoItemData) obj ;
                if((videoInfo == null || !currentVideoData.vid.equals(videoInfo.getVid())) && mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(10007));
                    mEventProxy.dispatchEvent(Event.create(10105, currentVideoData));
                }
            } else if(obj instanceof CoverItemData) {
                CoverItemData coverData = (CoverItemData) obj;
                if((videoInfo == null || !(coverData.cid.equals(videoInfo.getTitle()))) && mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(10007));
                    mEventProxy.dispatchEvent(Event.create(10106, coverData));
                }
            }
        }
    }

    @Override
    public void onTouchDown() {

    }

    @Override
    public void onTap() {
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(10005));
        }
    }

    @Override
    public void onSwipeEnd() {

    }


}
