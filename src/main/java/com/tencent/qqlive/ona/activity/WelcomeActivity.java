/*
 * Acts as the launch screen and keeps at most one live instance through a static field. A
 * first-run internet hint may come first; after it, enterHome either hands off at once to an
 * existing HomeActivity or starts background init followed by a guide dialog, a splash ad or a
 * cover image. Leaving goes through openHome, which gives a preloaded home fragment to
 * HomeActivity when it has none, starts HomeActivity and finishes. finish and onDestroy clear the
 * static instance, and onDestroy also drops pending handler work and held references.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.AppInit;
import com.tencent.qqlive.ona.base.BaseActivity;
import com.tencent.qqlive.ona.base.OppoHintCallback;
import com.tencent.qqlive.ona.base.OppoHintManager;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.channel.RecommendPagerFragment;
import com.tencent.qqlive.ona.dialog.AppGuideDialog;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.tad.splash.SplashManager;
import com.tencent.tvoem.R;

public class WelcomeActivity extends BaseActivity {
	/**
	 * The cover image stays up this many milliseconds before coverTimeoutRunnable runs.
	 */
	private final int splashDelayMs = 2000;

	private Runnable timeoutRunnable = new WelcomeSplashRunnable(this);
	private OppoHintCallback splashCallback = new WelcomeCallback(this);

	private final Runnable coverTimeoutRunnable = new WelcomeFinishRunnable(this);

	Handler handler;

	// 实例未被销毁前，启动Home拉起WelcomeActivity，Activity实例没有必要重新创建
	private static WelcomeActivity instance;

	RecommendPagerFragment homeFragment;
	static boolean homeLaunched;
	/** When set, the recommend tab is not built behind the splash; HomeActivity builds it. */
	static boolean skipHomePreload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 如果WelcomeActivity实例存在，结束自己
		if (null != instance) {
			// An older instance that is still alive keeps the screen, so this one finishes at
			// once; a destroyed leftover is cleared and replaced.
			if (!instance.isDestroyed()) {
				finish();
				return;
			}
			instance = null;
		}
		instance = this;
		// need_internet_hint defaults to true; while the hint shows, the welcome image is the
		// window background and splashCallback receives the outcome.
		if (OppoHintManager.getSharedPrefs().getBoolean("need_internet_hint", true)) {
			getWindow().getDecorView().setBackgroundResource(R.drawable.img_welcome);
			OppoHintManager.showInternetHint(this, splashCallback);
		} else {
			enterHome();
		}
	}

	final void enterHome() {
		// The full startup runs only when no HomeActivity exists, and timeoutRunnable is
		// registered as AppInit's exit callback.
		if (null == HomeActivity.getInstance()) {
			QQLiveApplication.getScreenAdapter().applyScreenTheme(this);
			AppInit.setExitCallback(timeoutRunnable);
			AppInit.initBackground();
			initLaunch();
			ThreadPoolManager.getInstance().execute(
					new WelcomeLaunchReportRunnable(this));
		} else {
			goHome();
			finish();
		}
	}

	@Override
	public boolean shouldReportPageView() {
		return false;
	}

	private void setupWindow() {
		// handler is created only here, so it stays null unless initLaunch ran, which is why
		// onDestroy checks it.
		handler = new Handler(Looper.getMainLooper());
		// 全屏模式
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		overridePendingTransition(android.R.anim.fade_in, 0);
	}

	private void initLaunch() {
		CriticalPathLog.setCallType("self");
		CriticalPathLog.setFrom("");
		CriticalPathLog.resetPageSetp();

		setupWindow();
		showWelcomeLayout();
		handler.removeCallbacksAndMessages(null);
		// When the guide dialog shows, splash and cover are not started here.
		final boolean needShowGuide = showGuideIfNeeded();
		if (!needShowGuide) {
			showSplashOrCover();
		}
	}

	private boolean showGuideIfNeeded() {
		int value = AppConfig.getConfig("app_setup_guid_page_show_bigbang", 0);
		boolean guidePageShown = AppUtils.getAppSharedPreferences().getBoolean("app_setup_guid_page_has_shown", false);
		// For example, a config value of 1 with the shown flag false gives true; a value of 0
		// never shows the guide.
		boolean show = value != 0 && !guidePageShown;
		if (show) {
			AppGuideDialog dialog = new AppGuideDialog(this);
			dialog.setOnGuideActionListener(new WelcomeGuideDialogListener(this, dialog));
			dialog.show();
		}
		return show;
	}

	private void showSplashOrCover() {
		// 有闪屏广告时显示广告，否则显示封面图
		if (SplashManager.needShowSplash()) {
			// Falls through to the cover image when no ad is needed, no ad view comes back or
			// ad_layout is missing.
			View splashView = SplashManager.getAndShowAdView(this, new WelcomeSplashAdListener(this));
			if (splashView != null) {
				FrameLayout adLayout = (FrameLayout) findViewById(R.id.ad_layout);
				if (adLayout != null) {
					adLayout.addView(splashView);
					adLayout.setVisibility(View.VISIBLE);
					MTAReport.reportUserEvent("video_jce_splash_show");
					return;
				}
			}
		}
		// 显示封面图，延时 splashDelayMs 毫秒结束
		View coverLayout = findViewById(R.id.cover_img);
		if (coverLayout != null) {
			coverLayout.setVisibility(View.VISIBLE);
		}
		handler.postDelayed(coverTimeoutRunnable, splashDelayMs);
	}

	private void showWelcomeLayout() {
		setContentView(R.layout.ona_activity_welcome);
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while no HomeActivity exists, so the launch flow cannot be left this
		// way.
		if (null != HomeActivity.getInstance()) {
			super.onBackPressed();
		}
	}

	final void goHome() {
		openHome(null);
	}

	final void openHome(String actionUrl) {
		AppInit.pauseInit();
		// 将预加载的首页Fragment交给HomeActivity
		if (!isDestroyed() && homeFragment != null && HomeActivity.homeFragment == null) {
			// The fragment is moved only while this activity is alive and HomeActivity has none;
			// commitAllowingStateLoss lets the removal go through even after state was saved.
			android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.remove(homeFragment);
			ft.commitAllowingStateLoss();
			HomeActivity.homeFragment = homeFragment;
		}
		Intent intent = new Intent(this, HomeActivity.class);
		if (!TextUtils.isEmpty(actionUrl)) {
			intent.putExtra("actionUrl", actionUrl);
		}
		startActivity(intent);
		homeLaunched = true;
		overridePendingTransition(0, 0);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// The static field is cleared only while it still points to this object, so a newer
		// instance stays registered.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
		}
		releaseRefs();
		super.onDestroy();
	}

	private void releaseRefs() {
		// Nulling these fields keeps the destroyed activity from holding the fragment, callback,
		// runnable and handler.
		splashCallback = null;
		handler = null;
		timeoutRunnable = null;
		homeFragment = null;
	}

}
