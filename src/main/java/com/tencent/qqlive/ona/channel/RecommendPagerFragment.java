/*
 * Hosts the recommend tab: a top channel TabHost, an optional sub-channel TabHost and a ViewPager
 * whose pages are the adapter's flat list of channels. The adapter loads channels and calls back
 * onPlaybackStateChanged, which either shows an error tip or rebuilds the top tabs and applies any
 * channel requested earlier through selectChannel. Tab taps arrive in onTabChanged and move the
 * pager; swipes arrive in onPageScrolled and onPageSelected and move the indicators and tabs back,
 * with the pageSelecting and tabSelectPending flags telling each side whether the change came from
 * the other. Two floating tips push the pager down by tipsOffset each while visible, and every
 * channel change is reported through reportChannelSwitch.
 */
package com.tencent.qqlive.ona.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.tencent.qqlive.ona.activity.ChannelPagerActivity;
import com.tencent.qqlive.ona.activity.HomeActivity;
import com.tencent.qqlive.ona.activity.RecommendSinglePagerActivity;
import com.tencent.qqlive.ona.adapter.ChannelFragmentAdapter;
import com.tencent.qqlive.ona.adapter.ChannelLocation;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.startheme.StarThemeManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.utils.SerializableMap;
import com.tencent.qqlive.ona.view.NewChannelTipsView;
import com.tencent.qqlive.ona.view.XiaomeiTipView;
import com.tencent.qqlive.tad.data.ChannelAdLoader;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.CustomerViewPager;
import com.tencent.qqlive.views.HorizontalScrollNav;
import com.tencent.qqlive.views.PullToRefreshViewPager;
import com.tencent.qqlive.views.SubHorizontalScrollNav;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 * 推荐tab的主体Fragment
 */
public class RecommendPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        TabHost.OnTabChangeListener, PlaybackListener {
    /**
     * Channel id waiting to be selected; set by the constructor, setChannel and selectChannel, and
     * cleared once applied (or set to empty after opening a separate activity), so onCreateView
     * and the load callback do not apply it twice.
     */
    private String channelToSelect = null;
    private String channelTitle = null;
    private int searchType = 0;
    /**
     * 0 enables the edit tip and the floating tips in initTabs; 1 makes onStart and onStop report
     * hotspot visits and makes onResume also resume the sub tab's child fragment.
     */
    private int channelType = 0;
    /**
     * Becomes true at the first load callback of any type; until then selectChannel keeps
     * reposting itself every 200 ms.
     */
    private boolean dataReady = false;

    /**
     * Vertical shift added to the pager, and to the Xiaomei tip, for each floating tip shown; read
     * from the spacedp_50 theme attribute with 100 as the second argument.
     */
    private static final int tipsOffset = DisplayUtils.getStyledDimensionPixelSize(
            new int[]{R.attr.spacedp_50}, 100);

    private ChannelListItem currentChannel;
    private ChannelListItem currentSubChannel;
    private ArrayList<ChannelListItem> subChannels;

    public RecommendPagerFragment() {
    }

    public RecommendPagerFragment(String channelId, String title, int searchType, int channelType) {
        this.channelToSelect = channelId;
        this.channelTitle = title;
        this.searchType = searchType;
        this.channelType = channelType;
        AppLog.info("RecommendPagerFragment", "channelId="+channelId+";channelTitle="+title+";searchType="+searchType+";channelType="+channelType);
    }

    public void setChannel(String channelId, String title, int searchType) {
        this.channelToSelect = channelId;
        this.channelTitle = title;
        this.searchType = searchType;
    }

    /**
     * Kept across onDestroyView and onCreateView, so the inflated hierarchy and the adapter are
     * built only once per fragment instance.
     */
    private View contentView;
    TabHost channelTabHost;
    HorizontalScrollNav channelNav;

    private TabHost subTabHost;
    private SubHorizontalScrollNav subChannelNav;

    CustomerViewPager contentPager;
    private PullToRefreshViewPager refreshPager;

    CommonTipsView tipView;
    private XiaomeiTipView xiaomeiTip;
    private NewChannelTipsView newChannelTip;

    ChannelFragmentAdapter pagerAdapter;
    GestureDetector gestureDetector;
    private Handler handler;
    /**
     * Result of the last channelNav.updateChannels call; false makes updateTopChannels stop before
     * selecting any tab.
     */
    private boolean hasChannels;

