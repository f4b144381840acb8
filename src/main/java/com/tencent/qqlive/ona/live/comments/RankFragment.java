/*
 * Shows a ranking as an expandable list through LiveRankExpandableAdapter, for ui type 5 with a
 * dataKey. Every group is kept expanded and group clicks are consumed. onCreateView runs the first
 * refresh. Later loads use loadMore, triggered by visibility, due ticks and retry taps. Results
 * arrive in onPlaybackStateChanged, which reveals the list and expands all groups on a successful
 * first page. Long clicks and bind callbacks release the base class's commentAdapter. Action
 * clicks either run the action or pass actor data to the listener. The adapter's model is detached
 * in onPause.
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
import com.tencent.qqlive.ona.live.adapter.LiveRankExpandableAdapter;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.utils.ItemActionListener;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.utils.ViewBinder;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.PullToRefreshExpandableListView;
import com.tencent.tvoem.R;

public class RankFragment extends LiveCommentBaseFragment implements ExpandableListView.OnGroupClickListener, ViewBinder, PlaybackListener {
    LiveRankExpandableAdapter rankAdapter;
    protected ExpandableListView rankListView;
    private PullToRefreshExpandableListView refreshListView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ona_layout_fragment_live_rank, container, false);
        this.tipsView = (CommonTipsView) rootView.findViewById(R.id.tip_view);
        this.tipsView.setOnClickListener(new RankRetryClickListener(this));
        String bgColor = LiveColorScheme.getColor(0);
        if (!TextUtils.isEmpty(bgColor)) {
            this.tipsView.setBackgroundColor(Color.parseColor(bgColor));
            this.tipsView.setAllTextColors(Color.argb(70, 255, 255, 255));
        }
        // When the parameters don't match, no list or adapter is created, and the guards in
        // setUserVisibleHint and onTick depend on those fields staying null.
        if (TextUtils.isEmpty(this.dataKey) || this.uiType != 5) {
            this.tipsView.showNoDataWithIcon(getLocalizedString(R.string.live_params_error), R.drawable.error_info_144);
        } else {
            this.refreshListView = (PullToRefreshExpandableListView) rootView.findViewById(R.id.refresh_listview);
            this.rankListView = (ExpandableListView) this.refreshListView.getContentView();
            this.rankListView.setOnGroupClickListener(this);
            // The list stays hidden until the first successful page calls expandAllGroups.
            this.refreshListView.setVisibility(View.GONE);
            this.rankAdapter = new LiveRankExpandableAdapter(getActivity(), this.pid, this.uiType, this.dataKey);
            if (!TextUtils.isEmpty(LiveColorScheme.getColor(0))) {
                this.rankAdapter.setThemeStyle(LiveColorScheme.uiStyle);
            }
            if (this.commentAdapter != null) {
                this.commentAdapter.setTargetId(this.dataKey);
            }
            this.rankAdapter.setLoadListener((PlaybackListener) this);
            this.rankAdapter.setItemClickListener((ItemActionListener) this);
            this.rankAdapter.setRankListener((ViewBinder) this);
            this.rankAdapter.setActionListener((ActionClickListener) this);
            this.refreshListView.setListAdapter(this.rankAdapter);
            // Only this first load uses refresh; visibility, ticks and retry all call loadMore.
            this.rankAdapter.refresh();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each visible transition reports the module and asks the adapter for more data.
        if (isVisibleToUser && this.refreshListView != null && this.rankAdapter != null) {
            MTAReport.reportUserEvent("video_jce_live_module", "moduleType", String.valueOf(this.uiType), "pid", this.pid);
            this.rankAdapter.loadMore();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean onTick() {
        // loadMore runs on a due tick only while the page is visible and the list exists. It
        // always returns false.
        if (super.onTick() && getUserVisibleHint() && this.refreshListView != null && this.rankAdapter != null) {
            this.rankAdapter.loadMore();
        }
        return false;
    }

    @Override
    public void onPause() {
        // The model is detached on every pause, whenever an adapter exists.
        if (this.rankAdapter != null) {
            this.rankAdapter.detachModel();
        }
        super.onPause();
    }

    @Override
    public void onPlaybackStateChanged(int errCode, boolean isFirstPage, boolean isHaveNext, boolean isEmpty) {
        // A successful page that is neither empty nor the first page leaves the tips view and the
        // list as they are.
        if (errCode == 0) {
            if (isEmpty) {
                this.tipsView.showNoDataWithIcon(getActivity().getString(R.string.live_empty_tips, new Object[]{this.title}), R.drawable.error_message);
            } else if (isFirstPage) {
                this.tipsView.setLoading(false);
                this.refreshListView.setVisibility(View.VISIBLE);
                expandAllGroups();
            }
        } else if (this.tipsView.isShown()) {
            this.refreshListView.setVisibility(View.GONE);
            if (ErrorCodeRange.isInRange(errCode)) {
                this.tipsView.showErrorWithIcon(getLocalizedFormat(R.string.error_info_network_no, Integer.valueOf(errCode)), R.drawable.selector_comm_tips144);
            } else {
                this.tipsView.showErrorWithIcon(getActivity().getString(R.string.live_rank_empty_tips, new Object[]{Integer.valueOf(errCode)}), R.drawable.error_rank);
            }
        }
    }

    /**
     * Reveals the list and expands groups 0 to groupCount - 1. Example: 3 groups gives
     * expandGroup(0), (1) and (2). If the adapter or list is missing, only the visibility changes.
     */
    public void expandAllGroups() {
        int index = 0;
        this.refreshListView.setVisibility(View.VISIBLE);
        if (this.rankAdapter != null && this.rankListView != null) {
            int groupCount = this.rankAdapter.getGroupCount();
            while (true) {
                int i = index;
                if (i < groupCount) {
                    this.rankListView.expandGroup(i);
                    index = i + 1;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public void onItemLongClick(CommentDataItem data, View v) {
        if (this.commentAdapter != null) {
            this.commentAdapter.release();
        }
        // A follow is reported with the item's commentId, and only when both the item and its
        // comment are present.
        if (this.listener != null && data != null && data.getCommentItem() != null) {
            this.listener.onFollowChanged(true, this.dataKey, data.getCommentItem().commentId);
        }
    }

    @Override
    public void bind(View view, Object data) {
        // Each bind callback from the adapter releases the comment adapter.
        if (this.commentAdapter != null) {
            this.commentAdapter.release();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the group click, so the list's default expand/collapse on tap
        // never runs and expanded groups stay open.
        return true;
    }

    @Override
    public void onActionClick(Action action, View v, Object data) {
        // The action runs only when the fragment is attached, visible and the action has a
        // non-empty url. Otherwise, ActorInfo data goes to listener.onActorInfo.
        if (getActivity() == null || !isVisible() || action == null || TextUtils.isEmpty(action.url)) {
            if ((data instanceof ActorInfo) && this.listener != null) {
                this.listener.onActorInfo((ActorInfo) data);
            }
        } else {
            ActionManager.doAction(action, getActivity());
        }
    }
}
