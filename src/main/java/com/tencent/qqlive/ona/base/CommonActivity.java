/*
 * Common base for screens. On create it applies the screen theme, binds volume keys to the music
 * stream, runs background init, may report an app launch and plays the enter animation.
 * setContentView wraps the caller's layout in a slidable or plain shell that holds a
 * back-to-source-app button and a DLNA floating entrance. Static flags shared by all instances
 * track whether the app is in the foreground: the first resume after the app was backgrounded
 * reports it as in front, and a stop that leaves no activity of the app in the foreground reports
 * it as backgrounded and schedules init to rerun. When a video URL is being cast over DLNA, volume
 * key presses are forwarded to the cast as a percentage.
 */
package com.tencent.qqlive.ona.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.dlna.DlnaManager;
import com.tencent.qqlive.dlna.DlnaQuickOpenViewManager;
import com.tencent.qqlive.dlna.DlnaUtils;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.view.OnSlideOutListener;
import com.tencent.qqlive.ona.view.SlideOutRelativeLayout;
import com.tencent.qqlive.ona.view.heightanim.LoadingIndicator;
import com.tencent.qqlive.open.AppOpenManager;
import com.tencent.tvoem.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 具备滑动退出功能的Activity。
 */
public class CommonActivity extends BaseActivity implements OnSlideOutListener {
    /**
     * Static, so it is shared by every instance. It turns true in onResume and false in onStop
     * only when the whole app has left the foreground, so each switch is reported once and not
     * once per activity.
     */
    private static boolean isAppInForeground = false;
    private RelativeLayout dlnaEntrance; //dlna悬浮按钮
	
	/**
	 * Only a positive answer from onRequestRefresh is cached; a false result is worked out again
	 * on every call.
	 */
	private boolean isJumpActionCached = false;
	/**
	 * Set by onNewIntent when the intent carries FLAG_ACTIVITY_REORDER_TO_FRONT, and read in
	 * finish to decide whether the task is moved to the front.
	 */
	private boolean bringToFrontOnFinish = false;
	
	private AudioManager audioManager;

	/**
	 * Static: set when the app goes to the background and consumed by the next onResume of any
	 * instance, which reruns AppInit.initOmgid once.
	 */
	private static boolean needDlnaRestore = false;

    /**
     * Captured in onCreate and refreshed in onConfigurationChanged; the back button can only be
     * shown while this is true.
     */
    private boolean isPortrait; // 是否是竖屏

    TextView backButton;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		//初始化皮肤
		QQLiveApplication.getScreenAdapter().applyScreenTheme(this);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        initManagers();
        
        // AppLaunchReporter sends its launch events only on the first call, because its flag is
        // never reset. Later activities only restore the app start time if it was cleared.
        if (shouldReportLaunch()) {
            AppLaunchReporter.tryReopotLaunch();
        }
        
        AppUtils.setHardwareAccelerated(this);
        playEnterAnimation();

        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    protected void initManagers() {
        AppInit.initBackground();
    }

