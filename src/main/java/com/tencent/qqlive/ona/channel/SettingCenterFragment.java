/*
 * Builds the user-center screen. onCreateView inflates the layout, routes the entries' clicks to
 * this fragment, registers the self-refreshing entries and starts a non-forced account-items load.
 * The model reports back through AccountLoadListener, which calls updateDynamicList to fill or
 * hide the dynamic list. Becoming visible and resuming both post delayed tasks that force a
 * reload; resuming also refreshes the entries, and pausing passes onPause to them. When file
 * logging is enabled, a block of test entries is shown and wired to separate listener classes.
 */
package com.tencent.qqlive.ona.channel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.dlna.DlnaDeviceListActivity;
import com.tencent.qqlive.oem.localvideo.activity.LocalVideoListActivity;
import com.tencent.qqlive.ona.activity.AttentActivity;
import com.tencent.qqlive.ona.activity.PlayHistroryActivity;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.dialog.ListDialog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.model.DynamicItemModel;
import com.tencent.qqlive.ona.model.DynamicItemWrapper;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.offlinecache.activity.DownloadActivity;
import com.tencent.qqlive.ona.startheme.StarThemeManager;
import com.tencent.qqlive.ona.startheme.activity.StarThemeMainActivity;
import com.tencent.qqlive.ona.usercenter.activity.AccountActivity;
import com.tencent.qqlive.ona.usercenter.activity.LoginActivity;
import com.tencent.qqlive.ona.usercenter.activity.SettingActivity;
import com.tencent.qqlive.ona.usercenter.view.DynamicItemAdapter;
import com.tencent.qqlive.ona.usercenter.view.UserCenterRefreshable;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.views.PullScrollView;
import com.tencent.qqlive.views.UnRollListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置中心
 */
