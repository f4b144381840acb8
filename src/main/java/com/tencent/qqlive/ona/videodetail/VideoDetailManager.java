/*
 * Coordinates the video detail page. It owns one VideoDetailInfo and one UIStyle that every
 * presenter shares, and keeps the presenters in an insertion-ordered map keyed by tag. loadDetail,
 * loadDefault and loadWithoutPlay reset the presenters and reload through the main controller.
 * When a VideoDetailModel finishes, onLoadFinish walks the item holders, creates or feeds
 * presenters by view type, and then forwards the result to the active external listener.
 * bindItemView lets each presenter claim a row before falling back to SetData. Login, logout, bus
 * events and poster image results either fan out to every presenter or retheme the list through
 * the main-looper handler.
 */
package com.tencent.qqlive.ona.videodetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.channel2.VideoDetailModel;
import com.tencent.qqlive.ona.circle.index.CircleFeedBinding;
import com.tencent.qqlive.ona.event.BusEvent;
import com.tencent.qqlive.ona.event.EventHandler;
import com.tencent.qqlive.ona.event.EventManager;
import com.tencent.qqlive.ona.game.manager.ApkDownloadSource;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.BusinessVoteController;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONABusinessVoteListView;
import com.tencent.qqlive.ona.onaview.ONAGameDownloadItemView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.qqlive.ona.protocol.jce.ONABusinessVoteList;
import com.tencent.qqlive.ona.protocol.jce.ONACommentWrite;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsToolbar;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsVideoList;
import com.tencent.qqlive.ona.protocol.jce.ONADynamicPanel;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.BitmapUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoDetailManager implements LoginListener, EventHandler, ImageLoadListener, LoadFinishListener {
    private Context context;
    /**
     * Package-visible so the posted refresh tasks can read it. Once destroy nulls it,
     * applyThemeColor posts nothing.
     */
    ExpandableListView listView;
    /**
     * Set only through setAdapter. handle and onVideoItemChanged check it for null before using
     * it.
     */
    VideoDetailAdapter adapter = null;

    /**
     * Maps a video list's dataKey to its uiType. onLoadFinish fills it, getCurrentUiType reads it
     * with the selected cover id as key, and release and resetModules clear it.
     */
    private Map<String, Integer> uiTypeMap = new HashMap<String, Integer>();
    private View anchorView = null;
    /**
     * One state object shared by every presenter created here, so clearDetail-style resets in the
     * load methods affect all of them at once.
     */
    private final VideoDetailInfo dataModel = new VideoDetailInfo();
    /**
     * Package-visible for ThemeRefreshTask. themeColor holds an eight-digit hex string, or null
     * after release or a reset.
     */
    final UIStyle uiStyle = new UIStyle();
    /**
     * Handed to every bound view through setConfig; the only entry is pageFrom.
     */
    private Map<String, String> viewConfig = new HashMap<String, String>();

    /**
     * Presenters by tag: "DetailMain", "Toolbar", "Comment", "DetailIntro", "Dynamic" and
     * VipActionTipsPresenter.TAG. There is at most one per tag, and every loop over this map skips
     * null values. They take a row in the order they came: the toolbar's, made with the page, sets
     * its row's data before the comments' draws the count on it.
     */
    private Map<String, DetailBasePresenter> modules = new LinkedHashMap<String, DetailBasePresenter>();
    /**
     * Created in the constructor and also registered as DetailMain, so the loops over modules
     * reach it too.
     */
    private DetailMainController detailMainModule = null;
    private BusinessVoteController voteController = null;
    /**
     * Created lazily by loadRelated for a non-empty appkey. release nulls it, after which
     * hasRelated reports false.
     */
    private LoginAuthorizeController relatedModule = null;
    private ActionClickListener actionListener = null;
    /**
     * Bound to the main looper, so posted tasks touch views only on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private EventManager eventBus = EventManager.getInstance();
    /**
     * externalListener keeps what setLoadListener received. activeListener is the one onLoadFinish
     * forwards to: onPause nulls it and onResume restores it, so results finishing while paused
     * are not forwarded.
     */
    private LoadFinishListener externalListener;
    private LoadFinishListener activeListener;
    private ResultCallback dataProvider;

    public VideoDetailManager(Context context, ExpandableListView listView){
        this.context = context;
        this.listView = listView;
        // Registers for bus events under this context; handle receives them.
        eventBus.register(context, this);
        detailMainModule = new DetailMainController(context, dataModel);
        detailMainModule.setDataProvider(this);
        // dataProvider is still null at this point. setVideoInfoProvider passes the real provider
        // in later.
        detailMainModule.setFocusChangeListener(dataProvider);
        modules.put("DetailMain", detailMainModule);
        // The context must be an Activity, or this cast throws ClassCastException.
        voteController = new BusinessVoteController((Activity) context);
        viewConfig.put("pageFrom", "VideoDetailActivity");
        // Paired with removeLoginListener in release.
        LoginManager.getInstance().addLoginListener(this);
    }

    public void setAdapter(VideoDetailAdapter adapter){
        this.adapter = adapter;
    }

    public void updateToolbar(boolean enableCache, String cacheTipsl){
        // getOrCreateModule has no branch for Toolbar, so this is the only place the toolbar
        // presenter is created. Toolbar lookups return null until this runs. Later calls only
        // update the cache options, and this path does not call setDataProvider.
        DetailToolbarPresenter bar = (DetailToolbarPresenter)modules.get("Toolbar");
        if(bar == null){
            bar = new DetailToolbarPresenter(context, dataModel, enableCache, cacheTipsl, listView);
            modules.put("Toolbar", bar);
        }else{
            bar.setCacheOptions(enableCache, cacheTipsl);
        }
    }

    public boolean loadRelated(String appkey){
        boolean result = false;
        // A null or empty appkey returns false without creating the controller. Otherwise the
        // result is whatever isAuthorizing reports right after checkAuthorize.
        if(!TextUtils.isEmpty(appkey)){
            if(relatedModule == null)relatedModule = new LoginAuthorizeController(context, dataModel);
            relatedModule.checkAuthorize(appkey);
            result = relatedModule.isAuthorizing();
        }
        return result;
    }

    public boolean hasRelated(){
        return relatedModule != null && relatedModule.isAuthorizing();
    }
    public void setCommentAnchorView(View v){
        anchorView = v;
        DetailCommentController commentCtr = (DetailCommentController)getModule("Comment");
        if(commentCtr != null){
            // Passes null data with the new anchor. onLoadFinish later binds the real comment data
            // together with whichever anchor is stored at that time.
            commentCtr.bindCommentWrite(null, anchorView);
        }
    }

    public void setLoadListener(LoadFinishListener loadListener){
        externalListener = loadListener;
        // Becomes active at once, even while paused; the next onPause clears it again.
        activeListener = externalListener;
    }

    public void setActionListener(ActionClickListener actionListener){
        this.actionListener = actionListener;
    }

    public void setVideoInfoProvider(ResultCallback provider){
        dataProvider = provider;
        // Pushed into the main controller here because the constructor ran before any provider
        // existed.
        if(detailMainModule != null)detailMainModule.setFocusChangeListener(dataProvider);
    }

    public void onResume(){
        // Restores forwarding, dispatches bus event 300, and refreshes the dynamic panels if that
        // presenter exists.
        activeListener = externalListener;
        eventBus.dispatch(context, BusEvent.of(300));
        refreshDynamic();
    }

    public void onPause() {
        activeListener = null;
        eventBus.dispatch(context, BusEvent.of(301));
    }

    public void release() {
        // Drops per-page state and releases every presenter, but leaves them in modules. handle
        // also calls this for event 101.
        uiTypeMap.clear();
        uiStyle.themeColor = null;
        anchorView = null;
        relatedModule = null;
        LoginManager.getInstance().removeLoginListener(this);
        Set<Map.Entry<String, DetailBasePresenter>> modulesEntry = modules.entrySet();
        for(Map.Entry<String, DetailBasePresenter> entry : modulesEntry){
            if(entry != null && entry.getValue() != null)
                entry.getValue().release();
        }
    }

    public void resetModules() {
        // Unbinds presenters instead of releasing them, so they can serve the next load. Ids and
        // selection in dataModel are cleared by the callers: loadDetail clears both, loadDefault
        // only the selection, and loadWithoutPlay neither.
        uiTypeMap.clear();
        dataModel.clearMaps();
        uiStyle.themeColor = null;
        Set<Map.Entry<String, DetailBasePresenter>> modulesEntry = modules.entrySet();
        for(Map.Entry<String, DetailBasePresenter> entry : modulesEntry){
            if(entry != null && entry.getValue() != null)
                entry.getValue().unbind();
        }
    }

    public void destroy(){
        // release runs first, while context and listView are still set. Afterwards every pending
        // posted task is dropped, so none of them runs against the nulled fields.
        release();
        listView = null;
        context = null;
        actionListener = null;
        activeListener = null;
        externalListener = null;
        dataProvider = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
    public void loadDetail(String videoId, String cid, String pid,
                           String coverId, String expansion, String dataKey){
        // The reset comes before the request, so the new load's results land in emptied maps and
        // unbound presenters.
        resetModules();
        dataModel.clearIds();
        dataModel.clearSelection();
        dataModel.firstPage = true;
        detailMainModule.loadDetail(videoId, cid, pid, coverId, expansion, dataKey);
    }

    public void loadDefault(){
        // Keeps the stored ids and reloads them with the selection cleared and firstPage true.
        resetModules();
        dataModel.clearSelection();
        dataModel.firstPage = true;
        detailMainModule.reload();
    }

    public void loadWithoutPlay(){
        // Keeps ids and selection and sets firstPage false before reloading.
        resetModules();
        dataModel.firstPage = false;
        detailMainModule.reload();
    }

    public void refreshComments(){
        // Only calls cancelLoad on the comment presenter, and does nothing when there is none.
        DetailCommentController commentCtr = (DetailCommentController)getModule("Comment");
        if(commentCtr != null){
            commentCtr.cancelLoad();
        }
    }

    private void refreshDynamic(){
        DynamicPanelController dynamicCtr = (DynamicPanelController)getModule("Dynamic");
        if(dynamicCtr != null){
            dynamicCtr.refreshAll();
        }
    }

    public void updateDynamic(String type){
        DynamicPanelController dynamicCtr = (DynamicPanelController)getModule("Dynamic");
        if(dynamicCtr != null){
            dynamicCtr.refreshByKey(type);
        }
    }

    public void onVideoItemChanged(VideoItemData item){
        // A null item is ignored. Otherwise the adapter's comments are cleared and redrawn before
        // the selection changes, and then bus event 200 is dispatched.
        if(item != null) {
            AppLog.info("VideoDetailManager", "onVideoItemChanged : " + item.vid);
            if(adapter != null && !CommonUtils.isEmpty(adapter.comments)) {
                adapter.comments.clear();
                adapter.notifyDataSetChanged();
            }
            dataModel.setSelectVideoItem(item);
            eventBus.dispatch(context, BusEvent.of(200));
        }
    }

    public ArrayList<ONAViewTools.ItemHolder> getDetailItems() {
        return detailMainModule.getItemHolders();
    }

    public Map<String, ArrayList<ONAViewTools.ItemHolder>> getDynamicItems() {
        DynamicPanelController dynamicCtr = (DynamicPanelController)getModule("Dynamic");
        return dynamicCtr == null? null : dynamicCtr.getItemCache();
    }

    public List<CircleFeedBinding> getCommentList() {
        DetailCommentController commentCtr = (DetailCommentController)getModule("Comment");
        return commentCtr == null? null : commentCtr.getCircleList();
    }

    public ArrayList<VideoItemData> getVideoItems() {
        return detailMainModule.getVideoItemList();
    }

    public ArrayList<KVItem> getKvItems() {
        return detailMainModule.getKvItems();
    }

    public ArrayList<KVItem> getSecondaryKvItems() {
        return detailMainModule.getExtraKvItems();
    }

    public String getCurrentVid(){
        return dataModel.selectedCoverId;
    }

    public String getCurrentPageId() {
        return dataModel.selectedVideoId;
    }

    public String getIntroText() {
        IntroductionController introCtr = (IntroductionController)getModule("DetailIntro");
        return introCtr == null? null : introCtr.getCurrentIntroKey();
    }

    public View getCommentView() {
        DetailCommentController commentCtr = (DetailCommentController)getModule("Comment");
        return commentCtr == null? null : commentCtr.getCommentWriteView();
    }

    public boolean isCommentShown() {
        DetailCommentController commentCtr = (DetailCommentController)getModule("Comment");
        return commentCtr == null? false : commentCtr.isHasMore();
    }

    public VideoAttentItem getAttentItem() {
        DetailToolbarPresenter toolbar = (DetailToolbarPresenter)getModule("Toolbar");
        return toolbar == null? null : toolbar.getAttentItem();
    }

    public ShareItem getShareItem() {
        DetailToolbarPresenter toolbar = (DetailToolbarPresenter)getModule("Toolbar");
        return toolbar == null? null : toolbar.getShareItem();
    }

    public String getCurrentSource() {
        return dataModel.lastExpansionKey;
    }

    public int getCurrentUiType() {
        // Returns 0 when no cover is selected, the map is empty or the map has no entry for that
        // id. The containsKey check keeps a missing entry from being unboxed as null. With
        // selection "x" and a map {x=3}, the result is 3.
        return TextUtils.isEmpty(dataModel.selectedCoverId) || CommonUtils.isEmpty(uiTypeMap) || !uiTypeMap.containsKey(dataModel.selectedCoverId)? 0 : uiTypeMap.get(dataModel.selectedCoverId);
    }

    public String getCurrentDataKey() {
        return detailMainModule != null? detailMainModule.getVideoCid() : null;
    }

    public int getToolbarPosition() {
        DetailToolbarPresenter toolbar = (DetailToolbarPresenter)getModule("Toolbar");
        // Returns -1 when there is no toolbar presenter. onLoadFinish sets groupIndex to the
        // comment-write row's position.
        return toolbar == null? -1 : toolbar.groupIndex;
    }

    public boolean isMainLoaded() {
        return detailMainModule.hasVideoData();
    }

    public VideoItemData getPrimaryVideoItem() {
        return detailMainModule.getCurrentVideoItem();
    }

    public VideoItemData getVideoItemById(String id) {
        return detailMainModule.getVideoItemByVid(id);
    }

    public VideoItemData findVideoItem(String key, String value) {
        return detailMainModule.getVideoItemById(key, value);
    }

    public void setDetailKey(String detailKey) {
        detailMainModule.notifyPosterStatus(detailKey);
    }

    public String resolveCid(String defCid) {
        // Priority is the selected video item's cid, then the cover item's cid, then the main
        // controller's data key, and finally the caller's default; empty values are skipped. An
        // empty video cid with cover cid "c1" gives "c1".
        String cid = defCid;
        if(dataModel.videoItem != null && !TextUtils.isEmpty(dataModel.videoItem.cid))
            cid = dataModel.videoItem.cid;
        else if(dataModel.coverItem != null && !TextUtils.isEmpty(dataModel.coverItem.cid))
            cid = dataModel.coverItem.cid;
        else if(detailMainModule != null && !TextUtils.isEmpty(detailMainModule.getVideoDataKey()))
            cid = detailMainModule.getVideoDataKey();
        return cid;
    }

    public String resolveLid(String defLid) {
        // Cover lid first, then column lid, else the default; the video item is not consulted.
        String lid = defLid;
        if(dataModel.coverItem != null && !TextUtils.isEmpty(dataModel.coverItem.lid))
            lid = dataModel.coverItem.lid;
        else if(dataModel.columnItem != null && !TextUtils.isEmpty(dataModel.columnItem.lid))
            lid = dataModel.columnItem.lid;
        return lid;
    }

    public VideoItemData getNextVideoItem() {
        return detailMainModule.getNextVideoItem();
    }

    public int getVideoItemIndex(VideoItemData item) {
        return detailMainModule.indexOfVideoItem(item);
    }

    public String getDetailTitle() {
        return detailMainModule.getCurrentVideoTitle();
    }

    public VideoItemData getPreviousVideoItem() {
        return detailMainModule.getPrevVideoItem();
    }

    public VideoItemData getLastVideoItem() {
        return detailMainModule.getLastVideoItem();
    }

    public boolean hasItemKey(String itemKey) {
        // Returns whatever switchVideo returns for the key.
        return detailMainModule.switchVideo(itemKey);
    }

    // 返回已有模块, 没有则按标签创建并注册监听
    public DetailBasePresenter getOrCreateModule(String tag) {
        DetailBasePresenter ctr = null;
        // An empty tag returns null before any lookup.
        if(TextUtils.isEmpty(tag)) return null;
        ctr = getModule(tag);
        if(ctr != null) return ctr;
        if(modules.get(tag) != null) {
            ctr = modules.get(tag);
            return ctr;
        }
        // Only DetailMain, Comment, DetailIntro, Dynamic and the VIP-tips tag are built here; any
        // other tag, Toolbar included, returns null.
        if(tag.equals("DetailMain")) {
            ctr = new DetailMainController(context, dataModel);
            ((DetailMainController)ctr).setFocusChangeListener(dataProvider);
        }else if(tag.equals("Comment"))
            ctr = new DetailCommentController(context, dataModel);
        else if(tag.equals("DetailIntro"))
            ctr = new IntroductionController(context, dataModel);
        else if(tag.equals("Dynamic"))
            ctr = new DynamicPanelController(context, dataModel);
        else if(tag.equals(VipActionTipsPresenter.TAG))
            ctr = new VipActionTipsPresenter(context, dataModel);
        if(ctr != null) {
            // Each presenter made here gets this manager as its data provider before it is
            // registered.
            ctr.setDataProvider(this);
            modules.put(tag, ctr);
        }
        return ctr;
    }

    public DetailBasePresenter getModule(String tag) {
        return TextUtils.isEmpty(tag)? null : modules.get(tag);
    }

    public View bindItemView(ONAViewTools.ItemHolder ih, View cacheView) {
        View convertView = cacheView;
        // A recycled view is reused as is. Otherwise a new one is built for the view type with the
        // application context, and a build failure is logged and leaves the result null.
        if(convertView == null) {
            try {
                convertView = (View) ONAViewTools.getONAView(ih.viewType, QQLiveApplication.getAppContext());
            }catch(Exception e) {
                AppLog.error("VideoDetailManager", "视图构建错误:viewType="+ih.viewType);
                e.printStackTrace();
            }
        }
        if(convertView != null){
            // The cast assumes the view implements IONAView.
            IONAView iView = (IONAView)convertView;
            iView.setConfig(viewConfig);
            boolean dataSetFlag = false;
            // Every presenter is offered the row, even after one has claimed it. If any returns
            // true, the default SetData below is skipped.
            Set<Map.Entry<String, DetailBasePresenter>> modulesEntry = modules.entrySet();
            for(Map.Entry<String, DetailBasePresenter> entry : modulesEntry){
                if(entry != null && entry.getValue() != null){
                    if(entry.getValue().bindHolder(ih, convertView))
                        dataSetFlag = true;
                }
            }
            // Type-specific extras run after presenter binding and before SetData: 24 gets the
            // theme, 40 a download source, and 48 the shared vote controller when it has data.
            switch (ih.viewType){
                case 24:
                    iView.setThemeStyle(uiStyle);
                    break;
                case 40:
                    ((ONAGameDownloadItemView)convertView).setDownloadSource(ApkDownloadSource.VIDEO_DETAIL);
                    break;
                case 48: {
                    ONABusinessVoteListView voteListView = (ONABusinessVoteListView)convertView;
                    if (ih.data != null) {
                        ONABusinessVoteList buVoteListData = (ONABusinessVoteList)ih.data;
                        voteController.setVoteData(buVoteListData.appInfo, buVoteListData.voteLimit, buVoteListData.votedCount, buVoteListData.bottleCount, buVoteListData.dialogs, buVoteListData.sharePageAction, buVoteListData.mShareItem);
                        voteListView.setVoteController(voteController);
                    }
                    break;
                }
            }
            // The action listener is set last on every bound view, and is null if none was given.
            if(!dataSetFlag)iView.SetData(ih.data);
            iView.setOnActionListener(actionListener);
        }
        return convertView;
    }

    private void loadPosterColor(){
        ArrayList<VideoItemData> videoItems = detailMainModule.getVideoItemList();
        VideoItemData firstItem = null;
        // Nothing happens when the video list is null or empty. With a poster URL, gray is applied
        // at once and the image callbacks replace it later. Without a URL, getAdjustedColor(null)
        // is used.
        if(videoItems != null && videoItems.size() > 0) {
            firstItem = videoItems.get(0);
            if(firstItem != null && !TextUtils.isEmpty(firstItem.horizontalPosterImgUrl)){
                applyThemeColor(Color.GRAY);
                ImageCache.getInstance().loadImage(firstItem.horizontalPosterImgUrl, this);
            }else{
                applyThemeColor(BitmapUtils.getAdjustedColor(null));
            }
        }
    }

    private void applyThemeColor(int color){
        // Eight uppercase hex digits, alpha first: Color.GRAY, 0xFF888888, becomes "#FF888888".
        uiStyle.themeColor = String.format("#%08X", color);
        // Posted to the main looper so views are only touched there. Skipped once destroy has
        // nulled listView.
        if(listView != null)mainHandler.post(new ThemeRefreshTask(this));
    }

    //刷新适配器
    @Override
    public boolean handle(BusEvent ev) {
        if(ev != null) {
            // Only event type 101 is acted on: presenters are released, and an adapter clear is
            // posted when an adapter is set.
            switch(ev.getType()) {
                case 101:
                    AppLog.info("VideoDetailManager", "activity buildManager,clear and adapter");
                    release();
                        if(adapter != null)
                            mainHandler.post(new AdapterRefreshTask(this));
                    break;
            }
        }
        return false;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public void requestCompleted(ImageResult result) {
        // Success uses a color derived from the bitmap. Cancel and failure fall back to
        // getAdjustedColor(null), the same as a missing poster URL.
        applyThemeColor(BitmapUtils.getAdjustedColor(result.bitmap));
    }

    @Override
    public void requestCancelled(String url) {
        applyThemeColor(BitmapUtils.getAdjustedColor(null));
    }

    @Override
    public void requestFailed(String url) {
        applyThemeColor(BitmapUtils.getAdjustedColor(null));
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean hasNextPage,
                             boolean isIgnoreModelRefresh) {
        // Post-processing runs only for a VideoDetailModel result with a non-empty holder list,
        // and errCode is not examined here. Every result, from any model, still reaches the
        // forwarding step below.
        if (model instanceof VideoDetailModel && detailMainModule != null && !CommonUtils.isEmpty(detailMainModule.getItemHolders()) ) {
            ArrayList<ONAViewTools.ItemHolder> ihList = detailMainModule.getItemHolders();
            int size = ihList.size();
            boolean hasVideo = false;
            // Holders are scanned in list order, and each view type picks its own step; null
            // holders are skipped.
            for(int i = 0; i < size; ++i) {
                ONAViewTools.ItemHolder ih = ihList.get(i);
                if(ih != null) {
                    switch(ih.viewType) {
                        case 9:
                            // This only finds an existing toolbar presenter, because
                            // getOrCreateModule cannot create one; see updateToolbar.
                            DetailToolbarPresenter bar = (DetailToolbarPresenter)getOrCreateModule("Toolbar");
                            if(bar != null)bar.setToolbar((ONADetailsToolbar)ih.data);
                            break;
                        case 10:
                            // Records uiType under the list's dataKey for getCurrentUiType. A
                            // later list with the same key overwrites the earlier entry.
                            uiTypeMap.put(((ONADetailsVideoList)ih.data).dataKey, ((ONADetailsVideoList)ih.data).uiType);
                            break;
                        case 12:
                            IntroductionController introCtr = (IntroductionController)getOrCreateModule("DetailIntro");
                            if(introCtr != null) {
                                introCtr.setIntroductions(detailMainModule.getVideoIntroductions());
                            }
                            break;
                        case 13:
                            ONACommentWrite commentWrite = (ONACommentWrite)ih.data;
                            // An empty commentKey skips both the comment presenter and the toolbar
                            // index.
                            if(!TextUtils.isEmpty(commentWrite.commentKey)) {
                                DetailCommentController commentCtr = (DetailCommentController)getOrCreateModule("Comment");
                                if(commentCtr != null) {
                                    commentCtr.setCircleId(commentWrite.commentKey);
                                    commentCtr.bindCommentWrite(commentWrite, anchorView);
                                    commentCtr.reloadComments(dataModel.dataKey);
                                }
                                DetailToolbarPresenter toolbar = (DetailToolbarPresenter)getModule("Toolbar");
                                // The toolbar gets this holder's index i, so 5 when the
                                // comment-write row is the sixth holder.
                                if(toolbar != null)toolbar.setGroupIndex(i);
                            }
                            break;
                        case 24:
                            hasVideo = true;
                            break;
                        case 46:
                            ONADynamicPanel dynamicPanel = (ONADynamicPanel)ih.data;
                            DynamicPanelController dynamicCtr = null;
                            // The panel loads only when both its type and its dataKey are
                            // non-empty.
                            if(dynamicPanel != null && !TextUtils.isEmpty(dynamicPanel.type) && !TextUtils.isEmpty(dynamicPanel.dataKey)) {
                                if(dynamicCtr == null)dynamicCtr = (DynamicPanelController)getOrCreateModule("Dynamic");
                                if(dynamicCtr != null)
                                    dynamicCtr.loadDynamic(dynamicPanel.type, dynamicPanel.dataKey);
                            }
                            break;
                        case 67:
                            VipActionTipsPresenter vipTips = (VipActionTipsPresenter)getOrCreateModule(VipActionTipsPresenter.TAG);
                            if(vipTips != null)
                                vipTips.query();
                            break;
                        default:
                            break;
                    }
                }
            }
            // The theme color is derived once, after the whole scan, and only if some holder had
            // view type 24.
            if(hasVideo) {
                loadPosterColor();
            }
        }
        // Forwarded after the processing above, so the external listener sees presenters already
        // updated. Skipped while paused.
        if (activeListener != null) {
            activeListener.onLoadFinish(model, errCode, hasNextPage, isIgnoreModelRefresh);
        }
    }

    @Override
    public void onLoginFinish(boolean succeed, int loginType, int errCode, String reason) {
        // Only a successful login with errCode 0 notifies presenters, passing state 0; logout
        // below passes 1 under the same condition.
        if (errCode == 0 && succeed) {
            Set<Map.Entry<String, DetailBasePresenter>> modulesEntry = modules.entrySet();
            for(Map.Entry<String, DetailBasePresenter> entry : modulesEntry){
                if(entry != null && entry.getValue() != null)
                    entry.getValue().onStateChanged(0);
            }
        }
    }

    @Override
    public void onLogoutFinish(boolean succeed, int loginType, int errCode) {
        if (errCode == 0 && succeed) {
            Set<Map.Entry<String, DetailBasePresenter>> modulesEntry = modules.entrySet();
            for(Map.Entry<String, DetailBasePresenter> entry : modulesEntry){
                if(entry != null && entry.getValue() != null)
                    entry.getValue().onStateChanged(1);
            }
        }
    }

    @Override
    public void onLoginCancel(boolean isAutologin, int loginType) {
    }

    public VideoItemData findVideoItemByKey(String itemKey, boolean isCover) {
        // Returns null for an empty key or a missing main controller; otherwise delegates with the
        // isCover flag.
        if(!TextUtils.isEmpty(itemKey) && detailMainModule != null)
            return detailMainModule.findVideoItem(itemKey, isCover);
        return null;
    }
}
