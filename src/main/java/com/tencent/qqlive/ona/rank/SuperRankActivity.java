/*
 * Hosts the popularity ranking screen, with a ViewPager of rank tabs fed by a RankPagerAdapter, a
 * TabHost shown through SubHorizontalScrollNav, a title bar with a share action, and a tips view
 * for load state. onCreate reads dataKey, tabId and title from the action URL, then setupTabs
 * starts the pager load. The first page's results build the tabs and set propsTabIndex. Tab clicks
 * and page swipes both pass through onChange, which refuses the props tab to logged-out users and
 * opens login, while pendingLogin tracks that request until a login, logout or cancel callback
 * clears it.
 */
package com.tencent.qqlive.ona.rank;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;
import com.tencent.qqlive.ona.protocol.jce.LiveTabModuleInfo;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.shareui.ShareIconDialog;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.SubHorizontalScrollNav;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 人气榜，复合tab实现
 */
public class SuperRankActivity extends CommonActivity implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener, LoginListener, PlaybackListener {

    /**
     * Preferred initial tab from the URL; updateTabs uses it once and then clears it.
     */
    private String tabId;
    private String dataKey;
    private String title;
    private TabHost tabHost;
    RankPagerAdapter pagerAdapter;
    private SubHorizontalScrollNav scrollNav;
    private ViewPager viewPager;
    /**
     * Position among the built channels of the module with modType 102, or -1 when none.
     */
    private int propsTabIndex = -1;
    /**
     * Last tab the user was allowed onto; onTabChanged reverts to it when onChange refuses a tab.
     */
    private int currentTabIndex = -1;
    private LoginManager loginManager;
    /**
     * True while a login started by onChange is outstanding; onLoginFinish jumps to the props tab
     * only while it is set.
     */
    private boolean pendingLogin = false;
    private TitleBar titleBar;
    /**
     * Package-visible for TitleBarListener; copied from the pager adapter on a successful first
     * page.
     */
    ShareItem shareItem = null;
    private ShareIconDialog shareDialog;
    /**
     * Package-visible for TipViewClickListener.
     */
    CommonTipsView tipView;
    /**
     * Counts consecutive onPageScrolled calls that find the first page at rest; any other scroll
     * resets it.
     */
    private int overscrollCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSlideLayout(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ona_activity_common_nav_pager_layout);

        // A null intent gives a null url, and parseActionUrl then falls back to the default title;
        // it must run before the title bar is set up because it supplies the title.
        String url = getIntent() == null ? null : getIntent().getStringExtra("actionUrl");
        parseActionUrl(url);

        loginManager = LoginManager.getInstance();
        // Removed again in onDestroy.
        loginManager.addLoginListener(this);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitleTruncated(title);
        titleBar.setListener(new TitleBarListener(this));
        tipView = (CommonTipsView) findViewById(R.id.tip_view);
        // Loading shows until the pager adapter's first page arrives.
        tipView.setLoading(true);
        tipView.setOnClickListener(new TipViewClickListener(this));

