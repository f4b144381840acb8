/*
 * Base class for live comment tabs. onCreate reads pid, dataKey, tabId, uiType and title from the
 * arguments, creates the comment writer and, for tabs with a tabId, listens to the cached poll
 * model. Comment gestures go to the writer, vote comments also go to the host's
 * CommentActionCallback, and picture items open a photo preview. Each poll-model load sets
 * voteCountLimit, and onTick turns that into a periodic refresh signal that subclasses such as
 * LiveChartRoomFragment act on.
 */
package com.tencent.qqlive.ona.live.comments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.tencent.qqlive.ona.videodetail.CommentWriteController;
import com.tencent.qqlive.ona.channel.BaseFragment;
import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.live.LiveModelCache;
import com.tencent.qqlive.ona.live.LiveRankDataSource;
import com.tencent.qqlive.ona.live.model.LivePollModel;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.player.PlayerController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.ItemActionListener;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.utils.ToggleCallback;
import com.tencent.qqlive.views.CommonTipsView;

import java.util.ArrayList;

public class LiveCommentBaseFragment extends BaseFragment implements AbsListView.OnScrollListener, LiveRankDataSource, ActionClickListener, ItemActionListener {
    /**
     * Sets voteCountLimit after each poll-model load. It is added in onCreate and removed in
     * onDestroy, in pauseUpdates, or by the chat room after a parameter error.
     */
    protected LoadFinishListener modelLoadListener = new ModelLoadCountListener(this);
    protected String pid;
    protected String tabId;
    protected String title;
    /**
     * LiveChartRoomFragment builds its list only when this value is 2.
     */
    protected int uiType;
    protected ItemActionListener listener;
    protected String dataKey;
    /**
     * Comment writer created in onCreate; each forwarding method below skips its call while the
     * writer is null.
     */
    protected CommentWriteController commentAdapter = null;
    protected CommonTipsView tipsView;
    protected LivePollModel liveModel;
    /**
     * Number of ticks between refresh signals, taken from the poll model's refresh timeout for
     * tabId; 0 turns the signals off.
     */
    protected int voteCountLimit = 0;
    /**
     * Ticks counted since the last refresh signal.
     */
    protected int voteCounter = 0;
    protected CommentActionCallback actionCallback;
    protected ToggleCallback voteListener;

    /**
     * Without a non-empty pid the activity is closed and every field keeps its default, so pid and
     * dataKey stay null.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null || TextUtils.isEmpty(getArguments().getString("pid"))) {
            ToastUtils.showToast("传入参数错误", 1);
            getActivity().finish();
            return;
        }
        this.pid = getArguments().getString("pid");
        this.dataKey = getArguments().getString("dataKey");
        this.tabId = getArguments().getString("tabId");
        this.uiType = getArguments().getInt("uiType");
        this.title = getArguments().getString("title");
        this.commentAdapter = new CommentWriteController(getActivity(), 1);
        if (!TextUtils.isEmpty(this.pid)) {
            CriticalPathLog.setPagePid(this.pid);
        }
        // Only tabs with a tabId attach to the poll model, because the refresh timeout is looked
        // up per tab.
        if (!TextUtils.isEmpty(this.tabId)) {
            this.liveModel = LiveModelCache.getPollModel(this.pid, null);
            if (this.liveModel != null) {
                this.liveModel.addListener(this.modelLoadListener);
            }
        }
    }

    /**
     * Setting the model to null makes any load result that arrives later set voteCountLimit to 0.
     */
    public void onDestroy() {
        if (this.liveModel != null) {
            this.liveModel.removeListener(this.modelLoadListener);
            this.liveModel = null;
        }
        super.onDestroy();
    }

