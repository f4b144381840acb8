/*
 * Full-screen popup that previews one star theme and lets the user apply it. The theme comes
 * either as a parcel in the intent or as ids in an action URL; ids are fetched by
 * SingleStarThemeDetailModel and return in onLoadFinish, and both paths end in bindStarTheme.
 * Image and download callbacks reach the UI only through the shared handler. Messages 4 and 8 lay
 * out or close the preview, and messages 1 and 2 apply the theme or reset the select button.
 * Selecting needs a login and then a picture download before the theme becomes current; applying
 * finishes with result 1, closing or going back with result 2.
 */
package com.tencent.qqlive.ona.startheme.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.image.BatchProgressListener;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeData;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconClickListener;
import com.tencent.qqlive.ona.shareui.ShareIconDialog;
import com.tencent.qqlive.ona.startheme.StarThemeInfo;
import com.tencent.qqlive.ona.startheme.StarThemeManager;
import com.tencent.qqlive.ona.startheme.loader.SingleStarThemeDetailModel;
import com.tencent.qqlive.ona.startheme.StarThemeHelper;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.model.screenadapter.ScreenThemeSelector;
import com.tencent.qqlive.views.LoadingView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StarThemeSelectPopActivity extends CommonActivity implements Handler.Callback, OnPageChangeListener, View.OnClickListener, LoadFinishListener, ShareIconClickListener {

	private static final String TAG = "StarThemeSelectPopActivity";
	private StarThemeManager starThemeManager;
	private FrameLayout starLayout;
	private FrameLayout selectLayout;
	private TextView shareButton;
	private Button selectButton;
	/**
	 * Package-visible so StarThemeSelectProgressRunnable can write the download percentage into
	 * it.
	 */
	ProgressBar progressBar;
	private ImageView cancelButton;

	private final int pageCount = 7;
	/**
	 * Select button height in tenths of the window height: 0.8 gives 8% of the height, e.g. 1920 *
	 * 0.8 / 10 = 153.6, truncated to 153 px.
	 */
	private final float buttonHeightRatio = 0.8f;
	private final int maxWidthDp = 271;

	private Animation scaleInAnimation;

	/**
	 * Half of the horizontal space left beside the scaled cover image. It is set in
	 * layoutStarImage and drives the pager's negative page margin.
	 */
	int starImageOffset;
	/**
	 * Theme that is previewed and applied; null until it arrives from the intent bundle or from
	 * onLoadFinish.
	 */
	StarThemeInfo starThemeInfo;

	/**
	 * Built with this activity as its callback, so handleMessage runs on the main thread that
	 * constructs the activity and receives the codes 1, 2, 4 and 8.
	 */
	Handler handler = new Handler(this);
	/**
	 * Pager adapter holding the four preview image URLs. It is filled in bindStarTheme but
	 * attached to the pager only after the cover bitmap has been laid out.
	 */
	private StarThemePagerAdapter imagePreloader = new StarThemePagerAdapter(this);
	private View contentView;
	private ViewPager viewPager;
	private LoadingView loadingView;

	/**
	 * Stays "-1" until parsed from the intent; onCreate treats "-1" and "0" as no usable id for
	 * auto download.
	 */
	private String currentStarId = "-1";
	String currentGroupId = "-1";
	private SingleStarThemeDetailModel dataLoader;
	private boolean autoDownload = false;
	/**
	 * Read from the is_external_jump extra; it chooses the entry animation and is added to several
	 * reported events.
	 */
	boolean externalJump = false;
	private int themeResId = -1;
	
	/**
	 * Top margin plus height of the pager after layout, used to work out the room left for the
	 * buttons.
	 */
	int starLayoutHeight = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSlideLayout(false);
		// The style must be set before super.onCreate so that the window is created with it.
		applyThemeStyle();
		super.onCreate(savedInstanceState);
		AppLog.info(TAG, "onCreate");
		starThemeManager = StarThemeManager.getInstance();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (CompatUtils.isApi16()) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}

		// Views are bound first because parseIntent can reach bindStarTheme, which touches the
		// select button and the progress bar.
		initViews();
		parseIntent();

		// An external jump opens with no enter animation; in both cases the outgoing screen fades
		// out.
		if (!externalJump) {
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} else {
			overridePendingTransition(0, R.anim.fade_out);
		}

		// autoDownload is only set on the bundle path, so this runs with a parcelled theme. If
		// that theme is already current, the popup closes at once with result 1; otherwise the
		// login check and download start without a tap.
		if (autoDownload && starThemeInfo != null && !currentStarId.equals("-1") && !currentStarId.equals("0")) {
			if (starThemeManager.getCurrentTheme().getThemeId() != starThemeInfo.getThemeId()) {
				checkLoginAndSelect();
			} else {
				setResult(1);
				finish();
			}
		}
		MTAReport.reportUserEvent("startheme_setting_exposure", "curretId", currentStarId, "groupId", currentGroupId, "isExternalJump", String.valueOf(externalJump));
	}

	private void bindStarTheme() {
		// 设置之前要判断是否正在使用
		if (starThemeManager.getCurrentTheme() != null && starThemeInfo != null) {
			// Comparing ids decides whether the user is already using this theme.
			if (starThemeInfo.getThemeId() == starThemeManager.getCurrentTheme().getThemeId()) {
				// 已经在用此主题时
				progressBar.setVisibility(View.GONE);
				selectButton.setBackgroundResource(R.drawable.btn_disable_bg);
				selectButton.setText(R.string.star_selected);
				selectButton.setTextColor(getResources().getColor(R.color.star_selected));
				selectButton.setEnabled(false);
			}
		}
		
		// The cover goes through requestListener because its bitmap decides the layout (message 4)
		// and its failure closes the popup (message 8). The other three images are only prefetched
		// so the pager can show them later.
		if (starThemeInfo != null) {
			ImageCache.getInstance().loadImage(starThemeInfo.getCoverEffectImg(), requestListener);
			// This order sets the pager pages: cover, recommend, pull, player.
			List<String> urls = new ArrayList();
			urls.add(starThemeInfo.getCoverEffectImg());
			urls.add(starThemeInfo.getRecommendEffectImg());
			urls.add(starThemeInfo.getPullEffectImg());
			urls.add(starThemeInfo.getPlayerEffectImg());
			imagePreloader.setImageUrls(urls);
			preloadImages();
		}
	}
	private void preloadImages() {
		ImageCache.getInstance().prefetch(starThemeInfo.getRecommendEffectImg());
		ImageCache.getInstance().prefetch(starThemeInfo.getPullEffectImg());
		ImageCache.getInstance().prefetch(starThemeInfo.getPlayerEffectImg());
	}
	
	/**
	 * Moves image callbacks onto the handler so that layout and finishing happen in handleMessage;
	 * a completed load carries its bitmap as the message object.
	 */
	ImageLoadListener requestListener = new ImageLoadListenerAdapter() {

		@Override
		public void requestCompleted(ImageResult imageResult) {
			handler.obtainMessage(4, imageResult.bitmap).sendToTarget();
		}

		@Override
		public void requestFailed(String imageUrl) {
			handler.obtainMessage(8).sendToTarget();
		}
	};

	/**
	 * Handles the codes: 1 applies the theme, 2 restores the select button after a failed
	 * download, 4 reveals the content sized from the cover bitmap, and 8 reports a cover failure
	 * and closes. Returning false also lets the Handler's own handleMessage run, which this plain
	 * Handler leaves empty.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// A download can complete after the popup began finishing; skipping here keeps the
			// theme from being applied from a closing screen.
			if (!isFinishing()) {
				applyStarTheme();
			}
			break;
		case 2:
			selectButton.setText(getString(R.string.star_select));
			showDownloadFailedToast();
			selectButton.setEnabled(true);
			break;
		case 4:
			contentView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			loadingView.stopFrameAnimation();
			layoutStarImage((Bitmap) msg.obj);
			break;
		case 8:
			showDownloadFailedToast();
			finish();
			break;
		}
		return false;
	}

	/**
	 * Shows the network error text when no network is available, otherwise the generic download
	 * failure text.
	 */
	private void showDownloadFailedToast() {
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showShort(getString(R.string.network_error_tips));
		} else {
			ToastUtils.showShort(getString(R.string.star_new_download_failed));
		}
	}

	/**
	 * Reads the theme from one of two sources. An actionUrl whose target equals TAG supplies
	 * starthemeid and groupid, and the theme is then fetched asynchronously; the external-jump and
	 * auto-download extras are not read on that path. Without an actionUrl, a parcelled
	 * StarThemeInfo in the bundle sets both ids and is bound at once.
	 */
	private void parseIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			String actionUrl = intent.getStringExtra("actionUrl");
			if (!TextUtils.isEmpty(actionUrl)) {
				String actionTarget = ActionManager.getActionTarget(actionUrl);
				if (!TextUtils.isEmpty(actionTarget) && actionTarget.equals(TAG)) {
					HashMap<String, String> paramsMap = ActionManager.getUrlParams(actionUrl);
					if (paramsMap != null) {
						currentStarId = paramsMap.get("starthemeid");
						currentGroupId = paramsMap.get("groupid");
						loadStarTheme(currentStarId);
					}
				}
			} else {
				if (intent.hasExtra(StarThemeHelper.STAR_INFO_KEY)) {
					Bundle starBundle = intent.getBundleExtra(StarThemeHelper.STAR_INFO_KEY);
					if (starBundle != null) {
						AppLog.error(TAG, "bundle is null");
						starThemeInfo = (StarThemeInfo) starBundle.getParcelable(StarThemeHelper.STAR_INFO_UPPER_KEY);
						if (starThemeInfo != null) {
							currentStarId = String.valueOf(starThemeInfo.getThemeId());
							currentGroupId = String.valueOf(starThemeInfo.getGroupId());
						}
					}
				}
				// Each hasExtra guard leaves the field at its false default when the extra is
				// absent.
				if (intent.hasExtra("is_external_jump")) {
					externalJump = intent.getBooleanExtra("is_external_jump", false);
				}

				if (intent.hasExtra("auto_download")) {
					autoDownload = intent.getBooleanExtra("auto_download", false);
				}
				if (starThemeInfo != null) {
					bindStarTheme();
				}
			}
		}
	}

	/**
	 * Creates the detail model on first use and registers this activity once, so later calls reuse
	 * the same model and listener; results arrive in onLoadFinish.
	 */
	public void loadStarTheme(String starId) {
		if (dataLoader == null) {
			dataLoader = new SingleStarThemeDetailModel(false);
			dataLoader.addListener(this);
		}
		dataLoader.loadTheme(starId);
	}
	
	@Override
	protected void onDestroy() {
		// Gives the shown theme back to the manager. Removing the login listener keeps a login
		// that finishes later from selecting on a destroyed popup.
		starThemeManager.onCurrentThemeChanged(starThemeInfo);
		LoginManager.getInstance().removeLoginListener(loginListener);
		AppLog.info(TAG, "onDestroy");
		super.onDestroy();
	}

	/**
	 * Opens the share grid with only the first flag set and this activity as the icon click
	 * listener; the reported share_dialog_from value is 2.
	 */
	private void showShareDialog() {
		ShareIconDialog shareDialog = new ShareIconDialog(StarThemeSelectPopActivity.this);
		boolean hasWeixin = true;
		boolean hasQzone = false;
		boolean hasQlWeixin = false;
		shareDialog.setGridFlags(hasWeixin, hasQzone, hasQlWeixin, false);
		shareDialog.setListener(this);
		shareDialog.show();
		MTAReport.reportUserEvent("star_theme_share_dialog_show", "curretId",
				currentStarId, "groupId", currentGroupId, "share_dialog_from", String.valueOf(2));
	}

	/**
	 * Starts in the loading state: the content stays hidden and the loading animation runs until
	 * message 4 arrives.
	 */
	public void initViews() {
		setContentView(R.layout.select_star_theme_preview_dialog);
		contentView = findViewById(R.id.star_theme_content);
		starLayout = (FrameLayout) findViewById(R.id.star_layout);
		selectLayout = ((FrameLayout) findViewById(R.id.select_layout));
		shareButton = (TextView) findViewById(R.id.share_button);
		selectButton = (Button) findViewById(R.id.select_button);
		progressBar = (ProgressBar) findViewById(R.id.star_progress_bar);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		cancelButton = (ImageView) findViewById(R.id.dialog_cancel);

		loadingView = (LoadingView) findViewById(R.id.view_4_loading);
		scaleInAnimation = AnimationUtils.loadAnimation(this, R.anim.star_scale_in);
		// The scale-in animation is attached here but started only at the end of layoutStarImage,
		// once the pager has its size.
		viewPager.setAnimation(scaleInAnimation);
		// The bar starts full so it reads as complete until startDownload resets it to 0.
		progressBar.setMax(100);
		progressBar.setProgress(100);

		selectButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		contentView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.startFrameAnimation();
	}

	/**
	 * Needs a non-null starThemeInfo and a logged-in user. It marks the theme for use, starts the
	 * picture download, and reports the selection with the previous theme id and its elapsed
	 * hours.
	 */
	final void selectStarTheme() {
		starThemeManager.useTheme(String.valueOf(starThemeInfo.getThemeId()));
		startDownload();
		MTAReport.reportUserEvent("video_jce_startheme_select", "curretId", String.valueOf(starThemeInfo.getThemeId()), "groupId", currentGroupId,
				"last_star_id", String.valueOf(StarThemeManager.getInstance().getCurrentTheme().getThemeId()), "duration_time",
				String.valueOf(StarThemeHelper.getElapsedHours(StarThemeManager.getInstance().getCurrentTheme())), "isExternalJump", String.valueOf(externalJump));
	}

	/**
	 * Resumes a selection that had to wait for login. Success with error code 0 selects and then
	 * unregisters; logout or cancel only unregisters.
	 */
	private LoginListener loginListener = new LoginListener() {

		@Override
		public void onLoginFinish(boolean success, int loginSource, int errorCode, String errorMsg) {
			if (success) {
				if (errorCode == 0) {
					selectStarTheme();
					LoginManager.getInstance().removeLoginListener(this);

					MTAReport.reportUserEvent("startheme_call_login_before_setting", "starID",
							String.valueOf(starThemeInfo.getThemeId()), "groupId", currentGroupId);
				}
			}
		}

		@Override
		public void onLogoutFinish(boolean success, int loginSource, int errorCode) {
			LoginManager.getInstance().removeLoginListener(this);
		}

        @Override
        public void onLoginCancel(boolean isCancel,int source) {
            LoginManager.getInstance().removeLoginListener(StarThemeSelectPopActivity.this.loginListener);
        }
	};

	/**
	 * Selects directly when logged in. Otherwise it registers loginListener before opening login
	 * so the result is not missed, and selection resumes in onLoginFinish.
	 */
	private void checkLoginAndSelect() {
		if (LoginManager.getInstance().isLoggedIn()) {
			selectStarTheme();
		} else {
			LoginManager.getInstance().addLoginListener(loginListener);
			LoginManager.getInstance().startLoginActivity(this, LoginSource.STAR_THEME);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.share_button:
				showShareDialog();
				break;
			case R.id.dialog_cancel:
				// Result 2 tells the caller the popup was closed without applying a theme.
				setResult(2);
				finish();
				overridePendingTransition(0, R.anim.fade_out);
				MTAReport.reportUserEvent("video_jce_startheme_close", "curretId", String.valueOf(starThemeInfo.getThemeId()));
				break;
			case R.id.select_button:
				checkLoginAndSelect();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives 2.
		setResult(2);
		super.onBackPressed();
		overridePendingTransition(0, R.anim.fade_out);
	}

	/**
	 * layoutStarImage registers this activity for page changes, but no page event needs handling.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int page) {
	}

	@Override
	public void onPageScrollStateChanged(int pageState) {
	}

	/**
	 * Sizes the pager from the window and the cover bitmap, then splits the remaining height into
	 * margins. Example: a 1920x1080 window, 3 dp = 9 px and a 750x1334 cover give height 1920*7/10
	 * + 9 = 1353, scaled width 1353*750/1334 = 760, and offset (1080-760)/2 = 160.
	 */
	private void layoutStarImage(Bitmap bitmap) {
		FrameLayout.LayoutParams starImageLayoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();

		int windowHeight = getWindowManager().getDefaultDisplay().getHeight();
		int margin = DisplayUtils.dpToPx(StarThemeSelectPopActivity.this, 3);
		starImageLayoutParams.height = windowHeight * 7 / 10 + margin;
		starImageLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
		// 根据图片宽高比，计算得最佳缩放结果
		int widthSelected = starImageLayoutParams.height * bitmap.getWidth() / bitmap.getHeight();
		starImageOffset = (getWindowManager().getDefaultDisplay().getWidth() - widthSelected) / 2;
		// 图片最大宽度不能超过274dp
		if (DisplayUtils.dpToPx(StarThemeSelectPopActivity.this, 274) < starImageLayoutParams.width) {
			starImageLayoutParams.width = DisplayUtils.dpToPx(StarThemeSelectPopActivity.this, 274);
			starImageLayoutParams.height = starImageLayoutParams.width * bitmap.getHeight() / bitmap.getWidth();
		}
		AppLog.info(TAG, "starImageLayoutParams.height = " + starImageLayoutParams.height);
		AppLog.info(TAG, "starImageLayoutParams.width = " + starImageLayoutParams.width);
		viewPager.setLayoutParams(starImageLayoutParams);

		viewPager.setPadding(margin, margin, margin, margin);
		viewPager.setAdapter(imagePreloader);
		viewPager.setOnPageChangeListener(this);
		viewPager.setClipToPadding(false);
		// With offset 160 and 20 dp = 60 px, the page margin is -(320 - 60) = -260 px, pulling
		// pages that much closer inside the padded, unclipped pager.
		viewPager.setPageMargin(-(starImageOffset * 2 - AppUtils.dip2px(StarThemeSelectPopActivity.this, 20.0F)));

		starLayoutHeight = starImageLayoutParams.topMargin + starImageLayoutParams.height;
		AppLog.info(TAG, "mStarLayoutHeight = " + starLayoutHeight);
		// 底部按钮高度是屏幕的０.8/10
		int buttonHeight = (int) (windowHeight * buttonHeightRatio / (float) 10);
		AppLog.info(TAG, "buttonHeight = " + buttonHeight);
		// 获得按钮与图片之间的空间
		int remainRoom = windowHeight - buttonHeight - starLayoutHeight - shareButton.getHeight()
				- ((LinearLayout.LayoutParams) cancelButton.getLayoutParams()).height;
		AppLog.info(TAG, "remainRoom = " + remainRoom);
		android.widget.LinearLayout.LayoutParams starLayoutParams = (LinearLayout.LayoutParams) starLayout.getLayoutParams();
		android.widget.LinearLayout.LayoutParams selectFlayoutParams = (LinearLayout.LayoutParams) selectLayout.getLayoutParams();
		android.widget.LinearLayout.LayoutParams shareButtonParams = (LinearLayout.LayoutParams) shareButton.getLayoutParams();
		// With remainRoom 264: star layout bottom margin 264*2/8 - 9 = 57, select layout 66, share
		// button 264/7 = 37. The star margin subtracts the same margin used as pager padding.
		starLayoutParams.bottomMargin = remainRoom * 2 / 8 - margin;
		selectFlayoutParams.bottomMargin = remainRoom * 2 / 8;
		shareButtonParams.bottomMargin = remainRoom / 7;
		selectFlayoutParams.height = buttonHeight;
		AppLog.info(TAG, "starLayoutParams.bottomMargin = " + starLayoutParams.bottomMargin);
		AppLog.info(TAG, "selectFlayoutParams.bottomMargin = " + selectFlayoutParams.bottomMargin);
		AppLog.info(TAG, "shareButtonParams.bottomMargin = " + shareButtonParams.bottomMargin);
		AppLog.info(TAG, "selectFlayoutParams.height = " + selectFlayoutParams.height);
		starLayout.setLayoutParams(starLayoutParams);
		selectLayout.setLayoutParams(selectFlayoutParams);
		shareButton.setLayoutParams(shareButtonParams);
		scaleInAnimation.start();
	}

	/**
	 * Forwards each progress report to handler as a bar update, plus message 1 on completion or
	 * message 2 on error.
	 */
	public BatchProgressListener downloadProgressListener = new StarThemeSelectProgressListener(this);

	/**
	 * Disabling the button keeps a second fetch from starting during the download, and the bar
	 * drops from its full initial state to 0.
	 */
	public void startDownload() {
		selectButton.setEnabled(false);
		progressBar.setProgress(0);
		selectButton.setText(getResources().getString(R.string.star_new_downloading));
		starThemeManager.fetchThemePics(starThemeInfo, downloadProgressListener);
	}

	/**
	 * Reached through message 1 once all pictures are downloaded. It makes the theme current,
	 * resets the last show time to 0, refreshes home, and finishes with result 1 before reporting
	 * history and success.
	 */
	private void applyStarTheme() {
		starThemeManager.setCurrentTheme(starThemeInfo);
		StarThemeHelper.setLastShowTime(0);
		starThemeManager.refreshHome();
		ToastUtils.showShort(getString(R.string.star_new_selected_success, starThemeInfo.getName()));
		setResult(1);
		finish();
		overridePendingTransition(0, R.anim.fade_out);
		starThemeManager.reportThemeHistory(String.valueOf(starThemeInfo.getThemeId()), 0L, 1, null);
		
		MTAReport.reportUserEvent("startheme_select_success", "curretId", currentStarId, "groupId", currentGroupId, "isExternalJump", String.valueOf(externalJump));
		// The download-from-h5 event needs both an external jump and auto download.
		if (externalJump && autoDownload) {
			MTAReport.reportUserEvent("startheme_download_success_from_h5", "starID", currentStarId, "groupId", currentGroupId);
		}
	}

	/**
	 * Picks a style by screen. A ScreenThemeSelector.diagonalInches value of 1000 or more selects
	 * the large style; otherwise densityDpi decides: 240 or less is small, 480 or more is large,
	 * and values between, such as 320, are medium.
	 */
	public void applyThemeStyle() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		if (ScreenThemeSelector.diagonalInches(this) >= 1000.0) {
			themeResId = R.style.large_star_share_transparent;
		} else {
			if (dm.densityDpi <= 240) {
				themeResId = R.style.SmallScreenTheme_star_share_transparent;
			} else if (dm.densityDpi >= 480) {
				themeResId = R.style.large_star_share_transparent;
			} else {
				themeResId = R.style.MediumScreenTheme_star_share_transparent;
			}
		}
		if (themeResId != -1) {
			setTheme(themeResId);
		}
	}
	
	/**
	 * Builds share data from the theme: the four preview images, a title with the theme name, and
	 * a link with the theme id plus the group id when one is set. The summary includes elapsed use
	 * time only when this theme is the current one.
	 */
	@Override
	public boolean onShareIconClick(int eplatform, ShareIcon shareIcon) {

		List<String> newSharePicUrls = new ArrayList<String>();
        newSharePicUrls.add(starThemeInfo.getCoverEffectImg());
        newSharePicUrls.add(starThemeInfo.getRecommendEffectImg());
        newSharePicUrls.add(starThemeInfo.getPullEffectImg());
        newSharePicUrls.add(starThemeInfo.getPlayerEffectImg());

		String title = getString(R.string.star_theme_summery_view_share_title, starThemeInfo.getName());

		String url = "http://m.video.example/activity/star/star.html?starthemeid=" + starThemeInfo.getThemeId();
		if (!TextUtils.isEmpty(starThemeInfo.getGroupId())) {
			url += "&groupId=" + starThemeInfo.getGroupId();
		}
		String summary;
		StarThemeInfo currentStarTheme = StarThemeManager.getInstance().getCurrentTheme();
		if (currentStarTheme != null && currentStarTheme.getThemeId() == starThemeInfo.getThemeId()) {
			summary = getString(R.string.star_theme_summery_view_share_content, starThemeInfo.getName(), StarThemeHelper.formatElapsedTime(currentStarTheme));
		} else {
			summary = getString(R.string.star_theme_share_content, starThemeInfo.getName());
		}
		String qqContent = summary;
		String content = String.format(getString(R.string.star_theme_summery_view_share_default_content, starThemeInfo.getName()));
		// For eplatform 101, the content gets "@" plus the getWeiboName value, or the theme name
		// when that value is empty.
		if (eplatform == 101) {
			if (!TextUtils.isEmpty(starThemeInfo.getWeiboName())) {
				content += "@" + starThemeInfo.getWeiboName();
			} else if (!TextUtils.isEmpty(starThemeInfo.getName())) {
				content += "@" + starThemeInfo.getName();
			}
		}
		// Falls back to the setting star image when tab image 1 is empty; the chosen URL is passed
		// to setAltTitle.
		String altImgUrl = starThemeInfo.getTabImage(1);
		if(TextUtils.isEmpty(altImgUrl)){
		    altImgUrl = starThemeInfo.getSettingStarImg();
		}
		ShareData shareData = new ShareData(title, summary, qqContent, content, title, newSharePicUrls, url);
		shareData.setAltTitle(altImgUrl);
		shareData.setPendingShare(false);
		
		ShareUIData shareUIData = new ShareUIData(ShareUIData.UIType.RichDialog, false, true, false);
		ShareSessionManager.getInstance().share(StarThemeSelectPopActivity.this, shareIcon.getId(), shareData, shareUIData);

		return true;
	}

	/**
	 * Only a successful load that returns data converts and binds the theme; a non-zero error or
	 * null data leaves the popup in its loading state.
	 */
	@Override
	public void onLoadFinish(DelayedLoadModel model, int error, boolean isEmpty, boolean hasMore) {
		if (error == 0) {
			SingleStarThemeData data = dataLoader.getTheme();
			if (data != null) {
				starThemeInfo = StarThemeHelper.toStarThemeInfo(data);
				bindStarTheme();
			}
		}
	}
	
}
