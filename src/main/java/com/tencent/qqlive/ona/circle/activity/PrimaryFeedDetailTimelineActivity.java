/*
 * Shows one primary feed and its comments in a pull-to-refresh list backed by PrimaryFeedAdapter,
 * with a bottom operator bar and a web view for an optional rank page. onCreate stops the shared
 * player and reads the feed id from an extra or an action URL; only if that succeeds does it build
 * the CircleFeedActions helper and then the views, in that order, because the adapter and bottom
 * bar are handed the helper. The adapter reports through onLoadFinished, which swaps between tips
 * view and list, stores the loaded feed, binds the bottom bar and may create a WebViewConfigurator
 * once.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.circle.FeedActionListener;
import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.circle.adapter.PrimaryFeedAdapter;
import com.tencent.qqlive.ona.circle.adapter.PrimaryFeedListener;
import com.tencent.qqlive.ona.circle.index.CircleFeedBinding;
import com.tencent.qqlive.ona.circle.util.CircleFeedActions;
import com.tencent.qqlive.ona.circle.util.CircleUserUtils;
import com.tencent.qqlive.ona.circle.util.WebViewConfigurator;
import com.tencent.qqlive.ona.circle.view.CircleBottomOperatorView;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.player.SharedPlayerManager;
import com.tencent.qqlive.ona.player.ViewHoldController;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.HashMap;

public class PrimaryFeedDetailTimelineActivity extends CommonActivity implements AbsListView.OnScrollListener, PrimaryFeedListener, FeedActionListener, ViewStateListener, LoadingStateListener {
    private String feedId;
    private String feedTitle;
    private String dataKey;
    /**
     * These defaults (empty commentId, commentTime -1, feedType 2, empty h5Url) reach the adapter
     * unchanged when the feed id comes from the plain extra, since no other argument is read then.
     */
    private String commentId = "";
    private long commentTime = -1;
    private int feedType = 2;
    private String h5Url = "";
    private CircleBottomOperatorView bottomOperatorView;
    private WebView rankWebView;
    PullToRefreshSimpleListView pullToRefreshListView;
    private ListView listView;
    PrimaryFeedHolder feedData;

    private CircleFeedBinding feedMeta;

    /**
     * -1 unless the action URL gives a parsable rankIndex; passed to the bottom bar.
     */
    private int rankIndex = -1;

    private TitleBar titleBar;
    protected CommonTipsView tipsView;
    /**
     * Resolved from the spacedp_50 attribute with 50 as fallback; it sets the list height and is
     * the threshold in onRangeChanged.
     */
    private int bottomBarHeight = AppUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_50}, 50);
    Handler handler = new Handler(Looper.getMainLooper());

    CircleFeedActions inputPanelHelper;
    PrimaryFeedAdapter commentAdapter;

    private WebViewConfigurator webViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPlayerManager.getInstance().stop();

        setContentView(R.layout.ona_activity_circle_new_comment_msg_detail);

        Intent intent = getIntent();
        // When no feed id can be read, no views are set up, so pullToRefreshListView stays null
        // and onResume posts nothing.
        if (intent != null && readIntentArgs(intent)) {
            initInputPanelHelper();
            initViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pullToRefreshListView != null) {
            // Posts FeedDetailViewHoldTask 1500 ms after each resume, only once the list exists.
            handler.postDelayed(new FeedDetailViewHoldTask(this), 1500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        SharedPlayerManager.getInstance().stop();
    }

    /**
     * The "feedId" extra wins and returns at once without reading anything else. Otherwise the
     * action URL must target this activity and carry a non-empty feedId; title, dataKey, commentId
     * and h5Url are then taken from the map, as null when absent. Returns false when neither
     * source gives a feed id.
     */
    private boolean readIntentArgs(Intent intent) {
        feedId = intent.getStringExtra("feedId");
        if(!TextUtils.isEmpty(feedId)) {
            return true;
        }

        String actionUrl = intent.getStringExtra("actionUrl");
        String actionTarget = ActionManager.getActionTarget(actionUrl);
        if (!TextUtils.isEmpty(actionTarget) && actionTarget.equals("PrimaryFeedDetailTimelineActivity")) {
            HashMap<String, String> paramsMap = ActionManager.getUrlParams(actionUrl);
            if (paramsMap != null) {
                feedId = paramsMap.get("feedId");

                if (!TextUtils.isEmpty(feedId)) {
                    feedTitle = paramsMap.get("title");
                    dataKey = paramsMap.get("dataKey");
                    commentId = paramsMap.get("commentId");
                    h5Url = paramsMap.get("h5Url");

                    // Each value parses on its own. One that is absent or unparsable keeps its
                    // default, and the others are still read.
                    try {
                        commentTime = Long.parseLong(paramsMap.get("commentTime"));
                    } catch (Throwable e) {
                        // do nothing
                    }
                    try {
                        feedType = Integer.parseInt(paramsMap.get("type"));
                    } catch (Throwable e) {
                        // do nothing
                    }
                    try {
                        rankIndex = Integer.parseInt(paramsMap.get("rankIndex"));
                    } catch (Throwable e) {
                        // do nothing
                    }

                    return true;
                }
            }
        }
        return false;
    }

    private void initViews() {
        initTitleBar();
        initTipsView();
        initListView();
        initBottomOperator();
        initWebView();
    }

    private void initWebView() {
        rankWebView = (WebView) findViewById(R.id.rank_webview);
    }

    private void initBottomOperator() {
        bottomOperatorView = (CircleBottomOperatorView) findViewById(R.id.bottom_operator_view);
        // Fixed page type 3 and position 0; the rank comes from the intent or stays -1.
        bottomOperatorView.setFeedPageType(3);
        bottomOperatorView.setActionHandler(inputPanelHelper);
        bottomOperatorView.setPosition(0);
        bottomOperatorView.setRank(rankIndex);
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setListener(this);
        titleBar.setTitleTruncated(TextUtils.isEmpty(feedTitle) ? getString(R.string.circle_new_msg_detail_title) : feedTitle);
    }

    private void initListView() {
        pullToRefreshListView = (PullToRefreshSimpleListView) findViewById(R.id.feed_list);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setListScrollListener(this);
        // Pull-to-refresh is off; only the adapter's own loading drives the list.
        pullToRefreshListView.setPullEnabled(false);

        listView = (ListView) pullToRefreshListView.getContentView();
        commentAdapter = new PrimaryFeedAdapter(this, inputPanelHelper, feedId, dataKey, commentId, commentTime, feedType);
        pullToRefreshListView.setListAdapter(commentAdapter);
        commentAdapter.refresh();
        // Routes the adapter's load results to onLoadFinished.
        commentAdapter.setListener(this);
    }

    private void initTipsView() {
        tipsView = (CommonTipsView) findViewById(R.id.tip_view);
        // The tips view starts in its loading state until the first successful load.
        tipsView.setLoading(true);
        tipsView.setOnClickListener(new FeedDetailToggleClickListener(this));
    }

    private void initInputPanelHelper() {
        inputPanelHelper = new CircleFeedActions(this);
        // Screen height minus the bottom bar plus 2; for a 1920 px screen and a 50 px bar that is
        // 1872.
        inputPanelHelper.setListViewHeight(AppUtils.getScreenHeight(this) - bottomBarHeight + 2);
        inputPanelHelper.setCircleListener(this);
    }

    @Override
    public void onBackPressed() {
        if (inputPanelHelper != null) {
            // Closes the emoticon input before the activity goes back.
            inputPanelHelper.hideEmoticonInput();
        }
        super.onBackPressed();
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onActionButtonClick() {
        showOperatorDialog();
    }

    @Override
    public void onTitleTextClick() {

    }

    @Override
    public void onCloseClick() {

    }

    /**
     * Logged out opens the login screen. Logged in but with no loaded feed, it returns without a
     * dialog. Delete and its divider show only when the current user wrote the feed; report is
     * then black, otherwise bright orange.
     */
    public void showOperatorDialog() {
        if (LoginManager.getInstance().isLoggedIn()) {

            if (feedData == null || feedData.getPrimaryFeed() == null) {
                return;
            }

            Button deleteBtn;
            View deleteSplit;
            Button reportBtn;
            Button cancelBtn;
            final Dialog dialog = new Dialog(this, R.style.CustomDialogStyleWithFadeInFadeOutFromBottom);
            View rootView = LayoutInflater.from(this).inflate(R.layout.circle_operator_dlg, null);
            dialog.setContentView(rootView);
            deleteBtn = (Button) dialog.findViewById(R.id.delete);
            deleteBtn.setOnClickListener(new FeedDetailDialogConfirmListener(this, dialog));
            deleteSplit = dialog.findViewById(R.id.delete_split);
            reportBtn = (Button) dialog.findViewById(R.id.report);
            reportBtn.setOnClickListener(new FeedDetailDialogActionListener(this, dialog));
            if (CircleUserUtils.isCurrentUser(feedData.getPrimaryFeed().user)) {
                deleteBtn.setVisibility(View.VISIBLE);
                deleteSplit.setVisibility(View.VISIBLE);
                reportBtn.setTextColor(getResources().getColor(R.color.black));
            } else {
                deleteBtn.setVisibility(View.GONE);
                deleteSplit.setVisibility(View.GONE);
                reportBtn.setTextColor(getResources().getColor(R.color.brightorange));
            }
            cancelBtn = (Button) dialog.findViewById(R.id.cancel);
            cancelBtn.setOnClickListener(new FeedDetailDialogDismissListener(this, dialog));
            // Full width, wrapped height, anchored to the bottom of the screen.
            Window dlgWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dlgWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            dlgWindow.setAttributes(lp);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            LoginManager.getInstance().startLoginActivity(this, LoginSource.CIRCLE);
        }
    }

    @Override
    public void onLoadStart() {
        if (commentAdapter != null) {
            commentAdapter.load(true);
        }
    }

    @Override
    public void onLoadStop() {
        if (commentAdapter != null) {
            commentAdapter.stop();
        }
    }

    @Override
    public void onLoadFinished(int errCode, boolean more, boolean fromCache) {
        // The header refresh is stopped only when more is true, while the footer always completes.
        if (more) {
            pullToRefreshListView.stopRefresh(fromCache, errCode);
        }
        pullToRefreshListView.onFooterRefreshComplete(fromCache, errCode);

        if (errCode == 0) {
            // A successful load without a circle or primary feed shows a parse message and hides
            // the action, leaving the list and bottom bar as they were.
            if (commentAdapter.getCircle() == null || commentAdapter.getCircle().getPrimaryFeed() == null) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setMessage(getString(R.string.error_info_json_parse_no_pre));
                titleBar.setActionVisible(false);
                return;
            }

            tipsView.setLoading(false);

            pullToRefreshListView.setVisibility(View.VISIBLE);
            commentAdapter.notifyDataSetChanged();
            // feedData is set only here, so showOperatorDialog does nothing until the first
            // successful load.
            feedData = commentAdapter.getCircle();
            feedMeta = commentAdapter.getCurrentItem();
            bottomOperatorView.bind(feedData, feedMeta);
            // A primary feed with status 3 hides both the title action and the bottom bar.
            if (feedData.getPrimaryFeed().status == 3) {
                titleBar.setActionVisible(false);
                bottomOperatorView.setVisibility(View.GONE);
            } else {
                titleBar.setActionVisible(true);
                bottomOperatorView.setVisibility(View.VISIBLE);
            }

            // Created at most once, and only with a non-empty h5Url when more is true.
            if (!TextUtils.isEmpty(h5Url) && webViewHelper == null && more) {
                webViewHelper = new WebViewConfigurator(rankWebView, this, h5Url);
            }
        } else {
            AppLog.error("PrimaryFeedDetailTimelineActivity", "数据加载出错:" + errCode);
            // The error is shown only while the tips view is on screen; otherwise the list is left
            // as it is. ErrorCodeRange decides between the network message and the parse message.
            if (tipsView.isShown()) {
                pullToRefreshListView.setVisibility(View.GONE);
                tipsView.setVisibility(View.VISIBLE);
                titleBar.setActionVisible(false);
                bottomOperatorView.setVisibility(View.GONE);
                if (ErrorCodeRange.isInRange(errCode)) {
                    tipsView.setMessage(getString(R.string.error_info_network_no, errCode));
                } else {
                    tipsView.setMessage(getString(R.string.error_info_json_parse, errCode));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        if (inputPanelHelper != null) {
            // Closes the emoticon input whenever the screen pauses.
            inputPanelHelper.hideEmoticonInput();
        }
        super.onPause();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // When scrolling stops, ViewHoldController rebinds the list's visible children.
                ViewHoldController.getInstance(this).bindGroup((ViewGroup) pullToRefreshListView.getContentView());
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }


    @Override
    public void onRangeChanged(int headerCount, int from) {
        // Acts only when from is below the bottom bar height, and puts the row at header views
        // plus headerCount at the very top; with 1 header view and headerCount 2 that is row 3.
        if (listView != null && from < bottomBarHeight) {
            int tmp = listView.getHeaderViewsCount();
            listView.setSelectionFromTop(tmp + headerCount, 0);
        }
    }

    @Override
    public void onCommentUpdated(String commentId, int size) {
    }

    @Override
    public void onRangeRemoved(int headerCount, int from) {
        if (listView != null) {
            int tmp = listView.getHeaderViewsCount();

            // Unlike onRangeChanged there is no threshold, and from is used as the top offset of
            // the row at header views plus headerCount.
            listView.setSelectionFromTop(tmp + headerCount, from);
        }
    }
}
