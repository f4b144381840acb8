/*
 * Runs a paged timeline screen: a TimelinePagerAdapter supplies the pages, and a collapsible user
 * header and a title bar restyle themselves for the selected page. onCreate reads an optional
 * action URL for a title and a starting tab, builds the adapter, wires the views, then applies
 * login state; when logged in it posts HomeTimelineRunnable to the main-thread handler.
 * onShowHeader expands or compacts the header, and the header's animation callbacks switch the
 * title bar between transparent and opaque. The static currentTabIndex is written by
 * handleActionUrl and onStop and read by initViewPager, so a later instance opens on the timeline
 * last left.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.circle.adapter.FeedAdapterListener;
import com.tencent.qqlive.ona.circle.adapter.TimelinePagerAdapter;
import com.tencent.qqlive.ona.circle.model.CircleManager;
import com.tencent.qqlive.ona.circle.model.FeedListener;
import com.tencent.qqlive.ona.circle.util.CircleUserUtils;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.circle.view.CircleTitleBar;
import com.tencent.qqlive.ona.circle.view.OnToggleListener;
import com.tencent.qqlive.ona.circle.view.TimelineHeaderCallback;
import com.tencent.qqlive.ona.circle.view.TimelineUserHeaderView;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.player.SharedPlayerManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.qqlive.views.CustomerViewPager;
import com.tencent.qqlive.views.PullToRefreshViewPager;
import com.tencent.tvoem.R;

import java.util.HashMap;

public class HomeTimelineActivity extends CommonActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, TimelineCallback, FeedAdapterListener, FeedListener, TimelineHeaderCallback, OnToggleListener, ViewStateListener {
    private CustomerViewPager viewPager;
    private CircleTitleBar titleBar;
    TimelineUserHeaderView userHeaderView;
    TextView writeFeedBubble;
    LoginManager loginManager = LoginManager.getInstance();
    /**
     * Handler on the main looper for every Runnable this screen posts; onDestroy drops all of
     * them, so delayed tasks such as HideTitleBarTask or ReloadTask do not run after the activity
     * is destroyed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String channelTitle;
    /**
     * Static, so it outlives this activity. It holds a timeline id rather than a pager position:
     * initViewPager maps it through indexOfTimeline, and onStop stores getTimelineId of the page
     * on screen.
     */
    private static int currentTabIndex = 0;
    private PullToRefreshViewPager pullToRefreshViewPager;
    private TimelinePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MTAReport.reportUserEvent("video_jce_discovery_circle", "isLogined", String.valueOf(LoginManager.getInstance().isLoggedIn()));

        setSlideLayout(false);
        setContentView(R.layout.ona_activity_home_feed_list);
        // The action URL is read before the views are built, so channelTitle is already set when
        // initTitleBar picks the title.
        Intent intent = getIntent();
        if (intent != null) {
            handleActionUrl(intent.getStringExtra("actionUrl"));
        }

        // The adapter must exist before initViews, because initTitleBar and initUserHeader
        // read its timelines.
        pagerAdapter = new TimelinePagerAdapter(getSupportFragmentManager());
        initViews();
        updateLoginState();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Acts only when the URL's target is "HomeTimelineActivity". A missing or non-numeric tabIndex
     * makes parseInt throw; the Throwable is logged and currentTabIndex keeps its last value,
     * while channelTitle is still taken from the map, as null if absent.
     */
    public void handleActionUrl(String actionUrl) {
        String actionTarget = ActionManager.getActionTarget(actionUrl);
        if (!TextUtils.isEmpty(actionTarget) && actionTarget.equals("HomeTimelineActivity")) {
            HashMap<String, String> paramsMap = ActionManager.getUrlParams(actionUrl);
            if (paramsMap != null) {
                channelTitle = paramsMap.get("channelTitle");
                try {
                    currentTabIndex = Integer.parseInt(paramsMap.get("tabIndex"));
                } catch (Throwable e) {
                    AppLog.logException("HomeTimelineActivity", e.fillInStackTrace());
                }
            }
        }
    }

    /**
     * true gives an opaque white bar with divider and shadow, and sets its alpha from barHeight;
     * false gives a transparent bar with no shadow. The title is hidden in both cases. Callers
     * pass true when logged out or after the header compacts, and false when logged in or as the
     * header starts to expand.
     */
    protected void updateTitleBar(final boolean visible, int barHeight) {
        titleBar.setBackgroundColor(visible ? Color.WHITE : Color.TRANSPARENT);
        titleBar.setDividerVisible(visible);
        if (visible) {
            titleBar.setTitleVisible(false);
            titleBar.setShadowEnabled(true);
            titleBar.setBackgroundAlpha(barHeight, true);
        } else {
            titleBar.setTitleVisible(false);
            titleBar.setShadowEnabled(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Balances the addListener in initUserHeader, so the message manager stops calling
        // onNotify on a destroyed activity.
        CircleManager.getInstance().getMessageManager().removeListener(this);
        SharedPlayerManager.getInstance().stop();
    }

    /**
     * Order matters: initTitleBar finds titleBar, and initUserHeader finds the header, before
     * initViewPager calls selectTab. selectTab skips any view that is still null.
     */
    private void initViews() {
        initTitleBar();
        initUserHeader();
        initWriteFeedBubble();
        initViewPager();
    }

    private void initViewPager() {
        pullToRefreshViewPager = (PullToRefreshViewPager) findViewById(R.id.pager);
        viewPager = (CustomerViewPager) pullToRefreshViewPager.getContentView();
        viewPager.setTouchInterceptEnabled(false);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);

        pagerAdapter.setPageListener(this);

        // Converts the stored timeline id to a pager position, then jumps there without animation.
        int position = pagerAdapter.indexOfTimeline(currentTabIndex);
        viewPager.setCurrentItem(position, false);
        // Called directly, with animation, so the header and title bar match the starting page
        // even if no page-change callback arrives.
        selectTab(position, true);
    }

    protected void initTitleBar() {
        titleBar = (CircleTitleBar) findViewById(R.id.titlebar);
        titleBar.setListener(this);
        // A title from the action URL takes priority and is set truncated; otherwise a string
        // resource is used.
        if (!TextUtils.isEmpty(channelTitle)) {
            titleBar.setTitleTruncated(channelTitle);
        } else {
            titleBar.setTitle(R.string.video_circel);
        }
        titleBar.setHeaderCallback(this);
        titleBar.setCircleItems(pagerAdapter.getTimelines());
    }

    private void initUserHeader() {
        userHeaderView = (TimelineUserHeaderView) findViewById(R.id.timeline_header_view);
        userHeaderView.setHeaderCallback(this);
        // The header starts hidden. showUserInfo shows it once an actor id is known, and
        // onLoadResult shows it when more data exists and the user is logged in.
        userHeaderView.setVisibility(View.GONE);
        userHeaderView.setCircleItems(pagerAdapter.getTimelines());
        // Registers for onNotify, which refreshes the header's message tips.
        CircleManager.getInstance().getMessageManager().addListener(this);
        userHeaderView.setCallback(this);
    }

    private void initWriteFeedBubble() {
        writeFeedBubble = (TextView) findViewById(R.id.write_feed_bubble);
        writeFeedBubble.setOnClickListener(this);
    }

    /**
     * Called from onCreate and onLoginSuccess, with the height returned by relayoutBack passed on
     * as barHeight. Logged in: transparent bar over the header, HomeTimelineRunnable posted, write
     * action shown. Logged out: opaque bar, header hidden, action hidden.
     */
    private void updateLoginState() {
        if (loginManager.isLoggedIn()) {
            updateTitleBar(false, titleBar.relayoutBack());
            handler.post(new HomeTimelineRunnable(this));
            titleBar.setActionVisible(true);
        } else {
            updateTitleBar(true, titleBar.relayoutBack());
            if (userHeaderView != null) {
                userHeaderView.setVisibility(View.GONE);
            }
            titleBar.setActionVisible(false);
        }
    }

    /**
     * Prefers the user info held by the message manager and falls back to CircleUserUtils. Only a
     * non-empty actorId makes the header visible and binds the avatar click; otherwise the
     * header's visibility is left unchanged.
     */
    void showUserInfo(TimelineUserHeaderView userHeaderView) {
        ActorInfo self = null;
        if (CircleManager.getInstance().getMessageManager() != null
                && CircleManager.getInstance().getMessageManager().getUserInfo() != null) {
            self = CircleManager.getInstance().getMessageManager().getUserInfo();
        }

        if (self == null) {
            self = CircleUserUtils.getCurrentActorInfo();
        }

        if (self != null && !TextUtils.isEmpty(self.actorId)) {
            userHeaderView.setVisibility(View.VISIBLE);
            userHeaderView.setActorInfo(self);
            userHeaderView.setAvatarClickListener(new UserTimelineClickListener(this, self));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.write_feed_bubble:
                MTAReport.reportUserEvent("circle_tips");
                WatchRecord record = WatchRecordModel.getInstance().getLatestRecord();
                if (record != null && record.poster != null && record.poster.action != null && !TextUtils.isEmpty(record.poster.action.url)) {
                    ActionManager.doAction(record.poster.action, this);
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        // The bubble is hidden so it is not still showing on return, and the current page's
        // timeline id is saved for the next initViewPager.
        writeFeedBubble.setVisibility(View.GONE);
        super.onStop();
        currentTabIndex = pagerAdapter.getTimelineId(viewPager.getCurrentItem());
    }

    /**
     * Text is set, the time recorded and the event reported whenever the helper allows and the
     * latest record has a non-empty firstLine. The bubble becomes visible only if the title bar
     * action is also visible, that is, when logged in. A title without 《 is wrapped, so ABC
     * becomes 《ABC》.
     */
    private void showWriteFeedTips() {
        boolean shouldShow = false;
        WatchRecord latestRecord = WatchRecordModel.getInstance().getLatestRecord();
        if (CommonCircleHelper.shouldShowWriteFeedTips() && latestRecord != null && latestRecord.poster != null && !TextUtils.isEmpty(latestRecord.poster.firstLine)) {
            String title = latestRecord.poster.firstLine;
            if (!title.contains("《")) {
                title = "《" + title + "》";
            }
            writeFeedBubble.setText(AppConfig.getConfigTips("circle_write_feed_tips", R.string.circle_write_feed_tips, title));
            CommonCircleHelper.setLastWriteFeedTime(System.currentTimeMillis());
            shouldShow = true;
            MTAReport.reportUserEvent("circle_tips_show_times");
        }

        if (titleBar.isActionVisible() && shouldShow) {
            writeFeedBubble.setVisibility(View.VISIBLE);
            if (handler != null) {
                // Hides the bubble after the configured display time, 5 * 1000 = 5000 ms by
                // default.
                handler.postDelayed(new HideTitleBarTask(this), AppConfig.getConfig("circle_write_feed_tips_display_time", 5 * 1000));
            }
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onActionButtonClick() {
        Action action = new Action();
        // The write button opens the video selection screen through this action URL.
        action.url = "tvoem://v.qq.com/SelectVideoActivity";
        ActionManager.doAction(action, this);
        MTAReport.reportUserEvent("circle_click_msg_write");
    }

    @Override
    public void onTitleTextClick() {

    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onExpandStart() {
        // The header is expanding, so the bar turns transparent to sit over it.
        updateTitleBar(false, userHeaderView.getBarHeight());
    }

    @Override
    public void onExpandEnd() {
        if(pagerAdapter != null && pagerAdapter.getCurrentPage() != null) {
            // After expansion, the current page's player is stopped and rebound.
            pagerAdapter.getCurrentPage().stopPlayerAndRebind();
        }
    }

    @Override
    public void onCompactStart() {

    }

    @Override
    public void onCompactEnd() {
        // Once the header is fully compact, the bar turns opaque, sized by the header's bar
        // height.
        updateTitleBar(true, userHeaderView.getBarHeight());
    }

    final void showHeaderAnimation() {
        // Expands only when isStateSettled(true) permits, then turns off the current page's own
        // animation.
        if (userHeaderView != null && userHeaderView.isStateSettled(true)) {
            Log.d("fredliao", "showHeaderAnimation");
            userHeaderView.expand();
            if (pagerAdapter != null && pagerAdapter.getCurrentPage() != null) {
                pagerAdapter.getCurrentPage().setCanAnimation(false);
            }
        }
    }

    private void hideHeaderAnimation() {
        // Mirror of showHeaderAnimation: compacts only when isStateSettled(false) permits.
        if (userHeaderView != null && userHeaderView.isStateSettled(false)) {
            Log.d("fredliao", "hideHeaderAnimation");
            userHeaderView.compact();
            if (pagerAdapter != null && pagerAdapter.getCurrentPage() != null) {
                pagerAdapter.getCurrentPage().setCanAnimation(false);
            }
        }
    }

    void bindUserHeader(TimelineUserHeaderView userHeaderView) {
        if (userHeaderView != null) {
            // Passes the message manager's filter type, id and key to the header; reached from
            // onNotify when logged in.
            userHeaderView.setMessageTips(CircleManager.getInstance().getMessageManager().getFilterType(), CircleManager.getInstance().getMessageManager().getFilterId(), CircleManager.getInstance().getMessageManager().getFilterKey());
        }
    }

    @Override
    public void onLoadResult(int errCode, boolean hasMore, boolean fromCache) {
        // errCode and fromCache are not used here; the header is shown and HomeTimelineHeaderTask
        // posted only when more data exists and the user is logged in.
        if (hasMore && loginManager.isLoggedIn()) {
            userHeaderView.setVisibility(View.VISIBLE);
            handler.post(new HomeTimelineHeaderTask(this));
        }
    }

    @Override
    public void onShowHeader(boolean show) {
        if (show) {
            showHeaderAnimation();
        } else {
            hideHeaderAnimation();
        }
    }

    @Override
    public void onFeedScrolled() {
        showWriteFeedTips();
    }

    @Override
    public void onLoginSuccess() {
        updateLoginState();
    }

    @Override
    public void onToggle(int position, boolean isHome) {
        // Toggling home scrolls the current page to the top and posts ReloadTask after 100 ms; any
        // other entry treats position as a pager position and switches there without animation.
        if (isHome) {
            if(pagerAdapter != null && pagerAdapter.getCurrentPage() != null) {
                AppLog.info("HomeTimelineActivity","onFriendsSelected");
                pagerAdapter.getCurrentPage().scrollToOffset(0, 0);
                handler.postDelayed(new ReloadTask(this), 100);
            }
        } else {
            MTAReport.reportUserEvent("moment_home_horiz_menu_click", "index", String.valueOf(position));
            selectTab(position, true);
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * Both views take the pager position, and each one is skipped while still null.
     */
    private void selectTab(int position, boolean animate) {
        if(userHeaderView != null) {
            userHeaderView.setBackgroundAlpha(position, animate);
        }

        if(titleBar != null) {
            titleBar.setBackgroundAlpha(position, animate);
        }
    }

    @Override
    public void onNotify() {
        if (loginManager.isLoggedIn()) {
            bindUserHeader(userHeaderView);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.d("HomeTimelineActivity", String.format("onPageSelected-->i = %d", position));
        // Reads the pager's current item rather than the argument, and restyles without animation.
        selectTab(viewPager.getCurrentItem(), false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d("HomeTimelineActivity", String.format("onPageScrollStateChanged-->state = %d", state));
    }
}
