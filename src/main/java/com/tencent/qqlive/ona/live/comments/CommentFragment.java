/*
 * Shows the live comment stream through LiveCommentAdapter in a list whose pull gesture is
 * disabled, plus a tips view for the empty, error and loading states. The adapter is driven by
 * numeric list modes. onCreateView sets mode 1, becoming visible sets mode 2, footer loading sets
 * mode 3, and onTick polls from a chosen message id. Every load result comes back through
 * onPlaybackStateChanged. The fields atTop, lastCount and loadingMore are shared by scrolling,
 * ScrollToTopTask and load results. Together they keep a fresh first page at the top when the user
 * was there, and raise a toast when a footer load adds nothing. Vote and interaction items found
 * in results are forwarded to actionCallback.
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

import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.live.LiveColorScheme;
import com.tencent.qqlive.ona.live.adapter.LiveCommentAdapter;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.utils.ItemActionListener;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.FeatureGate;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

public class CommentFragment extends LiveCommentBaseFragment implements PlaybackListener, FeatureGate, LoadingStateListener {
    private PullToRefreshSimpleListView refreshListView;
    ListView listView;
    LiveCommentAdapter liveCommentAdapter;
    /**
     * A Handler created with no arguments is bound to the looper of the thread that constructs the
     * fragment; scrollToTop posts ScrollToTopTask onto it.
     */
    private Handler handler = new Handler();
    /**
     * True while the first visible row is 2 or less. It is written by onScroll and
     * ScrollToTopTask, and a new first page jumps to row 0 only while it is true.
     */
    boolean atTop = true;
    /**
     * The adapter count recorded at the last scrollToTop or first-page result. It is compared with
     * the next first page's count to detect a footer load that added nothing.
     */
    private int lastCount = 0;
    /**
     * Set by onLoadStart and cleared at the end of every onPlaybackStateChanged call.
     */
    private boolean loadingMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ona_layout_fragment_live_video, container, false);
        this.tipsView = (CommonTipsView) rootView.findViewById(R.id.tip_view);
        this.tipsView.setOnClickListener(new CommentRetryClickListener(this));
        String bgColor = LiveColorScheme.getColor(0);
        if (!TextUtils.isEmpty(bgColor)) {
            this.tipsView.setBackgroundColor(Color.parseColor(bgColor));
            this.tipsView.setAllTextColors(Color.argb(70, 255, 255, 255));
        }
        // The list is built only for ui type 1 with a non-empty dataKey. Otherwise
        // modelLoadListener is detached from liveModel, and listView and liveCommentAdapter stay
        // null; later null checks depend on this.
        if (TextUtils.isEmpty(this.dataKey) || this.uiType != 1) {
            if (!(this.liveModel == null || this.modelLoadListener == null)) {
                this.liveModel.removeListener(this.modelLoadListener);
            }
            this.tipsView.showNoDataWithIcon(getLocalizedString(R.string.live_params_error), 0);
        } else {
            this.refreshListView = (PullToRefreshSimpleListView) rootView.findViewById(R.id.refresh_listview);
            this.refreshListView.setPullEnabled(false);
            this.refreshListView.setPullLabelText(getLocalizedString(R.string.at_firts_msg));
            this.listView = (ListView) this.refreshListView.getContentView();
            // The list stays hidden until a successful non-empty result makes it visible in
            // onPlaybackStateChanged.
            this.refreshListView.setVisibility(View.GONE);
            this.refreshListView.setOnRefreshListener((LoadingStateListener) this);
            this.refreshListView.setListScrollListener((AbsListView.OnScrollListener) this);
            this.liveCommentAdapter = new LiveCommentAdapter(getActivity(), this.pid, this.uiType, this.dataKey);
            if (!TextUtils.isEmpty(LiveColorScheme.getColor(0))) {
                this.liveCommentAdapter.setThemeStyle(LiveColorScheme.uiStyle);
            }
            // The base class's commentAdapter, when present, is pointed at this page's dataKey.
            if (this.commentAdapter != null) {
                this.commentAdapter.setTargetId(this.dataKey);
            }
            this.liveCommentAdapter.setActionListener((ActionClickListener) this);
            this.liveCommentAdapter.setLoadListener((PlaybackListener) this);
            this.liveCommentAdapter.setCommentCallback((ItemActionListener) this);
            this.liveCommentAdapter.setItemListener(this);
            this.refreshListView.setListAdapter(this.liveCommentAdapter);
            // Mode 1 starts the first load; the retry listener sets the same mode.
            this.liveCommentAdapter.setListMode(1);
        }
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        CommentDataItem last = null;
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT, read from the current resources
        // rather than from newConfig. In portrait with a list, it scrolls to the top and resumes
        // polling from the last voted comment.
        if (getResources().getConfiguration().orientation == 1) {
            // Without a list or adapter, only the base handler runs.
            if (this.listView == null || this.liveCommentAdapter == null) {
                super.onConfigurationChanged(newConfig);
                return;
            }
            scrollToTop();
            if (!(this.liveCommentAdapter == null || this.liveCommentAdapter.lastVoteComment == null)) {
                // A last vote of level -2 is swapped for its neighbour comment, so polling starts
                // from a message id taken from a regular entry.
                if (this.liveCommentAdapter.lastVoteComment.getLevel() == -2) {
                    AppLog.verbose("POLLCOMMENT", "引用 2");
                    last = this.liveCommentAdapter.getNeighborComment(this.liveCommentAdapter.lastVoteComment);
                } else {
                    last = this.liveCommentAdapter.lastVoteComment;
                }
            }
            // With a usable msg id, it polls with type 5 from that id. With none, voteCounter is
            // set to voteCountLimit and onTick is called at once.
            if (!(this.liveCommentAdapter == null || last == null || TextUtils.isEmpty(last.getMsgId()))) {
                AppLog.info("POLLCOMMENT", "5\t3：msgid:" + last.getMsgId() + ";commentid：" + last.getCommentId() + ";content:" + (last.getCommentItem() != null ? last.getCommentItem().content : ""));
                this.liveCommentAdapter.setListModeAndPoll(last.getMsgId(), 5);
            } else {
                this.voteCounter = this.voteCountLimit;
                onTick();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        // A visible page with a list jumps back to the top whenever it resumes.
        if (getUserVisibleHint() && this.listView != null && this.liveCommentAdapter != null) {
            scrollToTop();
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // On becoming visible, it reports the module, jumps to the top, switches the adapter to
        // mode 2 and turns the vote control off.
        if (isVisibleToUser && this.listView != null && this.liveCommentAdapter != null) {
            MTAReport.reportUserEvent("video_jce_live_module", "moduleType", String.valueOf(this.uiType), "pid", this.pid);
            scrollToTop();
            this.liveCommentAdapter.setListMode(2);
            if (this.voteListener != null) {
                this.voteListener.onEnabledChanged(false);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void scrollToTop() {
        // The count is stored before the post. Example: with 0 items, nothing is posted and
        // lastCount becomes 0, so an empty list never gets setSelection.
        this.lastCount = this.liveCommentAdapter.getCount();
        if (this.lastCount > 0) {
            this.handler.post(new ScrollToTopTask(this));
        }
    }

    @Override
    public void onDestroy() {
        if (this.liveCommentAdapter != null) {
            this.liveCommentAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadStart() {
        // Marks a footer load in progress, so that the next first page with an unchanged count
        // shows the toast. It then switches to mode 3.
        this.loadingMore = true;
        this.liveCommentAdapter.setListMode(3);
    }

    @Override
    public void onLoadStop() {
        // Footer loading ends by setting list scene 4, not a list mode.
        this.liveCommentAdapter.setListScene(4);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.refreshListView != null) {
            // For example, a first visible row of 3 makes atTop false, so the next first page
            // leaves the scroll position alone.
            this.atTop = firstVisibleItem <= 2;
            // Only when the top row is reached on a visible page: it refreshes if the adapter has
            // more, turns the vote control off, and reports a head-feed exposure.
            if (firstVisibleItem == 0 && this.liveCommentAdapter != null && getUserVisibleHint()) {
                if (this.liveCommentAdapter.hasMore()) {
                    this.liveCommentAdapter.refreshComments();
                }
                if (this.voteListener != null) {
                    this.voteListener.onEnabledChanged(false);
                }
                CommentItem head = this.liveCommentAdapter.getCommentHead();
                CommentDataItem first = this.liveCommentAdapter.getComment(0);
                // The exposure counts only when the pinned head comment is the same comment as row
                // 0, matched by a non-null commentId.
                if (head != null && first != null && head.commentId != null && head.commentId.equals(first.getCommentId())) {
                    MTAReport.reportUserEvent("live_host_feed_top_show", "pid", this.pid, "feedId", head.commentId);
                }
            }
        }
    }

    @Override
    public void onPlaybackStateChanged(int errCode, boolean isFirstPage, boolean hasMore, boolean isEmpty) {
        AppLog.info("LiveComment", String.format("onLoadFinish(errCode=%d, isFirstPage=%b, isHaveNext=%b, isEmpty=%b)", new Object[]{Integer.valueOf(errCode), Boolean.valueOf(isFirstPage), Boolean.valueOf(hasMore), Boolean.valueOf(isEmpty)}));
        // stopRefresh runs only for the first page, while the footer is completed for every
        // result.
        if (isFirstPage) {
            this.refreshListView.stopRefresh(hasMore, errCode);
        }
        this.refreshListView.onFooterRefreshComplete(hasMore, errCode);
        if (errCode == 0) {
            if (isEmpty) {
                // An empty result shows the no-data tip but leaves the list's visibility as it
                // was.
                this.tipsView.showNoDataWithIcon(getActivity().getString(R.string.live_empty_tips, new Object[]{this.title}), R.drawable.error_message);
            } else {
                if (isFirstPage) {
                    // Example: lastCount is 20, a footer load sets loadingMore, and the first page
                    // arrives still with 20 items, so a short toast appears. lastCount then takes
                    // the new count either way.
                    int count = this.liveCommentAdapter.getCount();
                    if (count == this.lastCount && this.loadingMore) {
                        ToastUtils.showShort("这会儿没有更多内容了");
                    }
                    this.lastCount = count;
                    // A user scrolled below row 2 keeps their position; only someone near the top
                    // is moved to row 0.
                    if (this.atTop) {
                        this.listView.setSelection(0);
                    }
                }
                this.tipsView.setLoading(false);
                this.refreshListView.setVisibility(View.VISIBLE);
                // Every successful non-empty load forwards the current vote item and interaction
                // item, with their times, when actionCallback is set.
                CommentItem voteHead = this.liveCommentAdapter.getVoteItem();
                if (!(voteHead == null || this.actionCallback == null)) {
                    this.actionCallback.onVoteWithTime(voteHead.voteInfo, voteHead.lotteryInfo, voteHead.time);
                }
                CommentItem inter = this.liveCommentAdapter.getInteractionItem();
                if (!(inter == null || this.actionCallback == null)) {
                    this.actionCallback.onInteraction(inter.interInfo, inter.time);
                }
                if (this.voteListener != null) {
                    // The vote control follows hasMore only when the page is hidden or scrolled
                    // past position 1. Near the top of a visible page, it keeps the off state set
                    // by onScroll or setUserVisibleHint.
                    if (!getUserVisibleHint() || (this.listView != null && this.listView.getFirstVisiblePosition() > 1)) {
                        this.voteListener.onEnabledChanged(this.liveCommentAdapter.hasMore());
                    }
                }
            }
        } else {
            AppLog.error("LiveComment", "加载出错(mPid=" + this.pid + ";mDataKey=" + this.dataKey + ";mTabId" + this.tabId + "):errCode=" + errCode);
            // The error tip replaces content only while the tips view is showing; otherwise the
            // loaded list stays and only the log records the error.
            if (this.tipsView.isShown()) {
                if (ErrorCodeRange.isInRange(errCode)) {
                    this.tipsView.showErrorWithIcon(getLocalizedFormat(R.string.error_info_network_no, Integer.valueOf(errCode)), R.drawable.selector_comm_tips144);
                } else {
                    this.tipsView.showErrorWithIcon(getLocalizedFormat(R.string.live_erro_tips, Integer.valueOf(errCode)), R.drawable.selector_comm_tips144);
                }
            }
        }
        // Clearing the flag after every result means the no-more toast can only follow the result
        // that comes right after a footer load starts.
        if (this.loadingMore) {
            this.loadingMore = false;
        }
    }

    @Override
    public void onItemLongClick(CommentDataItem data, View v) {
        // The comment adapter is released before any click handling.
        if (this.commentAdapter != null) {
            this.commentAdapter.release();
        }
        if (this.listener != null && this.liveCommentAdapter != null) {
            if (data != null) {
                // Level 1 items are reported as hostFeed and all others as commentFeed.
                if (data.getLevel() == 1) {
                    MTAReport.reportUserEvent("video_jce_live_host_comment_click", "feedType", "hostFeed", "feedId", data.getCommentId(), "pid", this.pid);
                } else {
                    MTAReport.reportUserEvent("video_jce_live_host_comment_click", "feedType", "commentFeed", "feedId", data.getCommentId(), "pid", this.pid);
                }
            }
            // The listener hears about a follow only when the adapter yields a non-empty id for
            // the item.
            String guid = this.liveCommentAdapter.getCommentId(data);
            if (!TextUtils.isEmpty(guid)) {
                this.listener.onFollowChanged(true, this.dataKey, guid);
            }
        }
    }

    @Override
    public boolean onTick() {
        // Runs only when the base tick is due and the adapter exists. A hidden page switches to
        // mode 10001, and a list with no child rows falls back to mode 2.
        if (super.onTick() && this.liveCommentAdapter != null) {
            int count = this.listView.getChildCount();
            int first = this.listView.getFirstVisiblePosition();
            if (count > 0) {
                if (getUserVisibleHint()) {
                    int type;
                    int position;
                    // The poll anchor depends on the scroll position. Example: first visible 4, 6
                    // child rows and 1 header gives 4 - 1 = 3 > 0, so type 5 anchors at position 4
                    // + 6 - 1 = 9. If the adapter holds only 8 items, the clamp below lowers this
                    // to 7. At the top, type 7 anchors at 0.
                    if (first - this.listView.getHeaderViewsCount() > 0) {
                        type = 5;
                        position = (first + count) - 1;
                    } else {
                        type = 7;
                        position = 0;
                    }
                    int total = this.liveCommentAdapter.getCount();
                    if (position >= total) {
                        position = total - 1;
                    }
                    AppLog.verbose("POLLCOMMENT", "onTime count=" + count + ";first=" + first + ";position=" + position);
                    CommentDataItem data = this.liveCommentAdapter.getComment(position);
                    // a quote entry: poll from the comment before it
                    if (!(data == null || data.getCommentItem() == null || data.getLevel() != -2 || position - 1 < 0)) {
                        data = this.liveCommentAdapter.getComment(position - 1);
                        AppLog.verbose("POLLCOMMENT", "引用 ");
                    }
                    // Polling uses the neighbour's msg id; when there is no neighbour, this tick
                    // makes no poll.
                    CommentDataItem neighbor = this.liveCommentAdapter.getNeighborComment(data);
                    if (neighbor != null) {
                        this.liveCommentAdapter.setListModeAndPoll(neighbor.getMsgId(), type);
                    }
                } else {
                    this.liveCommentAdapter.setListMode(10001);
                }
            } else {
                this.liveCommentAdapter.setListMode(2);
            }
        }
        return false;
    }

    @Override
    public void onNameChanged(String name) {
        // Name changes are passed on only when a listener is set.
        if (this.listener != null) {
            this.listener.onNameChanged(name);
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // Index changes are passed on only when a listener is set.
        if (this.listener != null) {
            this.listener.onIndexChanged(index);
        }
    }

    /**
     * Comment features are enabled only while this page is visible; the adapter reads this through
     * setItemListener.
     */
    @Override
    public boolean isEnabled() {
        return getUserVisibleHint();
    }
}
