/*
 * Abstract FrameLayout that MraidAdViewFactory builds through the
 * com.tencent.ads.mraid.MraidAdView subclass. It holds the RichMediaCallback and declares the
 * script, lifecycle, touch and video hooks that subclass must implement.
 */
package com.tencent.ads.plugin;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseMraidAdView extends FrameLayout {
	public enum ActiveType {
		SCREEN_LIGTH, SCREEN_LOCK, LANDING_PAGE
	}

	/**
	 * Public and possibly null: the one-argument constructor passes null, and setRichMediaAdView
	 * can replace it at any time.
	 */
	public RichMediaCallback mRichMediaAdView;

	public BaseMraidAdView(Context context) {
		this(context, null);
	}

	public BaseMraidAdView(Context context, RichMediaCallback richMediaAdView) {
		super(context);
		this.mRichMediaAdView = richMediaAdView;
	}

	public void setRichMediaAdView(RichMediaCallback richMediaAdView) {
		this.mRichMediaAdView = richMediaAdView;
	}

	public abstract void loadRichAdUrl(String headHtml);

	public abstract void injectJavaScript(String javascript);

	public abstract void destroy();

	/**
	 * Empty default, so a subclass overrides it only if it reacts to network changes.
	 */
	public void onNetworkStatusChange(String networkStatus) {
	}

	public abstract void onApplicationResignActive(Enum<ActiveType> type);

	public abstract void onApplicationBecomeActive(Enum<ActiveType> type);

	// android触摸屏事件
	public abstract boolean onTouchEvent(View v, MotionEvent event);

	public abstract void onVideoDurationChanged(int duration);

	public abstract void onVideoClosed();

	public abstract void onLandingPageClosed();
}
