/*
 * Backs an expandable list for a live detail page: group 0 shows ItemHolder modules built by
 * ONAViewTools and set up per view type, and group 1, present only when
 * liveModel.hasCommentWrite() is true, shows comment rows. LiveInfoModel results arrive in
 * onLoadFinish, which rebuilds both lists, creates the follow presenter on the first successful
 * reload and copies the video items for next-video lookups. PollModelListener and AttentUpdateTask
 * raise the follower fields totalCount, displayCount and targetTime, and CountUpdater, run on
 * handler, walks displayCount up to totalCount. loadData must run before start.
 */
package com.tencent.qqlive.ona.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.live.LiveAttentPresenter;
import com.tencent.qqlive.ona.live.LiveModelCache;
import com.tencent.qqlive.ona.live.ShareIconDialogListener;
import com.tencent.qqlive.ona.live.model.LiveCommentListModel;
import com.tencent.qqlive.ona.live.model.LiveInfoModel;
import com.tencent.qqlive.ona.live.model.LivePollModel;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.model.VideoAttentOptionListener;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONACommentWriteView;
import com.tencent.qqlive.ona.onaview.ONACommunityEntranceView;
import com.tencent.qqlive.ona.onaview.ONADetailsPosterListView;
import com.tencent.qqlive.ona.onaview.ONAFanNewsWithImgListView;
import com.tencent.qqlive.ona.onaview.ONALiveAttentNumberView;
import com.tencent.qqlive.ona.onaview.ONALiveAttentView;
import com.tencent.qqlive.ona.onaview.ONASplitLineView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.jce.LiveVideoItemData;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsPosterList;
import com.tencent.qqlive.ona.protocol.jce.ONALiveAttentNumber;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.ItemActionListener;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.view.CommentRichItemView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailAdapter extends BaseExpandableListAdapter implements LoadFinishListener, VideoAttentOptionListener {
    private Context context;
    private String liveId;
    private LiveInfoModel liveModel;
    /**
     * Package-private so PollModelListener can read the follower number from it; null when the
     * cache returns no poll model.
     */
    LivePollModel chatModel = null;
    private String sessionKey = null;
    /**
     * Set from liveModel.isCanWriteComment() on each load and returned by hasNext().
     */
    private boolean hasNext = true;
    private ArrayList<ItemHolder> itemHolders = new ArrayList<ItemHolder>();
    private ArrayList<CommentDataItem> comments = new ArrayList<>();
    /**
     * Replaced only on reload results, so page loads keep the list used by the next, first and
     * last video lookups.
     */
    private ArrayList<VideoItemData> videoItems = new ArrayList<VideoItemData>();
    private long commentCount = 0;
    private UIStyle style = null;
    private ActionClickListener actionListener = null;
    private ItemActionListener commentCallback = null;
    private PlaybackListener loadListener = null;
    /**
     * Write view last bound for type 13; onLoadFinish pushes new comment totals to it without
     * waiting for a rebind.
     */
    private ONACommentWriteView commentWriteView;
    private LiveAttentPresenter attentController = null;
    private LiveVideoItemData liveVideoItem;

    /**
     * Bound to the constructing thread's Looper, so the adapter must be built on a Looper thread;
     * CountUpdater and AttentUpdateTask run there.
     */
    Handler handler = new Handler();
    /**
     * totalCount is the follower number to reach and displayCount the one the type 28 row shows.
     */
    long totalCount, displayCount;
    /**
     * Wall-clock millis by which displayCount should reach totalCount, taken from
     * LiveColorScheme.updateTime on each poll result.
     */
    long targetTime;
    /**
     * One shared instance, so PollModelListener can cancel a queued run with removeCallbacks
     * before posting it again.
     */
    CountUpdater scrollTask = new CountUpdater(this);
    private ShareIconDialogListener shareDlgListener = null;

    /**
     * Key of the last follow counted by AttentUpdateTask; a repeated key adds nothing.
     */
    String lastAttentKey;

    /**
     * Held in a field so release removes the same instance the constructor registered.
     */
    private LoadFinishListener modelListener = new PollModelListener(this);

    /**
     * Subscribes to the poll model and the VideoAttentModel singleton; liveModel stays null until
     * loadData.
     */
    public LiveDetailAdapter(Context context, String liveId) {
        this.context = context;
        this.liveId = liveId;
        this.chatModel = LiveModelCache.getPollModel(liveId, null);
        if (chatModel != null) {
            chatModel.addListener(modelListener);
        }
        VideoAttentModel.getInstance().addListener(this);
    }

    /**
     * Replays the cached model's current state as a successful reload before subscribing, so
     * existing data shows at once and this call creates the follow presenter and copies the video
     * items.
     */
    public void loadData() {
        liveModel = LiveModelCache.getLiveModel(liveId);
        if (liveModel != null) {
            onLoadFinish(liveModel, 0, true, liveModel.hasMoreComments());
            liveModel.addListener(this);
        }
    }

    /**
     * Starts the model's fetch; does nothing if loadData found no model.
     */
    public void start() {
        if (liveModel != null) {
            liveModel.loadData();
        }
    }

    public void stop() {
        if (liveModel != null) {
            liveModel.stopCommentLoad();
        }
    }

    public void release() {
        if (chatModel != null) {
            chatModel.removeListener(modelListener);
        }
        if (liveModel != null) {
            liveModel.removeListener(this);
        }
        if (attentController != null) {
            attentController.release();
            attentController = null;
        }
    }

    public void setStyle(UIStyle style) {
        this.style = style;
    }

    public void setActionListener(ActionClickListener listener) {
        this.actionListener = listener;
    }

    public void setCommentCallback(ItemActionListener callback) {
        this.commentCallback = callback;
    }

    public void setLoadListener(PlaybackListener listener) {
        this.loadListener = listener;
    }

    @Override
    public int getChildTypeCount() {
        // Group 0 rows use their ItemHolder viewType and comment rows use 69, so every module view
        // type must stay below 69 for ListView's recycler.
        return 70;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return groupPosition == 0 ? itemHolders.get(childPosition).viewType : 69;
    }

    @Override
    public int getGroupCount() {
        // No module items means no groups even if comments exist; e.g. items loaded with
        // hasCommentWrite() false give one group, so comment rows are not shown.
        return CommonUtils.isEmpty(itemHolders) ? 0 : (!liveModel.hasCommentWrite()) ? 1 : 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition == 0 ? itemHolders.size() : comments.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition == 0 ? itemHolders : comments;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Null for positions outside the group's list.
        Object item = null;
        if (groupPosition == 0) {
            if (childPosition >= 0 && childPosition < itemHolders.size()) {
                item = itemHolders.get(childPosition);
            }
        } else {
            if (childPosition >= 0 && childPosition < comments.size()) {
                item = comments.get(childPosition);
            }
        }
        return item;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group headers carry no data; each call inflates the same placeholder layout.
        LayoutInflater inflater = LayoutInflater.from(context);
        View bank = inflater.inflate(R.layout.fragment_home_detail_bank, parent, false);
        return bank;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return groupPosition == 0 ? createOnaChildView(groupPosition, childPosition, isLastChild, convertView) : createCommentChildView(groupPosition, childPosition, isLastChild, convertView);
    }

    private View createOnaChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView) {
        ItemHolder child = (ItemHolder) getChild(groupPosition, childPosition);
        View itemView = convertView;
        // A failure from getONAView is printed and leaves itemView null, so the binding below is
        // skipped.
        try {
            if (convertView == null) {
                itemView = (View) ONAViewTools.getONAView(child.viewType, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (itemView != null) {
            ((IONAView) itemView).setOnActionListener(actionListener);
            if (style != null) {
                ((IONAView) itemView).setThemeStyle(style);
            }
            switch (child.viewType) {
                case 11:
                    ((ONADetailsPosterListView) itemView).setSelectFocusEnable(false);
                    ONADetailsPosterList data = (ONADetailsPosterList) child.data;
                    ((ONADetailsPosterListView) itemView).removeItemViewBg();
                    ((ONADetailsPosterListView) itemView).SetData(child.data, liveModel.getCoverList(data.dataKey), null);
                    break;
                case 13:
                    // Kept so onLoadFinish can refresh the comment total on this view later.
                    this.commentWriteView = (ONACommentWriteView) itemView;
                    commentWriteView.setCommentEventListener(commentCallback);
                    commentWriteView.SetData(child.data, R.drawable.edit_comment_round);
                    commentWriteView.refreshCommentView(commentCount);
                    break;
                case 27:
                    ONALiveAttentView liveAttentView = ((ONALiveAttentView) itemView);
                    // Before the first successful reload there is no presenter and the view is
                    // bound without one; payStatus falls back to 0 when no live item is known.
                    if (attentController != null) {
                        attentController.setView(liveAttentView);
                        liveAttentView.setLiveAttentController(attentController);
                    }
                    liveAttentView.SetData(child.data, liveVideoItem == null ? 0 : liveVideoItem.payStatus);
                    liveAttentView.setmShowShareIconDlgListener(shareDlgListener);
                    break;
                case 28:
                    ((ONALiveAttentNumberView) itemView).SetData(new ONALiveAttentNumber(displayCount, ((ONALiveAttentNumber)child.data).title), displayCount);
                    break;
                case 62:
                    ((ONACommunityEntranceView) itemView).setUiType(1);
                    ((ONACommunityEntranceView) itemView).SetData(child.data);
                    break;
                case 65:
                    ONAFanNewsWithImgListView newsView = ((ONAFanNewsWithImgListView) itemView);
                    newsView.setContentTvColor("#33ffffff");
                    newsView.setCommentNumTvColor("#33ffffff");
                    newsView.setNameAndTimeTvColor("#33ffffff");
                    newsView.setBackgroundDrawable(null);
                    newsView.SetData(child.data);
                    break;
                case 3:
                    ((ONASplitLineView) itemView).SetData(child.data);
                    ((ONASplitLineView) itemView).setLineAlpha(0.25f);
                    break;
                default:
                    ((IONAView) itemView).SetData(child.data);
                    break;
            }
        }
        return itemView;
    }

    private View createCommentChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView) {
        // Comment rows always use CommentRichItemView.
        View itemView = convertView == null ? new CommentRichItemView(this.context) : convertView;
        if (itemView != null) {
            CommentDataItem child = (CommentDataItem) getChild(groupPosition, childPosition);
            ((CommentRichItemView) itemView).setCommentEventListener(this.commentCallback);
            ((CommentRichItemView) itemView).setOnActionListener(this.actionListener);
            if (this.style != null) {
                ((CommentRichItemView) itemView).setThemeStyle(this.style);
            }
            ((CommentRichItemView) itemView).SetData(child);
        }
        return itemView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errorCode, boolean isReload, boolean hasNextPage) {
        // liveModel is read before checking which model finished, so any callback needs loadData
        // to have found a model; the comment list branch below also copies comments from liveModel
        // rather than from the model that finished.
        hasNext = liveModel.isCanWriteComment();
        sessionKey = liveModel.getCommentKey();
        if (model instanceof LiveInfoModel) {
            if (errorCode == 0) {
                itemHolders.clear();
                comments.clear();
                if (!CommonUtils.isEmpty(liveModel.getItemHolders())) {
                    itemHolders.addAll(liveModel.getItemHolders());
                }
                if (!CommonUtils.isEmpty(liveModel.getCommentList())) {
                    comments.addAll(liveModel.getCommentList());
                }
                // The follow presenter is made once, on the first successful reload; context is
                // cast to Activity, so the adapter must be built with an Activity.
                if (isReload && attentController == null) {
                    liveVideoItem = liveModel.getLiveItemData();
                    attentController = new LiveAttentPresenter((Activity) context, liveId, liveVideoItem == null? 0 : liveVideoItem.payStatus);
                }
                // Video items change only on reloads; page loads leave them as they are.
                if (isReload) {  videoItems.clear(); if (!CommonUtils.isEmpty(liveModel.getVideoItems())) { videoItems.addAll(liveModel.getVideoItems()); } }
            }

        } else if (model instanceof LiveCommentListModel) {
            // A comment list result refreshes only the comment rows and leaves module rows
            // untouched.
            if (errorCode == 0) {
                comments.clear();
                if (!CommonUtils.isEmpty(liveModel.getCommentList())) {
                    comments.addAll(liveModel.getCommentList());
                }
            }
        }

        // The comment total is taken from liveModel after any successful load.
        if (errorCode == 0) {
            commentCount = liveModel.getCommentTotal();
            if (commentWriteView != null) {
                commentWriteView.refreshCommentView(commentCount);
            }
        }
        notifyDataSetChanged();
        if (this.loadListener != null) {
            // The empty flag reflects module items only, not comments.
            this.loadListener.onPlaybackStateChanged(errorCode, isReload, hasNextPage, CommonUtils.isEmpty(itemHolders));
        }
    }

    /**
     * Returns the item after vid, wrapping to the first when vid is last, absent, null or empty;
     * e.g. for [a, b, c], b gives c and c gives a. Null when there are no video items.
     */
    public VideoItemData getNextVideoItem(String vid) {

        VideoItemData item = null;
        if (!CommonUtils.isEmpty(videoItems)) {
            if (!TextUtils.isEmpty(vid)) {
                VideoItemData d;
                int count = videoItems.size();
                for (int i = 0; i < count; i++) {
                    d = videoItems.get(i);
                    if (d != null && vid.equals(d.vid)) {
                        if (i + 1 < count) {
                            item = videoItems.get(i + 1);
                        }
                        break;
                    }
                }
            }
            if (item == null) {
                item = videoItems.get(0);
            }
        }
        return item;
    }

    /**
     * Compares vid with the first non-null entry only, skipping leading nulls; e.g. [null, a, b]
     * with a gives true. An empty vid or list gives false.
     */
    public boolean isFirstVideo(String vid) {
        if (!CommonUtils.isEmpty(videoItems)) {
            if (!TextUtils.isEmpty(vid)) {
                VideoItemData d;
                int count = videoItems.size();
                for (int i = 0; i < count; i++) {
                    d = videoItems.get(i);
                    if (d != null) {
                        return vid.equals(d.vid);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same as isFirstVideo but scans from the end, so vid is compared with the last non-null
     * entry.
     */
    public boolean isLastVideo(String vid) {
        if (!CommonUtils.isEmpty(videoItems)) {
            if (!TextUtils.isEmpty(vid)) {
                VideoItemData d;
                int count = videoItems.size();
                for (int i = count - 1; i >= 0; i--) {
                    d = videoItems.get(i);
                    if (d != null) {
                        return vid.equals(d.vid);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Prefers the id of the comment liveModel.getStarItem returns, then the item's own id; null if
     * the item or its comment item is null and no star item was found.
     */
    public String getCommentId(CommentDataItem item) {
        if (item != null && liveModel != null) {
            CommentDataItem cur = liveModel.getStarItem(item);
            if (cur != null && cur.getCommentItem() != null) {
                return cur.getCommentItem().commentId;
            }
        }
        return item != null && item.getCommentItem() != null ? item.getCommentItem().commentId : null;
    }

    /**
     * Comment key captured by the last onLoadFinish; null before the first load.
     */
    public String getSessionKey() {
        return sessionKey;
    }

    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public void onVideoAttentOptionStated(int errCode, List<VideoAttentItem> attentItems) {
        // Counts only a successful single-item result with attentState 1 on this live's own attent
        // key; posting to handler keeps the count change on the same thread as CountUpdater.
        if (liveModel != null && errCode == 0 && attentItems != null && attentItems.size() == 1) {
            VideoAttentItem item = attentItems.get(0);
            if (item != null && !TextUtils.isEmpty(item.attentKey) && item.attentState == 1) {
                VideoAttentItem cur = liveModel.getAttentItem();
                if (cur != null && item.attentKey.equals(cur.attentKey)) {
                    handler.post(new AttentUpdateTask(this, item));
                }
            }

        }
    }

    public void setShareDlgListener(ShareIconDialogListener shareDlgListener) {
        this.shareDlgListener = shareDlgListener;
    }

    /**
     * Asks the follow presenter to load its state; does nothing before the presenter exists.
     */
    public void stopAttent() {
        if (attentController != null) {
            attentController.loadAttentState();
        }
    }
}
