/*
 * List adapter for a channel page that turns ONAViewTools item holders into views and wires each
 * view to the action, attention and config it needs. The constructor registers the adapter with
 * three sources. The first is a VideoDetailManager, whose panels are searched for one target
 * channel. The second is a ChannelDataModel, whose data list replaces the rows. The third is the
 * shared VideoAttentModel, whose attention changes are copied into matching rows. release() undoes
 * all three registrations and empties the list. Results from either loader reach the
 * ChannelLoadListener after the adapter has handled them.
 */
package com.tencent.qqlive.ona.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.ona.channel2.ChannelDataModel;
import com.tencent.qqlive.ona.channel2.VideoDetailManager;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.model.VideoAttentOptionListener;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.IAutoRefreshONAView;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONAAttentPosterListView;
import com.tencent.qqlive.ona.onaview.ONACompeteScheduleView;
import com.tencent.qqlive.ona.onaview.ONAGalleryAdPosterView;
import com.tencent.qqlive.ona.onaview.ONAMatchScheduleView;
import com.tencent.qqlive.ona.onaview.ONAVideoCinemaView;
import com.tencent.qqlive.ona.onaview.ONAVideoListPlayerView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.protocol.jce.AttentPoster;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;
import com.tencent.qqlive.ona.protocol.jce.ONAAttentPosterList;
import com.tencent.qqlive.ona.protocol.jce.ONACompeteSchedule;
import com.tencent.qqlive.ona.protocol.jce.ONAMatchSchedule;
import com.tencent.qqlive.ona.protocol.jce.ONAVideoListPlayer;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AttentionChecker;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.tad.utils.TLog;
import com.tencent.qqlive.tad.utils.TadImpressionUtil;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VipChannelAdapter extends BaseAdapter implements LoadFinishListener, VideoAttentOptionListener, AttentionChecker {
    private Context context;
    private ActionClickListener actionListener;
    private ChannelLoadListener listener;
    private VideoDetailManager detailManager;
    private ChannelDataModel dataModel;
    /**
     * Holds the views implementing IAutoRefreshONAView and gains an entry on every bind in
     * getView, so a recycled view can appear more than once until the list is cleared on reload or
     * release.
     */
    private List<IAutoRefreshONAView> autoRefreshViews = new ArrayList();
    /**
     * Rows shown by the list; they are replaced wholesale from the data model's list and scanned
     * for attention updates, both under synchronized(this).
     */
    private List<ONAViewTools.ItemHolder> items = new ArrayList();
    /**
     * Bound to the main looper, so runnables posted to it change the list on the UI thread.
     */
    private Handler handler;
    private ChannelListItem targetChannel;
    private String channelId;
    private String refreshWording;
    /**
     * Passed to every non-player view through setConfig; it holds a single page-source entry.
     */
    private Map<String, String> config = new HashMap<String, String>();
    private PullToRefreshSimpleListView listView;
    private static final String LOG_TAG = "ChapterListAdapter";

    public VipChannelAdapter(Context context, String channelId, long timeout, PullToRefreshSimpleListView listView) {
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.channelId = channelId;
        this.listView = listView;
        this.config.put("pageFrom", "VipTab");
        // Both loaders report back to this adapter's onLoadFinish, which tells them apart by
        // identity.
        initDetailManager();
        initDataModel(timeout);
        VideoAttentModel.getInstance().addListener(this);
    }

    private void initDetailManager() {
        this.detailManager = new VideoDetailManager();
        this.detailManager.addListener(this);
        // The result comes back through onLoadFinish, where the target channel is picked.
        this.detailManager.loadIfEmpty();
    }

    public void initDataModel(long timeout) {
        // With a null or empty channel id, no data model is created; onVisibilityChanged then
        // skips loading, but refreshChannelCache and loadMoreData dereference the model and so
        // need a channel id.
        if (!TextUtils.isEmpty(this.channelId)) {
            this.dataModel = new ChannelDataModel(this.channelId);
            this.dataModel.setCacheTimeout(timeout);
	        this.dataModel.setCacheEnabled(true);
            this.dataModel.addListener(this);
        }
    }

    /**
     * Removes this adapter from all three listeners and empties the rows, notifying the list so it
     * draws nothing.
     */
    public void release() {
        if (this.dataModel != null) {
            this.dataModel.removeListener(this);
        }

        if (this.detailManager != null) {
            this.detailManager.removeListener(this);
        }

        if (this.autoRefreshViews != null) {
            this.autoRefreshViews.clear();
        }

        VideoAttentModel.getInstance().removeListener(this);
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Asks each tracked view to refresh itself; null entries are skipped.
     */
    public void autoRefreshAll() {
        if (this.autoRefreshViews != null) {
            Iterator iterator = this.autoRefreshViews.iterator();

            while (iterator.hasNext()) {
                IAutoRefreshONAView autoRefreshView = (IAutoRefreshONAView)iterator.next();
                if (autoRefreshView != null) {
                    autoRefreshView.onAutoRefresh();
                }
            }
        }

    }

    public void refreshChannelCache() {
        this.dataModel.refreshCacheAsync();
    }

    /**
     * On show, loadIfExpired runs, and a result of -1 also refreshes every tracked auto-refresh
     * view; on hide, refreshIfNeeded runs instead. In both cases the current channel id is handed
     * to the impression utility.
     */
    public void onVisibilityChanged(boolean show) {
        if (show && this.dataModel != null) {
            int loadedState = this.dataModel.loadIfExpired();
            if (-1 == loadedState) {
                this.autoRefreshAll();
            }
        } else if (!show && this.dataModel != null) {
            this.dataModel.refreshIfNeeded();
        }

        TadImpressionUtil.setCurChannelId(this.channelId);
    }

    /**
     * Requests the next page; the rows change only when onLoadFinish receives the model's updated
     * list.
     */
    public void loadMoreData() {
        this.dataModel.loadNextPage();
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null instead of throwing.
        return this.items != null && this.items.size() > position ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Start time for the verbose timing log at the end.
        long starTime = System.currentTimeMillis();
        ONAViewTools.ItemHolder itemHolder = (ONAViewTools.ItemHolder)this.getItem(position);
        TLog.d("getView:" + position + "-" + itemHolder.viewType + "@" + this.channelId + "-->" + itemHolder.data);

        View view = null;
        try {
            // A new view is built only when no recycled view is given; type 45 needs the channel
            // id and is built directly, while other types come from ONAViewTools.
            if (convertView == null) {
                if (itemHolder.viewType == 45) {
                    view = new ONAGalleryAdPosterView(this.context, this.channelId);
                }else {
                     view = (View) ONAViewTools.getONAView(itemHolder.viewType, this.context);
                }
            } else {
                view = convertView;
            }
        } catch (Exception e) {
            // A failed build is logged with the channel id and view type, and the method then
            // returns null.
            AppLog.error(LOG_TAG, "\u89c6\u56fe\u6784\u5efa\u9519\u8bef(ChannelId=" + this.channelId + "):viewType=" + (itemHolder).viewType);
            e.printStackTrace();
        }

        if (view != null) {
            // Types 55, 6, 33 and 69 need extra wiring after creation or reuse: the cinema view
            // gets a gold link color, and the match schedule, compete schedule and attention
            // poster list views get this adapter as attention listener.
            switch (itemHolder.viewType) {
            case 55:
                ((ONAVideoCinemaView) view).setLinkTextColor(context.getResources().getColor(R.color.vip_gold_color));
                break;
            case 6:
                ((ONAMatchScheduleView) view).setOnAttentionListener(this);
                break;
            case 33:
                ((ONACompeteScheduleView) view).setOnAttentionListener(this);
                break;
            case 69:
                ((ONAAttentPosterListView) view).setOnAttentionListener(this);
                break;
            }
            if (view instanceof IAutoRefreshONAView) {
                this.autoRefreshViews.add((IAutoRefreshONAView) view);
            }

            ((IONAView)view).setOnActionListener(this.actionListener);
            // Every view is cast to IONAView, so any type produced here must implement it. Player
            // views receive the effective type from getItemViewType together with position,
            // channel id and this adapter; other views get their data and the shared config.
            if (view instanceof ONAVideoListPlayerView) {
                ((ONAVideoListPlayerView)view).setData(itemHolder.data, this.getItemViewType(position), position, this.channelId, this);
            } else {
                ((IONAView)view).SetData(itemHolder.data);
                ((IONAView)view).setConfig(this.config);
            }
        }
        AppLog.verbose("ONAView", "getONAView :" + (System.currentTimeMillis() - starTime) + "," + view);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter needs every getItemViewType result within 0 to 87, which covers the player
        // types 86 and 87.
        return 88;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an autoplay ONAVideoListPlayer row gets type 86 anywhere. A non-autoplay player
        // row gets 87 only at the hot spot player's position on this channel's page, and otherwise
        // keeps its own type. Distinct types keep the list from recycling a view of one kind for a
        // row of another.
        int viewType = this.items.get(position).viewType;
        // the item currently owned by the hot spot player of this channel
        if(position == HotSpotPlayer.getInstance().getPlayPosition() && channelId != null
                && channelId.equals(HotSpotPlayer.getInstance().getPageKey())){
        	if( ((ONAViewTools.ItemHolder)getItem(position)).data instanceof ONAVideoListPlayer)  {
            	viewType = ((ONAVideoListPlayer)((ONAViewTools.ItemHolder)getItem(position)).data).isAutoPlay ? 86 : 87;
	        }
        }else{
    		if( ((ONAViewTools.ItemHolder)getItem(position)).data instanceof ONAVideoListPlayer)  {
    			if(((ONAVideoListPlayer)((ONAViewTools.ItemHolder)getItem(position)).data).isAutoPlay){
    				viewType = 86;
    			}    					
    		}
        }
        return viewType;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel who, int errCode, boolean isEmpty, boolean hasNext) {
        // The detail manager's result only selects the target channel: the first non-null panel
        // whose id equals "100137". An empty panel list leaves the previous choice in place.
        if (this.detailManager != null && this.detailManager == who) {
            ArrayList<ChannelListItem> panels = this.detailManager.getItems();
            if (CommonUtils.isEmpty(panels)) {
                return;
            }
            Iterator iterator = panels.iterator();
            while (iterator.hasNext()) {
                ChannelListItem channelListItem = (ChannelListItem)iterator.next();
                if (channelListItem != null && "100137".equals(channelListItem.id)) {
                    this.targetChannel = channelListItem;
                    break;
                }
            }
        } else if (this.dataModel != null && this.dataModel == who && (!CommonUtils.isEmpty(this.dataModel.getDataList()) || this.dataModel.isEmptyPageAllowed())) {
            synchronized(this) {
                this.autoRefreshViews.clear();
                this.items.clear();
                this.items.addAll(this.dataModel.getDataList());
            }
            this.notifyDataSetChanged();
            // The model's refresh wording is kept only for an empty result while the model is
            // still loading.
            if (isEmpty && this.dataModel.isLoading()) {
                this.refreshWording = ((ChannelDataModel)who).refreshWording;
            }
        }
        // The outside listener hears every load result, including ones this adapter ignored.
        if (this.listener != null) {
            this.listener.onLoadFinish(who, errCode, isEmpty, hasNext);
        }
    }

    public void setLoadListener(ChannelLoadListener listener) {
        this.listener = listener;
    }

    public void setActionListener(ActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public ChannelListItem getTargetChannel() {
        return this.targetChannel;
    }

    public String getRefreshWording() {
        return this.refreshWording;
    }

    public void setRefreshWording(String normalWording) {
        this.refreshWording = normalWording;
    }

    /**
     * True when there are no rows.
     */
    public boolean isItemsEmpty() {
        return CommonUtils.isEmpty(this.items);
    }

    /**
     * Answers from the shared attention model's current state for the item.
     */
    @Override
    public boolean isAttentionAllowed(VideoAttentItem videoAttentItem) {
        return VideoAttentModel.getInstance().isAttention(videoAttentItem);
    }

    /**
     * Passes the item and flag to the attention model's setAttention and always returns true.
     */
    @Override
    public boolean isAttentionAllowedWithFlag(VideoAttentItem videoAttentItem, boolean isNeedLogin) {
        VideoAttentModel.getInstance().setAttention(videoAttentItem, isNeedLogin);
        return true;
    }

    @Override
    public void onVideoAttentOptionStated(int errCode, List<VideoAttentItem> items) {
        // Acts only on a successful change of exactly one item with a non-empty key. Rows of types
        // 6, 33 and 69 that hold that key take its new state, including every matching poster in a
        // poster list. The list is notified through the main-looper handler, and only when at
        // least one row changed.
        boolean hasChanged = false;
        VideoAttentItem ai;
        if (errCode == 0 && items != null && items.size() == 1 && (ai = items.get(0)) != null && !TextUtils.isEmpty(ai.attentKey)) {
            synchronized(this) {
                Iterator iterator = this.items.iterator();
                while (iterator.hasNext()) {
                    ONAViewTools.ItemHolder holder = (ONAViewTools.ItemHolder)iterator.next();
                    switch(holder.viewType) {
                    case 6:
                        ONAMatchSchedule matchData = (ONAMatchSchedule)holder.data;
                        if (matchData != null && matchData.attentItem != null && ai.attentKey.equals(matchData.attentItem.attentKey)) {
                            matchData.attentItem.attentState = ai.attentState;
                            hasChanged = true;
                        }
                        break;
                    case 33:
                        ONACompeteSchedule competeData = (ONACompeteSchedule)holder.data;
                        if (competeData != null && competeData.attentItem != null && ai.attentKey.equals(competeData.attentItem.attentKey)) {
                            competeData.attentItem.attentState = ai.attentState;
                            hasChanged = true;
                        }
                        break;
                    case 69:
                        ONAAttentPosterList attentPosterData = (ONAAttentPosterList)holder.data;
                        if (attentPosterData != null && attentPosterData.attentPosterList != null) {
                            Iterator posterIterator = attentPosterData.attentPosterList.iterator();

                            while(posterIterator.hasNext()) {
                                AttentPoster attentPoster = (AttentPoster)posterIterator.next();
                                if (attentPoster != null && attentPoster.attentItem != null && ai.attentKey.equals(attentPoster.attentItem.attentKey)) {
                                    attentPoster.attentItem.attentState = ai.attentState;
                                    hasChanged = true;
                                }
                            }
                        }
                        break;
                    }
                }
            }

            if (hasChanged) {
                this.handler.post(new NotifyDataRunnable(this));
            }

        }
    }
}
