/*
 * Shows the episode grid used when the episode list has single layout, and keeps the selected item
 * in step with the playing video. Event 20002 supplies the list and creates the adapter, and event
 * 2 updates the selection. Event 10006 with ShowType.Selection_Grid inflates and shows the grid,
 * and event 20003 with true drops the video, list and adapter. The adapter and the grid view can
 * each appear first, so whichever comes second attaches the adapter. Tapping a video item marks it
 * selected and posts a PlayVideoTask after 500 ms; tapping a cover dispatches events 10007 and
 * 10106 at once.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.tencent.qqlive.ona.player.EpisodeListInfo;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.GradientBackgroundDrawable;
import com.tencent.qqlive.ona.player.view.PlayerPullToScrollGridView;
import com.tencent.qqlive.ona.player.view.SingleTabGridView;
import com.tencent.qqlive.ona.player.view.SingleTabLayout;
import com.tencent.qqlive.ona.player.view.TopShadowDrawable;
import com.tencent.qqlive.ona.player.view.adapter.CoverGridAdapter;
import com.tencent.qqlive.ona.player.view.controller.PlayerControllerController.ShowType;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

public class SelectionGridController extends UIController implements AdapterView.OnItemClickListener, GestureListener {

    private ViewStub viewStub;
    private TouchEventHelper viewHelper;
    private PlayerShowHideController panelHelper;
    private SingleTabLayout gridContainer;
    private SingleTabGridView gridView;
    private CoverGridAdapter gridAdapter;
    private EpisodeListInfo gridState;
    private VideoInfo videoInfo;
    /**
     * Bound to the main looper so that the delayed PlayVideoTask runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayerPullToScrollGridView pullScrollGrid;

    public SelectionGridController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int controllerFlag) {
        super(context, playerInfo, eventProxy, controllerFlag);
        viewHelper = new TouchEventHelper(context, eventProxy);
        // The controller is its own gesture listener, so taps on the grid area dispatch event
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
                // Selection is synced only when an adapter exists and the video is not play-type
                // one. The grid then scrolls smoothly to the selected index, provided it is not -1
                // and the grid is inflated.
                if (gridAdapter != null && !videoInfo.isPlayTypeOne()) {
                    String vid = videoInfo != null ? videoInfo.getVid() : "";
                    gridAdapter.setSelectedVid(vid);
                    if(gridAdapter.getSelectedIndex() > -1 && gridView != null) {
                        gridView.smoothScrollToPosition(gridAdapter.getSelectedIndex());
                    }
                }
                break;
            case 10006:
                // Before event 20002 has delivered single-layout content there is no adapter, so a
                // grid show request falls through to the hide branch.
                if((ShowType)event.getData() == ShowType.Selection_Grid && gridAdapter != null) {
                    inflateGridPanel();
                    // Jumps without animation to the selected row; indexes 0 and -1 are not
                    // applied.
                    if(gridAdapter.getSelectedIndex() > 0 && gridView != null) {
                        gridView.setSelection(gridAdapter.getSelectedIndex());
                    }
                    gridContainer.setVisibility(View.VISIBLE);
                    // Fullscreen gets an opaque black background and other modes get a drawable
                    // resource; either one replaces the gradient set at inflation.
                    if (mPlayerInfo != null && mPlayerInfo.isFullScreen()) {
                        int color = Color.parseColor("#FF000000");
                        gridContainer.setBackgroundColor(color);
                    } else {
                        gridContainer.setBackgroundResource(R.drawable.ic_player_controller_bg_new);
                    }
                }else {
                    if(gridContainer != null){
                        gridContainer.setVisibility(View.GONE);
                    }
                }
                break;
            case 20002:
                gridState = (EpisodeListInfo) event.getData();
                // Only single-layout content is taken here; SelectionListController handles the
                // opposite case.
                if(gridState.hasContent() && gridState.isSingleLayout()) {
                    if(gridAdapter == null) {
                        // Created once. It is attached right away only if the grid already exists;
                        // otherwise inflateGridPanel attaches it.
                        gridAdapter = new CoverGridAdapter(mContext, mPlayerInfo);
                        if(gridView != null) {
                            gridView.setAdapter(gridAdapter);
                        }
                    }
                    // The selection is set before the data update, and the scroll reads the
                    // selected index after both.
                    if(videoInfo != null && !videoInfo.isPlayTypeOne()) {
                        gridAdapter.setSelectedVid(videoInfo.getVid());
                    }
                    gridAdapter.updatePlayer(gridState);
                    if(gridAdapter.getSelectedIndex() > -1 && gridView != null) {
                        gridView.smoothScrollToPosition(gridAdapter.getSelectedIndex());
                    }
                }
                break;
            case 20003:
                Boolean movePlayer = (Boolean) event.getData();
                // Only a true payload resets; null or false keeps everything. The adapter is
                // detached from the grid before being dropped, so the next 20002 builds a fresh
                // one.
                if(movePlayer != null && movePlayer) {
                    videoInfo = null;
                    gridState = null;
                    if(gridView != null) {
                        gridView.setAdapter(null);
                    }
                    gridAdapter = null;
                }
                break;

            case 30003:
                if(gridAdapter != null) {
                    // Event 30003 redraws the current items without changing the data.
                    gridAdapter.notifyDataSetChanged();
                }
                break;
        }
        if(panelHelper != null) {
            panelHelper.onEvent(event);
        }
    }

    /**
     * Inflates at most once, guarded by gridContainer being null, so the show path can call it on
     * every show. Failures while setting the backgrounds are logged and do not stop the remaining
     * setup.
     */
    public void inflateGridPanel() {
        if (gridContainer == null) {
            gridContainer = (SingleTabLayout) viewStub.inflate();
            gridContainer.setClickable(true);
            
            try {
            	gridContainer.setBackgroundDrawable(new GradientBackgroundDrawable(mContext));
            	View topMask = (View) gridContainer.findViewById(R.id.selection_grid_top_mask);
            	topMask.setBackgroundDrawable(new TopShadowDrawable(mContext));
    		} catch (Exception e) {
    			AppLog.logException("UIController", e);
    		}
            
            gridContainer.setTouchListener(viewHelper);
            panelHelper = new PlayerShowHideController(mContext, gridContainer, ShowType.Selection_Grid, mEventProxy);
            pullScrollGrid = (PlayerPullToScrollGridView) gridContainer.findViewById(R.id.selection_grid);
            gridView = (SingleTabGridView) pullScrollGrid.getContentView();
            gridView.setTouchListener(viewHelper);            
            // Centres a six-column grid of 70 dp columns by padding both sides. For example, if
            // dpToPx gives 210, the grid is 1260 px wide, and a 1920 px screen gets (1920 - 1260)
            // / 2 = 330 px on each side.
            int columnCount = 6;
            int columnWidth = 70;
            int gridWidth = DisplayUtils.dpToPx(mContext, columnWidth) * columnCount;
            int screenWidth = DisplayUtils.getScreenWidth(mContext);
            int marginLeft = (screenWidth - gridWidth)/2 ;
                      
            gridView.setPadding(marginLeft, 0, marginLeft, 0);
            
            gridView.setOnItemClickListener(this);
            if(gridAdapter != null) {
                gridView.setAdapter(gridAdapter);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on disabled item views are ignored. Tapping the video that is already playing does
        // nothing; any other video is marked selected at once, and playback is requested 500 ms
        // later through PlayVideoTask.
        if(gridAdapter != null && view.isEnabled()) {
            Object obj = gridAdapter.getItem(position);
            if(obj instanceof VideoItemData) {
                VideoItemData currentVideoData = (VideoItemData) obj ;
                if((videoInfo == null || !currentVideoData.vid.equals(videoInfo.getVid()))) {
                    gridAdapter.setSelectedVid(currentVideoData.vid);
                    mainHandler.postDelayed(new PlayVideoTask(this, currentVideoData), 500);
                }
            } else if(obj instanceof CoverItemData) {
                CoverItemData coverData = (CoverItemData) obj;
                // A cover tap compares the cover's cid with the current video's title. When they
                // differ, or there is no video, events 10007 and 10106 go out immediately with no
                // delay.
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