public class SettingCenterFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Bound to the main looper, so the posted entry refresh runs on the UI thread whichever thread
	 * posts it.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private PullScrollView scrollView;// 整个设置中心都在此scrollview中显示
	private LinearLayout containerView;// 存放设置中心所有View的容器
	private View loginView, attentView, watchRecordView, openVipView, settingView,
			movieTicketView,localVideoView,starThemeView,downloadView,dlnaView;// 登录部分，关注部分，观看记录，开通VIP，电影票...
	private UnRollListView dynamicListView;// 动态内容
	
	private DynamicItemAdapter dynamicAdapter;// 动态信息的adpater
	
	/**
	 * Filled in onCreateView and read by RefreshItemsRunnable and onPause. It is created in
	 * onCreate so that it exists before any view is built.
	 */
	List<UserCenterRefreshable> itemViews;

	/**
	 * Created lazily by the first loadData call, which is also the only place accountListener is
	 * attached.
	 */
	DynamicItemModel accountModel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here rather than in onCreateView, so a recreated view reuses one list, which
		// onCreateView clears.
		itemViews = new ArrayList<UserCenterRefreshable>();
		refreshWebIdIfLoggedIn();
	}
	private boolean loaded = false;
	/**
	 * force=false calls reloadAsync, which is used when the view is created. force=true calls
	 * requestItems, which the delayed visibility and resume tasks use. Results arrive through
	 * accountListener.
	 */
	void loadData(boolean force) {
		if (accountModel == null) {
			accountModel = new DynamicItemModel();
			accountModel.addListener(accountListener);
		}
		if (!force) {
			accountModel.reloadAsync();
		} else {
			accountModel.requestItems();
		}
	}

	// 已登录时按当前账号触发一次加载
	private void refreshWebIdIfLoggedIn() {
		// When logged out, nothing is requested. Otherwise the web-id model for the active token
		// decides through refreshIfNeeded whether to reload.
		if (LoginManager.getInstance().isLoggedIn()) {
			ModelCacheFactory.getWebIdModel(LoginManager.getInstance().getActiveToken()).refreshIfNeeded();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ona_layout_setting_center_fragment, container, false);
		scrollView = (PullScrollView)view.findViewById(R.id.pullscrollview);
		containerView = (LinearLayout)view.findViewById(R.id.containerview);
		loginView = view.findViewById(R.id.login_view);
		loginView.setOnClickListener(this);
		localVideoView = view.findViewById(R.id.local_video);
		localVideoView.setOnClickListener(this);
		downloadView = view.findViewById(R.id.download_view);
		downloadView.setOnClickListener(this);
		watchRecordView = view.findViewById(R.id.watch_record_view);
		watchRecordView.setOnClickListener(this);
		openVipView = view.findViewById(R.id.openvip_view);
		
		// A config value of 1 hides the VIP entry. Any other value, including the passed default
		// 0, shows it.
		boolean isGplaySwitch = AppConfig.getConfig("google_play_hollywood_switch", 0) == 1 ? true : false;
		if(isGplaySwitch){
			openVipView.setVisibility(View.GONE);
		}else{
			openVipView.setVisibility(View.VISIBLE);
		}
		
		attentView = view.findViewById(R.id.attent_view);
		attentView.setOnClickListener(this);
		settingView = view.findViewById(R.id.setting_view);
		settingView.setOnClickListener(this);
		movieTicketView = view.findViewById(R.id.movieticket_view);
        starThemeView = view.findViewById(R.id.star_theme);
		starThemeView.setOnClickListener(this);
		dlnaView = view.findViewById(R.id.dlna_view);
		dlnaView.setOnClickListener(this);
		dynamicListView = (UnRollListView)view.findViewById(R.id.dynamic_listview);
		dynamicListView.setOnClickListener(this);
		
		// Cleared first so that a recreated view does not leave the previous view's entries beside
		// the new ones.
		itemViews.clear();
		// These casts require the views behind these ids to implement UserCenterRefreshable; any
		// other view type throws ClassCastException here.
		itemViews.add((UserCenterRefreshable)loginView);
		itemViews.add((UserCenterRefreshable)localVideoView);
		itemViews.add((UserCenterRefreshable)downloadView);
		itemViews.add((UserCenterRefreshable)watchRecordView);
		itemViews.add((UserCenterRefreshable)attentView);
        itemViews.add((UserCenterRefreshable)starThemeView);
		itemViews.add((UserCenterRefreshable)settingView);
		// Test entries are wired only when file logging is enabled; otherwise their block is
		// hidden.
		if(AppLog.isFileLogEnabled())
		{
			view.findViewById(R.id.entry_test).setVisibility(View.VISIBLE);
			initTestEntries(view);
		}
		else
		{
			view.findViewById(R.id.entry_test).setVisibility(View.GONE);
		}
		// A non-forced load, so the model's reloadAsync path runs on each view creation.
		loadData(false);
		
		return view;
	}
	
	/**
	 * Labels for the preset live rows. Each index must match the pid at the same index in
	 * entryPids, and both arrays currently hold 17 items.
	 */
	String[] entryNames = new String[]{
			"40080", "40081", "1284", "1157任贤齐", "311 高圆圆粉丝见面会", "1190体育直播+玫瑰运营", "278何以笙箫默",
			"876西甲", "288陈伟霆", "体育251", "浙江TV26", "336 杨丞琳新歌演唱会", "275  SNH48年度金曲大赏演唱会.免费 无玫瑰直播",
			"270 苏醒新专辑《三十未满》首唱会  付费， 无玫瑰直播", "265  魏晨《帽子戏法》首唱见面会  免费， 有玫瑰直播", 
			"277 陈伟霆带你去见TA首唱见面会. 付费，有玫瑰直播", "杜比音效测试"
	};

	/**
	 * Pids sent in the live action. The adapter's row count is this array's length plus one.
	 */
	String[] entryPids = new String[]{
			"40080", "40081", "1284", "1157", "311", "1190", "278",
			"876", "288", "251", "26", "336", "275",
			"270", "265", "277", "1526"
	};
	
	private void initTestEntries(View view)
	{
		// One dialog is shared by the adapter, whose row listeners dismiss it after a choice, and
		// by the listener that shows it.
		final ListDialog dialog = new ListDialog(getActivity(), null, true);
		dialog.setAdapter(new TestEntryAdapter(this, dialog));

		View testEntry = view.findViewById(R.id.entry_test_list);
		testEntry.setOnClickListener(new ShowTestDialogClickListener(this, dialog));
		
		testEntry = view.findViewById(R.id.utopia_test_entry);
		testEntry.setOnClickListener(new OperationNavClickListener(this));
		
		//播单测试入口
		testEntry = view.findViewById(R.id.cv_list_entry);
		testEntry.setOnClickListener(new PlaylistClickListener(this));
		
		testEntry = view.findViewById(R.id.vrss_ona_group);
		testEntry.setOnClickListener(new VplusClickListener(this));
		
		testEntry = view.findViewById(R.id.jsapi_test_entry);
		testEntry.setOnClickListener(new JsApiTestClickListener(this));
		
		testEntry = view.findViewById(R.id.h5_jsapi_test_entry);
		testEntry.setOnClickListener(new H5JsApiTestClickListener(this));
		
		testEntry = view.findViewById(R.id.dialog_test_entry);
		testEntry.setOnClickListener(new DialogTestClickListener(this));
	}

	/**
	 * Uses the looper of the thread that constructs the fragment. It holds only the delayed
	 * forced-reload tasks, which are cleared before each new post.
	 */
	private Handler delayHandler = new Handler();

	private void scheduleRefresh() {
		final int DELAY = 50;
		mainHandler.postDelayed(new RefreshItemsRunnable(this), DELAY);
	}
	
	// 动态内容加载完成后刷新列表
	private LoadFinishListener accountListener = new AccountLoadListener(this);
	@Override
	public void setUserVisibleHint(boolean visibility) {
		// Auto-login is tried only when the fragment becomes visible and isVisible() is true.
		if (visibility && isVisible()) {
			LoginManager.getInstance().autoLoginIfLoggedOut();
		}
		super.setUserVisibleHint(visibility);
		if (visibility) {
			// Clearing pending callbacks first means rapid show or resume calls leave only one
			// forced load, 300 ms after the latest call.
			delayHandler.removeCallbacksAndMessages(null);
			delayHandler.postDelayed(new LoginStateRefreshTask(this), 300);
		}
	}
	
	@Override
	public void onResume() {
		// Auto-login on resume happens only when the fragment is marked user-visible.
		if (getUserVisibleHint()) {
			LoginManager.getInstance().autoLoginIfLoggedOut();
		}
		super.onResume();
		// The entry refresh runs 50 ms later on the main handler, and the forced reload runs 300
		// ms later on delayHandler.
		scheduleRefresh();
		delayHandler.removeCallbacksAndMessages(null);
		delayHandler.postDelayed(new ShowRefreshTask(this), 300);
	}
	@Override
	public void onPause() {
		// Each registered entry gets onPause before the fragment's own pause.
		for (UserCenterRefreshable v : itemViews) {
			v.onPause();
		}
		super.onPause();
	}
	@Override
	public void onClick(View view) {
		Intent intent;
		// A tap that closely follows the previous one is ignored before any id dispatch, so no
		// screen is started twice.
		if (AppUtils.isFastDoubleClick()) {
			return;
		}
		switch (view.getId()) {
			case R.id.star_theme:
                intent = new Intent(getActivity(), StarThemeMainActivity.class);
				// Request code 1000 is matched in onActivityResult to react to the theme screen's
				// result.
				startActivityForResult(intent, 1000);
				MTAReport.reportUserEvent("video_jce_startheme_setup_btn",
						"curretId",
						StarThemeManager.getInstance().getCurrentThemeId(),
						"groupId",
						StarThemeManager.getInstance().getCurrentTheme().groupId);
                break;
			case R.id.attent_view:
				MTAReport.reportUserEvent("setting_my_follow");
				intent = new Intent(getActivity(), AttentActivity.class);
				startActivity(intent);
				break;
			case R.id.download_view:
				MTAReport.reportUserEvent("video_jce_user_center_download_click");
				intent = new Intent(getActivity(), DownloadActivity.class);
				startActivity(intent);
				break;
			case R.id.local_video:
				intent = new Intent();
				intent.setClass(getActivity(), LocalVideoListActivity.class);
				startActivity(intent);
				break;
			case R.id.watch_record_view:
				MTAReport.reportUserEvent("setting_my_playhistory");
				intent = new Intent(getActivity(), PlayHistroryActivity.class);
				startActivity(intent);
				break;
			case R.id.login_view:
				int loginType = LoginManager.getInstance().getLoginType();
				// Login type 0 opens the login screen with extras that name the account activity.
				// Any other type goes straight to the account screen.
				if(loginType != 0){
					intent = new Intent(getActivity(), AccountActivity.class);
					startActivity(intent);
				}else{
					intent = new Intent(getActivity(), LoginActivity.class);
					intent.putExtra("login_action_key", 1);
					intent.putExtra("open_activity_key", "com.tencent.qqlive.ona.usercenter.activity.AccountActivity");
					MTAReport.reportUserEvent("video_jce_usercenter_login_view_click", "login_type", "my_account");
					startActivity(intent);
				}
				break;
			case R.id.setting_view:
				MTAReport.reportUserEvent("video_jce_setting_click");
				intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
				break;
			case R.id.dlna_view:
				intent = new Intent();
				intent.putExtra("from_type", 3);
				intent.setClass(getActivity(), DlnaDeviceListActivity.class);
				startActivity(intent);
				break;
		}
	}

	void updateDynamicList(ArrayList<DynamicItemWrapper> items){
		// An empty result hides the list entirely.
		if (CommonUtils.isEmpty(items)) {
			dynamicListView.setVisibility(View.GONE);
		}else{
			// The adapter is created once, and only when getActivity() is non-null. Without it the list
			// becomes visible but gets no new items.
			if(dynamicAdapter == null && getActivity() != null){
				dynamicAdapter = new DynamicItemAdapter(getActivity());
				dynamicListView.setAdapter(dynamicAdapter);
			}
			if(dynamicAdapter != null){
				// The items are copied into a new list, so the adapter holds a different list
				// object from the one the model returned.
				ArrayList<DynamicItemWrapper> arrayList = new ArrayList<DynamicItemWrapper>();
				arrayList.addAll(items);
				dynamicAdapter.setItems(arrayList);
				dynamicAdapter.notifyDataSetChanged();
			}
			dynamicListView.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the star-theme request with result code 1 triggers a recommendation request, and it
		// passes the entry's vertical window position; for example, an entry drawn at y=640 sends
		// 640.
		if (requestCode == 1000) {
			switch (resultCode) {
				case 1:
					// getLocationInWindow fills index 0 with x and index 1 with y.
					int[] location = new int[2];
					starThemeView.getLocationInWindow(location);
					StarThemeManager.getInstance().requestRecommend(location[1]);
					break;
			}
		}
	}

}
