/*
 * Shows one fan circle: a header with the circle's info, a scaling pull-to-refresh list of its
 * themes, a title bar that fades in as the header scrolls away, and buttons to join, write, share
 * and go back. onCreate reads the star id from the intent and hands it to the presenter, builds
 * the views, then asks for the saved copy and for page one from the server. Results arrive as
 * Message objects in handleDetailResult (saved copy) and handleDetailRefreshResult (server). Both
 * write the shared detailData, circleType and cursor, and needReload decides between them.
 * onLoadStop pages on by cursor key, onPause writes the adapter's lists back for the cache, and
 * child screens report through onActivityResult.
 */
package com.tencent.qqlive.fancircle.activty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.component.login.RefreshTokenListener;
import com.tencent.qqlive.fancircle.adapter.CircleThemeListAdapter;
import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.fancircle.entity.CursorPO;
import com.tencent.qqlive.fancircle.entity.Episode;
import com.tencent.qqlive.fancircle.entity.FanCircleDetailListPO;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.helper.PostUtils;
import com.tencent.qqlive.fancircle.post.FanCircleDetailPresenter;
import com.tencent.qqlive.fancircle.view.FancircleEmptyView;
import com.tencent.qqlive.fancircle.view.ListRefreshCallback;
import com.tencent.qqlive.fancircle.view.ScalePullToRefreshSimpleListView;
import com.tencent.qqlive.fancircle.view.ScaleableListView;
import com.tencent.qqlive.fancircle.view.StarListHeaderView;
import com.tencent.qqlive.ona.activity.StarHomeActivity;
import com.tencent.qqlive.ona.circle.ImageFrom;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.shareui.ShareIconClickListener;
import com.tencent.qqlive.ona.shareui.ShareIconDialog;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.tvoem.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for clicks, list scrolling and item taps, loader results, list scale
 * changes and pull-to-refresh loading state, so every UI and data callback lands in this instance.
 */
public class FanCircleActivity extends QQImageActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, LoaderListener, ListRefreshCallback, LoadingStateListener {

	private static final String TAG = FanCircleActivity.class.getSimpleName();
	private Context context;
	/**
	 * Static, so one value is shared by all instances. It stays 0 until onCreate sets it to 190dp
	 * in pixels, and updateTitleBackground treats 0 as the case with no header space.
	 */
	private static int headerHeightPx = 0;

	/**
	 * Cursor of the last applied page. When it is null or hasMore, the footer stays open, and
	 * onLoadStop asks for more only when it is non-null with hasMore.
	 */
	private CursorPO cursor;
	/**
	 * Latest page applied from the cache or the server. Its bar info sets circleType and the join
	 * and write buttons, and onPause copies the adapter's lists into it before caching.
	 */
	FanCircleDetailListPO detailData;

	private FanCircleHandler uiHandler;
	/**
	 * Draft returned by the write screen under "fake_new_post". It is published, or passed back to
	 * the write screen in a type-2 circle so the draft can be reopened.
	 */
	ThemePO pendingTheme;

	private ImageView writeThemeButton;
	ImageView joinButton;
	private ImageView backButton2;
	private TextView titleView;
	ImageView titleBgView;
	ImageView titleMaskView;
	private int titleHeight;

	private ImageView shareButton;
	private Episode episode;

	StarListHeaderView headerView;
	CircleThemeListAdapter themeAdapter;
	private ScaleableListView listView;
	private RelativeLayout allTitleView;
	ScalePullToRefreshSimpleListView pullToRefreshList;
	CommonTipsView tipsView;
	RelativeLayout floatTitle;

	private FancircleEmptyView emptyView;
	ProgressBar progressBar;
	/**
	 * Recycled and cleared in onDestroy unless it is already recycled.
	 */
	Bitmap blurBitmap;
	private ShareIconClickListener shareListener = new FanCircleShareListener(this);

	/**
	 * Starts at 0 unless the intent or bar info sets it. Type 1 and type 2 choose different join,
	 * write and owner-page paths, and a server result of 0 is turned into 2.
	 */
	private int circleType = 0;
	private String defaultCid;
	private String starId;

	FanCircleDetailPresenter dataLoader;
	/**
	 * True while a first page is awaited. Only handleDetailRefreshResult clears it, once it has
	 * applied a first page, and handleDetailResult ignores messages once it is false.
	 */
	private boolean needReload = true;
	/**
	 * Set after the write screen returns successfully, so the next onResume rejoins the circle
	 * once and then clears it.
	 */
	private boolean needRefreshOnResume = false;
	private int fromPage;

