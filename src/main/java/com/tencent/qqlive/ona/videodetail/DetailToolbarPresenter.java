/*
 * Drives the detail-page toolbar with its follow, download and share controls. bindHolder and
 * refresh read the shared VideoDetailInfo to pick a follow item, a download right with cache key,
 * and a share item, each by a fixed priority over column, cover, video and toolbar data, and push
 * them into ONADetailsToolbarView. A download right of 2 needs a PayStateChecker check whose
 * result comes back through CacheCheckCallback into cacheStatus and cacheChecked. onIndexChanged
 * then opens CacheChoiceActivity for 1, starts or reuses that check for 2, and otherwise shows a
 * no-right toast. Bus event 100 swaps pageInfo and event 200 triggers refresh.
 */
package com.tencent.qqlive.ona.videodetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.tencent.qqlive.component.login.ui.LoginDialogs;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.event.BusEvent;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.offlinecache.activity.CacheChoiceActivity;
import com.tencent.qqlive.ona.onaview.ONADetailsToolbarView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.player.plugin.ActivityProvider;
import com.tencent.qqlive.ona.protocol.jce.ExpansionData;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsToolbar;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoDataList;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.PosterUtils;
import com.tencent.qqlive.ona.utils.ShareAttentionCallback;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

/**
 * 视频详情页视频介绍 Presenter
 */

public class DetailToolbarPresenter extends DetailBasePresenter implements ActivityProvider, ShareAttentionCallback {

    /**
     * Package-visible so CacheCheckCallback can update the download view; null until bindHolder or
     * bindView sees a toolbar view, and again after release.
     */
    ONADetailsToolbarView toolbarView;

    private ExpandableListView listView;
    private VideoAttentModel attentModel;
    /**
     * Created lazily by requestCacheState; released and nulled in unbind.
     */
    private PayStateChecker downloadChecker;

    /**
     * Start from pageInfo.columnId, coverId and dataKey as assigned here, then are overwritten by
     * resolveCacheMode(); they feed the pay-state check and the cache page extras.
     */
    private String lid = null, cid = null, vid = null, cacheKey = null;
    /**
     * Right from the last resolveCacheMode: 1 opens the cache page, 2 needs a pay-state check
     * first, and any other value is treated as no download right in onIndexChanged.
     */
    private int downloadRight = 0;
    /**
     * When true, the next isAttentioned call follows the item if needed and then clears this flag.
     */
    private boolean pendingAttent = false;
    /**
     * The value "CacheList" makes the next getCount call run the cache flow once, then it is
     * cleared.
     */
    private String cacheTabKey = null;
    /**
     * List group that onReset scrolls to; -1 turns that off.
     */
    public int groupIndex = -1;

    private ONADetailsToolbar toolbar = null;
    /**
     * Both this and cacheStatus are written by CacheCheckCallback after a successful check and
     * reset in unbind; cacheStatus -1 means no result yet.
     */
    boolean cacheChecked = false;
    int cacheStatus = -1;

    /**
     * @param pageInfo  页面全局数据管理
     * @param pendingAttent 自动订阅
     */
    public DetailToolbarPresenter(Context context, VideoDetailInfo pageInfo, boolean pendingAttent, String cacheTabKey, ExpandableListView listView) {
        super(context, pageInfo);
        this.pendingAttent = pendingAttent;
        this.cacheTabKey = cacheTabKey;
        this.lid = pageInfo.columnId;
        this.cid = pageInfo.coverId;
        this.vid = pageInfo.dataKey;
        this.listView = listView;
    }

    public void setCacheOptions(boolean pendingAttent, String cacheTabKey) {
        this.pendingAttent = pendingAttent;
        this.cacheTabKey = cacheTabKey;
    }

    public void setGroupIndex(int index) {
        this.groupIndex = index;
    }


    @Override
    public void release() {
        this.listView = null;
        this.toolbarView=null;
        // Views are dropped first; unbind then clears the per-item cache and check state.
        unbind();
    }

    @Override
    public void unbind() {
        groupIndex = -1;
        toolbar = null;

        downloadRight = 0;
        cacheKey = null;

        // cacheChecked is cleared too, so a new check runs after the next bind.
        if (downloadChecker != null)
            downloadChecker.release();
        downloadChecker = null;
        cacheChecked = false;
        cacheStatus = -1;
    }


