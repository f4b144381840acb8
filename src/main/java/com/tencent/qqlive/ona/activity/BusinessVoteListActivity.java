/*
 * Shows a paged vote list with a summary header above it, loading data through the adapter and
 * reacting to load results, login changes and pull gestures on the list. onCreate resolves the
 * title, creates the vote controller and only then builds views, because the title bar and the
 * list both take that controller. The tip view starts in a loading state and stays up until a
 * refresh succeeds with data; load results then swap it for the list, the header and the optional
 * download view. A successful login puts the page back into the loading state and reloads the
 * adapter.
 */
package com.tencent.qqlive.ona.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.adapter.BusinessVoteListAdapter;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.BusinessVoteController;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.view.ApkDownloadItemView;
import com.tencent.qqlive.ona.view.BusinessVoteInfoView;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.HashMap;

public class BusinessVoteListActivity extends CommonActivity implements LoginListener, ActionClickListener, PlaybackListener, LoadingStateListener {
    BusinessVoteListAdapter dataModel;
    private TitleBar titleBar;
    private BusinessVoteController controller;
    private BusinessVoteInfoView infoView;
    private PullToRefreshSimpleListView listView;
    CommonTipsView tipView;
    private ApkDownloadItemView downloadView;
    private String title;

    /**
     * Copied from the adapter on each successful non-empty refresh; here only whether it is null
     * is used, to show or hide the title bar action.
     */
    private Action action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_vote_list);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        String url = null;
        if (getIntent() != null) {
            url = getIntent().getStringExtra("actionUrl");
        }
        // Must run before initViews, because initTitleBar reads the title field this sets.
        loadTitle(url);
        controller = new BusinessVoteController(this);
        initViews();
    }

    private void initViews() {
        initTitleBar();
        initTipView();
        initListView();
    }

    private void initTipView() {
        tipView = (CommonTipsView) findViewById(R.id.tip_view);
        tipView.setLoading(true);
        tipView.setOnClickListener(new BusinessVoteClickListener(this));
    }

    private void initTitleBar() {
        titleBar.setTitleTruncated(title);
        titleBar.setListener(controller);
    }

    /**
     * Picks the title in priority order: the "title" parameter of the URL when that URL targets
     * this activity, then the "title" intent extra, then the default string resource. For example,
     * a URL with another target is skipped even if it carries a title parameter.
     */
    public void loadTitle(String url) {
        if (!TextUtils.isEmpty(url) && "BusinessVoteListActivity".equals(ActionManager.getActionTarget(url))) {
            HashMap<String, String> urlParams = ActionManager.getUrlParams(url);
            if (!CommonUtils.isEmpty(urlParams)) {
                title = urlParams.get("title");
            }
        }
        if (getIntent() != null && TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("title");
        }
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.popularity_vote_station);
        }
    }

    private void initListView() {
        listView = (PullToRefreshSimpleListView) findViewById(R.id.pull_refresh_list_view);
        infoView = new BusinessVoteInfoView(this);
        listView.addListHeaderView(infoView);
        listView.setVisibility(View.GONE);
        downloadView = (ApkDownloadItemView)findViewById(R.id.app_download);
        downloadView.setVisibility(View.GONE);
        controller.setVoteListener(infoView);
        listView.setOnRefreshListener(this);
        // Registered here and removed in onDestroy, so login results reach this page only while it
        // exists.
        LoginManager.getInstance().addLoginListener(this);
        dataModel = new BusinessVoteListAdapter(this);
        dataModel.setLoadListener(this);
        dataModel.setActionListener(this);
        dataModel.setVoteController(controller);
        listView.setListAdapter(dataModel);
        // The load, action and vote listeners and the controller are all set before this first
        // load starts.
        dataModel.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MTAReport.reportUserEvent("votelist_pager_enter");
    }

    @Override
    protected void onDestroy() {
        LoginManager.getInstance().removeLoginListener(this);
        dataModel.release();
        super.onDestroy();
    }

    @Override
    public void onPlaybackStateChanged(int err, boolean isRefreshing, boolean hasMore, boolean isEmpty) {
        // Only a first-page load stops the pull header; the footer is completed on every result.
        if (isRefreshing) {
            listView.stopRefresh(hasMore, err);
        }
        listView.onFooterRefreshComplete(hasMore, err);
        if (err == 0) {
            if (isEmpty) {
                tipView.showErrorText(R.string.error_info_no_data);
            } else {
                // The header info, action button and download view are rebuilt only on a
                // successful refresh. Later pages change only the list rows. The download view
                // shows only when an app is answered.
                if (isRefreshing) {
                    action = dataModel.action;
                    if (action == null){
                        titleBar.setActionVisible(false);
                    }else{
                        titleBar.setActionVisible(true);
                    }
                    infoView.updateInfo(dataModel.totalVotes, dataModel.voteIds, dataModel.voteId);
                    infoView.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    downloadView.SetData(dataModel.gameDownloadItem);
                    downloadView.setVisibility(dataModel.gameDownloadItem == null ? View.GONE : View.VISIBLE);
                }

            }
        } else {
            // A visible tip view means no refresh has succeeded yet, so the error text replaces
            // the loading state; once the list is showing, later errors leave the content in place
            // and only the refresh indicators report them.
            if (tipView.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
                // Both messages are formatted with err; the range check only chooses which text is
                // shown.
                if (ErrorCodeRange.isInRange(err)) {
                    tipView.setMessage(getString(R.string.error_info_network_no, err));
                } else {
                    tipView.setMessage(getString(R.string.error_info_json_parse, err));
                }
            }
        }

    }

    @Override
    public void onLoadStart() {
        // Pull-down restarts from the first page, while reaching the footer asks the adapter for
        // the next page.
        dataModel.refresh();
    }

    @Override
    public void onLoadStop() {
        dataModel.loadNextPage();
    }

    @Override
    public void onActionClick(Action action, View view, Object obj) {
        ActionManager.doAction(action, this);
    }

    @Override
    public void onLoginFinish(boolean success, int loginFrom, int errCode, String msg) {
        // Only a login without an error code triggers this; the list is hidden and the tip view
        // goes back to loading, so the next load result decides again between content, the empty
        // text and an error message.
        if (errCode == 0) {
            listView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
            tipView.setLoading(true);
            dataModel.reload();
        }
    }

    @Override
    public void onLoginCancel(boolean success, int loginFrom) {
    }

    @Override
    public void onLogoutFinish(boolean success, int loginFrom, int errCode) {
    }
}
