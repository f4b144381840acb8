package com.tencent.qqlive.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets Android's own TabHost run under Robolectric, as on a device. Robolectric's older TabHost
 * shadow keeps its tabs apart from the views and finds the TabWidget only in an Activity's
 * window, while the app inflates its tab hosts with the application's context.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** Its tab specs keep their indicator and content as Android's do. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
