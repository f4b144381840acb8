/*
 * Builds the rich-media ad view by reflection, so com.tencent.ads.mraid.MraidAdView is needed only
 * at run time. It returns null when that class is absent or cannot be built.
 */
package com.tencent.ads.plugin;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.view.AdServiceApi;

import java.lang.reflect.Constructor;

public class MraidAdViewFactory {
	public static BaseMraidAdView createMraidAdView(final Context context,
			final RichMediaCallback richMediaAdView, ViewGroup parentView,
			AdServiceApi api, boolean closed, boolean mute) {
		Constructor<?> constructor;
		BaseMraidAdView baseMraidAdView = null;
		try {

			constructor = Class
					.forName("com.tencent.ads.mraid.MraidAdView")
					.getConstructor(
							new Class[] { Context.class,
									RichMediaCallback.class, ViewGroup.class,
									AdServiceApi.class, boolean.class,
									boolean.class });
			baseMraidAdView = (BaseMraidAdView) constructor
					.newInstance(new Object[] { context, richMediaAdView,
							parentView, api, closed, mute });

		} catch (Exception e) {
			// Any Exception ends here, including a ClassCastException when the class is not a
			// BaseMraidAdView; Errors still propagate.
			baseMraidAdView = null;
			AdUtils.unignoreableException("createMraidAdView Fail", e);
		}
		return baseMraidAdView;
	}
}
