/*
 * Hosts a live-stream page made of a TabHost and a ViewPager kept in step, a bottom comment input
 * board, an attent strip and gift, vote and float panels laid over the pages. onCreate looks up
 * the info and poll models by pid. onCreateView binds the views, applies LiveColorScheme colors
 * and calls refreshTabs. refreshTabs builds the tabs from the module list, picks the selected tab,
 * registers the model listeners and sets up the attent presenter and input board. The visibility
 * of the input board and split line is shared state that is recomputed on tab changes, panel
 * changes and in the helper classes, which read these package-private fields directly.
 */
package com.tencent.qqlive.ona.live.comments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.tencent.qqlive.ona.live.LiveAttentPresenter;
import com.tencent.qqlive.ona.live.LiveAttentView;
import com.tencent.qqlive.ona.live.LiveColorScheme;
import com.tencent.qqlive.ona.live.LiveModelCache;
import com.tencent.qqlive.ona.live.LivePopGiftPanel;
import com.tencent.qqlive.ona.live.LivePopRefreshListPanel;
import com.tencent.qqlive.ona.live.LivePopVotePanel;
import com.tencent.qqlive.ona.live.adapter.GiftAdapterCallback;
import com.tencent.qqlive.ona.live.adapter.LiveCommentAdapter;
import com.tencent.qqlive.ona.live.adapter.LiveTabPagerAdapter;
import com.tencent.qqlive.ona.live.model.LiveInfoModel;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.player.PlayerController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveTabModuleInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVideoItemData;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteOptionInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteSubject;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ToggleCallback;
import com.tencent.qqlive.ona.view.CommonInputBoard;
import com.tencent.qqlive.ona.view.LiveTabWidget;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.CustomerViewPager;
import com.tencent.qqlive.views.PullToRefreshViewPager;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Registered as its own page-change and tab-change listener, and passed as this to the pager
 * adapter and the comment adapter for their callbacks.
 */