    /**
     * Static, so the watch-record poster tip is considered at most once per process, across every
     * instance of this fragment.
     */
    private static boolean starThemeShown = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view is detached from its old container because a view can have only one
        // parent; re-adding it in the next onCreateView would otherwise fail.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
    }

    /**
     * Rebuilds the top tabs after a load, keeping the previous selection when possible, then
     * realigns the pager, both indicators and the sub tabs to that tab.
     */
    protected void updateTopChannels() {
        // 获取tab页签
        final String currentTag = channelTabHost.getCurrentTabTag();
        // Tag and index are captured before updateChannels replaces the tabs, because they are
        // needed to restore the selection afterwards.
        final int currentPos = channelTabHost.getCurrentTab();
        ArrayList<ChannelListItem> topChannels = pagerAdapter.getTopChannels();
        hasChannels = channelNav.updateChannels(topChannels);
        if (!hasChannels) {
            return;
        }
        // When the old tag is null or indexOfTopChannel returns -2 for it, the old index is kept
        // if still inside the new list, else tab 0 is chosen; e.g. old index 5 with 4 channels
        // selects tab 0.
        if (currentTag == null || pagerAdapter.indexOfTopChannel(currentTag) == -2) {
            if (currentPos >= 0 && currentPos < topChannels.size()) {
                channelTabHost.setOnTabChangedListener(this);
                channelTabHost.setCurrentTab(currentPos);
            } else {
                channelTabHost.setOnTabChangedListener(this);
                channelTabHost.setCurrentTab(0);
            }
        } else {
            channelTabHost.setCurrentTabByTag(currentTag);
            channelTabHost.setOnTabChangedListener(this);
        }

        channelNav.onTabScrolled(channelTabHost.getCurrentTab(), 0);
        pagerAdapter.notifyDataSetChanged();
        pagerAdapter.setEditMode(true);

        // Stores the nav's measured height in CommonUtils for other code to read.
        measureChannelNav();
        contentPager.setCurrentItem(channelTabHost.getCurrentTab(), false);
        channelNav.ensureCurrentTabVisible();
        // tabSelectPending forces onPageSelected to resync tabs even when the index is unchanged,
        // and onPageSelected is called directly since setCurrentItem to the current index does not
        // dispatch it.
        tabSelectPending = true;
        onPageSelected(channelTabHost.getCurrentTab());
        // Only the current tab view forwards touches for double taps, so binding must follow every
        // selection change.
        bindChannelTabTouch();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener(this));
    }

    /**
     * Attaches a touch forwarder to whichever top tab is selected now; tab views bound earlier
     * keep their listener.
     */
    private void bindChannelTabTouch() {
        View view = channelTabHost.getCurrentTabView();
        if (view != null) {
            view.setOnTouchListener(new ChannelTabTouchListener(this));
        }
    }

    /**
     * Single listener for the sub tab host, installed by setSubChannels each time the list
     * changes.
     */
    private TabHost.OnTabChangeListener subTabChangeListener = new ChannelTabChangeListener(this);

    final void bindSubTabTouch() {
        View view = subTabHost.getCurrentTabView();
        if (view != null) {
            view.setOnTouchListener(new SubChannelTabTouchListener(this));
        }
    }

    /**
     * Compares by reference, so passing the same list object again does nothing; a new list
     * rebuilds the sub nav, records its height (0 while the sub tab host is hidden) and rebinds
     * the tab listener and touch forwarder.
     */
    protected void setSubChannels(ArrayList<ChannelListItem> mSubChannels) {
        if (subChannels != mSubChannels) {
            subChannelNav.setChannels(mSubChannels);
            if (subTabHost.getVisibility() == View.VISIBLE) {
                measureSubNav();
            } else {
                CommonUtils.setSubNavHeight(0);
            }
            subChannels = mSubChannels;
            subTabHost.setOnTabChangedListener(subTabChangeListener);
            bindSubTabTouch();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null when isAdded() is false or there is no activity.
        if (isAdded() && getActivity() != null) {
            // The view and adapter are made only on the first call; later calls reattach the
            // existing adapter and give it the current child fragment manager.
            if (contentView == null) {
            	contentView = LayoutInflater.from(QQLiveApplication.appContext).inflate(R.layout.fragment_salon_pager, container, false);
                initTipView(contentView);
                initTabs(contentView);
                // 创建数据适配器
                pagerAdapter = new ChannelFragmentAdapter(getChildFragmentManager(), channelType);
                AppLog.info("RecommendPagerFragment", "getChildFragmentManager()=" + getChildFragmentManager());
                contentPager.setAdapter(pagerAdapter);
                pagerAdapter.setLoadListener(this);
                // refresh starts loading; results arrive in onPlaybackStateChanged because this
                // fragment is the load listener, and the pager stays hidden until then.
                pagerAdapter.refresh();
            } else {
                contentPager.setAdapter(pagerAdapter);
                pagerAdapter.setFragmentManager(getChildFragmentManager());
                // A selection requested while the view was gone is applied on re-creation.
                if (!TextUtils.isEmpty(channelToSelect)) {
                    selectChannel(channelToSelect, channelTitle, searchType);
                }
            }
            // Rebuilt on every view creation, before any tab touch can be forwarded to it.
            initGestureDetector();
            return contentView;
        }
        return null;
    }

    @Override
    public void onResume() {
        // Floating tips and the posted nav re-sync apply only when hosted in HomeActivity.
        if (getActivity() instanceof HomeActivity) {
            showNewChannelFloat();
            showPosterTip();
            if (getUserVisibleHint()) {
                channelNav.post(new NavScrollRunnable(this));
            }
        }
        // Among the adapter's child fragments, only the first whose channel id equals the selected
        // top tab's tag gets onParentResume.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0 && channelTabHost != null
                && channelTabHost.getCurrentTab() != -1 && pagerAdapter.chapterFragments.size() > 0) {
            String currentChannelName = channelTabHost.getCurrentTabTag();
            for (int i = 0; i < pagerAdapter.chapterFragments.size(); i++) {
                BaseFragment f = pagerAdapter.chapterFragments.valueAt(i);
                if (f != null && currentChannelName.equals(f.getChannelId())) {
                    f.onParentResume();
                    break;
                }
            }
        }
        // For channelType 1 the same is done for the selected sub tab's tag, so a second fragment
        // may be resumed.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0 && subTabHost != null
                && channelType == 1 && subTabHost.getCurrentTab() != -1
                && pagerAdapter.chapterFragments.size() > 0) {
            String currentChannelName = subTabHost.getCurrentTabTag();
            for (int i = 0; i < pagerAdapter.chapterFragments.size(); i++) {
                BaseFragment f = pagerAdapter.chapterFragments.valueAt(i);
                if (f != null && currentChannelName.equals(f.getChannelId())) {
                    f.onParentResume();
                    break;
                }
            }
        }
        super.onResume();
    }

    private void initTipView(View contentView) {
        tipView = (CommonTipsView) contentView.findViewById(R.id.tip_view);
        tipView.setOnClickListener(new RetryClickListener(this));
    }

    private void initTabs(View contentView) {
        channelTabHost = (TabHost) contentView.findViewById(android.R.id.tabhost);
        channelTabHost.setup();
        channelTabHost.setOnTabChangedListener(this);

        channelNav = (HorizontalScrollNav) contentView.findViewById(R.id.navChannelView);
        channelNav.setTabHost(channelTabHost);

        subTabHost = (TabHost) contentView.findViewById(R.id.my_tabhost);
        subTabHost.setup();
        subChannelNav = (SubHorizontalScrollNav) contentView.findViewById(R.id.subNavChannelView);
        subChannelNav.setTabHost(subTabHost);

        refreshPager = (PullToRefreshViewPager) contentView.findViewById(R.id.pager);
        contentPager = (CustomerViewPager) refreshPager.getContentView();
        contentPager.setTouchInterceptEnabled(true);
        // Hidden until the first non-empty load makes it visible in onPlaybackStateChanged.
        contentPager.setVisibility(View.GONE);
        contentPager.setOnPageChangeListener(this);

        // Only channelType 0 gets the edit tip and the two floating tips; for other types
        // newChannelTip and xiaomeiTip stay null and the tip methods leave them alone.
        if (channelType == 0) {
            channelNav.setEditTipVisible(true);
            channelNav.setEditTipClickListener(new RefreshClickListener(this));
            newChannelTip = (NewChannelTipsView) contentView.findViewById(R.id.pop_new_channel);
            initNewChannelTip();

            xiaomeiTip = (XiaomeiTipView) contentView.findViewById(R.id.pop_xiaomei);
            initXiaomeiTip();
        } else {
            channelNav.setEditTipVisible(false);
        }
    }

    private void initXiaomeiTip() {
        if (xiaomeiTip != null) {
            xiaomeiTip.setTipClickListener(new WatchRecordClickListener(this));
            xiaomeiTip.setVisibility(View.GONE);
        }
    }

    private void initNewChannelTip() {
        if (newChannelTip != null) {
            newChannelTip.setClickCallback(new ChannelTipsHandler(this));
            newChannelTip.setVisibility(View.GONE);
        }
    }

    /**
     * Offers the Xiaomei tip for the latest watch record: the record needs a poster action url,
     * StarThemeManager must decline its own recommendation, and the tip's flag must be unset; the
     * tip is then scheduled to hide after 5000 ms.
     */
    private void showPosterTip() {
        StarThemeManager manager = StarThemeManager.getInstance();
        if (!RecommendPagerFragment.starThemeShown) {
            WatchRecord record = WatchRecordModel.getInstance().getLatestRecord();
            if (record != null && record.poster != null && record.poster.action != null
                    && !TextUtils.isEmpty(record.poster.action.url)) {
                manager.setWatchRecord(record);

                if (!manager.shouldShowRecommend(getActivity())) {
                    if (xiaomeiTip != null) {
                        if (!xiaomeiTip.isFlag()) {
                            xiaomeiTip.setWatchRecord(record);
                            showXiaomeiTip();
                            new Handler().postDelayed(new HideTipsTask(this), 5000);
                        }
                    }
                }
            }
        }

        // Set even when nothing was shown, so later resumes skip the whole check.
        RecommendPagerFragment.starThemeShown = true;
    }

    /**
     * Shows the tip for the pinned model's pending channel only if bindChannel accepts it, reports
     * the display, and schedules NewChannelTipHider 5000 ms later.
     */
    private void showNewChannelFloat() {
        if (newChannelTip == null) {
            return;
        }
        ChannelListItem item = ModelCacheFactory.getPinnedInfoModel().getPendingItem();
        if (item != null) {
            if (!newChannelTip.bindChannel(item)) {
                return;
            }
            showNewChannelTip();
            MTAReport.reportUserEvent("NEW_CHANNEL_TIPS_FLOAT",
                    "showNewChannelTipsView", item.id);
            new Handler().postDelayed(new NewChannelTipHider(this), 5000);
        }
    }

    /**
     * Undoes the pager shift made by showXiaomeiTip and sets the tip's flag, which stops
     * showPosterTip from showing it again.
     */
    final void hideXiaomeiTip() {
        if (xiaomeiTip != null && xiaomeiTip.getVisibility() == View.VISIBLE) {
            if (refreshPager != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshPager
                        .getLayoutParams();
                params.topMargin -= tipsOffset;
                // The alignment rules are set again with each margin change so the pager stays
                // anchored below the sub tab host.
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.BELOW, R.id.my_tabhost);
                refreshPager.setLayoutParams(params);
            }
            xiaomeiTip.setFlag(true);
            xiaomeiTip.setVisibility(View.GONE);
        }
    }

    /**
     * Removes one tipsOffset from the pager and, if the Xiaomei tip is showing, from that tip too,
     * reversing showNewChannelTip.
     */
    final void hideNewChannelTip() {
        if (newChannelTip == null || newChannelTip.getVisibility() != View.VISIBLE) {
            return;
        }
        if (xiaomeiTip != null && xiaomeiTip.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) xiaomeiTip
                    .getLayoutParams();
            params.topMargin -= tipsOffset;
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.BELOW, R.id.my_tabhost);
            xiaomeiTip.setLayoutParams(params);
        }
        if (refreshPager != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshPager
                    .getLayoutParams();
            params.topMargin -= tipsOffset;
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.BELOW, R.id.my_tabhost);
            refreshPager.setLayoutParams(params);
        }
        newChannelTip.setVisibility(View.GONE);
    }

    /**
     * The early return on an already visible tip keeps the offset from being added twice. Each
     * visible tip adds one tipsOffset to the pager; with both shown the pager is 2 × tipsOffset
     * lower and the Xiaomei tip sits one tipsOffset lower.
     */
    private void showXiaomeiTip() {
        if (xiaomeiTip == null || xiaomeiTip.getVisibility() == View.VISIBLE) {
            return;
        }
        xiaomeiTip.setVisibility(View.VISIBLE);
        if (newChannelTip != null && newChannelTip.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) xiaomeiTip
                    .getLayoutParams();
            params.topMargin += tipsOffset;
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.BELOW, R.id.my_tabhost);
            xiaomeiTip.setLayoutParams(params);
        }
        if (refreshPager != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshPager
                    .getLayoutParams();
            params.topMargin += tipsOffset;
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.BELOW, R.id.my_tabhost);
            refreshPager.setLayoutParams(params);
        }
    }

    /**
     * Mirrors showXiaomeiTip: the Xiaomei tip is pushed down only if already visible, so both
     * orders of appearance give the same final margins.
     */
    private void showNewChannelTip() {
        if (newChannelTip == null || newChannelTip.getVisibility() == View.VISIBLE) {
            return;
        }
        newChannelTip.setVisibility(View.VISIBLE);
        if (xiaomeiTip != null && xiaomeiTip.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) xiaomeiTip
                    .getLayoutParams();
            params.topMargin += tipsOffset;
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.BELOW, R.id.my_tabhost);
            xiaomeiTip.setLayoutParams(params);
        }
        if (refreshPager != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshPager
                    .getLayoutParams();
            params.topMargin += tipsOffset;
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.BELOW, R.id.my_tabhost);
            refreshPager.setLayoutParams(params);
        }
    }

    private void measureChannelNav() {
        // measure(0, 0) passes UNSPECIFIED specs for both dimensions, so the height is the nav's
        // natural height rather than one limited by its parent.
        channelNav.measure(0, 0);
        CommonUtils.setChannelNavHeight(channelNav.getMeasuredHeight());
    }

    private void measureSubNav() {
        subTabHost.measure(0, 0);
        CommonUtils.setSubNavHeight(subTabHost.getMeasuredHeight());
    }

    @Override
    public void onPlaybackStateChanged(int type, boolean loadingStateChanged,
                                       boolean isLoading, boolean isEmpty) {
        // Set on every callback, failures included, which lets pending selectChannel retries
        // proceed.
        dataReady = true;
        // Type 0 is a finished load; an empty result hides the pager and shows the parse error
        // tip.
        if (type == 0) {
            if (isEmpty) {
                contentPager.setVisibility(View.GONE);
                tipView.showErrorWithIcon(
                        getString(R.string.error_info_json_parse_no_pre),
                        R.drawable.selector_comm_tips);
            } else {
                tipView.setLoading(false);
                contentPager.setVisibility(View.VISIBLE);
                updateTopChannels();
                if (getActivity() instanceof HomeActivity && isVisible() && getUserVisibleHint()) {
                    showNewChannelFloat();
                }

                // 此时需要跳转另外的频道
                if (!TextUtils.isEmpty(channelToSelect)) {
                    selectChannel(channelToSelect, channelTitle, searchType);
                    // Cleared so the request is not applied again on the next load or view
                    // re-creation.
                    channelToSelect = null;
                    channelTitle = null;
                    searchType = 0;
                }
            }
        } else if (tipView.isShown()) {
            // Any other type is an error code, shown only while the tip view is on screen; codes
            // inside ErrorCodeRange get the network message, others the parse message, both
            // formatted with the code.
            contentPager.setVisibility(View.GONE);
            if (ErrorCodeRange.isInRange(type)) {
                tipView.showErrorWithIcon(getString(R.string.error_info_network_no, type),
                        R.drawable.selector_comm_tips);
            } else {
                tipView.showErrorWithIcon(getString(R.string.error_info_json_parse, type),
                        R.drawable.selector_comm_tips);
            }
        }
    }

    /**
     * Set by tab changes and updateTopChannels, cleared by onPageScrolled and at the end of
     * onPageSelected; while set, onPageSelected resyncs the top tab even if its index is
     * unchanged.
     */
    private boolean tabSelectPending = false;

    /**
     * Runs for taps, for setCurrentTabByTag in selectChannel, and from onPageSelected; in the last
     * case pageSelecting is true, so edit mode is left alone and the sub tab already shown is
     * kept.
     */
    @Override
    public void onTabChanged(String tabId) {
        int index = channelTabHost.getCurrentTab();
        tabSelectPending = true;
        ChannelListItem channel = pagerAdapter.getTopChannel(index);
        setCurrentChannel(channel, false);
        // For a tap, edit mode is off while the pager jumps and turned back on afterwards.
        if (!pageSelecting) {
            pagerAdapter.setEditMode(false);
        }
        // A top channel with sub channels moves the pager to a sub channel's flat page: the first
        // after a tap, or the selected sub tab after a swipe, with 0 if that index is out of
        // range. E.g. subs [A, B, C] with sub tab 2 selected: swipe gives C, tap gives A.
        if (!CommonUtils.isEmpty(channel.subChannelListItem)) {
            if (pageSelecting) {
                index = subTabHost.getCurrentTab();
                if (index >= channel.subChannelListItem.size() || index < 0) {
                    index = 0;
                }
            } else {
                index = 0;
            }
            ChannelListItem subChannel = channel.subChannelListItem.get(index);
            int currentPnext = pagerAdapter.indexOfFlatChannel(subChannel.id);
            contentPager.setCurrentItem(currentPnext, false);
        } else {
            final int currentPage = pagerAdapter.indexOfFlatChannel(tabId);
            contentPager.setCurrentItem(currentPage, false);
        }
        if (!pageSelecting) {
            pagerAdapter.setEditMode(true);
        }
        // TabHost calls this listener synchronously inside setCurrentTab, so the flag is consumed
        // by this one call.
        pageSelecting = false;
        bindChannelTabTouch();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Edit mode is allowed only while the pager is idle; when a scroll settles, both
        // indicators are re-aligned.
        boolean isAtRest = (state == ViewPager.SCROLL_STATE_IDLE);
        pagerAdapter.setEditMode(isAtRest);
        if (isAtRest) {
            subChannelNav.scrollIndicatorToSelected();
            channelNav.centerChannelList();
        }
    }

    /**
     * Pixel offset from the previous onPageScrolled call, compared with the new one to tell scroll
     * direction; -1 before the first call.
     */
    private int lastScrollPosition = -1;
    /**
     * True while the pager sits between pages; onPageSelected then leaves indicator positions to
     * this callback.
     */
    private boolean pageScrolling;

    /**
     * Within a group's sub pages the sub indicator follows the drag, but on the first child moving
     * back (offset shrinking) or the last child moving forward (offset growing) the top indicator
     * moves instead. Pages without a parent group, and pages for which getFlatChannel returns
     * null, move the top indicator.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        HotSpotPlayer.getInstance().onSeekTo(0);
        int index = position;
        ChannelListItem channel = pagerAdapter.getFlatChannel(index);
        if (channel != null) {
            ChannelLocation loc = pagerAdapter.locateChannel(channel.id);
            if (loc.childIndex >= 0) {
                if (lastScrollPosition > positionOffsetPixels && loc.isFirstChild) {
                    channelNav.onTabScrolled(loc.groupIndex, positionOffset);
                } else if (lastScrollPosition < positionOffsetPixels && loc.isLastChild) {
                    channelNav.onTabScrolled(loc.groupIndex, positionOffset);
                } else {
                    subChannelNav.onPageScrolled(loc.childIndex, positionOffset);
                }
            } else {
                channelNav.onTabScrolled(loc.groupIndex, positionOffset);
            }
        } else {
            channelNav.onTabScrolled(index, positionOffset);
        }
        pageScrolling = positionOffset != 0;
        tabSelectPending = false;
        lastScrollPosition = positionOffsetPixels;
    }

    /**
     * True only while onPageSelected calls channelTabHost.setCurrentTab, so onTabChanged can tell
     * a swipe-driven change from a tap.
     */
    private boolean pageSelecting = false;

    /**
     * Syncs the sub tabs and top tab to the selected page and records its channel id for
     * ChannelAdLoader.
     */
    @Override
    public void onPageSelected(int position) {
        ChannelListItem channel = pagerAdapter.getFlatChannel(position);
        if (channel != null) {
            ChannelAdLoader.currentChannel = channel.id;
            ChannelLocation loc = pagerAdapter.locateChannel(channel.id);
            // A sub-channel page shows its group's sub tab host, selects the child tab and records
            // the nav height; a top-level page hides it and records height 0.
            if (loc.childIndex >= 0) {
                setCurrentSubChannel(channel, true);
                setSubChannels(pagerAdapter.getTopChannel(loc.groupIndex).subChannelListItem);
                // 切换tab前重置TabWidget的焦点设置
                TabWidget widget = subTabHost.getTabWidget();
                int des = widget.getDescendantFocusability();
                widget.setDescendantFocusability(android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                widget.setDescendantFocusability(des);
                subTabHost.setCurrentTab(loc.childIndex);
                subChannelNav.scrollToTab(loc.childIndex);
                // During a drag onPageScrolled already positions the indicator, so it is snapped
                // only when the pager is at rest.
                if (!pageScrolling) {
                    subChannelNav.onPageScrolled(loc.childIndex, 0);
                }
                subTabHost.setVisibility(View.VISIBLE);
                measureSubNav();
            } else {
                subTabHost.setVisibility(View.GONE);
                CommonUtils.setSubNavHeight(0);
            }

            // tabSelectPending forces this block even when the top index is unchanged, as after
            // updateTopChannels.
            if (channelTabHost.getCurrentTab() != loc.groupIndex || tabSelectPending) {
                setCurrentChannel(pagerAdapter.getTopChannel(loc.groupIndex), true);
                // 切换tab前重置TabWidget的焦点设置
                TabWidget widget = channelTabHost.getTabWidget();
                int des = widget.getDescendantFocusability();
                widget.setDescendantFocusability(android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                widget.setDescendantFocusability(des);
                channelNav.scrollToTab(loc.groupIndex);
                if (!pageScrolling) {
                    channelNav.onTabScrolled(loc.groupIndex, 0);
                }
                // Must be set before setCurrentTab, which calls onTabChanged synchronously when
                // the tab changes and there reads this flag.
                pageSelecting = true;
                channelTabHost.setCurrentTab(loc.groupIndex);
            }
        }
        // Both flags are cleared whether or not a tab switch happened.
        pageSelecting = false;
        tabSelectPending = false;
    }

    /**
     * The picker's choice returns through onActivityResult with request code 0.
     */
    void openChannelPager() {
        Intent intent = new Intent(getActivity(), ChannelPagerActivity.class);
        MTAReport.reportUserEvent("recommend_channel_cus_click");
        startActivityForResult(intent, 0);
    }

    /**
     * Channel chosen in the picker; reportChannelSwitch skips the new-channel report for it and
     * clears it on the next non-null switch.
     */
    private String pendingChannelId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                final String channelId = data.getStringExtra("channelId");
                final String channelTitle = data.getStringExtra("channelTitle");
                final int searchType = data.getIntExtra("searchType", 0);
                // Both id and title must be non-empty, otherwise the result is ignored.
                if (!CommonUtils.isEmpty(channelId) && !CommonUtils.isEmpty(channelTitle)) {
                    pendingChannelId = channelId;//直接记录下来
                    selectChannel(channelId, channelTitle, searchType);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Before the first load callback it reposts itself after 200 ms through SelectChannelTask;
     * afterwards it looks the id up as a flat channel, then as a top channel, and otherwise opens
     * RecommendSinglePagerActivity for it.
     */
    public void selectChannel(final String channelId, final String title, int searchType) {
        this.channelToSelect = channelId;
        this.channelTitle = title;
        if (dataReady) {
            // A flat channel is selected by moving the pager, which then drives the tabs through
            // onPageSelected.
            ChannelListItem channelItem = pagerAdapter.findChannel(channelId );
            if (channelItem != null) {
                int currentPnext = pagerAdapter.indexOfFlatChannel(channelItem.id);
                contentPager.setCurrentItem(currentPnext, false);
                channelNav.ensureCurrentTabVisible();
                channelToSelect = null;
            } else {
                ChannelListItem currentTopChannel = pagerAdapter.findTopChannel(channelId );
                if (currentTopChannel != null) {
                    // Selecting the top tab by tag triggers onTabChanged, which moves the pager.
                    channelTabHost.setCurrentTabByTag(channelId);
                    channelNav.ensureCurrentTabVisible();
                    channelToSelect = null;
                } else {
                    // 未找到
                    if (TextUtils.isEmpty(channelTitle)) {
                        // With no title given, an extra channel with this id supplies one, and its
                        // timeout, labels and search tags are also passed as extras.
                        channelItem = pagerAdapter.findExtraChannel(channelId );
                        if (channelItem != null) {
                            channelTitle = channelItem.title;
                        }
                    }
                    if (TextUtils.isEmpty(channelTitle)) {
                        channelTitle = "频道";
                    }
                    Intent intent = new Intent(getActivity(),
                            RecommendSinglePagerActivity.class);
                    intent.putExtra("channelId", channelId);
                    intent.putExtra("channelTitle", channelTitle);
                    intent.putExtra("searchType", searchType);
                    if (channelItem != null) {
                        intent.putExtra("channel_timeout", channelItem.timeOut);
                        intent.putExtra("channel_labels",
                                new SerializableMap(channelItem.labels));
                        intent.putExtra("channel_searchtags", channelItem.searchTags);
                    }
                    startActivity(intent);
                    // Empty rather than null; TextUtils.isEmpty treats both alike, so onCreateView
                    // and the load callback will not reopen the activity.
                    channelToSelect = "";
                    channelTitle = "";
                }
            }
        } else {
            if (handler == null) {
                handler = new Handler();
            }
            // Each call posts one retry with the same arguments; the handler is created on first
            // need.
            handler.postDelayed(new SelectChannelTask(this, channelId, title, searchType), 200);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only channelType 1 reports; onStart sends 1 and onStop sends 2.
        if (channelType == 1) {
            MTAReport.reportUserEvent("home_tab_hotspot", "enter", "2");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (channelType == 1) {
            MTAReport.reportUserEvent("home_tab_hotspot", "enter", "1");
        }
    }

    /**
     * Reports and records only when the item differs by reference, so selecting the same item
     * again is ignored.
     */
    private void setCurrentChannel(ChannelListItem channel, boolean fromScrool) {
        if (channel != currentChannel) {
            reportChannelSwitch(channel, currentChannel, fromScrool);
            currentChannel = channel;
        }
    }

    /**
     * Tracked apart from currentChannel, so top and sub changes are reported independently;
     * ChannelTabChangeListener calls it with fromScroll false.
     */
    void setCurrentSubChannel(ChannelListItem channel, boolean fromScroll) {
        if (channel != currentSubChannel) {
            reportChannelSwitch(channel, currentSubChannel, fromScroll);
            currentSubChannel = channel;
        }
    }

    private void reportChannelSwitch(ChannelListItem channel, ChannelListItem previous,
                                     boolean fromScroll) {
        // fromScroll selects the drag or nav-click event; a missing channel is reported with empty
        // name and id.
        String action = fromScroll ? "recommend_channel_vp_drag" : "recommend_channel_nav_click";
        String fromName = "";
        String fromId = "";
        String toName = "";
        String toId = "";
        if (previous != null) {
            fromName = previous.title;
            fromId = previous.id;
        }
        if (channel != null) {
            toName = channel.title;
            toId = channel.id;
            ModelCacheFactory.getPinnedInfoModel().removeNewChannel(toId);
            // createdTime is in seconds; the channel counts as new when its time in milliseconds
            // lies within the last 30 days (2,592,000,000 ms), e.g. created 10 days ago qualifies
            // unless it was just picked in the channel pager.
            if (channel.createdTime > 0 && channel.createdTime * 1000L > System.currentTimeMillis() - 30L * 24 * 3600 * 1000) {
                if (!TextUtils.equals(toId, pendingChannelId)) {
                    MTAReport.reportUserEvent("NEW_CHANNEL_FROM_TAB", "newChannelID", toId);
                }
            }
            pendingChannelId = null;//该值只匹配一次
        }
        MTAReport.reportUserEvent(action,
                "recommend_from_channel_name", fromName, "recommend_from_channel_id", fromId,
                "recommend_to_channel_name", toName, "recommend_to_channel_id", toId);
        // Receives an empty id when the new channel is null.
        CriticalPathLog.setChannelId(toId);
    }

}
