/*
 * Base screen for circle message lists. onCreate reads the title string and list type from the
 * subclass's ViewConfig annotation, builds a pull-to-refresh list backed by a CircleNewMsgAdapter
 * of that type, and loads messages right away. A pull-down refresh calls refreshData and footer
 * loading calls loadMore; the adapter answers through onResult, which redraws the list and ends
 * the header and footer refresh states. Tapping a message runs its action, first appending comment
 * id, comment time and type to detail-page URLs that lack them.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.adapter.LoadResultListener;
import com.tencent.qqlive.ona.circle.ViewConfig;
import com.tencent.qqlive.ona.circle.adapter.CircleNewMsgAdapter;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.offlinecache.adapter.PositionListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.CircleNotifyMessage;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 圈子-最新消息列表-基类
 */
public abstract class CircleMsgListBaseActivity extends CommonActivity
		implements AdapterView.OnItemClickListener, LoadResultListener,
		ActionClickListener, ViewStateListener, LoadingStateListener {

	private PullToRefreshSimpleListView listView = null;
	private CircleNewMsgAdapter adapter;
	private TitleBar titleBar = null;
	private String invokeClassName = null;
	private final int pageSize = 1000;
	private int titleResId;
	/**
	 * Passed to the adapter as its list type; filled from ViewConfig.flags, for example 1 for the
	 * message-wall subclass.
	 */
	private int listType;
	/**
	 * readViewConfig must run first; it fills titleResId and listType, which initTitleBar and
	 * initFromIntent read. A subclass without ViewConfig leaves titleResId at 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ona_activity_circle_msg_list);
		readViewConfig();
		initListView();
		initTitleBar();
		initFromIntent(getIntent());
		com.tencent.qqlive.services.push.PushManager.setPushMode(1); 
	}

	
	private void readViewConfig(){
		Class<? extends CircleMsgListBaseActivity> clz = this.getClass();
		// Reads the annotation on the runtime subclass, so each subclass supplies its own title
		// and type.
		if (clz.isAnnotationPresent(ViewConfig.class)) {
			ViewConfig config = (ViewConfig) clz.getAnnotation(ViewConfig.class);
			if (config != null) {
				titleResId = config.layoutId();
				listType = config.flags();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		if (adapter != null) {
			// The adapter is created in initFromIntent; the null check covers a destroy that
			// happens before it exists.
			adapter.unregister();
		}
		super.onDestroy();
	}


	private void initListView() {
		listView = (PullToRefreshSimpleListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		((ListView) listView.getContentView()).setOnItemClickListener(this);
	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitleTruncated(getResources().getString(titleResId));
		titleBar.setListener(this);
	}

	private void initFromIntent(Intent intent) {
		invokeClassName = intent
				.getStringExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME");
		AppLog.info("CircleMsgListActivity", "1. mInvokeClassName : "
				+ invokeClassName);
		// The adapter is created only after the list view and its refresh listener are set up, so
		// onLoadStart and onLoadStop assume initFromIntent has already run.
		adapter = new CircleNewMsgAdapter(this, listType);	
		adapter.setListener(this);
		listView.setListAdapter(adapter);
		adapter.reloadMessages();// 执行加载
	}

	final void reloadData() {
		adapter.reloadMessages();
	}

	@Override
	public void onBackClick() {
		this.onBackPressed();
	}

	@Override
	public void onActionButtonClick() {
		
	}

	@Override
	public void onTitleTextClick() {
	
	}

	@Override
	public void onCloseClick() {
	}

	@Override
	public void onLoadStart() {
		//开始刷新数据
		adapter.refreshData();	
	}

	@Override
	public void onLoadStop() {
		adapter.loadMore();
	}
	public PositionListener offlineCacheListener = new CircleMsgListCacheListener(this);
	@Override
	public void onResult(int errCode, boolean isFirstPage, boolean isHasNextPage) {
		// On success the list is redrawn, and the first page also scrolls to the top and ends the
		// header refresh. On error the header (first page) and footer are ended with hasNext
		// false, so no further page is offered.
		if (errCode == 0) {
			listView.setVisibility(View.INVISIBLE);
			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			
			if (isFirstPage) {
				listView.setVisibility(View.VISIBLE);
				listView.scrollToOffset(0, 0);
			}
			
			if (isFirstPage) {
				listView.stopRefresh(isHasNextPage, errCode);
			}
			listView.onFooterRefreshComplete(isHasNextPage, errCode);
			AppLog.info("CircleMsgListActivity", "isHasNextPage="
					+ isHasNextPage);
		} else {
			if (isFirstPage) {
				listView.stopRefresh(false, errCode);
			}
			listView.onFooterRefreshComplete(false, errCode);
		}
	}
	
	Handler handler = new CircleMsgListHandler(this);
	
	@Override
	public void onActionClick(Action action, View view, Object extra) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		CircleNotifyMessage msg = (CircleNotifyMessage) adapter
				.getItem(position);

		if (msg != null && msg.action != null
				&& !TextUtils.isEmpty(msg.action.url)) {
			 /*进入到主帖详情页时候,恢复压栈的commentFeedId,commentTime,type
			  *即:指定主帖子下高亮显示的评论
			*/
			String url = msg.action.url;
			StringBuilder builder = new StringBuilder(url);
			// Only detail-page URLs with this prefix get extra parameters; any other URL is run
			// unchanged.
			if (msg.action.url.startsWith("tvoem://v.qq.com/PrimaryFeedDetailTimelineActivity")) {
				HashMap<String, String> params = ActionManager.getUrlParams(url);
				if (params != null){
					// commentId is added only when the URL lacks it and the message has a comment
					// with a non-empty feedId, URL-encoded.
					if (!params.containsKey("commentId") && msg.commentFeed != null && !TextUtils.isEmpty(msg.commentFeed.feedId)){
						builder.append("&");
						builder.append("commentId");
						builder.append("=");
						builder.append(URLEncoder.encode(msg.commentFeed.feedId));
					}
					if (!params.containsKey("commentTime") && msg.commentFeed != null){
						builder.append("&");
						builder.append("commentTime");
						builder.append("=");
						builder.append(URLEncoder.encode(String.valueOf(msg.commentFeed.time)));
					}
					if (!params.containsKey("type")){
						// Type mapping: msg.type 8 gives 1, 9 gives 0 (the next line overrides the
						// 2 from this one), and any other value gives 2.
						int type = msg.type == 8 ? 1 : 2;
						type = msg.type == 9 ? 0 : type ;
						builder.append("&");
						builder.append("type");
						builder.append("=");
						builder.append(type);
					}
				}
			}
			// The extended URL is written back into the message, so a later tap finds the keys
			// already present and appends nothing more.
			msg.action.url = builder.toString();
			ActionManager.doAction(msg.action, this);
		}
	}
}
