/*
 * Shows the fan circle square: a pull-to-refresh expandable list of themes grouped by the adapter,
 * plus a login bar when the user is signed out. onCreate builds the views and loads the square
 * that an earlier onPause cached. It then starts loader id 1 through loadData. Later loads come
 * from pull-to-refresh, the tip view, and every onResume after the first. New data reaches the
 * list through applyMessage, which stores it in squareData; onPause writes that field back to the
 * cache, and onActivityResult patches reply counts inside it. A preference listener keeps the
 * header's new-message count current.
 */
package com.tencent.qqlive.fancircle.activty;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.fancircle.adapter.SquareExpandableAdapter;
import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.fancircle.helper.HeartMessageManager;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.helper.TaskLauncher;
import com.tencent.qqlive.fancircle.entity.FanCricleSquarePO;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.loader.SquareLoader;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.circle.util.CirclePreferences;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshExpandableListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 *
 * 帖子广场，分组显示所有帖子
 */
public class FanCircleSquareActivity extends QQImageActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, AbsListView.OnScrollListener,
		ExpandableListView.OnGroupClickListener, LoaderListener, LoadingStateListener {

	private static final String logTag = FanCircleSquareActivity.class
			.getSimpleName();
	private TextView titleView;
	private Button returnButton;
	private View loginLayout;
	private Button loginButton;
	private ImageButton moreButton;
	/** 下拉刷新列表 */
	PullToRefreshExpandableListView pullToRefreshList;
	ExpandableListView expandableListView;
	/** 信息提示提示 */
	CommonTipsView tipView;
	/**
	 * Created by the first loadData call and then kept. onResume dereferences it, which works
	 * because onCreate always calls loadData before any resume.
	 */
	SquareLoader loader;
	Context context;
	SquareExpandableAdapter adapter;
	private FanCricleSquarePO squareData;
	SquareHandler uiHandler;

	boolean dirty = false;
	/** 首次进入不刷新 */
	private boolean firstResume = true;

	/**
	 * Registered with LoginManager only when the login button starts a login, and removed in
	 * onDestroy.
	 */
	private LoginListener loginListener = new SquareLoginListener(this);
	private android.support.v4.app.LoaderManager loaderManager;

	/**
	 * Handed to loaderManager.initLoader with id 1 on every loadData call.
	 */
	protected android.support.v4.app.LoaderManager.LoaderCallbacks<FanCricleSquarePO> loaderCallbacks = new SquareLoaderCallbacks(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setSlideLayout(true);

		setContentView(R.layout.fancircle_square_layout);
		context = this;
		// Created before checkLoginState, which posts a refresh task to this handler when the user
		// is logged in.
		uiHandler = new SquareHandler(this);

		initState();
		initViews();
		// Needs loginLayout from initViews, so it has to come after it.
		checkLoginState();
		bindClickListeners();
		// Fetched before loadData, which calls initLoader on this manager.
		loaderManager = getSupportLoaderManager();
		// Only changes to the key fans_new_msg_key are acted on; see onSharedPreferenceChanged.
		QQLiveApplication.getAppContext()
				.getSharedPreferences("circle_prefs", Context.MODE_PRIVATE)
				.registerOnSharedPreferenceChangeListener(this);
		// Reads back the object onPause stores under square_cache_name and hands it to
		// SquareCircleCallback, before the network load below starts.
		releaseMemory();
		loadData();

		MTAReport.reportUserEvent("bo_fs_square_show");
	}

	@Override
	protected void onPause() {
		// 保存缓存数据
		TaskLauncher.saveObject(squareData, "square_cache_name");
		// Paired with restartTimer in onResume, which runs only for a logged-in user.
		HeartMessageManager.getInstance().stopTimer();
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume skips reloading because onCreate has just called loadData. Every later
		// resume rebuilds the cookie, so a login done on another screen is picked up, and then
		// reloads.
		if (firstResume) {
			firstResume = false;

		} else {
			loader.setCookie(PictureUtil.buildLoginCookie());
			loader.reloadData();
		}
		AppLog.verbose("------", "pooooo " + DisplayUtils.dpToPx(context, 20.0F));
		// The login bar is rechecked on each resume because the login state can change while
		// another screen is in front.
		if (LoginManager.getInstance().isLoggedIn()) {
			HeartMessageManager.getInstance().restartTimer();
			loginLayout.setVisibility(View.GONE);
		} else {
			loginLayout.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 获取存在内存的缓存的帖子列表数据
	 */
	public void releaseMemory() {
		TaskLauncher.loadObject("square_cache_name",
				new SquareCircleCallback(this));

	}

	/**
	 * 释放adapter内存
	 */
	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.release();
		}
		if (loginListener != null) {
			// loginListener is assigned at construction, so it is removed here whether or not
			// startLogin ever added it.
			LoginManager.getInstance().removeLoginListener(loginListener);
		}
		super.onDestroy();
	}

	private void initState() {
	}

	private void initViews() {
		pullToRefreshList = (PullToRefreshExpandableListView) findViewById(R.id.square_list);
		expandableListView = (ExpandableListView) pullToRefreshList
				.getContentView();
		expandableListView.setOnGroupClickListener(this);
		/** 下拉刷新 */
		pullToRefreshList.setOnRefreshListener(this);
		pullToRefreshList.setListScrollListener(this);

		titleView = (TextView) findViewById(R.id.titlebar_name);

		/** 设置标题 */
		titleView.setText(context.getResources().getString(
				R.string.fancircle_static));

		/** 返回按钮 */
		returnButton = (Button) findViewById(R.id.titlebar_return);
		/** 查看粉丝列表按钮 */
		moreButton = (ImageButton) findViewById(R.id.placeholder);
		// The title bar's placeholder button becomes the entry to FanCircleListActivity; onClick
		// matches it by R.id.placeholder.
		moreButton.setImageResource(R.drawable.fancircle_more_circle);
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setOnClickListener(this);
		loginLayout = findViewById(R.id.loginLayout);
		TextView loginTip = (TextView) findViewById(R.id.logintip);
		loginTip.setText(R.string.fancircle_unlogin_tips);
		loginButton = (Button) findViewById(R.id.btn_login);
		tipView = (CommonTipsView) findViewById(R.id.tip_view);
		adapter = new SquareExpandableAdapter(context, imageFetcher);
		expandableListView.setAdapter(adapter);
	}

	private void bindClickListeners() {
		returnButton.setOnClickListener(this);
		tipView.setOnClickListener(this);

		loginButton.setOnClickListener(this);
	}

	/**
	 * 准备开始刷新界面信息
	 */
	final void showLoading() {
		// The list stays hidden until applyMessage makes it visible again.
		pullToRefreshList.setVisibility(View.GONE);
		tipView.setLoading(true);
	}

	/**
	 * 登录状态检查
	 */
	final void checkLoginState() {
		if (!LoginManager.getInstance().isLoggedIn()) {
			loginLayout.setVisibility(View.VISIBLE);
		} else {
			loginLayout.setVisibility(View.GONE);
			// Posted rather than run directly, so the refresh task runs on a later turn of
			// uiHandler's message queue.
			uiHandler.post(new SquareRefreshTask(this));
		}
	}

	/** 按钮监听 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tip_view: {
			// Retry from the error tip: shows loading, then restarts loader id 1.
			tipView.setLoading(true);
			loadData();
			break;
		}
		case R.id.titlebar_return: {
			onBackPressed();
			break;
		}
		case R.id.placeholder: {
			Intent fanslistIntent = new Intent(context,
					FanCircleListActivity.class);
			startActivity(fanslistIntent);
			MTAReport.reportUserEvent("bo_fs_square_fanslist");

			break;

		}
		case R.id.btn_login: {
			startLogin();
			break;
		}

		}

	}

	@Override
	protected void playEnterAnimation() {

		// A caller that sets the boolean extra from_self to true gets no enter animation; any
		// other intent plays the parent's animation.
		if (this.getIntent() != null)
			if (this.getIntent().getBooleanExtra("from_self", false) == true)
				return;
		super.playEnterAnimation();
	}

	private void startLogin() {
		// The listener is added right before the login screen opens, so the outcome of this login
		// reaches SquareLoginListener.
		LoginManager.getInstance().addLoginListener(loginListener);
		LoginManager.getInstance().startLoginActivity(this, LoginSource.FANS);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		// Returning true consumes every group click, so ExpandableListView never collapses a
		// group. Together with the expandGroup loop in applyMessage, this keeps all groups open.
		return true;
	}

	void applyMessage(Message msg) {
		// This undoes showLoading. The list is shown again and the tip view stops loading,
		// whether or not new data came.
		if (tipView.isShown()) {
			tipView.setLoading(false);
		}
		pullToRefreshList.setVisibility(View.VISIBLE);
		/** 为null 说明没有数据更新 */
		if (msg != null) {
			adapter.clearItems();
			// msg.obj must be a FanCricleSquarePO; any other type throws ClassCastException here.
			squareData = (FanCricleSquarePO) msg.obj;
			adapter.clearItems();
			adapter.setData(squareData);
			adapter.refresh();

			if (adapter != null) {
				// Every group is expanded after each refresh; with three groups, indexes 0, 1 and
				// 2 are opened.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					expandableListView.expandGroup(i);
				}
			}
		}
		// Ends the pull-to-refresh animation on both paths, with or without new data.
		pullToRefreshList.stopRefresh(false, 0);
	}

	final void loadData() {
		// The first call only creates the loader. Later calls first pass id 1 to loaderManager.destroyLoader,
		// the same id used for the call below.
		if (loader == null) {
			loader = new SquareLoader(this.context, this);
		} else {
			// initLoader reuses an existing loader with the same id instead of loading again.
			// Destroying id 1 first is what makes repeat calls fetch fresh data.
			loaderManager.destroyLoader(1);
		}
		// The cookie is rebuilt on every load, so the request follows the current login state.
		loader.setCookie(PictureUtil.buildLoginCookie());
		loaderManager.initLoader(1, null, this.loaderCallbacks);
	}

	@Override
	public void onStart(RemoteDataLoader<?> loader) {

	}

	@Override
	public void onResult(RemoteDataLoader<?> loader, int errCode, int extra,
			String errMsg) {
		// Only failures are forwarded here: message 257 carries the error code in arg1, and
		// successful results do not pass through this method.
		if (errCode != 0) {
			Message msg = uiHandler.obtainMessage(257);
			msg.arg1 = errCode;
			msg.sendToTarget();
		}

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		AppLog.verbose(logTag, "new_msg_key" + CirclePreferences.getFansNewMsgCount());
		// Other keys in circle_prefs are ignored.
		if ("fans_new_msg_key".equals(key)) {
			AppLog.verbose(logTag, "----change message .....");
			if (adapter == null) {
				return;
			}

			// The header holder may not exist yet, so the count is only pushed when it does.
			if (adapter.getHeaderHolder() != null) {
				adapter.getHeaderHolder().setMsgCount(CirclePreferences.getFansNewMsgCount());

			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// 刷新回复数量
		if (1 == requestCode
				&& RESULT_OK == resultCode && data != null) {
			ThemePO hasChangedTheme = (ThemePO) data
					.getSerializableExtra("fancircle_theme_info");
			if (squareData == null || hasChangedTheme == null
					|| hasChangedTheme.getTopicId() == null) {
				return;
			}
			ArrayList<ThemePO> allThemes = squareData.getThemes();
			ThemePO refreshTheme;
			if (allThemes != null) {
				// Stops at the first theme whose topic id equals the changed one, copies only
				// reply count and update time, then redraws. If no topic id matches, nothing
				// changes.
				for (int i = 0; i < allThemes.size(); i++) {
					refreshTheme = allThemes.get(i);
					if (refreshTheme != null
							&& hasChangedTheme.getTopicId().equals(refreshTheme.getTopicId())) {
						refreshTheme.setReplyCount(hasChangedTheme.getReplyCount());
						refreshTheme.setUpdateTime(hasChangedTheme.getUpdateTime());
						squareData.getThemes().set(i, refreshTheme);
						adapter.setData(squareData);
						adapter.notifyDataSetChanged();
						return;
					}
				}

			}
		}
	}

	@Override
	public void onLoadStart() {
		// Pull-to-refresh was given this activity in initViews, so starting a pull reloads through
		// the same destroy-and-init path as the retry tip.
		loadData();

	}

	@Override
	public void onLoadStop() {

	}
}
