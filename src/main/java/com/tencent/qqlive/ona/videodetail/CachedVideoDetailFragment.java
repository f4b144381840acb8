/*
 * A cacheable video-detail screen whose layout can be inflated ahead of use and whose views are
 * wired up on the main thread. ensureView inflates the layout, posts InitViewsTask to the main
 * looper and waits on the fragment's monitor until initViews has finished. Callers then connect a
 * VideoDetailManager and a load listener through attachAdapter, push data with setAdapterData, and
 * report each load through updateLoadedView, which switches between the tip view and the list. The
 * player is created in initViews and attached to or detached from the activity with the lifecycle.
 * When an initialised fragment's view is detached, the fragment returns itself to the video detail
 * cache task.
 */
package com.tencent.qqlive.ona.videodetail;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.tencent.qqlive.cache.CacheTask;
import com.tencent.qqlive.cache.TaskFactory;
import com.tencent.qqlive.cache.TaskFactory.TaskTag;
import com.tencent.qqlive.cache.detail.VideoDetailCacheTask;
import com.tencent.qqlive.cache.fragment.CacheFragment;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.player.PlayerController;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.view.PlayerRotationLock;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.PullToRefreshExpandableListView;
import com.tencent.tvoem.R;

public class CachedVideoDetailFragment extends CacheFragment implements
        ViewStub.OnInflateListener {

    /**
     * Created in initViews on the main thread and null until then, which is why onAttach and
     * onDestroy check it.
     */
    protected PlayerController player;
    /**
     * Bound to the main looper so that ensureView, running on whatever thread calls it, can hand
     * view setup to the UI thread.
     */
    protected Handler uiHandler = new Handler(Looper.getMainLooper());

    protected CommonTipsView tipView;
    protected View slideCommentLayout;
    protected PullToRefreshExpandableListView refreshListView;
    protected PlayerRotationLock playerRotationLock;
    protected ExpandableListView expandableListView;
    protected VideoDetailAdapter adapter;
    protected ViewStub liveGiftStub;
    protected View liveGiftCancel;
    protected View liveGiftLayout;

    /**
     * Filled only by onInflate once the live-gift stub is inflated, so getWebView returns null
     * before that.
     */
    private WebView webView;

    /**
     * Set true only when every step of initViews completes; onViewDetached checks it before
     * returning the fragment to the cache task.
     */
    private boolean viewInitialized = false;

    /**
     * Passed to the PlayerController built in initViews; an override changes the type the player
     * is built with.
     */
    protected UIType getUiType(){
        return UIType.Vod;
    }

    public boolean isViewInitialized() {
        return viewInitialized;
    }

    /**
     * Runs on the main thread through InitViewsTask, after createView has set view. Any Throwable
     * is logged and swallowed, so a failure part-way leaves the later fields null and
     * viewInitialized false instead of crashing.
     */
    protected void initViews() {
        AppLog.info("CachedVideoDetailFragment", "init view:" + this + ",mPlayer:" + player);
        try {
            tipView = (CommonTipsView) view.findViewById(R.id.tip_view);
            // Starts with the loading state off; showLoadingView turns it on.
            tipView.setLoading(false);
            playerRotationLock = (PlayerRotationLock) view.findViewById(R.id.player_rotation);
            refreshListView = (PullToRefreshExpandableListView) view
                    .findViewById(R.id.video_detail_main_listview);
            // Pull-down refresh is off and load-more is on; updateLoadedView still ends both the
            // header and the footer refresh states.
            refreshListView.setPullEnabled(false);
            refreshListView.setLoadMoreEnabled(true);
            expandableListView = (ExpandableListView) refreshListView.getContentView();
            // Every group click is consumed, so groups expanded by updateLoadedView cannot be
            // collapsed by the user.
            expandableListView.setOnGroupClickListener(new GroupClickBlocker(this));
            // Adds a blank spacer above the list, with its height read from the spacedp_15 styled
            // attribute.
            FrameLayout space = new FrameLayout(QQLiveApplication.getAppContext());
            space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils
                    .getStyledDimensionPixelSize(new int[] { R.attr.spacedp_15 }, 30)));
            refreshListView.addListHeaderView(space);
            adapter = new VideoDetailAdapter();
            refreshListView.setListAdapter(adapter);
            slideCommentLayout = view.findViewById(R.id.slide_comment_layout);
            slideCommentLayout.setVisibility(View.GONE);
            // Built with the application context; onAttach later attaches it to the hosting
            // activity.
            player= new PlayerController(QQLiveApplication.getAppContext(), view, getUiType());
            liveGiftStub = (ViewStub) view.findViewById(R.id.live_gift_webview);
            // The fragment listens for the stub's inflation so onInflate can capture the WebView.
            liveGiftStub.setOnInflateListener(this);
            liveGiftCancel = view.findViewById(R.id.live_gift_cancel);
            liveGiftLayout = view.findViewById(R.id.live_gift_layout);

            viewInitialized = true;
        } catch (Throwable t) {
            AppLog.logExceptionWithMessage("CachedVideoDetailFragment", t, "init view");
        }
    }

    /**
     * Reverses the context and listener parts of attachAdapter. Does nothing if initViews never
     * created the adapter.
     */
    public void clearAdapterListeners(){
        if(adapter != null){
            adapter.setContext(null);
            adapter.setLoadListener(null);
        }
    }

    /**
     * Requires initViews to have created the adapter, which is used here without a null check. A
     * null manager is still passed to setDataProvider but skips the manager-side wiring of the
     * adapter and the comment anchor view.
     */
    public void attachAdapter(Context context, VideoDetailManager mModel, DetailLoadListener listener){
        AppLog.info("CachedVideoDetailFragment", "attachAdapter:" + this);
        adapter.setContext(context);
        adapter.setDataProvider(mModel);
        if(mModel!=null){
            mModel.setAdapter(adapter);
            mModel.setCommentAnchorView(slideCommentLayout);
        }
        adapter.setLoadListener(listener);
    }

    public ViewStub getLiveGiftStub() {
        return liveGiftStub;
    }

    public View getLiveGiftLayout() {
        return liveGiftLayout;
    }

    public View getLiveGiftCancel() {
        return liveGiftCancel;
    }

    public WebView getWebView() {
        return webView;
    }

    public PlayerController getPlayer(){
        return player;
    }

    public CommonTipsView getTipView() {
        return tipView;
    }

    public View getSlideCommentLayout() {
        return slideCommentLayout;
    }

    public PullToRefreshExpandableListView getRefreshListView() {
        return refreshListView;
    }

    public PlayerRotationLock getPlayerRotationLock() {
        return playerRotationLock;
    }

    public ExpandableListView getExpandableListView() {
        return expandableListView;
    }

    @Override
    public void onAttach(Activity activity) {
        AppLog.info("CachedVideoDetailFragment", "onAttach:" + this + ",mPlayer:" + player);
        super.onAttach(activity);
        // player is null until initViews has run, so an attach that comes before the views are
        // built skips the player.
        if (player != null) {
            player.attachToContext(activity);
            player.showMenu();
        }
    }

    @Override
    public void onResume() {
        AppLog.info("CachedVideoDetailFragment", "onResume:" + this);
        super.onResume();
        // Rebinds the list rows on each resume.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        AppLog.info("CachedVideoDetailFragment", "onDestroy:" + this);
        // Releases the adapter and detaches the player before super.onDestroy. Each step is
        // skipped when initViews never created that object.
        if (adapter != null) {
            adapter.release();
        }
        if (player != null) {
            player.detachContext();
            player.hideMenu();
        }
        super.onDestroy();
    }

    // Inflates the layout here, then blocks until the main thread has initialised the views.
    @Override
    public synchronized void ensureView() {
        AppLog.info("CachedVideoDetailFragment", "preLoadView:" + this);
        // Inflation runs on the calling thread; only initViews is sent to the main thread.
        view = createView();

        uiHandler.post(new InitViewsTask(this));
        try {
            // The method holds the fragment's monitor from entry, so InitViewsTask's synchronized
            // notifyAll cannot run until wait releases it, and the wake-up is not lost. An
            // interrupt ends the wait early, with the views possibly not yet initialised.
            wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View createView() {
        AppLog.info("CachedVideoDetailFragment", "inflateView:" + this + ",mPlayer:" + player);
        // Inflates with the application context and a null parent, so the view is not attached to
        // any container here.
        return LayoutInflater.from(QQLiveApplication.getAppContext()).inflate(
                R.layout.ona_activity_cached_video_detail_fragment,
                null);
    }

    @Override
    protected void onViewDetached() {
        AppLog.info("CachedVideoDetailFragment", "onFragmentRecycle:" + this + ",mPlayer:" + player);
        // Only an initialised fragment is handed back for reuse. If the task registered for
        // VideoDetail is not a VideoDetailCacheTask, nothing happens.
        if (isViewInitialized()) {
            CacheTask task = TaskFactory.getInstance().getTask(TaskTag.VideoDetail);
            if (task instanceof VideoDetailCacheTask) {
                ((VideoDetailCacheTask) task).recycle(this);
            }
        }
    }

    /**
     * Requires initViews to have run. It hides the list and turns on the tip view's loading state
     * until updateLoadedView settles the result.
     */
    public void showLoadingView () {
        AppLog.info("CachedVideoDetailFragment", "showLoadingView:" + this);
        tipView.setLoading(true);
        refreshListView.setVisibility(View.GONE);
    }


    /**
     * Ignored when the adapter was never created.
     */
    public void setAdapterData(DelayedLoadModel model, boolean isFullData){
        if(adapter!=null){
            adapter.onDataChanged(model, isFullData);
        }
    }
    public boolean isAdapterReady(){
        return adapter != null ? adapter.isDataEmpty() : true;
    }

    /**
     * Returns true only when errCode is 0 and hasPreviousData is false. Example: errCode 0,
     * isFullData true and hasPreviousData false ends both refresh states, hides the loading tip,
     * shows the list, expands every group, scrolls to the top and returns true. The same call with
     * isFullData false only ends the footer state and still returns true. errCode 0 with
     * hasPreviousData true hides the list, shows the no-previous-data message and returns false.
     */
    public boolean updateLoadedView(int errCode, boolean isFullData, boolean hasMorePage,
                                    boolean hasPreviousData) {
        AppLog.verbose("CachedVideoDetailFragment", "updateLoadedView:" + this);
        boolean retVal = false;
        // The header refresh state ends only for full-data loads. A resumed fragment that is still
        // refreshing its header also resets its saved position and updates its pop view.
        if (isFullData) {
            if(refreshListView.isHeaderRefreshing() && isResumed()) {
                refreshListView.resetSavedPosition();
                refreshListView.updatePopView();
            }
            refreshListView.stopRefresh(hasMorePage, errCode);
        }
        // The footer refresh state ends on every call, whatever the error code.
        refreshListView.onFooterRefreshComplete(hasMorePage, errCode);
        if (errCode == 0) {
            if (!hasPreviousData) {
                if (isFullData) {
                    tipView.setLoading(false);
                    refreshListView.setVisibility(View.VISIBLE);
                    if (adapter != null && expandableListView != null) {
                        int count = adapter.getGroupCount();
                        for (int i = 0; i < count; i++) {
                            expandableListView.expandGroup(i);
                        }
                    }
                    refreshListView.scrollToPositionDelayed(0, 0);
                }
                retVal = true;
            } else {
                refreshListView.setVisibility(View.GONE);
                tipView.setMessage(getString(R.string.error_info_json_parse_no_pre));
            }
        } else {
            // On error, the screen switches to the message only when the tip view is showing or
            // hasPreviousData is set. Otherwise the list is left as it is and false is returned.
            if ((tipView.getVisibility() == View.VISIBLE) || hasPreviousData) {
                refreshListView.setVisibility(View.GONE);
                // The message includes the error code. It uses the network text when
                // ErrorCodeRange accepts the code and the parse text otherwise.
                if (ErrorCodeRange.isInRange(errCode)) {
                    tipView.setMessage(getString(R.string.error_info_network_no,
                            errCode));
                } else {
                    tipView.setMessage(getString(R.string.error_info_json_parse,
                            errCode));
                }
                retVal = false;
            }
        }
        return retVal;
    }

    public void completeRefresh() {
        // Ends the header refresh with no more pages and error code 0.
        refreshListView.stopRefresh(false, 0);
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        // The inflated root is cast to WebView, so the stub's layout must have a WebView as its
        // root.
        webView = (WebView) inflated;
    }

}