    public void setToolbar(ONADetailsToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public VideoAttentItem getAttentItem() {
        // Cached on pageInfo; on a miss it is resolved from the toolbar field set by setToolbar.
        if (pageInfo.attentItem != null) {
            return pageInfo.attentItem;
        } else {
            pageInfo.attentItem = findAttentItem(toolbar);
            return pageInfo.attentItem;
        }
    }

    public ShareItem getShareItem() {
        if (pageInfo.shareItem != null) {
            return pageInfo.shareItem;
        } else {
            pageInfo.shareItem = resolveShareItem(toolbar);
            return pageInfo.shareItem;
        }
    }

    @Override
    public int getPriority() {
        return 2;
    }
    @Override
    public void bindView(Object data, View view) {
        // Only keeps the view; no data is pushed into it here, unlike bindHolder.
        if (data != null && view != null && data instanceof ONADetailsToolbar
                && view instanceof ONADetailsToolbarView) {
            toolbarView = (ONADetailsToolbarView) view;
        }
    }

    @Override
    boolean bindHolder(ONAViewTools.ItemHolder holder, View view) {
        boolean result = false;
        // Only viewType 9 holders with toolbar data and a toolbar view are bound; anything else
        // returns false with no change.
        if (holder != null && holder.data != null && view != null && holder.viewType == 9
                && holder.data instanceof ONADetailsToolbar && view instanceof ONADetailsToolbarView) {
            toolbarView=(ONADetailsToolbarView)view;
            ONADetailsToolbar toolbar = (ONADetailsToolbar) holder.data;
            ONADetailsToolbarView detailsToolbarView = (ONADetailsToolbarView) view;
            detailsToolbarView.setToolsEventListener(this);
            detailsToolbarView.setDataHolder(holder.data);

            //attent
            VideoAttentItem attentItem = findAttentItem(toolbar);
            // The item is stored on pageInfo even when it is null, replacing any earlier cached
            // value.
            detailsToolbarView.refreshAttentMode(attentItem);
            pageInfo.attentItem = attentItem;

            //cache
            resolveCacheMode(toolbar);
            // With right 2 and a finished check, the view already shows the checked status from
            // CacheCheckCallback, so it is not overwritten with 2.
            if (downloadRight != 2 || !cacheChecked) {
                // getCount also consumes a pending "CacheList" key, so binding can open the cache
                // flow right away.
                detailsToolbarView.refreshCacheMode(getCount());
            }

            //share
            ShareItem shareItem = resolveShareItem(toolbar);
            detailsToolbarView.refreshShareInfo(shareItem);
            pageInfo.shareItem = shareItem;

            //for cache state
            if (downloadRight == 2) {
                // Silent check: no loading dialog, no failure toast and no navigation; it only
                // records the status for a later tap.
                requestCacheState(true);
            }

            result = true;
        }

        return result;
    }

    private void requestCacheState(final boolean silent) {
        // A finished check is reused; onIndexChanged reads cacheStatus instead of asking again.
        if (cacheChecked)
            return;

        if (downloadChecker == null)
            downloadChecker = new PayStateChecker();

        if (!silent)//no loading dialog when silent
            LoginDialogs.showLoading(true);

        // The ids passed here are those last set by resolveCacheMode, or the page-level ones if it
        // has not run.
        downloadChecker.checkPayState(lid, cid, vid, new CacheCheckCallback(this, silent));
    }

    @Override
    public void refresh() {
        if (toolbarView != null) {
            VideoAttentItem newAttentItem = findAttentItem(toolbar);

            // Follow and share values are replaced only when usable, keeping the old ones
            // otherwise; the cache mode is always re-resolved and pushed.
            if (newAttentItem != null && !TextUtils.isEmpty(newAttentItem.attentKey)) {
                pageInfo.attentItem = newAttentItem;
                toolbarView.refreshAttentMode(newAttentItem);
            }

            //cache
            int newMode = resolveCacheMode(toolbar);
            toolbarView.refreshCacheMode(newMode);

            //share
            ShareItem newShareItem = resolveShareItem(toolbar);
            if (newShareItem != null && PosterUtils.hasShareContent(newShareItem)) {
                pageInfo.shareItem = newShareItem;
                toolbarView.refreshShareInfo(newShareItem);
            }
        }


    }
    //=====订阅=====
    public VideoAttentItem findAttentItem(ONADetailsToolbar toolbar) {
        //查找顺序：专题>专辑>视频>toolbar
        if (pageInfo.videoItem != null && !CommonUtils.isEmpty(pageInfo.expansionMap)) {
            // Each level wins only when its expansion data has an item with a non-empty attentKey;
            // for example, a column without one falls through to the cover.
            if (pageInfo.columnItem != null && !TextUtils.isEmpty(pageInfo.columnItem.lid)) {
                ExpansionData expansionData = pageInfo.findExpansionData(pageInfo.columnItem.lid);
                if (expansionData != null && expansionData.attentItem != null && !TextUtils.isEmpty(expansionData.attentItem.attentKey)) {
                    return expansionData.attentItem;
                }
            }

            if (pageInfo.coverItem != null && !TextUtils.isEmpty(pageInfo.coverItem.cid)) {
                ExpansionData expansionData = pageInfo.findExpansionData(pageInfo.coverItem.cid);
                if (expansionData != null && expansionData.attentItem != null && !TextUtils.isEmpty(expansionData.attentItem.attentKey)) {
                    return expansionData.attentItem;
                }
            }

            if (pageInfo.videoItem != null && !TextUtils.isEmpty(pageInfo.videoItem.vid)) {
                ExpansionData expansionData = pageInfo.findExpansionData(pageInfo.videoItem.vid);
                if (expansionData != null && expansionData.attentItem != null && !TextUtils.isEmpty(expansionData.attentItem.attentKey)) {
                    return expansionData.attentItem;
                }
            }

        }

        // Reached when no expansion level matched, including when videoItem or expansionMap is
        // missing.
        return toolbar != null ? toolbar.attentItem : null;
    }

    //=====cache=====
    public int resolveCacheMode(ONADetailsToolbar toolbar) {
        // As a side effect this refreshes vid, cid and lid from the most specific loaded item; an
        // id with no source keeps its previous value.
        if (pageInfo.videoItem != null)
            vid = pageInfo.videoItem.vid;

        if (pageInfo.coverItem != null)
            cid = pageInfo.coverItem.cid;
        else if (pageInfo.videoItem != null && !TextUtils.isEmpty(pageInfo.videoItem.cid))
            cid = pageInfo.videoItem.cid;


        if (pageInfo.columnItem != null)
            lid = pageInfo.columnItem.lid;
        else if (pageInfo.coverItem != null && !TextUtils.isEmpty(pageInfo.coverItem.lid))
            lid = pageInfo.coverItem.lid;

        //优先使用当前选中列表的缓存数据
        if (!TextUtils.isEmpty(pageInfo.selectedCoverId) && !CommonUtils.isEmpty(pageInfo.videoDataMap)) {
            // The list of the selected cover wins when it has a cacheDataKey; after that come the
            // column, the cover and the toolbar data, each only with a non-empty cacheDataKey.
            VideoDataList videoData = pageInfo.videoDataMap.get(pageInfo.selectedCoverId);
            if (videoData != null && !TextUtils.isEmpty(videoData.cacheDataKey)) {
                this.cacheKey = videoData.cacheDataKey;
                this.downloadRight = videoData.downloadCopyRight;

                return downloadRight;
            }
        }

        if (pageInfo.columnItem != null && !TextUtils.isEmpty(pageInfo.columnItem.cacheDataKey)) {
            this.cacheKey = pageInfo.columnItem.cacheDataKey;
            this.downloadRight = pageInfo.columnItem.downloadCopyRight;

            return downloadRight;
        } else if (pageInfo.coverItem != null && !TextUtils.isEmpty(pageInfo.coverItem.cacheDataKey)) {
            this.cacheKey = pageInfo.coverItem.cacheDataKey;
            this.downloadRight = pageInfo.coverItem.downloadCopyRight;

            return downloadRight;
        } else if (toolbar != null && !TextUtils.isEmpty(toolbar.cacheDataKey)) {
            this.cacheKey = toolbar.cacheDataKey;
            this.downloadRight = toolbar.downloadCopyRight;

            return downloadRight;
        } else {
            // With no source there is no cache key and the right is 0, so a tap gives the no-right
            // toast.
            this.cacheKey = null;
            this.downloadRight = 0;

            return downloadRight;
        }

    }
    //=====分享=====
    public ShareItem resolveShareItem(ONADetailsToolbar toolbar) {
        //优先级：视频>专辑>专题>toolbar
        if (pageInfo.videoItem != null) {
            //video share
            if (PosterUtils.hasShareContent(pageInfo.videoItem.shareItem))
                return pageInfo.videoItem.shareItem;

            // Built from the video's separate share fields when its own shareItem has no content;
            // cover and column are only consulted when a video item exists.
            ShareItem videoShare = new ShareItem(pageInfo.videoItem.shareUrl, pageInfo.videoItem.shareTitle, pageInfo.videoItem.shareSubtitle, pageInfo.videoItem.shareImgUrl, pageInfo.videoItem.circleShareKey, null, null, null, (byte) 0, null);
            if (PosterUtils.hasShareContent(videoShare))
                return videoShare;

            //cover share
            if (pageInfo.coverItem != null && PosterUtils.hasShareContent(pageInfo.coverItem.shareItem))
                return pageInfo.coverItem.shareItem;

            //column share
            if (pageInfo.columnItem != null && PosterUtils.hasShareContent(pageInfo.columnItem.shareItem))
                return pageInfo.columnItem.shareItem;
        }

        // Fallback for a missing video item or when no level had share content.
        return toolbar != null ? toolbar.shareItem : null;
    }



    ////////回调
    @Override
    public boolean isAttentioned(VideoAttentItem attentItem) {
        // The model singleton is fetched lazily on first use.
        if (attentModel == null) {
            attentModel = VideoAttentModel.getInstance();
        }

        boolean bAttented = false;

        if (attentModel != null) {
            bAttented = attentModel.isAttention(attentItem);

            // A pending auto-follow turns an unfollowed item into a followed one once, with a
            // toast, and the flag is cleared either way.
            if (pendingAttent) {
                if (!bAttented) {
                    bAttented = true;
                    attentModel.setAttention(attentItem, true);
                    ToastUtils.showToast("已关注，可在个人中心快速找到", 0);
                }
                pendingAttent = false;
            }
        }

        return bAttented;
    }


    /**
     * @param isAdd true, add attention, otherwise delete attention
     */
    @Override
    public boolean setAttentionState(VideoAttentItem attentItem, boolean isAdd) {
        if (attentModel == null) {
            attentModel = VideoAttentModel.getInstance();
        }

        // 订阅数据上报
        MTAReport.reportUserEvent("video_jce_video_page_attent_click", "from_view", "video_detail_page", "state", String.valueOf(isAdd));

        if (attentModel != null) {
            attentModel.setAttention(attentItem, isAdd);
        }

        // Returns true whatever the model does.
        return true;
    }

    @Override
    public int getCount() {
        // A pending "CacheList" key acts once as a tap on the cache button with the current right;
        // for example, right 1 opens CacheChoiceActivity during binding.
        if ("CacheList".equals(cacheTabKey)) {
            cacheTabKey = null;
            onIndexChanged(downloadRight);
        }

        return downloadRight;
    }

    @Override
    public void onIndexChanged(int index) {
        if (index == 1) {
            MTAReport.reportUserEvent("dl_download_button_click_time", "from_view", "video_detail_page", "state", "download");

            // The extras carry the ids and cache key last set by resolveCacheMode.
            Intent cacheIntent = new Intent(context, CacheChoiceActivity.class);
            cacheIntent.putExtra("lid", lid);
            cacheIntent.putExtra("cid", cid);
            cacheIntent.putExtra("vid", vid);
            cacheIntent.putExtra("dataKey", cacheKey);
            if (pageInfo.videoItem != null && !TextUtils.isEmpty(pageInfo.videoItem.vid)) {
                cacheIntent.putExtra("videoid", pageInfo.videoItem.vid);
            }
            context.startActivity(cacheIntent);
        } else if (index == 2) {
            // After a finished check, status 1 recurses to open the cache page, other statuses
            // except 2 show the no-right toast, and 2 does nothing. Without a check result, a
            // visible check starts and CacheCheckCallback re-enters here.
            if(cacheChecked&&cacheStatus!=-1) {
                if(cacheStatus!=2)
                    onIndexChanged(cacheStatus);
            }else
                requestCacheState(false);
        } else {
            MTAReport.reportUserEvent("dl_download_record_add_no_right");
            ToastUtils.show(R.string.no_download_right, 0);
        }
    }

    @Override
    public void onShare(final ShareItem info) {
        MTAReport.reportUserEvent("video_jce_video_page_share_click", "from_view", "video_detail_page");

        // Only event 302 is sent on the page bus; this class does no share handling itself.
        dispatchEvent(BusEvent.of(302));
    }

    @Override
    public void onReset() {
        // Does nothing until setGroupIndex gives a group of 0 or more and a list view is still
        // held.
        if (listView != null && groupIndex >= 0)
            listView.setSelectedGroup(groupIndex);//置顶介绍
    }
    ////////

    @Override
    public boolean handle(BusEvent event) {
        if (event != null) {
            super.handle(event);
            int type = event.getType();
            switch (type) {
                case 100:
                    if (event.getPayload() instanceof VideoDetailInfo) {
                        // A new page info resets the ids to its page-level values until the next
                        // resolveCacheMode.
                        this.pageInfo = (VideoDetailInfo) event.getPayload();
                        this.lid = pageInfo.columnId;
                        this.cid = pageInfo.coverId;
                        this.vid = pageInfo.dataKey;
                    }
                    break;
                case 200:
                    refresh();
                    break;
            }
        }
        return false;
    }


    /**
     *  ActivityProvider//for callback
     */
    @Override
    public Activity getDialogActivity() {
        // Falls back to the top activity in ActivityStack when the context is not an Activity.
        return context instanceof Activity ? (Activity) context : ActivityStack.getTopActivity();
    }
}
