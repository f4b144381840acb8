/*
 * Lists star themes through StarThemeMainAdapter. When opened from an action URL with a
 * starthemeid, it also loads that theme's detail and opens it. onCreate reads the URL params
 * (title, theme id, autoDownload, user identity, needAuthorize), then builds the list, title bar
 * and adapter, which reloads the list and optionally requests the detail. Results arrive in
 * onLoadFinish: detail results go through handlePayType or openStarThemePage, and other models
 * refresh the list and tips view. A login listener, the authorize callback and posted runnables
 * link the login flow. onDestroy unregisters the adapter, drops pending runnables and clears the
 * manager's select listener.
 */
package com.tencent.qqlive.ona.startheme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginAuthorizeManager;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.component.login.LoginTipCallback;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeData;
import com.tencent.qqlive.ona.startheme.StarThemeHelper;
import com.tencent.qqlive.ona.startheme.StarThemeInfo;
import com.tencent.qqlive.ona.startheme.StarThemeManager;
import com.tencent.qqlive.ona.startheme.adapter.StarThemeMainAdapter;
import com.tencent.qqlive.ona.startheme.loader.PayedStarThemeGroupModel;
import com.tencent.qqlive.ona.startheme.loader.SingleStarThemeDetailModel;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 明星主题页
 */
public class StarThemeMainActivity extends CommonActivity implements AbsListView.OnScrollListener, LoginTipCallback, ActionClickListener, LoadFinishListener, ViewStateListener, LoadingStateListener {
	private TextView loginTip;
	private TextView loginButton;
	/**
	 * "1" makes a pay-type-2 theme wait for an authorization check; empty or "0" skips that check.
	 */
	private String needAuthorize;
	/**
	 * Taken from the URL and decoded as UTF-8, but replaced by userId when userType is "qq".
	 */
	private String nickname;
	private String userId;
	private String userType;
	private RelativeLayout loginLayout;
	private StarThemeManager themeManager;
	private String title;
	
	/**
	 * Does nothing on a fast double click or when already logged in; otherwise it reports the
	 * click and launches login with the ATTENT source.
	 */
	final void startLogin() {
		if (!AppUtils.isFastDoubleClick() && !LoginManager.getInstance().isLoggedIn()) {
			MTAReport.reportUserEvent("video_jce_usercenter_one_second_login_click", "where", "starTheme");
			LoginManager.getInstance().startLoginActivity(this, LoginSource.ATTENT);
		}
	}

	StarThemeMainAdapter adapter;
	CommonTipsView tipsView = null;
	private PullToRefreshSimpleListView listView = null;
	/**
	 * A non-empty value means the page was opened for a specific theme. It drives the detail load
	 * in initAdapter and the reload in onResume, and onDeclined clears it.
	 */
	String starThemeId = null;
	/**
	 * Runnables from onNewIntent and onActivityResult are posted here; onDestroy removes them all.
	 */
	private Handler handler = new Handler();
	private boolean autoDownload = false; 		//如果从外部跳入，自动下载
	SingleStarThemeData selectedData = null; 	//选中的主题，只在从url跳转进来时有用
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Unlike the group page, a missing or foreign URL does not finish the activity; the
		// general list still loads.
		setContentView(R.layout.ona_activity_startheme_main);
		themeManager = StarThemeManager.getInstance(); 
		Intent intent = getIntent();
		if (intent != null) {
			String url = intent.getStringExtra("actionUrl");
			String action = ActionManager.getActionTarget(url);
			if (!TextUtils.isEmpty(action) && action.equals("StarThemeMainActivity")) {
				HashMap<String, String> params = ActionManager.getUrlParams(url);
				if (null != params) {
					title = params.get("title");
					starThemeId = params.get("starthemeid");
					if (params.containsKey("autoDownload")) {
						String paraStr = params.get("autoDownload");
						// Only "1" turns auto download on; any other value leaves it off.
						autoDownload = paraStr.equals("1");
					}
					
					if (params.containsKey("userid")) {
						userId = params.get("userid");
					}
					
					if (params.containsKey("userType")) {
						userType = params.get("userType");
					}

					if (params.containsKey("nickname")) {
						nickname = params.get("nickname");
						// If decoding fails, the raw value is kept.
						try {
							nickname = URLDecoder.decode(nickname, "UTF8");
						} catch (Exception e) {
							
						}
					}
					
					// For QQ users the nickname is always overridden by userId, even when a
					// nickname param was given.
					if (!TextUtils.isEmpty(userType) && userType.equals("qq")) {
						nickname = userId;
					}
					
					if (params.containsKey("needAuthorize")) {
						needAuthorize = params.get("needAuthorize");
					}
					
					MTAReport.reportUserEvent("video_jce_startheme_external_jump", "curretId", starThemeId);
				}
			}
		}
		initListViews();
		initTitleBar();
		initAdapter();
		MTAReport.reportUserEvent("startheme_gift_entrance_show");
		