	/**
	 * Registered through PostUtils in onCreate and removed from LoginManager in onDestroy.
	 */
	RefreshTokenListener loginObserver = new FanCircleTokenListener(this);
	/**
	 * Added to LoginManager only when a login screen is started, and removed in onDestroy.
	 */
	LoginListener loginCallback = new FanCircleLoginListener(this);

	private boolean firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setSlideLayout(true);
		setContentView(R.layout.fancircle_list_layout_2);
		context = this;
		headerHeightPx = AppUtils.dip2px(context, 190.0F);
		uiHandler = new FanCircleHandler(this);
		dataLoader = new FanCircleDetailPresenter(context, uiHandler, getSupportLoaderManager());

		if (!handleIntent(getIntent())) {
			ToastUtils.showToast("传入参数错误", 1);
			finish();
		}
		initViews();
		bindClickListeners();
		dataLoader.loadCacheAsync();
		refreshData();
		PostUtils.addLoginListener(loginObserver);
		MTAReport.reportUserEvent("bo_fs_bar_show");
	}

	@Override
	protected void onPause() {
		// Saves only when the presenter, the adapter and detailData all exist. Header themes,
		// including posts added through updateThemeItem, go into the hot themes, and circleType
		// goes into the bar info, so the cached copy reopens with the same list and type.
		if (dataLoader != null && themeAdapter != null && detailData != null) {
			if (themeAdapter.getHeaderThemes() != null) {
				detailData.setHotThemes(themeAdapter.getHeaderThemes());
			}
			if (themeAdapter.getThemes() != null) {
				detailData.setThemes(themeAdapter.getThemes());
			}
			if (detailData.getBarInfo() != null) {
				detailData.getBarInfo().type = circleType;
			}
			dataLoader.saveDetailCache(detailData);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rejoins only once after a successful write, so the new post can show; clearing the flag
		// stops later resumes from reloading.
		if (needRefreshOnResume) {
			dataLoader.joinCircle();
			needRefreshOnResume = false;
		}

	}

	@Override
	protected void onDestroy() {
		// Each resource is released only if present: the adapter, the blurred bitmap, and both
		// login listeners.
		if (themeAdapter != null) {
			themeAdapter.release();
		}
		if (blurBitmap != null && !blurBitmap.isRecycled()) {
			blurBitmap.recycle();
			blurBitmap = null;
		}
		if (loginObserver != null) {
			LoginManager.getInstance().removeLoginListener(loginObserver);
		}
		if (loginCallback != null) {
			LoginManager.getInstance().removeLoginListener(loginCallback);
		}
		super.onDestroy();
	}

	/**
	 * An empty page key asks for page one, and needReload makes its answer replace the adapter's
	 * themes instead of appending to them.
	 */
	private void refreshData() {
		needReload = true;
		dataLoader.setPageKey("");
		dataLoader.joinCircle();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AppLog.debugOutput(TAG, "onNewIntent");
		if (intent != null) {
			Bundle bunEx = intent.getExtras();
			if (bunEx != null) {
				bunEx.getString("preview_photo_exparam");
				List<String> list = bunEx
						.getStringArrayList("PhotoConst.PHOTO_PATHS");
				if (list == null) {
					list = new ArrayList<String>();
				}
				if (list != null) {
					ArrayList<SingleScreenShotInfo> photos = new ArrayList<SingleScreenShotInfo>();
					for (String path : list) {
						SingleScreenShotInfo info = new SingleScreenShotInfo(
								path, ImageFrom.ALBUM);
						info.setPlayTime(Long.MAX_VALUE);
						photos.add(info);
					}
					dataLoader.setScreenShots(photos);
				}
			}
		}
	}

	/**
	 * Returns false only when the intent is null, or when the action URL targets FanCircleActivity
	 * but has no parameters. A URL targeting FanCircleActivity gives starId from its "starid"
	 * parameter and leaves fromPage and circleType at 0; any other case reads the plain extras.
	 */
	private boolean handleIntent(Intent intent) {
		if (intent == null) {
			return false;
		}
		String actionUrl = getIntent().getStringExtra("actionUrl");
		String actionName = ActionManager.getActionTarget(actionUrl);
		if (TextUtils.isEmpty(actionUrl)
				|| !"FanCircleActivity".equals(actionName)) {
			readIntentExtras();
			return true;
		} else {
			HashMap<String, String> hashMap = ActionManager.getUrlParams(actionUrl);
			if (hashMap != null) {
				starId = hashMap.get("starid");
				dataLoader.setThemeId(starId);
				return true;
			}
		}
		return false;
	}

	/**
	 * Missing extras leave fromPage and circleType at 0 and starId null.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		fromPage = intent.getIntExtra("fancircle_from_page", 0);
		starId = intent.getStringExtra("fancircle_starid");
		circleType = intent.getIntExtra("fancircle_type", 0);
		dataLoader.setThemeId(starId);
	}

	/**
	 * On API 11 and later the title background starts fully transparent and the float title
	 * hidden, so onChange can fade them by alpha. Older versions show the float title from the
	 * start. The empty view is prepared but hidden until updateEmptyView decides.
	 */
	private void initViews() {
		pullToRefreshList = (ScalePullToRefreshSimpleListView) findViewById(R.id.fancircle_list);
		listView = (ScaleableListView) pullToRefreshList.getContentView();
		listView.setOnItemClickListener(this);
		pullToRefreshList.setOnRefreshListener((LoadingStateListener) this);
		pullToRefreshList.setListScrollListener((AbsListView.OnScrollListener) this);
		listView.setListener(this);
		listView.setScaleFactor(3.0f);
		emptyView = (FancircleEmptyView) findViewById(R.id.emptyView);
		emptyView.setEmptyImage(R.drawable.fancircle_circle_empty_icon);
		emptyView.showMessage(context.getResources().getString(R.string.fancircle_circle_empty_tips));
		emptyView.setVisibility(View.GONE);
		tipsView = (CommonTipsView) findViewById(R.id.tip_view);
		joinButton = (ImageView) findViewById(R.id.join_fancircle);
		writeThemeButton = (ImageView) findViewById(R.id.write_theme_button);
		backButton2 = (ImageView) findViewById(R.id.back_btn);
		backButton2.setImageResource(R.drawable.fancircle_btn_back);
		titleView = (TextView) findViewById(R.id.titleView);
		titleView.setMaxEms(10);
		floatTitle = (RelativeLayout) findViewById(R.id.float_title);
		floatTitle.setVisibility(View.GONE);
		titleBgView = (ImageView) findViewById(R.id.title_bg_view);
		if (CompatUtils.isApi11()) {
			setViewAlpha(0, titleBgView);
			floatTitle.setVisibility(View.GONE);
		} else {
			floatTitle.setVisibility(View.VISIBLE);
		}
		titleMaskView = (ImageView) findViewById(R.id.title_mengceng);
		setViewAlpha(0, titleMaskView);
		shareButton = (ImageView) findViewById(R.id.circle_share);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_fancircle);
		allTitleView = (RelativeLayout) findViewById(R.id.all_title_view);
	}

	private void bindClickListeners() {
		tipsView.setOnClickListener(this);
		joinButton.setOnClickListener(this);
		writeThemeButton.setOnClickListener(this);
		backButton2.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		floatTitle.setOnClickListener(this);
	}

	/**
	 * The badge type depends only on fromPage: 1 when it is 17, otherwise 2.
	 */
	final void showGuide() {
		if (fromPage == 17) {
			PictureUtil.addBadgeForTypeIfAllowed(context, findViewById(R.id.circle_container), 1, true);
		} else {
			PictureUtil.addBadgeForTypeIfAllowed(context, findViewById(R.id.circle_container), 2, true);
		}
	}

	/**
	 * When logged in, writing is shown for type 2, or for type 1 if the user is a fan, which needs
	 * detailData's bar info. When logged out it is hidden for type 1 and shown otherwise, so a tap
	 * can start login. Share is always shown.
	 */
	final void updateWriteButton() {
		if (LoginManager.getInstance().isLoggedIn()) {
			AppLog.verbose(TAG, "isShowWriteThemeButton  " + circleType);
			if (circleType == 2 || (circleType == 1 && detailData.getBarInfo().isFan)) {
				writeThemeButton.setVisibility(View.VISIBLE);
			} else {
				writeThemeButton.setVisibility(View.GONE);
			}
		} else if (!LoginManager.getInstance().isLoggedIn() && circleType == 1) {
			writeThemeButton.setVisibility(View.GONE);
		} else {
			writeThemeButton.setVisibility(View.VISIBLE);
		}
		shareButton.setVisibility(View.VISIBLE);

	}

	/**
	 * The button is hidden only for a logged-in user who is already a fan; a logged-out user sees
	 * it so a tap can lead to login or joining.
	 */
	private void updateJoinButton(int type) {

		if (LoginManager.getInstance().isLoggedIn() && !detailData.getBarInfo().isFan) {
			joinButton.setVisibility(View.VISIBLE);
		} else if (LoginManager.getInstance().isLoggedIn()) {
			joinButton.setVisibility(View.GONE);
		} else {
			joinButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hands the current bar info back with RESULT_OK, so the caller sees join changes; with no bar
	 * info no result is set.
	 */
	private void setResultBarInfo() {
		if (detailData != null && detailData.getBarInfo() != null) {
			Intent intent = new Intent();
			intent.putExtra("fancircle_bar_info", detailData.getBarInfo());
			setResult(Activity.RESULT_OK, intent);
		}
	}

	@Override
	public void onSlideOut() {
		setResultBarInfo();
		super.onSlideOut();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tip_view:
			tipsView.setLoading(true);
			refreshData();
			break;
		case R.id.join_fancircle:
			MTAReport.reportUserEvent("bo_fs_bar_join");
			joinFanCircle();
			break;
		case R.id.float_title:
			listView.setSelection(0);
			break;
		case R.id.back_btn:
			setResultBarInfo();
			finish();
			break;
		case R.id.write_theme_button:
			MTAReport.reportUserEvent("bo_fs_bar_publish");
			if (detailData.getUpdateTime() > 0) {
				ToastUtils.showShort(R.string.fancircle_cannot_deliver);
				return;
			}
			if (LoginManager.getInstance().isLoggedIn()) {
				openWriteMessage();
			} else {
				startLogin();
			}
			break;

		case R.id.circle_share:
			MTAReport.reportUserEvent("bo_fs_bar_share");
			if (detailData != null && detailData.getHotThemes() != null) {
				releaseMemory();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Checks the network first, then shows the share dialog, with shareListener handling the
	 * chosen icon.
	 */
	public void releaseMemory() {
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showShort(R.string.fancircle_network_tips);
			return;
		}
		if (detailData.getHotThemes() != null) {
			ShareIconDialog dialog = new ShareIconDialog((Activity) context);
			dialog.setListener(shareListener);
			dialog.show();
		}
	}

	/**
	 * Built once, lazily from bindBarInfo, and fixed at headerHeightPx high so the title fade in
	 * onChange can compare positions against it.
	 */
	private void createHeaderView() {
		headerView = new StarListHeaderView(this, imageFetcher, uiHandler);
		listView.addHeaderView(headerView);
		AbsListView.LayoutParams layout = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.height = headerHeightPx;
		headerView.setLayoutParams(layout);
	}

	void handleDetailResult(Message msg) {
		// The saved copy shows only until the server's page 1 has come (it clears needReload).
		if (msg.obj == null || !(msg.obj instanceof FanCircleDetailListPO) || !needReload) {
			return;
		}
		// Unlike the refresh path, this keeps the adapter's themes and needReload as they are, and
		// it takes circleType from the bar info without turning 0 into 2.
		if (tipsView.isShown()) {
			tipsView.setLoading(false);
		}
		detailData = (FanCircleDetailListPO) msg.obj;
		if (detailData.getBarInfo() == null) {
			return;
		}
		circleType = detailData.getBarInfo().type;
		updateJoinButton(circleType);
		updateWriteButton();
		if (detailData != null) {
			bindBarInfo(detailData.getBarInfo(), circleType);
			allTitleView.setVisibility(View.VISIBLE);
			refreshTitleStyle(detailData.getBarInfo().getCoverUrl());
			titleView.setText(detailData.getBarInfo().barName);
			if (themeAdapter == null) {
				themeAdapter = new CircleThemeListAdapter(this, imageFetcher,
						dataLoader);
				listView.setAdapter(themeAdapter);
			}
			themeAdapter.setData(detailData);
			cursor = detailData.getCursor();
		} else {
			floatTitle.setVisibility(View.VISIBLE);
		}

		// The footer and header refresh are closed with "more available" when the cursor is null
		// or has more, and as finished otherwise.
		if (cursor == null || cursor.hasMore) {
			pullToRefreshList.onFooterRefreshComplete(true, 0);
			pullToRefreshList.stopRefresh(true, 0);
		} else {
			pullToRefreshList.onFooterRefreshComplete(false, 0);
			pullToRefreshList.stopRefresh(false, 0);
		}
		// With nothing to show and no network, the error tips replace the list, and the join
		// button and float title are hidden.
		if ((themeAdapter == null || themeAdapter.getCount() == 0)
				&& !NetworkUtils.isNetworkAvailable()) {
			if (tipsView.isShown()) {
				tipsView.setLoading(false);
			}
			joinButton.setVisibility(View.GONE);
			floatTitle.setVisibility(View.GONE);
			tipsView.showErrorHideIcon(context.getString(R.string.fancircle_error_tips));
		}
	}

	/**
	 * Binds detailData's bar info and gives the header a fresh FanCircleRefreshListener on every
	 * call.
	 */
	private void bindBarInfo(BarInfoPO barInfo, int type) {
		if (headerView == null) {
			createHeaderView();
		}
		headerView.setListener(new FanCircleRefreshListener(this));
		headerView.bind(detailData.getBarInfo(), type);
	}

	void handleDetailRefreshResult(Message msg) {
		// With no usable result, the empty view is decided from what the adapter already holds,
		// and the footer is closed with no more pages.
		if (tipsView.isShown()) {
			tipsView.setLoading(false);
		}
		if (msg.obj == null || !(msg.obj instanceof FanCircleDetailListPO)) {
			updateEmptyView();
			pullToRefreshList.onFooterRefreshComplete(false, 0);
			pullToRefreshList.stopRefresh(false, 0);
			return;
		}
		detailData = (FanCircleDetailListPO) msg.obj;
		// The total field carries a status here. With 12 or 75 the screen shows a toast and
		// finishes 100 ms later through a posted runnable. Any other positive value shows an error
		// and ends the header refresh, keeping the old list. Only 0 goes on to show data.
		if (detailData.getTotal() == 12 || detailData.getTotal() == 75) {
			ToastUtils.showShort(R.string.fancircle_circle_deleted_failed);
			uiHandler.postDelayed(new FanCircleFinishRunnable(this), 100);
			return;
		} else if (detailData.getTotal() > 0) {
			ToastUtils.showShort(R.string.fancircle_data_error_tips);
			pullToRefreshList.finishHeaderRefresh();
			return;
		}
		if (detailData.getBarInfo() == null) {
			finish();
			return;
		}
		circleType = detailData.getBarInfo().type;
		// A server type of 0 is treated as type 2, so the join and write paths for type 2 apply.
		if (circleType == 0) {
			circleType = 2;
		}
		if (circleType == 0) {
			finish();
			return;
		}
		updateJoinButton(circleType);
		updateWriteButton();
		if (detailData != null) {
			bindBarInfo(detailData.getBarInfo(), circleType);
			allTitleView.setVisibility(View.VISIBLE);
			refreshTitleStyle(detailData.getBarInfo().getCoverUrl());
			titleView.setText(detailData.getBarInfo().barName);
			if (themeAdapter == null) {
				themeAdapter = new CircleThemeListAdapter(this, imageFetcher,
						dataLoader);
				listView.setAdapter(themeAdapter);
			}
			// needReload is set by refreshData and onRefresh, so only a first-page answer clears the
			// adapter. A later page is appended by setData, also when it crossed a pull.
			if (needReload && !detailData.isNextPage()) {
				themeAdapter.clearThemes();
				needReload = false;
			}
			themeAdapter.setData(detailData);
			cursor = detailData.getCursor();
		} else {
			floatTitle.setVisibility(View.VISIBLE);
		}

		if (cursor == null || cursor.hasMore) {
			pullToRefreshList.onFooterRefreshComplete(true, 0);
			pullToRefreshList.stopRefresh(true, 0);
		} else {
			pullToRefreshList.onFooterRefreshComplete(false, 0);
			pullToRefreshList.stopRefresh(false, 0);
		}

	}

	/**
	 * Shown whenever there is no adapter or it holds no rows, and hidden otherwise.
	 */
	private void updateEmptyView() {
		if (themeAdapter == null || themeAdapter.getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	private void refreshTitleStyle(String imageUrl) {
		if (CompatUtils.isApi11()) {
			updateTitleBackground(true);

		}
	}

	/**
	 * On API 11 and later this sets alpha directly. Older versions use a zero-length
	 * AlphaAnimation with fillAfter, so the view holds the target alpha until the next animation
	 * replaces it.
	 */
	private void setViewAlpha(float alpha, View v) {
		if (CompatUtils.isApi11()) {
			v.setAlpha(alpha);
		} else {
			AlphaAnimation animation = new AlphaAnimation(0, alpha);
			animation.setDuration(0);
			animation.setFillAfter(true);
			v.startAnimation(animation);
		}
	}

	/**
	 * Rebuilds only when forced or when the background's measured height differs from the header
	 * height, so the call made on each scroll is cheap once layout matches.
	 */
	void updateTitleBackground(boolean isForceChange) {
		int topY = headerHeightPx;
		if (titleBgView.getMeasuredHeight() != topY || isForceChange) {
			titleHeight = getResources().getDimensionPixelSize(
					R.dimen.fancircle_title_height);
			// With no header space, the bar is just title height at y 0, with its text hidden and
			// background transparent.
			if (topY == 0) {
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
				titleBgView.setLayoutParams(param);
				floatTitle.setY(0);
				titleView.setVisibility(View.INVISIBLE);
				setViewAlpha(0, titleBgView);
			} else {
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, topY);
				titleBgView.setLayoutParams(param);
				titleBgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				setViewAlpha(0, titleBgView);
				// Example: title height 120 and header 380 give y = 120 - 380 = -260, which shifts
				// the float title up by the header's extra height above the title bar.
				floatTitle.setY(titleHeight - topY);
				new FanCircleBitmapTask(this).execute();
			}
		}

	}

	private void startLogin() {
		LoginManager.getInstance().addLoginListener(loginCallback);
		LoginManager.getInstance().startLoginActivity(this, LoginSource.FANS);
	}

	/**
	 * Stops with a toast when offline or when detailData is finished. Type 2 joins in place once
	 * logged in; type 1 opens the join screen (request 1) with the first owner, if any; any other
	 * type does nothing.
	 */
	private void joinFanCircle() {
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showShort(R.string.fancircle_network_tips);
			return;
		}
		if (detailData.isFinished()) {
			ToastUtils.showShort(R.string.fancircle_black);
			return;
		}
		if (circleType == 2) {

			if (LoginManager.getInstance().isLoggedIn()) {
				uiHandler.post(new FanCircleRefreshRunnable(this));
			} else {
				LoginManager.getInstance().addLoginListener(loginCallback);
				LoginManager.getInstance().startLoginActivity(this, LoginSource.FANS);
			}
			return;
		}
		if (circleType == 1) {

			Intent intent = new Intent(this, JoinFanCircleActivity.class);
			intent.putExtra("fancircle_starid", starId);
			if (detailData.getBarInfo() != null && detailData.getBarInfo().getOwners() != null
					&& detailData.getBarInfo().getOwners().size() > 0) {
				intent.putExtra("owners", (Serializable) detailData.getBarInfo().getOwners()
						.get(0));
			}
			startActivityForResult(intent, 1);
			return;
		}
	}

	/**
	 * In a type-2 circle the write screen gets the bar's relation cid and vid, or defaultCid when
	 * the cid is empty, plus any pending draft. Its result comes back as request 2.
	 */
	private void openWriteMessage() {
		if (detailData!=null && detailData.isFinished()) {
			ToastUtils.showShort(R.string.fancircle_black);
			return;
		}

		if (detailData!=null&&detailData.getUpdateTime() > 0) {
			ToastUtils.showShort(R.string.fancircle_cannot_deliver);
			return;
		}
		Intent intent = new Intent(this, FanCircleWriteMsgActivity.class);
		intent.putExtra("fancircle_starid", starId);
		if (circleType == 2 && detailData != null
				&& detailData.getBarInfo() != null) {
			String cid = detailData.getBarInfo().relationId;
			if (!TextUtils.isEmpty(cid)) {
				intent.putExtra("fancircle_cid", cid);
				if (episode == null) {
					episode = new Episode(cid, "", "", "", 0, "", 1, 2, 0);
				}
				intent.putExtra("fancircle_vid", detailData.getBarInfo().relationVid);
			} else {
				intent.putExtra("fancircle_cid", defaultCid);
			}
			if (pendingTheme != null) {
				intent.putExtra("fancircle_write_info", pendingTheme);
			}
		}
		startActivityForResult(intent, 2);
	}

	/**
	 * The introduction screen can also join or quit, and reports back as request 3 in the same way
	 * as request 1.
	 */
	final void openIntroduction() {
		Intent intent = new Intent(this, FanCircleIntroductionActivity.class);
		intent.putExtra("fancircle_starid", starId);
		intent.putExtra("fancircle_user_blacked", detailData.isFinished());
		if (detailData != null) {
			intent.putExtra("is_circle_fan", detailData.getBarInfo().isFan);
			intent.putExtra("fancircle_type", detailData.getBarInfo().type);
		}
		startActivityForResult(intent, 3);
	}

	/**
	 * Opens the bar's bgUrl in a web view only when it is non-empty.
	 */
	final void openWebPage() {
		if (detailData == null || detailData.getBarInfo() == null || TextUtils.isEmpty(detailData.getBarInfo().bgUrl)) {
			return;
		}
		Intent intent = new Intent(this, FancircleWebviewActivity.class);
		intent.putExtra("webview_url", detailData.getBarInfo().bgUrl);
		startActivity(intent);
	}

	/**
	 * Type 1 opens the star's home page with relationId as the actor id. Any other type opens
	 * video detail, for example cid "x1" gives ".../VideoDetailActivity?cid=x1" and an empty cid
	 * gives a bare "?".
	 */
	final void openOwnerPage() {
		if (detailData == null || detailData.getBarInfo() == null) {
			return;
		}
		if (circleType == 1) {
			Intent intent = new Intent(context, StarHomeActivity.class);
			intent.putExtra("actorId", detailData.getBarInfo().relationId);
			context.startActivity(intent);
		} else {
			String cid = detailData.getBarInfo().relationId;
			String url = "";
			if (!TextUtils.isEmpty(cid)) {
				url = "?cid=" + cid;
			} else {
				url = "?";
			}
			Action action = new Action();
			action.url = "tvoem://v.qq.com/VideoDetailActivity" + url;
			ActionManager.doAction(action, this);
		}
	}

	/**
	 * Needs an adapter with a theme list and a theme with a client key. The theme is added to the
	 * header themes, which onPause later caches as hot themes.
	 */
	void updateThemeItem(ThemePO po) {
		if (po == null || themeAdapter == null
				|| themeAdapter.getThemes() == null
				|| themeAdapter == null || po == null
				|| TextUtils.isEmpty(po.getClientKey())) {
			return;
		}
		themeAdapter.addHeaderTheme(po);
		themeAdapter.notifyDataSetChanged();
		updateEmptyView();

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * The title fade runs only on API 11 and later, where onChange can move views by their y
	 * positions.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		AppLog.verbose(TAG, "dsdsadaa       " + listView.getTop());
		if (CompatUtils.isApi11()) {
			onChange(listView.getMeasuredHeight());
		}
	}

	@Override
	public void onRefresh() {
		progressBar.setVisibility(View.VISIBLE);
		needReload = true;
		dataLoader.setPageKey("");
		dataLoader.joinCircle();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position > 0 && themeAdapter != null) {
			MTAReport.reportUserEvent("bo_fs_bar_posts");
			Object obj = themeAdapter.getItem(position - 1);
			if (obj == null) {
				return;
			}
			if (obj instanceof ThemePO) {
				ThemePO po = (ThemePO) obj;
				Intent intent = new Intent(this, ThemeDetailActivity.class);
				intent.putExtra("fancircle_starid", starId);
				intent.putExtra("fancircle_postid", po.getPostId());
				startActivity(intent);
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests 1 and 3 are handled the same way: "join_or_quit" of 1 marks the user as a fan,
		// and any other value, including the default -1, marks them as not a fan, hiding writing
		// only for type 1.
		switch (requestCode) {
		case 1:
			// join fans circle
			if (resultCode == RESULT_OK && data != null) {
				int type = data.getIntExtra("join_or_quit", -1);
				if (type == 1) {
					showGuide();
					writeThemeButton.setVisibility(View.VISIBLE);
					joinButton.setVisibility(View.GONE);
					if (detailData != null && detailData.getBarInfo() != null) {
						detailData.getBarInfo().setFan(true);
					}
				} else {
					if (detailData != null && detailData.getBarInfo() != null) {
						if(detailData.getBarInfo().type==1){
							writeThemeButton.setVisibility(View.GONE);
						}
						joinButton.setVisibility(View.VISIBLE);
						detailData.getBarInfo().setFan(false);
					}
				}
			}

			break;
		case 2:

			// write message
			if (resultCode == RESULT_OK && data != null) {
				// When logged out, the presenter state is set to 257 and the login is refreshed
				// instead of posting. In both cases onResume will reload.
				needRefreshOnResume = true;
				pendingTheme = (ThemePO) data.getExtras().getSerializable(
						"fake_new_post");
				if (PostUtils.isLoggedIn()) {
					PostUtils.publishPost(this, pendingTheme, dataLoader, 2);
				} else {
					dataLoader.setState(257);
					LoginManager.getInstance().refreshLogin();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// A cancelled write still keeps the returned draft, so opening the write screen
				// again can restore it.
				pendingTheme = (ThemePO) data.getExtras().getSerializable(
						"fake_new_post");
			}
			break;
		case 3:
			// introduction
			if (resultCode == RESULT_OK && data != null) {
				int type = data.getIntExtra("join_or_quit", -1);
				if (type == 1) {
					showGuide();
					writeThemeButton.setVisibility(View.VISIBLE);
					joinButton.setVisibility(View.GONE);
					if (detailData != null && detailData.getBarInfo() != null) {
						detailData.getBarInfo().setFan(true);
					}
				} else {
					if (detailData != null && detailData.getBarInfo() != null) {
						if(detailData.getBarInfo().type==1){
							writeThemeButton.setVisibility(View.GONE);
						}
						joinButton.setVisibility(View.VISIBLE);
						detailData.getBarInfo().setFan(false);
					}
				}
			}
			break;
		case 4:
			// Copies the reply count and update time onto the first theme with the same post id,
			// then stops.
			if (resultCode == RESULT_OK && data != null) {
				ThemePO po = (ThemePO) data
						.getSerializableExtra("fancircle_theme_info");
				if (themeAdapter == null || themeAdapter.getThemes() == null
						|| po == null) {
					return;
				}
				ArrayList<ThemePO> list = themeAdapter.getThemes();
				if (list == null || list.size() <= 0) {
					return;
				}
				for (ThemePO listPo : list) {
					if (po.getPostId() != null && po.getPostId().equals(listPo.getPostId())) {
						listPo.setReplyCount(po.getReplyCount());
						listPo.setUpdateTime(po.getUpdateTime());
						themeAdapter.notifyDataSetChanged();
						return;
					}
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onStart(RemoteDataLoader<?> dataloader) {
	}

	@Override
	public void onResult(RemoteDataLoader<?> dataloader, int errCode,
			int transactionId, String errMsg) {
		// Only failures are forwarded, as message 257 with the error code in arg1; success
		// messages reach the handler by other paths.
		if (errCode != 0) {
			Message msg = uiHandler.obtainMessage(257);
			msg.arg1 = errCode;
			msg.sendToTarget();
		}

	}

	/**
	 * Compares the header's y with the float title's y. While the header top is still at or below
	 * the title, the bar stays transparent with its text hidden; once it passes above, the bar
	 * turns opaque. For example, header y -50 and title y -260 give 210, so the bar stays
	 * transparent. Any first visible row past 0 forces it opaque.
	 */
	public void onChange(int alpha) {
		if (headerView != null) {
			updateTitleBackground(false);
			float firstBottom = headerView.getY();
			float titleBottom = floatTitle.getY();
			float bottomSpace = firstBottom - titleBottom;
			System.out.println("=============================");
			System.out.println("===== firstBottom = " + firstBottom);
			System.out.println("===== titleBottom = " + titleBottom);
			System.out.println("===== bottomSpace = " + bottomSpace);
			System.out.println("===== titleHeightDimens = " + titleHeight);
			if (bottomSpace >= 0) {
				titleView.setVisibility(View.INVISIBLE);
				setViewAlpha(0, titleBgView);
				setViewAlpha(0, titleMaskView);
			} else {
				setViewAlpha(1.0f, titleBgView);
				setViewAlpha(1.0f, titleMaskView);
				titleView.setVisibility(View.VISIBLE);
			}
			if (listView.getFirstVisiblePosition() > 0) {
				setViewAlpha(1.0f, titleBgView);
				titleView.setVisibility(View.VISIBLE);
				setViewAlpha(1.0f, titleMaskView);
			}
		}
	}

	@Override
	public void onLoadStart() {
	}

	/**
	 * Asks for the next page by the cursor key without setting needReload, so the answer is
	 * appended to the list.
	 */
	@Override
	public void onLoadStop() {
		if (cursor != null && cursor.hasMore) {
			String cursorId = detailData.getCursor().cursor;
			dataLoader.setPageKey(cursorId);
			dataLoader.joinCircle();
		}
	}

}
