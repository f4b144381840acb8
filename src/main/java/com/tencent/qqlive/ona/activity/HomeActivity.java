package com.tencent.qqlive.ona.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.tencent.qqlive.ona.base.AppInit;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.channel.ChannelFragment;
import com.tencent.qqlive.ona.channel.DiscoveryFragment;
import com.tencent.qqlive.ona.channel.HomeTabPlayerListener;
import com.tencent.qqlive.ona.channel.RecommendPagerFragment;
import com.tencent.qqlive.ona.channel.SettingCenterFragment;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.manager.TabIndexUtils;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.startheme.StarThemeInfo;
import com.tencent.qqlive.ona.startheme.StarThemeManager;
import com.tencent.qqlive.ona.utils.MenuHelper;
import com.tencent.qqlive.services.push.PushManager;
import com.tencent.tvoem.R;

import java.util.HashMap;

/**
 * The home screen: five bottom tabs (recommend, hot, VIP, discovery, me), each showing one
 * fragment in main_layout. The recommend tab takes the fragment that WelcomeActivity preloaded.
 * An action URL ("actionUrl" extra, or applyTabFromUrl) picks the tab by tabIndex or tabName and,
 * on a channel tab, the channel by channelId.
 */
public class HomeActivity extends CommonActivity {
	public static HomeActivity instance;
	/** Handed over by WelcomeActivity when it preloaded the recommend tab. */
	public static RecommendPagerFragment homeFragment;
	static DoubleTapAction starThemeListener;
	/** Cleared by HeadsetPlugReceiver when it pauses the home player. */
	public static boolean isActive;
	/** Set when an upgrade is pending, so the star theme recommendation waits. */
	static boolean pendingRefresh;
	static final HomeHelper homeHelper = new HomeHelper();

	private static final int[] TAB_RADIO_IDS = {R.id.radio_recommend, R.id.radio_hot, R.id.radio_vip,
			R.id.radio_discovery, R.id.radio_me};
	private static final int TAB_COUNT = TAB_RADIO_IDS.length;

	int currentTab = -1;
	ViewGroup radioGroup;
	GestureDetector gestureDetector;
	final Handler mainHandler2 = new Handler(Looper.getMainLooper());
	StarThemeManager starThemeManager;

	private final Fragment[] tabFragments = new Fragment[TAB_COUNT];
	private ImageView themeView;
	private HomeTabPlayerListener tabChangeListener;
	private HomeReceiver closeReceiver;
	private final HeadsetPlugReceiver headsetReceiver = new HeadsetPlugReceiver();
	private final HomePushListener pushListener = new HomePushListener(this);

	public static HomeActivity getInstance() {
		return instance;
	}

	public static void setStarThemeListener(DoubleTapAction listener) {
		starThemeListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSlideLayout(false);
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.ona_activity_home);
		radioGroup = (ViewGroup) findViewById(R.id.home_tab_group);
		themeView = (ImageView) findViewById(R.id.home_star_theme);
		HomeClickListener clickListener = new HomeClickListener(this);
		for (int id : TAB_RADIO_IDS) {
			radioGroup.findViewById(id).setOnClickListener(clickListener);
		}
		gestureDetector = new GestureDetector(this, new HomeGestureListener(this));
		radioGroup.setOnTouchListener(new HomeTouchListener(this));
		themeView.setOnTouchListener(new HomeSecondaryTouchListener(this));

		if (homeFragment != null) {
			tabFragments[0] = homeFragment;
		}
		starThemeManager = StarThemeManager.getInstance();
		starThemeManager.setHomeActivity(this);

		closeReceiver = new HomeReceiver(this);
		registerReceiver(closeReceiver, new IntentFilter("com.tencent.qqlive.close.HomeActivity"),
				"com.tencent.qqlive.permisson.SEND_ACTION", null);
		registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		PushManager.addListener(pushListener);
		startService(new Intent(this, KeeperService.class));
		new ThemeLoadListener().startListening(this);
		mainHandler2.post(new HomeLoginRefreshTask(this));
		DownloadModel.getInstance().attachActivity(this);

