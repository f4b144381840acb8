/*
 * Shows a live chat room as a pull-to-refresh comment list and keeps it at the newest comments.
 * onCreateView builds the list and adapter only for valid arguments. Each load result arrives in
 * onPlaybackStateChanged, which updates the tips view and restores the scroll position. The scroll
 * callbacks track whether the user is near the bottom and the last top offset. Lifecycle,
 * visibility and tick events trigger reloads and jumps to the latest comment.
 */
package com.tencent.qqlive.ona.live.comments;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.live.LiveColorScheme;
import com.tencent.qqlive.ona.live.adapter.LiveCommentAdapter;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

public class LiveChartRoomFragment extends LiveCommentBaseFragment implements PlaybackListener, LoadingStateListener {
    private PullToRefreshSimpleListView pullToRefreshList;
    ListView listView;
    /**
     * listView and this adapter stay null after a parameter error, so the lifecycle, visibility
     * and tick paths check both before use.
     */
    LiveCommentAdapter liveCommentAdapter;
    /**
     * Row count after the last applied load, used to hold the position when more rows arrive. It
     * is reset to 0 on an empty result, on an error and on destroy.
     */
    int lastCommentsCount = 0;
    /**
     * Pixel top of the first visible child, saved each time scrolling stops.
     */
    private int lastScrollTop = 0;
    /**
     * True while one of the last three rows is visible, or right after a jump to the latest
     * comment. It starts true so the first page lands at the bottom.
     */
    boolean atBottom = true;
    private Handler handler = new Handler();
    /**
     * True while the list is dragged or flung. A first-page load does not move the list during
     * that time.
     */
    private boolean scrolling = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ona_layout_fragement_live_comment, container, false);
        this.tipsView = (CommonTipsView) view.findViewById(R.id.tip_view);
        this.tipsView.setOnClickListener(new EmptyTipsClickListener(this));
        String colorScheme = LiveColorScheme.getColor(0);
        if (!TextUtils.isEmpty(colorScheme)) {
            this.tipsView.setBackgroundColor(Color.parseColor(colorScheme));
            this.tipsView.setAllTextColors(Color.argb(70, 255, 255, 255));
        }
        // Needs both a dataKey and uiType 2. Otherwise it shows a parameter error, stops listening
        // to the model, and leaves listView and liveCommentAdapter null.
        if (TextUtils.isEmpty(this.dataKey) || this.uiType != 2) {
            if (!(this.liveModel == null || this.modelLoadListener == null)) {
                this.liveModel.removeListener(this.modelLoadListener);
            }
            this.tipsView.showNoDataWithIcon(getLocalizedString(R.string.live_params_error), 0);
        } else {
            this.pullToRefreshList = (PullToRefreshSimpleListView) view.findViewById(R.id.refresh_listview);
            this.listView = (ListView) this.pullToRefreshList.getContentView();
            // The list stays hidden until a non-empty load succeeds; until then the tips view
            // shows the state.
            this.pullToRefreshList.setVisibility(View.GONE);
            // The fragment serves as both the refresh listener and the scroll listener, so the
            // list calls onLoadStart, onLoadStop, onScroll and onScrollStateChanged below.
            this.pullToRefreshList.setOnRefreshListener((LoadingStateListener) this);
            this.pullToRefreshList.setListScrollListener((AbsListView.OnScrollListener) this);
            this.liveCommentAdapter = new LiveCommentAdapter(getActivity(), this.pid, this.uiType, this.dataKey);
            colorScheme = LiveColorScheme.getColor(0);
            if (!TextUtils.isEmpty(colorScheme)) {
                this.liveCommentAdapter.setThemeStyle(LiveColorScheme.uiStyle);
            }
            // Points the comment writer at the same dataKey as the list.
            if (this.commentAdapter != null) {
                this.commentAdapter.setTargetId(this.dataKey);
            }
            this.liveCommentAdapter.setActionListener(this);
            this.liveCommentAdapter.setLoadListener(this);
            this.liveCommentAdapter.setCommentCallback(this);
            this.pullToRefreshList.setListAdapter(this.liveCommentAdapter);
            // Starts the first load once the adapter is attached and all its listeners are set.
            this.liveCommentAdapter.refresh();
        }
        return view;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so turning to landscape jumps to
        // the newest comment.
        if (getResources().getConfiguration().orientation == 2 && this.listView != null && this.liveCommentAdapter != null) {
            scrollToLatest();
        }
        super.onConfigurationChanged(newConfig);
    }

    public void onResume() {
        if (isResumed() && this.listView != null && this.liveCommentAdapter != null) {
            scrollToLatest();
        }
        super.onResume();
    }

    /**
     * When the fragment becomes visible it also reports a module view event with uiType and pid,
     * then jumps to the latest comment and reloads.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && this.listView != null && this.liveCommentAdapter != null) {
            MTAReport.reportUserEvent("video_jce_live_module", "moduleType", String.valueOf(this.uiType), "pid", this.pid);
            scrollToLatest();
            this.liveCommentAdapter.refresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The count is read now, but the jump is posted to the handler and runs on a later turn of the
     * message loop. An empty adapter posts nothing.
     */
    private void scrollToLatest() {
        int count = this.liveCommentAdapter.getCount();
        if (count > 0) {
            this.handler.post(new ScrollToLatestTask(this, count));
        }
    }

    /**
     * Releases the adapter and clears the saved scroll state; the base class then detaches from
     * the poll model.
     */
    public void onDestroy() {
        if (this.liveCommentAdapter != null) {
            this.liveCommentAdapter.release();
        }
        this.lastCommentsCount = 0;
        this.lastScrollTop = 0;
        super.onDestroy();
    }

    /**
     * Starting a pull asks the adapter for more rows; onLoadStop reloads from the start instead.
     */
    public void onLoadStart() {
        AppLog.info("LiveChartRoomFragment", "onHeaderRefreshing");
        this.liveCommentAdapter.loadMore();
    }

    public void onLoadStop() {
        this.liveCommentAdapter.refresh();
    }

    /**
     * State 0 is SCROLL_STATE_IDLE. When the list stops, the top of its first child is saved, or 0
     * if the list has no children.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean scrolling = false;
        if (scrollState == 0 && this.listView != null && this.liveCommentAdapter != null) {
            View topView;
            if (this.listView.getChildCount() > 0) {
                topView = this.listView.getChildAt(0);
            } else {
                topView = null;
            }
            this.lastScrollTop = 0;
            if (topView != null) {
                this.lastScrollTop = topView.getTop();
            }
        }
        if (scrollState != 0) {
            scrolling = true;
        }
        this.scrolling = scrolling;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.pullToRefreshList != null) {
            // This is true when one of the last three rows shows. Example: first 10, visible 8,
            // total 20 gives 18 > 17, true; with total 21 it gives 18 > 18, false.
            this.atBottom = firstVisibleItem + visibleItemCount > totalItemCount + -3;
        }
    }

    public void onPlaybackStateChanged(int errCode, boolean isFirstPage, boolean hasNext, boolean isEmpty) {
        AppLog.info("LiveChartRoomFragment", String.format("onLoadFinish(errCode=%d, isFirstPage=%b, isHaveNext=%b, isEmpty=%b)", new Object[]{Integer.valueOf(errCode), Boolean.valueOf(isFirstPage), Boolean.valueOf(hasNext), Boolean.valueOf(isEmpty)}));
        // The footer is completed only for a first page, but the header refresh is stopped for
        // every result.
        if (isFirstPage) {
            this.pullToRefreshList.onFooterRefreshComplete(hasNext, errCode);
        }
        this.pullToRefreshList.stopRefresh(hasNext, errCode);
        if (errCode == 0) {
            if (isEmpty) {
                this.tipsView.showNoDataWithIcon(getResources().getString(R.string.live_chart_room_empty_tips), R.drawable.error_message);
                this.lastScrollTop = 0;
                this.lastCommentsCount = 0;
            } else {
                int count = this.liveCommentAdapter.getCount();
                if (isFirstPage) {
                    // A first page scrolls to the end only when the user is near the bottom and
                    // not scrolling, so someone reading older rows stays where they are.
                    if (this.atBottom && !this.scrolling) {
                        AppLog.verbose("LiveChartRoomFragment", "第一页 底部可见：mTabId=" + this.tabId + ";mLastCommentsCount=" + this.lastCommentsCount + ";count=" + count);
                        this.listView.setSelection(count);
                    }
                } else {
                    AppLog.verbose("LiveChartRoomFragment", "不是第一页：mTabId=" + this.tabId + ";mLastCommentsCount=" + this.lastCommentsCount + ";count=" + count);
                    // Moves to headers + (count − lastCommentsCount) at the saved offset. Example:
                    // 1 header, 50 rows now and 30 before gives position 21, which is where the
                    // old first row lands if the 20 new rows were placed ahead of it.
                    this.listView.setSelectionFromTop((this.listView.getHeaderViewsCount() + count) - this.lastCommentsCount, this.lastScrollTop);
                }
                // The count is saved for the next load, which uses it to compute the added rows.
                this.lastCommentsCount = count;
                this.tipsView.setLoading(false);
                this.pullToRefreshList.setVisibility(View.VISIBLE);
            }
        } else {
            // After an error the next success starts with a saved count and offset of 0.
            this.lastCommentsCount = 0;
            this.lastScrollTop = 0;
            AppLog.error("LiveChartRoomFragment", "加载出错(mPid=" + this.pid + ";mDataKey=" + this.dataKey + ";mTabId" + this.tabId + "):errCode=" + errCode);
            // Error text replaces the tips view only while that view is shown.
            if (this.tipsView.isShown()) {
                // Codes inside ErrorCodeRange get the network message and other codes the generic
                // live error; both messages include the code.
                if (ErrorCodeRange.isInRange(errCode)) {
                    this.tipsView.showErrorWithIcon(getLocalizedFormat(R.string.error_info_network_no, new Object[]{Integer.valueOf(errCode)}), R.drawable.selector_comm_tips144);
                } else {
                    this.tipsView.showErrorWithIcon(getLocalizedFormat(R.string.live_erro_tips, new Object[]{Integer.valueOf(errCode)}), R.drawable.selector_comm_tips144);
                }
            }
        }
    }

    /**
     * Reloads each time the base tick cycle completes while the fragment is resumed. The method
     * returns false in every case.
     */
    public boolean onTick() {
        if (super.onTick() && this.liveCommentAdapter != null && isResumed()) {
            this.liveCommentAdapter.refresh();
        }
        return false;
    }

    /**
     * Hands the count to the list's transcript mode; before the list is built the call does
     * nothing.
     */
    public void notifyNewComments(int commentCountToLoad) {
        if (this.pullToRefreshList != null) {
            this.pullToRefreshList.setTranscriptMode2(commentCountToLoad);
        }
    }
}