        setupTabs();
    }

    void showShareDialog() {
        // The dialog and its listener are created once and reused on later shares.
        if (shareDialog == null) {
            shareDialog = new ShareIconDialog(this);
            shareDialog.setListener(new RankShareListener(this));
        }
        shareDialog.setGridFlags(true, false, true, false);
        shareDialog.show();
    }

    private void setupTabs() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabHost.setOnTabChangedListener(this);

        scrollNav = (SubHorizontalScrollNav) findViewById(R.id.navView);
        scrollNav.setScrollEnabled(false);
        scrollNav.setTabHost(tabHost);
        scrollNav.setGravity(Gravity.CENTER);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to two pages on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(2);
        // Hidden until the first page yields tabs.
        viewPager.setVisibility(View.GONE);
        viewPager.setOnPageChangeListener(this);

        pagerAdapter = new RankPagerAdapter(getSupportFragmentManager(), dataKey);
        pagerAdapter.setPageListener(this);
        viewPager.setAdapter(pagerAdapter);

        // The activity is registered as page listener just above, so results of this load reach
        // onPlaybackStateChanged.
        pagerAdapter.loadData();
    }

    public void parseActionUrl(String url) {
        // URL values are used only when the action target is this activity; keys missing from the
        // URL become null.
        if (!TextUtils.isEmpty(url) && "SuperRankActivity".equals(ActionManager.getActionTarget(url))) {
            HashMap<String, String> params = ActionManager.getUrlParams(url);
            dataKey = params.get("dataKey");
            tabId = params.get("tabId");
            title = params.get("title");
        }

        // Title fallback order is the URL title, then the intent's title extra, then the default
        // string; an empty URL title and no extra give the default.
        if (getIntent() != null && TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("title");
        }
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.popularity_rank);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MTAReport.reportUserEvent("super_rank_votelist_pager_enter");
    }

    @Override
    protected void onDestroy() {
        if (this.loginManager != null) {
            loginManager.removeLoginListener(this);
        }

        if (pagerAdapter != null) {
            pagerAdapter.cancelLoad();
        }
        super.onDestroy();
    }

    @Override
    public void onTabChanged(String tabId ) {
        // The parameter shadows the tabId field and is unused; the index comes from the tab host.
        int index = tabHost.getCurrentTab();
        // Re-selecting the current tab does nothing, which also stops the revert below from acting
        // again when it triggers this callback.
        if (this.currentTabIndex != index) {
            if (onChange(index)) {
                this.currentTabIndex = index;
                viewPager.setCurrentItem(currentTabIndex, false);
            } else {
                // Refused: the tab host goes back to the previous tab while the login screen
                // opens.
                this.tabHost.setCurrentTab(currentTabIndex);
            }
            if (pagerAdapter != null) {
                // Reports currentTabIndex, so after a refusal the event names the tab that stays
                // selected.
                LiveTabModuleInfo moduleInfo = pagerAdapter.getTabModule(this.currentTabIndex);
                if (moduleInfo != null) {
                    MTAReport.reportUserEvent("rank_list_click_hori_button",
                        "modtype", String.valueOf(moduleInfo.modType), "title", moduleInfo.title, "datakey", moduleInfo.dataKey);
                }
            }
        }
    }

    /**
     * 道具投票tab需要登录，-1表示没有道具投票模块
     */
    private boolean onChange(int index) {
        boolean allowed = false;
        // A logged-out user on the props tab starts login and is refused; any other index, or any
        // index when propsTabIndex is -1, is allowed and clears pendingLogin.
        if (propsTabIndex >= 0 && index == propsTabIndex && !loginManager.isLoggedIn()) {
            pendingLogin = true;
            loginManager.startLoginActivity(this, LoginSource.RANK_PROPS);
        } else {
            pendingLogin = false;
            allowed = true;
        }
        return allowed;
    }

    /**
     * 动态设置tabView
     */
    private void updateTabs(ArrayList<ChannelListItem> channelList) {
        // The URL tabId wins once and is then cleared, so later calls fall back to the tab host's
        // current tag.
        String tabId = this.tabId != null ? this.tabId : this.tabHost.getCurrentTabTag();
        this.tabId = null;

        // Read before setChannels so the same position can be kept if it still exists.
        int index = tabHost.getCurrentTab();

        scrollNav.setChannels(channelList);

        // Chooses the requested tab if the pager knows it, otherwise the previous index if it
        // still exists, otherwise tab 0; for example index 3 with 2 channels falls to tab 0.
        if (tabId != null && pagerAdapter.getItemPosition(tabId) != PagerAdapter.POSITION_NONE) {
            tabHost.setCurrentTabByTag(tabId);
            tabHost.setOnTabChangedListener(this);
        } else if (index >= 0 && (index < channelList.size())) {
            tabHost.setOnTabChangedListener(this);
            tabHost.setCurrentTab(index);
        } else {
            tabHost.setOnTabChangedListener(this);
            tabHost.setCurrentTab(0);
        }
        // currentTabIndex and the pager follow whichever tab ended up selected.
        this.currentTabIndex = tabHost.getCurrentTab();
        viewPager.setCurrentItem(currentTabIndex);
    }

    @Override
    public void onPlaybackStateChanged(int errCode, boolean isFirstPage, boolean hasNextPage, boolean isEmpty) {
        if (errCode == 0) {
            if (isEmpty) {
                viewPager.setVisibility(View.GONE);
                tipView.showErrorText(R.string.error_info_json_parse_no_pre);
            } else if (isFirstPage) {
                // Share item, tabs and propsTabIndex are derived only from the first page.
                shareItem = pagerAdapter.shareItem;
                updateShareButton();
                // With null tabModules the pager stays hidden and the tips view keeps loading.
                if (pagerAdapter.tabModules != null) {
                    ArrayList<ChannelListItem> channels = new ArrayList<ChannelListItem>();
                    for (int i = 0, size = pagerAdapter.tabModules.size(); i < size; i++) {
                        LiveTabModuleInfo module = pagerAdapter.tabModules.get(i);
                        // Null modules are skipped, so channel positions count only non-null
                        // modules.
                        if (module != null) {
                            ChannelListItem channel = new ChannelListItem();
                            channel.id = module.tabId;
                            channel.title = module.title;
                            channels.add(channel);

                            if (module.modType == 102) {
                                // For modules [A, null, B with modType 102] the channels are [A,
                                // B] and propsTabIndex is 1; if several modules have this type,
                                // the last one wins.
                                propsTabIndex = channels.size() - 1;
                            }
                        }
                    }
                    updateTabs(channels);
                    viewPager.setVisibility(View.VISIBLE);
                    tipView.setLoading(false);
                }
            }
        } else if (tipView.getVisibility() == View.VISIBLE) {
            if (ErrorCodeRange.isInRange(errCode)) {
                tipView.setMessage(getString(R.string.error_info_network_no, errCode));
            } else {
                tipView.setMessage(getString(R.string.error_info_json_parse, errCode));
            }
        }
    }

    private void updateShareButton() {
        // The share action appears only when the share URL, title and image URL are all non-empty.
        if (shareItem == null || TextUtils.isEmpty(shareItem.shareUrl) || TextUtils.isEmpty(shareItem.shareTitle) || TextUtils.isEmpty(shareItem.shareImgUrl)) {
            titleBar.setActionVisible(false);
        } else {
            titleBar.setActionVisible(true);
        }
    }

    @Override
    public void onLoginFinish(boolean bNewUser, int loginFlag, int errCode, String info) {
        // Jumps to the props tab only after a successful login this screen asked for through
        // pendingLogin, and only when bNewUser is true.
        if (errCode == 0 && bNewUser && pendingLogin && tabHost != null && propsTabIndex >= 0) {
            tabHost.setCurrentTab(propsTabIndex);
            pendingLogin = false;
        }
    }

    @Override
    public void onLogoutFinish(boolean bNewUser, int loginFlag, int errCode) {
        // Acts only when the props tab is selected during the logout.
        if (tabHost != null && bNewUser && propsTabIndex >= 0 && tabHost.getTabWidget().getTabCount() > 0 && tabHost.getCurrentTab() == propsTabIndex) {
            // With the props tab as the only tab there is nowhere else to go, so login is
            // requested again.
            if(tabHost.getTabWidget().getTabCount() == 1 && propsTabIndex == 0){
                this.loginManager.startLoginActivity(this, LoginSource.RANK_PROPS);
            } else {
                // Otherwise the first tab that is not the props tab is selected, for example tab 1
                // when propsTabIndex is 0.
                for (int i = 0, size = tabHost.getTabWidget().getTabCount(); i < size; i++) {
                    if (i != propsTabIndex) {
                        tabHost.setCurrentTab(i);
                        break;
                    }
                }
            }
        }
        pendingLogin = false;
    }

    @Override
    public void onLoginCancel(boolean bNewUser, int loginFlag) {
        // After a cancelled login the pager returns to the last allowed tab.
        viewPager.setCurrentItem(currentTabIndex, false);
        pendingLogin = false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollNav.onPageScrolled(position, positionOffset);
        // Position 0 at zero offset counts as overscroll on the first page; seven such callbacks
        // in a row call onBackPressed.
        if (position == 0 && positionOffset <= 0.0F && positionOffsetPixels == 0) {
            ++overscrollCount;
            if (overscrollCount >= 7) {
                onBackPressed();
            }
        } else {
            overscrollCount = 0;
        }
    }

    @Override
    public void onPageSelected(int index) {
        // Swipes pass the same login gate as tab clicks; a refused swipe leaves the tab host and
        // currentTabIndex unchanged.
        if (onChange(index)) {
            TabWidget widget = tabHost.getTabWidget();
            int oldFocusability = widget.getDescendantFocusability();
            // Blocking descendant focus while switching tabs keeps the tab widget's children from
            // taking focus; the old setting is restored right after.
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            tabHost.setCurrentTab(index);
            widget.setDescendantFocusability(oldFocusability);
            scrollNav.scrollToTab(index);
            this.currentTabIndex = index;

            if (pagerAdapter != null) {
                LiveTabModuleInfo moduleInfo = pagerAdapter.getTabModule(this.currentTabIndex);
                if (moduleInfo != null) {
                    MTAReport.reportUserEvent("rank_list_scroll_hori",
                        "modtype", String.valueOf(moduleInfo.modType), "title", moduleInfo.title, "datakey", moduleInfo.dataKey);
                }
            }
        }
    }

}