		String actionUrl = getIntent().getStringExtra("actionUrl");
		if (!TextUtils.isEmpty(actionUrl)) {
			applyTabFromUrl(actionUrl);
		} else {
			Looper.myQueue().addIdleHandler(new HomeIdleHandler(this));
		}
		startStarThemeAnimation(true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		String actionUrl = intent.getStringExtra("actionUrl");
		if (!TextUtils.isEmpty(actionUrl)) {
			applyTabFromUrl(actionUrl);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
	}

	@Override
	protected void onDestroy() {
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
		unregisterReceiver(headsetReceiver);
		mainHandler2.removeCallbacksAndMessages(null);
		if (starThemeManager != null) {
			starThemeManager.setHomeActivity(null);
		}
		if (instance == this) {
			instance = null;
			homeFragment = null;
			starThemeListener = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return MenuHelper.inflateMainMenu(this, menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return MenuHelper.prepareMainMenu(this, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return MenuHelper.handleMenuItemClick(this, item);
	}

	/**
	 * Opens the tab an action URL names: tabIndex first, else tabName; on the two channel tabs a
	 * channelId (with channelTitle) selects that channel.
	 */
	public void applyTabFromUrl(String actionUrl) {
		String target = ActionManager.getActionTarget(actionUrl);
		if (target != null && !target.equals("HomeActivity")) {
			// A link to another screen (outside link, guide page): home shows its first tab and opens it.
			ActionManager.startAction(actionUrl, this);
			actionUrl = null;
		}
		HashMap<String, String> params = ActionManager.getUrlParams(actionUrl);
		int tab = 0;
		if (params != null) {
			String tabIndex = params.get("tabIndex");
			if (!TextUtils.isEmpty(tabIndex)) {
				try {
					tab = Integer.parseInt(tabIndex);
				} catch (NumberFormatException e) {
					tab = 0;
				}
			} else {
				tab = TabIndexUtils.fromTabName(params.get("tabName"));
			}
		}
		if (tab < 0 || tab >= TAB_COUNT) {
			tab = 0;
		}
		String channelId = params == null ? null : params.get("channelId");
		if (!TextUtils.isEmpty(channelId) && tab <= 1) {
			RecommendPagerFragment fragment = (RecommendPagerFragment) getTabFragment(tab);
			fragment.setChannel(channelId, params.get("channelTitle"), 0);
		}
		showTabFragment(tab);
	}

	/** A click on a bottom tab: its view id names the tab. */
	void onChange(int viewId) {
		for (int tab = 0; tab < TAB_COUNT; tab++) {
			if (TAB_RADIO_IDS[tab] == viewId) {
				showTabFragment(tab);
				return;
			}
		}
	}

	int getRadioIdForTab(int tab) {
		return tab >= 0 && tab < TAB_COUNT ? TAB_RADIO_IDS[tab] : View.NO_ID;
	}

	public int getCurrentTab() {
		return currentTab;
	}

	public void setTabChangeListener(HomeTabPlayerListener listener) {
		tabChangeListener = listener;
	}

	private Fragment getTabFragment(int tab) {
		if (tabFragments[tab] == null) {
			switch (tab) {
			case 0:
				tabFragments[tab] = new RecommendPagerFragment(null, null, 0, 0);
				break;
			case 1:
				tabFragments[tab] = new RecommendPagerFragment(null, null, 0, 1);
				break;
			case 2:
				tabFragments[tab] = new ChannelFragment();
				break;
			case 3:
				tabFragments[tab] = new DiscoveryFragment();
				break;
			default:
				tabFragments[tab] = new SettingCenterFragment();
				break;
			}
		}
		return tabFragments[tab];
	}

	/** Shows the fragment of a tab in main_layout, hiding the one shown before. */
	void showTabFragment(int tab) {
		if (tab == currentTab || isFinishing()) {
			return;
		}
		if (tabChangeListener != null) {
			tabChangeListener.onHomeTabChange();
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (currentTab >= 0 && tabFragments[currentTab] != null) {
			tabFragments[currentTab].setUserVisibleHint(false);
			transaction.hide(tabFragments[currentTab]);
		}
		Fragment fragment = getTabFragment(tab);
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.main_layout, fragment);
		}
		transaction.commitAllowingStateLoss();
		fragment.setUserVisibleHint(true);
		currentTab = tab;
		for (int i = 0; i < TAB_COUNT; i++) {
			radioGroup.findViewById(TAB_RADIO_IDS[i]).setSelected(i == tab);
		}
	}

	/** A double tap on the channel tabs, the same as one on the bottom tabs. */
	public void onTabDoubleTap() {
		if (starThemeListener != null) {
			starThemeListener.performDoubleTap();
		}
	}

	void exitApp() {
		AppInit.onAppExit();
	}

	/** True while an upgrade is pending, so the star theme recommendation is not shown. */
	public boolean isRefreshPending() {
		return pendingRefresh;
	}

	public void resetRefreshFlag() {
		pendingRefresh = false;
	}

	/**
	 * Loads the current star theme's cover for the tab bar; the callback plays it on the main
	 * thread. The default theme shows the plain tab icons.
	 */
	public void startStarThemeAnimation(boolean onMainThread) {
		StarThemeInfo theme = starThemeManager.getCurrentTheme();
		if (theme == null || starThemeManager.isDefaultTheme() || TextUtils.isEmpty(theme.getCoverStarImg())) {
			showTabIcons();
			return;
		}
		ImageCache.getInstance().loadImage(theme.getCoverStarImg(), onMainThread
				? new HomeThemeRequestCallback(this) : new HomeThemeRequestBackgroundCallback(this));
	}

	void playStarThemeAnimation(Bitmap bitmap, boolean animate) {
		if (bitmap == null || isFinishing()) {
			return;
		}
		themeView.setImageBitmap(bitmap);
		themeView.setVisibility(View.VISIBLE);
		if (animate) {
			AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(300);
			themeView.startAnimation(fadeIn);
		}
		mainHandler2.post(new HomeVipIconTask(this));
	}

	public void showTabIcons() {
		themeView.setImageDrawable(null);
		themeView.setVisibility(View.GONE);
	}

	/** Moves the tab's new-theme tip from one tab to another; -1 names no tab. */
	public void swapTabTips(int hideTab, int showTab) {
		setTabTipVisible(hideTab, View.GONE);
		setTabTipVisible(showTab, View.VISIBLE);
	}

	private void setTabTipVisible(int tab, int visibility) {
		if (tab >= 0 && tab < TAB_COUNT) {
			radioGroup.findViewById(TAB_RADIO_IDS[tab]).findViewById(R.id.radio_tips).setVisibility(visibility);
		}
	}

	/** The theme in use went offline: back to the plain tab bar. */
	public void onStarThemeOffline() {
		showTabIcons();
	}

	/** Warms what the home screen shows first while the launch screen is still up. */
	static final class HomeHelper {
		void preload(Activity activity) {
			ModelCacheFactory.getPinnedInfoModel();
		}
	}

	/** Keeps the process in the foreground state while the home screen lives; stopped on exit. */
	public static class KeeperService extends Service {
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}
}