		// The manager holds this listener until onDestroy sets it back to null.
		StarThemeManager.getInstance().setSelectListener(new StarThemeMainRefreshListener(this));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			String url = intent.getStringExtra("actionUrl");
			String action = ActionManager.getActionTarget(url);
			if (!TextUtils.isEmpty(action) && action.equals("StarThemeMainActivity")) {
				HashMap<String, String> params = ActionManager.getUrlParams(url);
				if (null != params) {
					String newStarThemeId = params.get("starthemeid");
					AppLog.debug("StarThemeMainActivity", "onResume get intent, mAutoOpenStarThemeId : " 
							+ starThemeId + ", newStarThemeId : " + newStarThemeId);
					MTAReport.reportUserEvent("video_jce_startheme_external_jump", "curretId", newStarThemeId);
					// Only a non-empty id that differs from the current one triggers a load, and
					// it is posted so it runs after onNewIntent returns.
					if (!TextUtils.isEmpty(newStarThemeId) && !newStarThemeId.equals(starThemeId)) {
						handler.post(new StarThemeMainLoadRunnable(this, newStarThemeId));
					}
				}
			}
		}
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLog.debug("StarThemeMainActivity", "onActivityResult");
		// For request 1000, result 1 posts the login-expiry runnable and result 2 reloads the
		// list; other combinations are ignored.
		switch (requestCode) {
		case 1000:
			switch (resultCode) {
			case 1:
				handler.post(new StarThemeMainLoginExpireRunnable(this));
				break;
			case 2:
				adapter.reload();
				break;
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.unregisterAll();
		}
		handler.removeCallbacksAndMessages(null);
		StarThemeManager.getInstance().setSelectListener(null);
		super.onDestroy();
	}
	
	private void initListViews() {
		tipsView = (CommonTipsView) findViewById(R.id.tip_view);
		tipsView.setLoading(true);
		OnClickListener listener = new StarThemeMainToggleClickListener(this);
		tipsView.setOnClickListener(listener);
		listView = (PullToRefreshSimpleListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		// Pull-down refresh is off, so the list changes only through the initial reload and footer
		// load-more.
		listView.setPullEnabled(false);
		listView.setListScrollListener(this);
		listView.setVisibility(View.GONE);
		
		initLoginViews();
	}
	
	private void initLoginViews() {
		loginLayout = (RelativeLayout) findViewById(R.id.loginLayout);
		loginButton = (TextView) findViewById(R.id.login);
		loginButton.setOnClickListener(loginClickListener);
		loginTip = (TextView) findViewById(R.id.logintip);
		loginLayout.setVisibility(View.GONE);
	}
	
	private void initTitleBar() {
		TitleBar titleBar = (TitleBar)findViewById(R.id.titlebar);
		if (!TextUtils.isEmpty(title)) {
			titleBar.setTitleTruncated(title);
		}
		titleBar.setListener(this);
	}
	
	private void initAdapter() {
		adapter = new StarThemeMainAdapter(this, handler);
		adapter.setLoadListener(this);
		adapter.setCallback(this);
		listView.setListAdapter(adapter);
		// The list is always reloaded. With a theme id, the detail is also requested with this
		// activity as listener, so its result reaches onLoadFinish as a
		// SingleStarThemeDetailModel.
		adapter.reload();
		if(!TextUtils.isEmpty(starThemeId)) {
			AppLog.debug("StarThemeMainActivity", "request has starthemeid param, try get detail");
			adapter.loadGroup(starThemeId, this);
		}
	}

	@Override
	public void onBackClick() {
		// Drops the listener that handlePayType may have registered before leaving the page.
		LoginManager.getInstance().removeLoginListener(loginListener);
		onBackPressed();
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
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
	
	@Override
	public void onLoadStart() {
		adapter.loadMore();
	}
	
	@Override
	public void onLoadStop() {
		adapter.cancelLoad();
	}

	@Override
	public void onActionClick(Action action, View view, Object object) {
		AppLog.debug("StarThemeMainActivity", "action url : " + object);
		// An action with a URL takes precedence over the clicked object. Theme ids "-1" and "0"
		// mean the default theme: the current theme is reset to id 0, the last show time is
		// zeroed, home is restored and refreshed, history is reported when logged in, and the page
		// closes.
		if (action != null && !TextUtils.isEmpty(action.url)) {
			ActionManager.doAction(action, this);
		} else if (object != null && object instanceof SingleStarThemeData) {
			SingleStarThemeData data = (SingleStarThemeData) object;
			AppLog.debug("StarThemeMainActivity", "change to : " + data.startThemeId);
			if ("-1".equals(data.startThemeId) || "0".equals(data.startThemeId)) {
				ToastUtils.showShort(getString(R.string.star_default_selected));
				adapter.setHeaderShown(false);
				StarThemeInfo info = new StarThemeInfo();
				info.setThemeId(Long.valueOf("0"));
				themeManager.setCurrentTheme(info);
				StarThemeHelper.setLastShowTime(0);
				themeManager.restoreHome();
				themeManager.refreshHome();
				if (LoginManager.getInstance().isLoggedIn()) {
					themeManager.reportThemeHistory(String.valueOf("0"), 0L, 1, null);
				}
				onBackPressed();
			} else {
				// Auto download applies only to the theme requested by URL, so it is switched off
				// before opening a theme the user picked.
				autoDownload = false;
				themeManager.openStarThemePage(StarThemeMainActivity.this, data, false, autoDownload);
			}
			MTAReport.reportUserEvent("startheme_view_click", "curretId", data.startThemeId, "groupId", data.groupId);
		} else {
			AppLog.debug("StarThemeMainActivity", "invalid param");
		}
	}
	
	View.OnClickListener loginClickListener = new StarThemeMainRetryClickListener(this);
	
	/**
	 * payType 1 opens at once. payType 2 first registers loginListener, then opens at once and
	 * unregisters it when no authorization is needed or the user is already authorized. Otherwise
	 * this activity becomes the authorize callback and the listener stays registered. Other pay
	 * types do nothing.
	 */
	final void handlePayType() {
		if (selectedData != null) {
			if (selectedData.payType == 1) {
				themeManager.openStarThemePage(StarThemeMainActivity.this, selectedData, true, autoDownload);
			} else if (selectedData.payType == 2) {
				LoginManager.getInstance().addLoginListener(loginListener);
				if (TextUtils.isEmpty(needAuthorize) || needAuthorize.equals("0")) {
					LoginManager.getInstance().removeLoginListener(loginListener);
					themeManager.openStarThemePage(StarThemeMainActivity.this, selectedData, true, autoDownload);
				} else if (!TextUtils.isEmpty(needAuthorize) && needAuthorize.equals("1") 
						&& LoginAuthorizeManager.getInstance().isAuthorized(StarThemeMainActivity.this, userType, userId, nickname)) {
					LoginManager.getInstance().removeLoginListener(loginListener);
					themeManager.openStarThemePage(StarThemeMainActivity.this, selectedData, true, autoDownload);
				} else {
					LoginAuthorizeManager.getInstance().setCallback(this);
				}
			}
		}
	}
	
	LoginListener loginListener = new StarThemeMainLoginListener(this);
	Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * With zero rows it hides the list and shows the no-data message. Otherwise it stops the
	 * loading state, shows the list and clears the manager's recommendation.
	 */
	private void updateView() {
		adapter.notifyDataSetChanged();
		if (adapter.getCount() == 0) {
			listView.setVisibility(View.GONE);
			tipsView.setMessage(getString(R.string.error_info_json_parse_no_pre));
		} else {
			tipsView.setLoading(false);
			listView.setVisibility(View.VISIBLE );
			StarThemeManager.getInstance().clearRecommend();
		}
	}
	
	@Override
	public void onLoadFinish(DelayedLoadModel model, int errorCode, boolean isRefresh, boolean hasMore) {
		// Detail results open a theme only on success with non-null data; detail errors change no
		// views.
		if (model != null && model instanceof SingleStarThemeDetailModel) {
			if (errorCode == 0) {
				SingleStarThemeDetailModel detailModel = (SingleStarThemeDetailModel)model;
				SingleStarThemeData data = detailModel.getTheme();
				if (data != null) {
					// With a URL theme id, the data is kept as selectedData and routed through the
					// pay-type check; otherwise it opens directly with the third argument false.
					if (!TextUtils.isEmpty(starThemeId)) {
						//从url跳转进来
						selectedData = data;
						handlePayType();
					} else {
						themeManager.openStarThemePage(StarThemeMainActivity.this, data, false, autoDownload);
					}
				}
			}
		} else {
			if(isRefresh){
				listView.stopRefresh(hasMore, errorCode);
			}
			listView.onFooterRefreshComplete(hasMore, errorCode);
			if (errorCode == 0) {
				// A successful paid-group load refreshes the view only when the adapter already
				// has rows, so an empty paid group cannot replace the list with the no-data
				// message.
				if (model != null && model instanceof PayedStarThemeGroupModel) {
					if (adapter.getCount() > 0) {
						updateView();
					}
				} else {
					updateView();
				}

			} else {
				AppLog.error("StarThemeMainActivity", "数据加载出错:" + errorCode);
				// The error text is shown only while the tips view is visible, so a failure after
				// content is on screen shows only in the footer state.
				if (tipsView.isShown()) {
					listView.setVisibility(View.GONE);
					if (ErrorCodeRange.isInRange(errorCode)) {
						tipsView.setMessage(getString(R.string.error_info_network_no, errorCode));
					} else {
						tipsView.setMessage(getString(R.string.error_info_json_parse, errorCode));
					}
				}
			}
		}
	}

	@Override
	public void onDeclined() {
		if (loginListener != null) {
			LoginManager.getInstance().removeLoginListener(loginListener);
		}
		starThemeId = null;
	}

	@Override
	public void onAccepted() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While a URL theme id remains, every resume reloads the list, for example when returning
		// from the login screen.
		if (!TextUtils.isEmpty(starThemeId)) {
			adapter.reload();
		}
	}
}
