/*
 * Reports load progress and page titles to a UI Handler and shows HTML5 video full screen, on top
 * of the file-upload and bridge behaviour it inherits. Progress goes out as message 5 with the
 * percent in arg1, and titles as message 11 with the title in obj. Full-screen handling needs the
 * config flag plus a container and web view set through the setters. onShowCustomView then swaps
 * the web view for the player view in the container, turns the activity to landscape and hides the
 * system bars. onHideCustomView undoes those steps and notifies WebView; without that setup both
 * defer to WebChromeClient.
 */
package com.tencent.qqlive.jsapi.webclient.sys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.qqlive.jsapi.acitvity.FileChooserHelper;
import com.tencent.qqlive.jsapi.api.JsApiInterface;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.tvoem.R;

public class SysWebChromeClient extends FileUploadInjectedChromeClient {
	/**
	 * Holds the same activity as the superclass field of that name, which it shadows.
	 */
	private Activity activity;
	/**
	 * Read once when the client is built; config value 1, the default, enables the custom poster,
	 * loading view and full-screen path.
	 */
	private boolean isFullScreenEnable = AppConfig.getConfig("html5_full_screen_enale", 1) == 1;
	/**
	 * Window mode last applied by setFullScreenMode, used to skip repeated requests.
	 */
	private boolean isFullScreen = false;

	/**
	 * Player view currently in the full-screen container; non-null means a custom view is showing.
	 */
	private View xCustomView;
	private View xprogressvideo;
	
	private CustomViewCallback xCustomViewCallback;
	private FrameLayout videoviewFullContainer;
	private Handler handler;
	private View webview;
	private Bitmap xdefaltvideo;
		
	public SysWebChromeClient(Activity activity, String bridgeObjectName, JsApiInterface jsApi, Handler handler, FileChooserHelper uploadHandler) {
		super(activity, bridgeObjectName, jsApi, uploadHandler);
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		super.onJsAlert(view, url, message, result);
		// Returning false lets WebView show its default alert dialog.
		return false;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		// Bridge injection runs first, then progress is posted; handler must be non-null or
		// obtainMessage throws.
		super.onProgressChanged(view, progress);
		// page progress
		Message msg = handler.obtainMessage(5);
		msg.arg1 = progress;
		msg.sendToTarget();
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// page title
		Message msg = handler.obtainMessage(11);
		msg.obj = title;
		msg.sendToTarget();
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		if (isFullScreenEnable) {
			// Decoded on first request and reused afterwards.
			if (xdefaltvideo == null) {
				xdefaltvideo =  BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);			
			}
			return xdefaltvideo;
		} else {
			return super.getDefaultVideoPoster();
		}
	}

	@Override
	public View getVideoLoadingProgressView() {
		if (isFullScreenEnable) {
			// Inflated once and reused for every later video load.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
			}
			return xprogressvideo;
		} else {
			return super.getVideoLoadingProgressView();
		}
	}

	public boolean inCustomView() {
		return (xCustomView != null);
	}

	@Override
	public void onHideCustomView() {
		// Without a container, a web view, or the flag, hiding is left to WebChromeClient.
		if (videoviewFullContainer == null || webview == null || !isFullScreenEnable) {
			super.onHideCustomView();
			return;
		}

		// Any exception while restoring is swallowed, so the remaining steps after the failing one
		// are skipped silently.
		try {
			if (xCustomView == null) {
				return;
			}
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 

			setFullScreenMode(false);
			
			xCustomView.setVisibility(View.GONE);
			videoviewFullContainer.removeView(xCustomView);

			xCustomView = null;
			videoviewFullContainer.setVisibility(View.INVISIBLE);
			// WebView must be told the custom view is gone so it can release the player.
			this.xCustomViewCallback.onCustomViewHidden();
			webview.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
		}

	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		if (videoviewFullContainer == null || webview == null || !isFullScreenEnable) {
			super.onShowCustomView(view, callback);
			return;
		}

		// Orientation, window mode and web view visibility change before the duplicate check
		// below, so they apply even when the new view is rejected.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setFullScreenMode(true);
		
		webview.setVisibility(View.GONE);
		// If a player is already shown, the new callback is told its view is hidden at once and
		// the existing view stays.
		if (xCustomView != null) {
			callback.onCustomViewHidden();
			return;
		}

		videoviewFullContainer.addView(view);
		xCustomView = view;
		xCustomViewCallback = callback;
		videoviewFullContainer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Public entry point that performs the same steps as the WebView callback.
	 */
	public void hideCustomView() {
		onHideCustomView();
	}

	@TargetApi(11)
	@SuppressLint("NewApi")
	final void hideSystemBars() {
	    if (Build.VERSION.SDK_INT >= 11) {
		    View v = activity.getWindow().getDecorView();
		    v.setSystemUiVisibility(
		    		View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
		            | View.SYSTEM_UI_FLAG_FULLSCREEN
		            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);		    	
	    }
	}

	@TargetApi(11)
	@SuppressLint("NewApi")
	private void showSystemUI() {
	    if (Build.VERSION.SDK_INT >= 11) {
		    View v = activity.getWindow().getDecorView();
		    v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);	    	
	    }
	}

	/**
	 * Idempotent: asking for the mode already applied returns at once.
	 */
	private void setFullScreenMode(final boolean fullScreen) {
		if (isFullScreen == fullScreen) {
			return;
		}
		
		if (fullScreen) {
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (Build.VERSION.SDK_INT >= 11) {
				// Re-hides the bars whenever the system shows them again, for example after the
				// user swipes from an edge.
				activity.getWindow().getDecorView()
				.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						if (fullScreen) {
							hideSystemBars();
						}
					}
				});
			}
			hideSystemBars();
		} else {
			WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
			// FLAG_FULLSCREEN is cleared through the window attributes, then FLAG_LAYOUT_NO_LIMITS
			// is cleared as well.
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.getWindow().setAttributes(attrs);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			if (Build.VERSION.SDK_INT >= 11) {
				// The listener is removed before the bars are restored, so it cannot hide them
				// again.
				activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
				showSystemUI();
			}
		}
		// Recorded only after the window has been changed.
		isFullScreen = fullScreen;
	}
	
	/**
	 * This container and the web view must both be set, or full-screen video falls back to the
	 * default handling.
	 */
	public void setVideoviewFullContainer(FrameLayout videoviewFullContainer) {
		this.videoviewFullContainer = videoviewFullContainer;
	}

	public void setWebview(View webview) {
		this.webview = webview;
	}
	
}