public class LiveFragment extends LiveBaseFragment implements ViewPager.OnPageChangeListener,
        TabHost.OnTabChangeListener, ToggleCallback {
    private TabHost tabHost;
    private CustomerViewPager viewPager;
    private LiveTabPagerAdapter pagerAdapter;
    LiveTabWidget liveTabWidget;
    /** 在线人数的变化，新增跳数 */
    long viewerCount, lastViewerCount;
    CountDownTimer countDownTimer;
    /**
     * Target id for comments, copied from the first module whose modType is 2.
     */
    String dataKey = null;
    /** 互动tab的序号（从0开始，无互动为-1） */
    int interactionTabIndex = -1;
    View splitLine;
    LiveAttentView attentView;
    LivePopGiftPanel giftPanel;
    LivePopVotePanel votePanel;
    boolean attentHidden = false;  // 底部X币和向日葵隐藏标志位

    /**
     * Created at most once, lazily in refreshTabs. AttentPayCallback and onDestroy detach and
     * release it but do not clear this field.
     */
    LiveAttentPresenter attentPresenter = null;
    private LiveInfoModel liveInfoModel;
    /**
     * Stays -1 unless LiveColorScheme supplies a background color.
     */
    private int themeColor = -1;
    private GiftAdapterCallback giftCallback;
    // 间隔刷新任务
    Handler handler = new Handler(Looper.getMainLooper());
    long lastTime;
    ScheduleCountDownTask scheduleTask = new ScheduleCountDownTask(this);
    final Random random = new Random();
    /**
     * Registered in onCreate() and removed after the third successful load or in pauseUpdates.
     */
    protected LoadFinishListener loadFinishListener = new LiveLoadFinishListener(this);
    /**
     * Registered only when an interaction tab exists, and removed in onDestroy().
     */
    private LoadFinishListener modelLoadListener = new ModelLoadFinishListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null. refreshTabs consumes the tabId once and then clears it,
        // so later refreshes keep the user's current tab.
        tabId = getArguments().getString("tabId");
        // The info model drives the tabs, the vote and gift buttons and the attent strip. The poll
        // model supplies the live status and the online count.
        liveInfoModel = LiveModelCache.getLiveModel(pid);

        liveModel = LiveModelCache.getPollModel(pid, null);

        if (liveModel != null) {
            // Registered before any view exists, which is why LiveLoadFinishListener null-checks
            // attentView and inputBoard.
            liveModel.addListener(loadFinishListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MTAReport.reportUserEvent("video_jce_on_live_page", "pid", pid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ona_fragment_on_live_layout, container, false);
        tipsView = (CommonTipsView) view.findViewById(R.id.tip_view);
        splitLine = view.findViewById(R.id.split_line);
        // Shown later only when the attent strip or the input board is shown.
        splitLine.setVisibility(View.GONE);

        attentView = (LiveAttentView) view.findViewById(R.id.live_attent_view);

        tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        tabHost.setup();

        liveTabWidget = (LiveTabWidget) view.findViewById(R.id.live_tabs);
        liveTabWidget.setTabHost(tabHost);

        pagerAdapter = new LiveTabPagerAdapter(getChildFragmentManager(), pid);

        pagerAdapter.setHeaderCallback(this);
        pagerAdapter.setPageModel(this.actionCallback);
        // The adapter reports back to this fragment as header callback and page listener; the page
        // model is the base class's actionCallback.
        pagerAdapter.setPageListener(this);

        // ViewPager外层包装了一层PullToRefreshViewPager
        PullToRefreshViewPager pullToRefreshViewPager = (PullToRefreshViewPager) view.findViewById(R.id.pager);
        viewPager = (CustomerViewPager) pullToRefreshViewPager.getContentView();

        viewPager.setOffscreenPageLimit(2); // 预加载2个tab page
        viewPager.setTouchInterceptEnabled(true);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);

        // float panels
        floatPanel = (LivePopRefreshListPanel) view.findViewById(R.id.float_list_panel);
        bindFloatPanel();
        giftPanel = (LivePopGiftPanel) view.findViewById(R.id.float_gift_panel);
        giftPanel.setLiveId(pid);
        // giftCallback is handed to the panel only here, so setGiftCallback has to be called
        // before onCreateView for the panel to receive it.
        giftPanel.setGiftListener(giftCallback);
        votePanel = (LivePopVotePanel) view.findViewById(R.id.float_vote_panel);

        // 底部评论框
        inputBoard = (CommonInputBoard) view.findViewById(R.id.common_input_board);
        // Made visible later only by onTabChanged or AttentPayCallback, and only when the
        // interaction tab is current.
        inputBoard.setVisibility(View.GONE);

        // Color slot 0 gates all theming. When it is empty, the tab selected color, input board
        // background and attent styling stay at their defaults.
        String backgroundColor = LiveColorScheme.getColor(0);
        if (!TextUtils.isEmpty(backgroundColor)) {
            themeColor = Color.parseColor(backgroundColor);
            view.setBackgroundColor(themeColor);
            viewPager.setBackgroundColor(themeColor);
            tipsView.setBackgroundColor(themeColor);
            tipsView.setAllTextColors(Color.argb(70, 255, 255, 255));
            votePanel.setBackgroundColor(Color.parseColor(backgroundColor));

            String inputBgColor = LiveColorScheme.getColor(2);

            String tabSelectedColor = LiveColorScheme.getColor(3);
            // Whenever slot 0 is set, slot 3 must hold a parseable color, because Color.parseColor
            // throws IllegalArgumentException on an empty or malformed string.
            int selectedColor = Color.parseColor(tabSelectedColor);
            liveTabWidget.setSelectedTextColor(selectedColor);
            if (!TextUtils.isEmpty(inputBgColor)) {
                inputBoard.setBackgroundColor(Color.parseColor(inputBgColor));
                // 向日葵和X币的背景
                attentView.setBackgroundColor(Color.parseColor(inputBgColor));
            }
            attentView.setThemeStyle(LiveColorScheme.uiStyle);
            // Styled here only if the base class has already created the comment adapter.
            if (commentAdapter != null) {
                commentAdapter.setStyle(LiveColorScheme.uiStyle);
            }
        }

        // Runs last because refreshTabs touches every view bound above.
        refreshTabs();

        return view;
    }

    /**
     * The view is detached before the presenter is released, and the model callbacks and timer are
     * stopped before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (attentPresenter != null) {
            attentPresenter.setView(null);
            attentPresenter.release();
        }
        // modelLoadListener is only added by refreshTabs when an interaction tab exists;
        // loadFinishListener is removed separately below.
        if (liveModel != null && modelLoadListener != null) {
            liveModel.removeListener(modelLoadListener);
        }
        if (liveModel != null) {
            liveModel.removeListener(loadFinishListener);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 设置礼物面板的回调
     */
    public void setGiftCallback(GiftAdapterCallback callback) {
        this.giftCallback = callback;
    }

    /**
     * 根据tab数据刷新页面，无tab时隐藏tab、面板和输入框
     */
    private void refreshTabs() {
        // Either branch leaves a consistent layout. With modules, the tabs, pager and attent strip
        // are filled. With none, every overlay, input and tab view is hidden and playback is
        // started directly.
        if (liveInfoModel != null && !CommonUtils.isEmpty(liveInfoModel.getModuleList())) {
            liveTabWidget.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

            // 查找互动tab的序号
            interactionTabIndex = -1;
            ArrayList<LiveTabModuleInfo> moduleList = liveInfoModel.getModuleList();
            int size = moduleList.size();
            for (int i = 0; i < size; i++) {
                LiveTabModuleInfo info = moduleList.get(i);
                if (info != null && info.modType == 2) {
                    dataKey = info.dataKey;
                    interactionTabIndex = i;
                    break;
                }
            }

            // The adapter gets the new modules before the tab widget rebuilds its tabs, so tag
            // lookups through getTabPosition see the current list.
            pagerAdapter.setTabModules(moduleList);

            pagerAdapter.notifyDataSetChanged();

            int selected = -1;
            String tabIdFromIntent = null;
            // An explicit tabId from the arguments wins once and is then cleared. Otherwise the
            // tab host's current tag is reused, read before populateTabs rebuilds the tabs.
            if (tabId != null) {
                tabIdFromIntent = tabId;
                tabId = null;
            } else {
                tabIdFromIntent = tabHost.getCurrentTabTag();
            }
            selected = tabHost.getCurrentTab();

            liveTabWidget.populateTabs(moduleList);

            // A tag the adapter maps to -2 is treated as absent. In that case the previous index
            // is kept if it still fits the new list, otherwise tab 0 is used. Example: previous
            // index 4 with 3 modules falls back to 0.
            if (tabIdFromIntent != null && pagerAdapter.getTabPosition(tabIdFromIntent)!= -2) {
                tabHost.setCurrentTabByTag(tabIdFromIntent);
                // In this branch the listener is attached after the switch, so onTabChanged does
                // not run for it. The index branches attach it first.
                tabHost.setOnTabChangedListener(this);
            } else {
                if (selected < 0 || selected >= moduleList.size()) {
                    tabHost.setOnTabChangedListener(this);
                    tabHost.setCurrentTab(0);
                } else {
                    tabHost.setOnTabChangedListener(this);
                    tabHost.setCurrentTab(selected);
                }
            }
            // The pager and tab widget are synced explicitly here, whether or not onTabChanged
            // fired above.
            selected = tabHost.getCurrentTab();
            viewPager.setCurrentItem(selected);
            liveTabWidget.highlightTab(selected);

            if (interactionTabIndex >= 0) {
                // 有互动tab时，加载其model（含人数数据）
                if (liveModel == null) {
                    liveModel = LiveModelCache.getPollModel(pid, null);
                }

                if (liveModel != null) {
                    long viewerCount = liveModel.getOnlineNumber();
                    if (viewerCount > 0) {
                        // 根据liveModel来设定当前人数
                        this.viewerCount = viewerCount;
                        this.lastViewerCount = viewerCount;
                        liveTabWidget.setViewerCount(this.viewerCount);
                    }
                    // Added on every refresh that finds an interaction tab, and removed only in
                    // onDestroy.
                    liveModel.addListener(modelLoadListener);
                }
            }

            // loading view
            tipsView.setLoading(false);

            LiveVideoItemData itemData = liveInfoModel.getLiveItemData();

            // The strip is set up only while getLiveStatus() is below 3 and item data exists, and
            // at most once per fragment. Otherwise it stays hidden and attentHidden makes tab
            // changes hide the split line too.
            if (attentPresenter == null && liveInfoModel.getLiveStatus() < 3 && itemData != null) {
                attentPresenter = new LiveAttentPresenter(getActivity(), pid, itemData == null ? 0 : itemData.payStatus);

                attentView.setVideoAttentItem(liveInfoModel.getAttentItem());
                attentView.setData(itemData.payStatus, null, itemData.price,
                        itemData.vipPrice);

                // Pop events from the strip go to AttentPayCallback, which pauses the page and,
                // unless logged out, releases this presenter.
                attentView
                        .setOnLivePopEventListener(new AttentPayCallback(LiveFragment.this));
                // View and presenter are linked both ways; every teardown path unlinks both before
                // release.
                attentPresenter.setView(attentView);
                attentView.setLiveAttentController(attentPresenter);
                attentView.setVisibility(View.VISIBLE);

                splitLine.setVisibility(View.VISIBLE);
                attentHidden = false;
                attentView.fillDataToView();
            } else {
                attentView.setVisibility(View.GONE);
                attentHidden = true;
            }
            // actionCallback comes from the base class and may be null, as every use here checks.
            if (actionCallback != null) {
                actionCallback.onRefresh();
            }
            // Called on every refresh that has modules, so the input board's listeners and buttons
            // are rebound each time.
            setupInputBoard();
        } else {
            // The modules are empty or missing here. Every overlay is closed without animation,
            // and setDisplayed(true) comes before onRefresh so the stream plays with no tabs.
            floatPanel.hidePanel(false, false);
            giftPanel.hidePanel(false, false);
            votePanel.hidePanel(false);
            notifyLoading(false);
            splitLine.setVisibility(View.GONE);
            inputBoard.setVisibility(View.GONE);

            attentView.setVisibility(View.GONE);
            liveTabWidget.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);

            if (actionCallback != null) {
                actionCallback.setDisplayed(true);
                actionCallback.onRefresh();
                AppLog.info("TencentOnLiveFragment", "无tab情况下调用播放直播");
            }
        }
    }

    /**
     * 底部感言框的设置
     */
    private void setupInputBoard() {
        // Attached even without an interaction tab. CommentInputClickListener then sees
        // interactionTabIndex -1 and only shows a toast.
        inputBoard.setEditClickListener(new CommentInputClickListener(this));
        if (interactionTabIndex >= 0) {
            LiveVoteSubject voteData = liveInfoModel.getVoteSubject();
            // 根据投票数据决定input是否显示左侧按钮
            if (voteData != null && !CommonUtils.isEmpty(voteData.options) && voteData.options.size() > 1) {
                if (CommonUtils.isEmpty(voteData.voteOptionIds)
                        || TextUtils.isEmpty(voteData.voteOptionIds.get(0))) {
                    inputBoard.setLeftImageRes(R.drawable.default_badge,
                            new VoteOptionClickListener(this, voteData));
                } else {
                    LiveVoteOptionInfo optionInfo = liveInfoModel.getVoteOption(voteData.voteOptionIds
                            .get(0));
                    inputBoard.setLeftImageUrl(
                            optionInfo == null ? null : optionInfo.imageUrl, null);
                }
            }
            // 右侧按钮决定显示礼物
            if (liveInfoModel.isGiftUse()) {
                inputBoard.setRightImageRes(R.drawable.icon_gift_small,
                        new RetryClickListener(this));
            }
        } else {
            inputBoard.setVisibility(View.GONE);
        }
    }

    /**
     * 切换到互动tab并获取其fragment实例
     */
    final LiveChartRoomFragment getChartFragment() {
        // Returns null when there is no interaction tab, or when the adapter has no cached
        // fragment of type LiveChartRoomFragment at that index.
        if (interactionTabIndex >= 0) {
            // Switching only when needed avoids a redundant onTabChanged.
            if (tabHost.getCurrentTab() != interactionTabIndex) {
                tabHost.setCurrentTab(interactionTabIndex);
            }
            Fragment chartRoom = pagerAdapter.getCachedFragment(interactionTabIndex);
            if (chartRoom != null && chartRoom instanceof LiveChartRoomFragment) {
                return (LiveChartRoomFragment) chartRoom;
            }
        }
        return null;
    }

    final boolean isInteractionTabSelected() {
        // The tabHost null check lets helpers call this before onCreateView has run.
        return interactionTabIndex >= 0 && tabHost != null
                && tabHost.getCurrentTab() == interactionTabIndex;
    }

    // TabChangedListener
    @Override
    public void onTabChanged(String tabId) {
        // The panels are dereferenced without null checks; this listener is only registered from
        // refreshTabs, after onCreateView has bound them.
        int current = tabHost.getCurrentTab();
        // 使得tabhost与viewpager保持联动(不发生滑动动画)
        viewPager.setCurrentItem(current, false);
        liveTabWidget.highlightTab(current);
        if (inputBoard != null) {
            // The input board is shown only on the interaction tab with no overlay panel open.
            // When it is hidden, the split line goes too only if the attent strip is already
            // hidden, since the line also separates that strip.
            if ((interactionTabIndex >= 0 && interactionTabIndex == current)
                    && !floatPanel.isShown() && !giftPanel.isShown()
                    && !votePanel.isShown()) {
                inputBoard.setVisibility(View.VISIBLE);
                splitLine.setVisibility(View.VISIBLE);
            } else {
                inputBoard.setVisibility(View.GONE);
                if (attentHidden) {
                    splitLine.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        // Lets the tab widget follow the swipe offset between pages.
        liveTabWidget.onPageScrolled(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        // Child focus is blocked while the tab host is synced, so the tab switch does not pull
        // focus into the tab widget; the old setting is restored afterwards.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // This fires onTabChanged, which calls setCurrentItem on the same position without
        // animation, so the pager is not moved again.
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
        liveTabWidget.selectTab(position);
    }

    public boolean hideActivePanel() {
        // Closes at most one panel, checking float, gift and vote in that order with animation. It
        // returns whether a panel was closed, so the caller can tell if anything was dismissed.
        boolean hidden = true;
        if (floatPanel != null && floatPanel.isShown()) {
            floatPanel.hidePanel(true, true);
            notifyLoading(false);
        } else if (giftPanel != null && giftPanel.isShown()) {
            giftPanel.hidePanel(true, true);
            notifyLoading(false);
        } else if (votePanel != null && votePanel.isShown()) {
            votePanel.hidePanel(true);
            notifyLoading(false);
        } else {
            hidden = false;
        }
        return hidden;
    }

    @Override
    public void onFollowChanged(boolean isActor, String actorId, String actorName) {
        // The gift and vote panels and the input board are closed first, whatever the arguments.
        if (giftPanel != null && giftPanel.isShown()) {
            giftPanel.hidePanel(false, false);
            notifyLoading(false);
        }

        if (votePanel != null && votePanel.isShown()) {
            votePanel.hidePanel(false);
            notifyLoading(false);
        }

        inputBoard.setVisibility(View.GONE);
        if (attentHidden) {
            splitLine.setVisibility(View.GONE);
        }

        // An empty actor name or id stops after the hiding and leaves the comment adapter
        // untouched.
        if (TextUtils.isEmpty(actorName)) {
            return;
        }

        if (TextUtils.isEmpty(actorId)) {
            return;
        }

        if (commentAdapter != null) {
            // Commenting is enabled only when isActor is true, and the target switches from
            // dataKey to this actor.
            commentAdapter.setCommentEnabled(isActor);
            commentAdapter.setTargetId(actorId);
        }
        if (floatPanel != null) {
            // A fresh comment adapter is made for each follow change and bound to this actor, with
            // this fragment as both its comment callback and its action listener.
            liveCommentAdapter = new LiveCommentAdapter(getActivity(), actorId, actorName);
            liveCommentAdapter.setCommentCallback(this);
            liveCommentAdapter.setActionListener(this);
            String color = LiveColorScheme.getColor(0);
            // Slot 0 decides theming here too, as in onCreateView.
            if (!TextUtils.isEmpty(color)) {
                liveCommentAdapter.setThemeStyle(LiveColorScheme.uiStyle);
            }
            floatPanel.setVisibilityCallback(new LoadStateCallback(this));
            floatPanel.setCommentModel(liveCommentAdapter);
            // The float panel is reused to list the actor's comments; notifyLoading(true) pairs
            // with the notifyLoading(false) calls made when panels close.
            floatPanel.showPanel((String) null);
            notifyLoading(true);
        }
    }

    /**
     * Resumes the page fragments on every tick; pauseUpdates pauses them.
     */
    @Override
    public boolean onTick() {
        if (pagerAdapter != null) {
            // No-op before onCreateView, when the pager adapter does not exist yet.
            pagerAdapter.resumeFragments();
        }
        return false;
    }

    @Override
    public void pauseUpdates() {
        // After this, LiveLoadFinishListener gets no more loads, because loadFinishListener is
        // only added again in onCreate; modelLoadListener stays registered.
        if (liveModel != null) {
            liveModel.removeListener(loadFinishListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.pauseFragments();
        }
    }

    @Override
    public void onVideoChanged(PlayerController playerView, VideoInfo videoInfo) {

    }

    /**
     * 显示礼物面板
     */
    public void showGiftPanel() {
        // Float and vote panels are closed first so only the gift panel is open.
        MTAReport.reportUserEvent(
                "video_jce_gift_show", "eventfrom", "page");
        if (floatPanel != null && floatPanel.isShown()) {
            floatPanel.hidePanel(false, false);
            notifyLoading(false);
        }
        if (votePanel != null && votePanel.isShown()) {
            votePanel.hidePanel(false);
            notifyLoading(false);
        }

        // An already open gift panel is left alone; otherwise it is refreshed, its page source is
        // set to 1 and RefreshCallback becomes its visibility callback.
        if (giftPanel != null && !giftPanel.isShown()) {
            giftPanel.refresh();
            giftPanel.setPageSource(1);
            giftPanel.setVisibilityCallback(new RefreshCallback(this));
            notifyLoading(true);
        }
    }

    @Override
    public void onActorInfo(ActorInfo info) {
        // Actor info selects the actor directly, while onNameChanged passes only a name, which
        // makes the panel search for it.
        showActorGiftPanel(info, null);
    }

    @Override
    public void onNameChanged(String actorName) {
        showActorGiftPanel(null, actorName);
    }

    @Override
    public void onIndexChanged(int index) {
        if (giftPanel != null) {
            giftPanel.setPageSource(index);
        }
    }

    private void showActorGiftPanel(ActorInfo info, String name) {
        // Without actor info or a non-empty name nothing is shown and no event is reported.
        if (info == null && TextUtils.isEmpty(name)) {
            return;
        }

        MTAReport.reportUserEvent(
                "video_jce_gift_show", "eventfrom", "page");

        if (floatPanel != null && floatPanel.isShown()) {
            floatPanel.hidePanel(false, false);
            notifyLoading(false);
        }

        if (votePanel != null && votePanel.isShown()) {
            votePanel.hidePanel(false);
            notifyLoading(false);
        }

        if (giftPanel != null) {
            if (info != null) {
                giftPanel.selectActor(info);
            } else {
                giftPanel.searchActor(name);
            }
            // Unlike showGiftPanel, the panel is driven even if it is already open, and
            // RetryCallback replaces the visibility callback.
            giftPanel.setVisibilityCallback(new RetryCallback(this));

            notifyLoading(true);
        }
    }

    @Override
    public void onEnabledChanged(boolean isEnabled) {
        if (liveTabWidget != null) {
            // Skipped before onCreateView has bound the tab widget.
            liveTabWidget.setRedPointVisible(isEnabled);
        }
    }

    public void loadAttentState() {
        // No-op until refreshTabs has created the presenter, which happens only while the live
        // status is below 3.
        if (attentPresenter != null) {
            attentPresenter.loadAttentState();
        }
    }
}
