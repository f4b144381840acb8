/*
 * Lists the user's subscribed VR feeds from the VPlusSubscribeModel instance, with a login prompt
 * while logged out. onCreate registers a model listener, shows the feeds the model already holds,
 * asks the model for network data, and listens for login changes that toggle the prompt. Feeds
 * reach the screen through showFeeds, which copies them into the activity's own list, gives that
 * to the adapter, and switches between the content and empty layouts. Pull-to-refresh, and
 * onResume when a feed lacks posters, request fresh network data. onDestroy clears the model's
 * user data and removes the login listener.
 */
package com.tencent.qqlive.ona.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.adapter.VRSSFeedAdapter;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.VPlusSubscribeModel;
import com.tencent.qqlive.ona.model.VPlusSubscribeOptionListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONAVRSSFeed;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class VRssFeedActivity extends CommonActivity implements View.OnClickListener, LoginListener, ActionClickListener, LoadingStateListener{
    private PullToRefreshSimpleListView refreshListView;
    private ListView feedListView;

    private RelativeLayout loginLayout;
    private TextView loginTipView;
    private TextView loginButton;

    private VRSSFeedAdapter adapter;

    private Button returnButton;
    private LinearLayout emptyView;
    private RelativeLayout contentLayout;

    private Handler handler;

    private ArrayList<ONAVRSSFeed> feedList = new ArrayList<ONAVRSSFeed>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscription);
        handler = new Handler();
        initContentViews();
        // The model listener is registered before the network request below, so it is in place
        // when the model reports.
        subscribeFeedData();

        // Shows whatever the model already holds right away; fresher data comes from the request
        // on the next line.
        loadSubscriptions();
        VPlusSubscribeModel.getInstance().requestNetworkData();

        LoginManager.getInstance().addLoginListener(this);
    }

    private void initContentViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
        refreshListView = (PullToRefreshSimpleListView) findViewById(R.id.subscription_listview);
        refreshListView.setOnRefreshListener(this);
        feedListView = (ListView) refreshListView.getContentView();
        feedListView.setOnItemClickListener(itemClickListener);

        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        emptyView.setVisibility(View.INVISIBLE);

        TextView titleNameView = (TextView) findViewById(R.id.titlebar_name);
        titleNameView.setText(getString(R.string.my_subscription));

        returnButton = (Button)findViewById(R.id.titlebar_return);
        returnButton.setOnClickListener(this);

        // In a fresh instance the adapter is always null here; only this adapter gets the action
        // listener.
        if (adapter == null) {
            adapter = new VRSSFeedAdapter(this, handler);
            adapter.setActionListener(this);
        }
        feedListView.setAdapter(adapter);
        initLoginViews();
    }

    /**
     * Field initializers run before onCreate, so this listener exists by the time initLoginViews
     * attaches it.
     */
    View.OnClickListener loginClickListener = new VrssFeedRetryClickListener(this);
    private void initLoginViews() {
        loginLayout = (RelativeLayout) findViewById(R.id.loginLayout);
        loginButton = (TextView) findViewById(R.id.login);
        loginButton.setOnClickListener(loginClickListener);

        loginTipView = (TextView) findViewById(R.id.logintip);

        updateLoginState();
    }

    /**
     * Called at setup and on each login or logout callback. While logged out, every call shows the
     * prompt and reports an exposure event again.
     */
    private void updateLoginState() {
        if (LoginManager.getInstance().isLoggedIn()) {
            loginLayout.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            loginTipView.setText(getString(R.string.login_for_sync_records) + getString(R.string.list_subscribe));
            loginButton.setBackgroundResource(R.drawable.btn_public);
            loginButton.setText(R.string.login_second);
            MTAReport.reportUserEvent("video_jce_usercenter_one_second_login_exposure", "where", "vssfeed");
        }
    }

    final void startLoginIfLoggedOut() {
        // Rapid repeated clicks are dropped. A logged-in user gets nothing; otherwise a click is
        // reported and the login screen opens with source ATTENT.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (!LoginManager.getInstance().isLoggedIn()) {
            MTAReport.reportUserEvent("video_jce_usercenter_one_second_login_click","where","vssfeed");
            LoginManager.getInstance().startLoginActivity(VRssFeedActivity.this, LoginSource.ATTENT);
        }
    }
    @Override
    protected void onResume() {
        // The first non-null feed with an empty posterList triggers one network request, and the
        // loop stops there; a null or empty list requests nothing.
        List<ONAVRSSFeed> list = VPlusSubscribeModel.getInstance().getSubscribedFeeds();
        if (!CollectionUtils.isEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                ONAVRSSFeed f = list.get(i);
                if (f != null && CollectionUtils.isEmpty(f.posterList)) {
                    VPlusSubscribeModel.getInstance().requestNetworkData();
                    break;
                }
            }
        }
        super.onResume();
    }


    /**
     * Copies the model's feeds into a new list, which is empty when the model has none, and posts
     * it to the handler made in onCreate, so showFeeds runs later as a queued message.
     */
    final void loadSubscriptions() {
        ArrayList<ONAVRSSFeed> list = VPlusSubscribeModel.getInstance().getSubscribedFeeds();
        ArrayList<ONAVRSSFeed> listTemp = new ArrayList<ONAVRSSFeed>();
        if (list != null && list.size() != 0) {
            listTemp.addAll(list);
        }
        handler.post(new LoadFeedsRunnable(this, listTemp));
    }

    /**
     * The pull header is stopped on every call. A null list changes nothing else, and an empty
     * list shows the empty view. The input is copied into feedList, so later changes to the
     * caller's list do not reach the adapter, and the adapter is set on the ListView again each
     * time.
     */
    void showFeeds(ArrayList<ONAVRSSFeed> list) {
        refreshListView.stopRefresh(false, 1);
        if (list != null) {
            feedList.clear();
            feedList.addAll(list);
            if (adapter == null) {
                adapter = new VRSSFeedAdapter(this, handler);
            }
            
            adapter.setFeeds(feedList);
            feedListView.setAdapter(adapter);

            if (list.size() > 0) {
                showContentView();
            } else {
                showEmptyView();
            }
        }
    }

    private void showEmptyView() {
        contentLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showContentView() {
        emptyView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        AppLog.info("VRssFeedActivity", "VRssFeedActivity onDestroy");
        // Closing this page clears the model's user data, so the next open starts from a cleared
        // model and depends on its network request.
        VPlusSubscribeModel.getInstance().clearUserData();
        LoginManager.getInstance().removeLoginListener(this);
        super.onDestroy();
    }

    /**
     * Static, so it holds the activity only through this field and shows the list snapshot taken
     * when it was posted.
     */
    private static class LoadFeedsRunnable implements Runnable {
        private final ArrayList<ONAVRSSFeed> listTemp;
        private final VRssFeedActivity activity;
        public LoadFeedsRunnable(VRssFeedActivity activity, ArrayList<ONAVRSSFeed> listTemp) {
            this.activity = activity;
            this.listTemp = listTemp;
        }
        @Override
        public void run() {
            activity.showFeeds(listTemp);
        }
    }

    private void subscribeFeedData() {
        VPlusSubscribeModel.getInstance().addListener(subscribeDataListener);
    }

    private VPlusSubscribeOptionListener subscribeDataListener = new VrssFeedSubscribeListener(this);

    @Override
    public void onLoadStart() {
        // Pull-to-refresh only asks the model for network data; the header is stopped later in
        // showFeeds.
        VPlusSubscribeModel.getInstance().requestNetworkData();
    }

    @Override
    public void onLoadStop() {
    }

    @Override
    public void onLoginFinish(boolean isSuccess, int errCode, int loginType, String account) {
        updateLoginState();
    }

    @Override
    public void onLogoutFinish(boolean isSuccess, int errCode, int loginType) {
        updateLoginState();
    }

    @Override
    public void onLoginCancel(boolean isSuccess, int errCode) {

    }

    @Override
    public void onClick(View v) {
        // Only the title-bar return button is handled; other views do nothing.
        switch (v.getId()) {
            case R.id.titlebar_return:
                this.finish();
                break;
            default:
                break;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new VrssFeedItemClickListener(this);

    @Override
    public void onActionClick(Action action, View view, Object customData) {
        ActionManager.doAction(action, this);
    }
}