    /**
     * Example: flags 3 with flag 1 gives 1, true; flags 2 with flag 1 gives 0, false. Only the low
     * eight bits of the masked value are compared.
     */
    private boolean hasFlag(int flags, int flag) {
        return ((byte) (flags & flag)) > (byte) 0;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setActionCallback(CommentActionCallback callback) {
        this.actionCallback = callback;
    }

    public void setVoteListener(ToggleCallback callback) {
        this.voteListener = callback;
    }

    public void onTextAction(String comment) {
        if (this.commentAdapter != null) {
            this.commentAdapter.onTextAction(comment);
        }
    }

    /**
     * Only comments whose voteInfo has a non-empty subject list are forwarded, and the host then
     * receives onVote with the vote and lottery info. Other comments are ignored.
     */
    public void onTextItemAction(String key, CommentDataItem item) {
        if (this.commentAdapter != null && item != null && item.getCommentItem() != null) {
            CommentItem commentItem = item.getCommentItem();
            if (!(commentItem.voteInfo == null || CommonUtils.isEmpty(commentItem.voteInfo.subjectList))) {
                this.commentAdapter.onTextItemAction(key, item);
                if (this.actionCallback != null) {
                    this.actionCallback.onVote(commentItem.voteInfo, commentItem.lotteryInfo);
                }
            }
        }
    }

    public void onToggleAction(boolean checked, CommentDataItem item) {
        if (this.commentAdapter != null) {
            this.commentAdapter.onToggleAction(checked, item);
        }
    }

    public void onItemViewClick(CommentDataItem item, View v, View headerView) {
        if (this.commentAdapter != null) {
            this.commentAdapter.onItemViewClick(item, v, headerView);
        }
    }

    public void onItemClick(CommentDataItem item, View v) {
        if (this.commentAdapter != null) {
            this.commentAdapter.onItemClick(item, v);
        }
    }

    /**
     * Flag bit 1 means data is a picture. Its string form becomes the only URL in the preview,
     * which opens at index 0.
     */
    public void onItemAction(int flag, Object data) {
        if (data != null && hasFlag(flag, 1) && getActivity() != null) {
            ArrayList<String> picUrls = new ArrayList();
            picUrls.add(String.valueOf(data));
            ActionManager.showPhotoPreview(getActivity(), 0, picUrls, null);
        }
    }

    public void onItemLongClick(CommentDataItem item, View v) {
    }

    /**
     * Actions run only while the fragment is attached and visible; taps at any other time are
     * dropped.
     */
    public void onActionClick(Action action, View target, Object param) {
        if (getActivity() != null && isVisible()) {
            ActionManager.doAction(action, getActivity());
        }
    }

    public void onFollowChanged(boolean follow, String vid, String from) {
    }

    public void onActorInfo(ActorInfo actorInfo) {
    }

    public void onNameChanged(String name) {
    }

    public void onIndexChanged(int index) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Every scroll event releases the comment writer. LiveChartRoomFragment overrides this method
     * without calling super.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.commentAdapter != null) {
            this.commentAdapter.release();
        }
    }

    // Returns true once every voteCountLimit ticks
    public boolean onTick() {
        // Example with a limit of 3: successive calls return false, false, true, and the counter
        // is back at 0. With a limit of 0, as after a failed load, no call returns true.
        if (this.voteCountLimit <= 0) {
            return false;
        }
        this.voteCounter++;
        if (this.voteCounter < this.voteCountLimit) {
            return false;
        }
        this.voteCounter = 0;
        return true;
    }

    /**
     * After this, load results no longer change voteCountLimit; its last value stays, so onTick
     * keeps the same pace.
     */
    public void pauseUpdates() {
        if (this.liveModel != null) {
            this.liveModel.removeListener(this.modelLoadListener);
        }
    }

    public void showVideoItem(VideoItemData itemData) {
    }

    public void onVideoChanged(PlayerController playerView, VideoInfo videoInfo) {
    }

    /**
     * Passes the loading state to the host. The call does nothing until setActionCallback has been
     * called.
     */
    protected void notifyLoading(boolean loading) {
        if (this.actionCallback != null) {
            this.actionCallback.setLoading(loading);
        }
    }
}
