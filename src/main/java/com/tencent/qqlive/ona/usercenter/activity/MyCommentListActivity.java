/*
 * Lists the user's own comments when logged in, and otherwise shows a login prompt with an
 * empty-state panel. initViews runs each init step in turn, and each step checks
 * LoginManager.isLoggedIn itself to choose between hiding its views and wiring them up. When
 * logged in, a MyCommentAdapter loads pages and reports through onLoadResult, which chooses among
 * the list, the tip view and the empty view. A finished login reruns initViews so the screen
 * rebuilds for the new state.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.MyCommentItem;
import com.tencent.qqlive.ona.usercenter.adapter.LoadResultListener;
import com.tencent.qqlive.ona.usercenter.adapter.MyCommentAdapter;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

public class MyCommentListActivity extends CommonActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoginListener, LoadResultListener, LoadingStateListener {

    /**
     * Assigned only in the logged-in path. It shows the loading state until the first page arrives
     * and later carries error messages.
     */
    CommonTipsView tipView;

    private PullToRefreshSimpleListView listView = null;
    /**
     * Null until initListView runs while logged in. onLoadStart, onLoadStop and onLoadResult use
     * it without a null check.
     */
    MyCommentAdapter commentAdapter;
    private TextView loginButton;
    private TextView loginTip;
    private RelativeLayout loginLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginManager.getInstance().addLoginListener(this);
        setContentView(R.layout.ona_activity_my_comment);
        initViews();
    }

    /**
     * After removing the login listener, unregisters the adapter if one was created.
     */
    @Override
    protected void onDestroy() {
        LoginManager.getInstance().removeLoginListener(this);
        if (null != commentAdapter) {
            commentAdapter.unregister();
        }
        super.onDestroy();
    }

    private void initViews() {
        initTitleBar();
        initLoginView();
        initEmptyView();
        initReceiveComment();
        initTipView();
        initListView();
    }

    /**
     * The prompt text joins two strings: the sync hint followed by the comment title.
     */
    private void initLoginView() {
        if(!LoginManager.getInstance().isLoggedIn()) {
            loginLayout = (RelativeLayout) findViewById(R.id.loginLayout);
            loginButton = (TextView)findViewById(R.id.login);
            loginButton.setOnClickListener(this);
            loginTip = (TextView) findViewById(R.id.logintip);
            loginLayout.setVisibility(View.VISIBLE);
            loginTip.setText(getString(R.string.login_for_sync_records) + getString(R.string.myVideo_comment));
            loginButton.setBackgroundResource(R.drawable.btn_public);
            loginButton.setText(R.string.login_second);
        }else {
            (findViewById(R.id.loginLayout)).setVisibility(View.GONE);
        }
    }

    private void initEmptyView() {
        if(!LoginManager.getInstance().isLoggedIn()){
            showEmptyView();
        }else {
            hideEmptyView();
        }
    }

    /**
     * Fills the shared empty view with the no-comment image and texts. It is used both when logged
     * out and when a successful load returns zero items.
     */
    private void showEmptyView() {
        (findViewById(R.id.emptyView)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.nodataView)).setImageDrawable(getResources().getDrawable(R.drawable.icon_no_comment_large));
        ((TextView) findViewById(R.id.no_data_text)).setText(R.string.comment_no_publish);
        ((TextView) findViewById(R.id.no_data_operate)).setText(R.string.comment_to_sofa);
    }

    private void hideEmptyView() {
        (findViewById(R.id.emptyView)).setVisibility(View.GONE);
    }

    private void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.titlebar_name);
        titleView.setText(getResources().getString(R.string.myVideo_comment));
        Button retBtn = (Button) findViewById(R.id.titlebar_return);
        retBtn.setOnClickListener(this);
    }

    /**
     * Both branches end with the received-comment entry and its divider hidden; only the logged-in
     * branch also attaches the click listener.
     */
    private void initReceiveComment() {
        if(!LoginManager.getInstance().isLoggedIn()) {
            (findViewById(R.id.tv_receive_comment)).setVisibility(View.GONE);
            (findViewById(R.id.img_coment_line)).setVisibility(View.GONE);
        }else {
            TextView mReceiveComment = (TextView) findViewById(R.id.tv_receive_comment);
            mReceiveComment.setOnClickListener(this);
            ImageView imgComent = (ImageView) findViewById(R.id.img_coment_line);
            mReceiveComment.setVisibility(View.GONE);
            imgComent.setVisibility(View.GONE);
        }
    }

    /**
     * While logged in, the tip view starts in the loading state and takes taps through
     * MyCommentLoadMoreListener.
     */
    private void initTipView() {
        if(!LoginManager.getInstance().isLoggedIn()) {
            (findViewById(R.id.tip_view)).setVisibility(View.GONE);
        }else {
            tipView = (CommonTipsView) findViewById(R.id.tip_view);
            tipView.setLoading(true);
            tipView.setOnClickListener(new MyCommentLoadMoreListener(this));
        }
    }

    /**
     * The list stays GONE until the first successful non-empty page. loadFirstPage starts the
     * first request as soon as the adapter is attached.
     */
    private void initListView() {
        if(!LoginManager.getInstance().isLoggedIn()) {
            (findViewById(R.id.pull_refresh_listview)).setVisibility(View.GONE);
        }else {
            listView = (PullToRefreshSimpleListView) findViewById(R.id.pull_refresh_listview);
            listView.setOnRefreshListener(this);
            listView.setVisibility(View.GONE);
            ListView lv = (ListView) listView.getContentView();
            if (null != lv) {
                lv.setOnItemClickListener(this);
            }
            commentAdapter = new MyCommentAdapter(this);
            commentAdapter.setListener(this);
            listView.setListAdapter(commentAdapter);
            commentAdapter.loadFirstPage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_return:
                onBackPressed();
                break;
            case R.id.login:
                String reportEventId = "video_jce_my_comment_login";
                LoginManager.getInstance().startLoginActivity(MyCommentListActivity.this, LoginSource.COMMENT);
                MTAReport.reportUserEvent(reportEventId);
                break;
        }
    }

    /**
     * Starting a pull load fetches the next page, and onLoadStop cancels whatever load is running.
     */
    @Override
    public void onLoadStart() {
        commentAdapter.loadNextPage();
    }

    @Override
    public void onLoadStop() {
        commentAdapter.cancelLoad();
    }

    /**
     * The header refresh is stopped only for the first page, while the footer is completed for
     * every result.
     */
    @Override
    public void onLoadResult(int errCode, boolean isFirstPage, boolean hasNextPage) {
        if (isFirstPage) {
            listView.stopRefresh(hasNextPage, errCode);
        }
        listView.onFooterRefreshComplete(hasNextPage, errCode);
        // On success, an empty adapter hides both the list and the tip and shows the empty view. A
        // non-empty first page swaps the tip for the list, and later pages only refresh the data.
        if (errCode == 0) {
            commentAdapter.notifyDataSetChanged();
            if (commentAdapter.getCount() == 0) {
                listView.setVisibility(View.GONE);
                tipView.setVisibility(View.GONE);
                showEmptyView();
            } else {
                if (isFirstPage) {
                    tipView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }

        } else {
            AppLog.error("MyCommentListActivity", "数据加载出错:" + errCode);
            // Error text is shown only while the tip view is still on screen, which is before any
            // page has been displayed. Codes inside ErrorCodeRange get the network message and
            // others get the parse message, each formatted with the code.
            if(tipView.isShown()) {
                listView.setVisibility(View.GONE);
                if(ErrorCodeRange.isInRange(errCode)){
                    tipView.setMessage(getString(R.string.error_info_network_no, new Object[]{Integer.valueOf(errCode)}));
                }else{
                    tipView.setMessage(getString(R.string.error_info_json_parse, new Object[]{Integer.valueOf(errCode)}));
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // Position 0 is skipped and the rest are shifted down by one, so position 3 reads adapter
        // item 2. This expects exactly one row ahead of the adapter's items.
        if (position > 0) {
            MyCommentItem item = (MyCommentItem) commentAdapter.getItem(position - 1);

            if (null != item) {
                String reportEventId = "my_comment_item_click";
                MTAReport.reportUserEvent(reportEventId);
                // The extras carry the title, page context, data key and comment id of the tapped
                // comment to VideoCommentListActivity.
                Intent intent = new Intent(this, VideoCommentListActivity.class);
                intent.putExtra("video_title",item.videoTitle);
                intent.putExtra("page_context", item.pageContext);
                intent.putExtra("comment_key", item.commentDataKey);
                intent.putExtra("comment_id", item.commentId);
                startActivity(intent);
            }
        }
    }

    /**
     * Runs after any login result, successful or not. When logged in, the old adapter is
     * unregistered first, since initViews then creates a new adapter and loads its first page.
     */
    @Override
    public void onLoginFinish(boolean isSucceed, int loginType, int errCode, String errMsg) {
        if (null != commentAdapter && LoginManager.getInstance().isLoggedIn()) {
            commentAdapter.unregister();
        }
        initViews();
    }

    @Override
    public void onLogoutFinish(boolean isSucceed, int loginType, int errCode) {
    }

    @Override
    public void onLoginCancel(boolean isSucceed, int loginType) {
    }
}