    /**
     * Final, so subclasses cannot skip the shell. useSlideLayout is read here, so setSlideLayout
     * has to be called before this method to take effect.
     */
    @Override
	public final void setContentView(int layoutResID) {
    	// Any exception while building the wrapped layout is caught and logged. That leaves no content and
    	// can leave backButton and dlnaEntrance null, which later code checks for.
    	LoadingIndicator.reset();
    	try{
    		View root = null;
	    	if (useSlideLayout) {
				SlideOutRelativeLayout layout = (SlideOutRelativeLayout) LayoutInflater.from(
						this).inflate(R.layout.ona_activity_slide_base_content, null);
				// The caller's layout replaces the qq_live_custom_panel ViewStub inside the shell,
				// so its views sit under the shell's back button and DLNA entrance.
				ViewStub viewStub = (ViewStub) layout.findViewById(R.id.qq_live_custom_panel);
				viewStub.setLayoutResource(layoutResID);
				viewStub.inflate();

				layout.enableSlide();
				// This activity is the slide listener, so a completed slide reaches onSlideOut,
				// which may finish it.
				layout.setSlideListener(this);

				root = layout;
				dlnaEntrance = (RelativeLayout) layout.findViewById(R.id.dlna_quick_entrance);
			} else {
				View layout = LayoutInflater.from(this).inflate(
						R.layout.ona_activity_base_content, null);
				ViewStub viewStub = (ViewStub) layout.findViewById(R.id.qq_live_custom_panel);
				viewStub.setLayoutResource(layoutResID);
				viewStub.inflate();

				root = layout;
				dlnaEntrance = (RelativeLayout) layout.findViewById(R.id.dlna_quick_entrance);
			}
    		super.setContentView(root);
    		// The lookup runs after super.setContentView so that it searches the installed window
    		// content; if the shell lacks appReturn, backButton stays null.
    		backButton = (TextView) findViewById(R.id.appReturn);
    		DlnaQuickOpenViewManager.getInstance().bindView(dlnaEntrance);
    	} catch (Exception e){
    		Log.e("CommonActivity", "setContentView failed", e);
    	}
	}
    
    
	/**
	 * The field initializer runs before onCreate, so a subclass can call setSlideLayout(false) in
	 * its onCreate before setContentView.
	 */
	private boolean useSlideLayout = true;
    
    
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int flags = intent.getFlags();
        // The flag is tested with a bitwise AND, because the intent may carry other flags at the
        // same time.
        if ((flags & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            bringToFrontOnFinish = true;
        }
    }

