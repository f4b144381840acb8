/*
 * Shows paged comments for one video, with the title, page context, comment key and target comment
 * id read from the intent. CommentAdapter loads the pages and reports each result to onPageLoaded.
 * Pull-to-refresh start reloads the adapter and stop halts loading. The list stays hidden behind a
 * loading tips view until the first successful non-empty page; that page shows the list and, once
 * only, posts a CommentSelectionRunnable for the target comment's position. A
 * CommentWriteController bound to the comment key serves as the adapter's action listener and is
 * released on every scroll-state change.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.videodetail.CommentWriteController;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.usercenter.adapter.CommentAdapter;
import com.tencent.qqlive.ona.usercenter.adapter.CommentLoadCallback;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

public class VideoCommentListActivity extends CommonActivity implements View.OnClickListener, AbsListView.OnScrollListener, CommentLoadCallback, LoadingStateListener {
	private String videoTitle;
	private String pageContext;
	private String commentKey;
	private String commentId;
	CommonTipsView tipsView;
	private PullToRefreshSimpleListView refreshList = null;
	ListView listView;
	CommentAdapter commentAdapter;
	private CommentWriteController commentPresenter = null;
	/**
	 * Makes the scroll to the target comment happen only on the first non-empty page, not after
	 * later pages or refreshes.
	 */
	private boolean initialScrollDone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initViews, because the title bar and the adapter use the extras read
		// here.
		readIntent();
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		// The adapter is unregistered before the base class tears down the activity.
		commentAdapter.unregister();
		super.onDestroy();
	}

	private void readIntent() {
		if (getIntent() != null) {
			videoTitle = getIntent().getStringExtra("video_title");
			pageContext = getIntent().getStringExtra("page_context");
			commentKey = getIntent().getStringExtra("comment_key");
			commentId = getIntent().getStringExtra("comment_id");
		}
	}

	private void initViews() {
		setContentView(R.layout.ona_activity_video_comment);
		setupTitleBar();
		initTipsView();
		setupList();
	}

	private void setupTitleBar() {
		TextView title = (TextView) findViewById(R.id.titlebar_name);
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setText("评论" + videoTitle);
		
		((Button) findViewById(R.id.titlebar_return)).setOnClickListener(this);
	}
	
	private void initTipsView() {
		tipsView = (CommonTipsView) findViewById(R.id.tip_view);
		tipsView.setLoading(true);
		tipsView.setOnClickListener(new VideoCommentLoadMoreListener(this));
	}
	
	private void setupList() {
		commentPresenter = new CommentWriteController(this);
		commentPresenter.setTargetId(commentKey);
		refreshList = (PullToRefreshSimpleListView) findViewById(R.id.pull_refresh_listview);
		refreshList.setOnRefreshListener(this);
		// Hidden until a page with at least one comment arrives; the tips view covers the screen
		// meanwhile.
		refreshList.setVisibility(View.GONE);
		refreshList.setListScrollListener(this);
		listView = (ListView) refreshList.getContentView();
		commentAdapter = new CommentAdapter(this, commentKey, pageContext);
		commentAdapter.setLoadListener(this);
		commentAdapter.setActionListener(commentPresenter);
		refreshList.setListAdapter(commentAdapter);

		// Starts the first page load; its result comes back through onPageLoaded.
		commentAdapter.loadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_return:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onLoadStart() {
		commentAdapter.reload();
	}

	@Override
	public void onLoadStop() {
		commentAdapter.stopLoading();
	}

	@Override
	public void onPageLoaded(int errorCode, boolean isRefresh, boolean hasNext) {
		if (isRefresh) {
			// stopRefresh is only called for refresh loads; the footer is completed for every
			// page.
			refreshList.stopRefresh(hasNext, errorCode);
		}
		refreshList.onFooterRefreshComplete(hasNext, errorCode);

		if (errorCode == 0) {
			commentAdapter.notifyDataSetChanged();
			// A successful load with zero comments keeps the list hidden and shows the no-data
			// message.
			if (commentAdapter.getCount() == 0) {
				refreshList.setVisibility(View.GONE);
				tipsView.setMessage(getString(R.string.error_info_json_parse_no_pre));
			} else {
					tipsView.setLoading(false);
					refreshList.setVisibility(View.VISIBLE);
					if (!initialScrollDone) {
						scrollToComment();
						initialScrollDone = true;
					}
			}
		} else {
			AppLog.error("VideoCommentListActivity", "数据加载出错:" + errorCode);
			// The error text is shown only while the tips view is on screen, that is, before any
			// comments were shown; later failures only update the footer.
			if (this.tipsView.isShown() == true) {
				refreshList.setVisibility(View.GONE);
				// Codes inside ErrorCodeRange get the network message, and all others get the
				// parse message; both include the code.
				if (ErrorCodeRange.isInRange(errorCode)) {
					tipsView.setMessage(getString(R.string.error_info_network_no, errorCode));
				} else {
					tipsView.setMessage(getString(R.string.error_info_json_parse, errorCode));
				}
			}
		}
	}

	private void scrollToComment() {
		int position = commentAdapter.findPositionByCommentId(commentId);
		// The selection is posted to the list's message queue, so it runs after the current
		// callback has finished.
		listView.clearFocus();
		listView.post(new CommentSelectionRunnable(this, position));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Called on every scroll-state change, including the return to idle.
		commentPresenter.release();
	}
}