    protected void playEnterAnimation() {
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    
    protected void playExitAnimation() {
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        boolean orientation = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait != orientation) {
            isPortrait = orientation;
        }
        // In portrait the back button's state is worked out again; in landscape it is always
        // hidden.
        if (isPortrait) {
            updateBackButton();
        } else if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Both this report and the DLNA restore run before super.onResume, so they happen before
        // BaseActivity reports the page view.
        if (!isAppInForeground) {
            isAppInForeground = true;
            AppSwitchNotifier.notifyFront(this);
            AppLaunchReporter.reopotAppToFront();
        }
        if (needDlnaRestore) {
        	AppInit.initOmgid(getApplication());
        	needDlnaRestore = false;
        }

        super.onResume();
        MTAReport.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isPortrait) {
            updateBackButton();
        } else if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
        DlnaUtils.updateDlnaIconOnActivityStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MTAReport.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the stop that leaves the app without a foreground activity, as judged by
        // AppSwitchNotifier, reports the background switch. It also schedules initOmgid for the
        // next resume.
        if (isAppInForeground && !AppSwitchNotifier.isAppInForeground(getBaseContext())) {
            isAppInForeground = false;
            needDlnaRestore = true;
            AppLaunchReporter.appToBackgroud();
            AppSwitchNotifier.notifyBackground(this);
        }
    }

    @Override
    public void onBackPressed() {
        // If the framework's back handling throws, the activity is finished directly instead.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		if (dlnaEntrance != null) {
			DlnaQuickOpenViewManager.getInstance().detachView(dlnaEntrance);
		}
    }

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}
    
	@Override
	public void startActivity(Intent intent, Bundle options) {
		super.startActivity(intent, options);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
	}

    @Override
    public void finish() {
        // super.finish goes through BaseActivity, which marks this activity finished and removes
        // it from ActivityStack. On KitKat and later, a non-root activity that was reordered to
        // the front moves its task to the front. The exit animation comes after finish so that it
        // overrides the closing transition.
        super.finish();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!isTaskRoot()) {
                if (bringToFrontOnFinish) {
                    ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
                }
            }
        }
        playExitAnimation();
    }

    protected void setSlideLayout(boolean canSlide) {
        useSlideLayout = canSlide;
    }

    protected boolean canFinishOnBack() {
        return true;
    }

    @Override
    public void onSlideOut() {
        // A slide finishes the activity only while the slide shell is in use and the subclass
        // allows finishing on back.
        if (useSlideLayout && canFinishOnBack()) {
            finish();
        }
    }

    protected boolean isBackButtonEnabled() {
        return true;
    }

    /**
     * Reads the jumpaction parameter from the actionUrl extra. For example, jumpaction=2 returns
     * true and hides the back button, while a missing value or 1000 returns false.
     */
    private boolean onRequestRefresh() {
        if (isJumpActionCached) {
            return isJumpActionCached;
        }

        Intent intent = getIntent();
        String url = intent.getStringExtra("actionUrl"); // actionUrl
        HashMap<String, String> params = ActionManager.getUrlParams(url);
        if (params != null) {
            String jumpAction = params.get("jumpaction");
            if (!CommonUtils.isEmpty(jumpAction) && !"1000".equals(jumpAction)) {
                // 不显示返回按钮
                isJumpActionCached = true;
                return true;
            }
        }
        return false;
    }

    protected boolean shouldShowBackButtonText() {
        return true;
    }


    /**
     * 是否需要返回按钮
     */
    public final void updateBackButton() {

        // backButton stays null if setContentView was never called or failed.
        if (backButton == null) {
            return;
        }
        // The back task is cleared once this activity has handled it, even when the text is
        // hidden, so only the first activity to check sees it.
        if (isBackButtonEnabled() && AppOpenManager.hasBackTask() && !onRequestRefresh()) {
            if (shouldShowBackButtonText()) {
                backButton.setVisibility(View.VISIBLE);
                backButton.setText(getString(R.string.click_back_to_src_app) + AppOpenManager.getBackTaskName(this));
                // The listener holds the activity only weakly, so the button does not keep it
                // alive.
                backButton.setOnClickListener(new CommonActivityClickListener(this));
            } else {
                backButton.setVisibility(View.GONE);
            }
            AppOpenManager.clearBackTask();
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    private static class CommonActivityClickListener implements View.OnClickListener {
        private WeakReference<CommonActivity> mActivityRef;

        public CommonActivityClickListener(CommonActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View v) {
            // If the activity has already been collected, the click does nothing.
            CommonActivity activity = mActivityRef.get();
            if (null != activity) {
                // The task moves back to the source app, then the back button hides, then the
                // activity finishes.
                AppOpenManager.moveActivityToBack(activity);
                activity.backButton.setVisibility(View.GONE);
                activity.finishFromBack();
            }
        }
    }

    /**
     * The default calls finishActivity, which bypasses CommonActivity.finish, so there is no exit
     * animation and no move of the task to the front. ActivityStack removal waits for onDestroy.
     */
    protected void finishFromBack() {
        finishActivity();
    }

    protected boolean shouldReportLaunch() {
        return true;
    }


    /**
     * 展示DLNA悬浮按钮
     */
    public void showDlnaEntrance() {
        if (dlnaEntrance != null) {
            DlnaQuickOpenViewManager.getInstance().showView(dlnaEntrance);
            // The exposure event is sent only while the cast flag is off. The flag is then set, so
            // the event fires once until hideDlnaEntrance clears it.
            if (!DlnaUtils.getCastEnabled()) {
            	MTAReport.reportUserEvent("dlna_pop_dialog_exposure");
                DlnaUtils.setCastEnabled(true); //用户实际看到dlna悬浮按钮后设置标志
            }
        }
    }
    
    public void hideDlnaEntrance() {
        if (dlnaEntrance != null) {
        	dlnaEntrance.setVisibility(View.GONE);
        	DlnaUtils.setCastEnabled(false);
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The framework's result is kept and returned. onChange runs on both key down and key up,
		// so the cast volume follows each step.
		boolean flag = super.onKeyDown(keyCode, event);
		onChange(keyCode);
		return flag;
	}
	
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
      boolean flag = super.onKeyUp(keyCode, event);
      onChange(keyCode);
      return flag;
    }
    
    private void onChange(int key){
    	switch (key) {
    	case KeyEvent.KEYCODE_VOLUME_UP:
    	case KeyEvent.KEYCODE_VOLUME_DOWN:
    		if (!TextUtils.isEmpty(DlnaManager.getInstance().getVideoUrl())) {
    			int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    			int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    			// The multiplication comes before the division to keep precision. For example, 7
    			// of a maximum of 15 gives 7*100/15 = 46, with integer division truncating.
    			DlnaManager.getInstance().setVolume(currentVolume * 100 / max);
    		}
    		break;
    	}
    }
}
