/*
 * Progress callback for the picture download started by ThemeIdLoadListener. It applies the stored
 * theme through onCurrentThemeChangedTo once total equals 100.
 */
package com.tencent.qqlive.ona.startheme;

import com.tencent.qqlive.ona.image.BatchProgressListener;

class ThemeIdCallback implements BatchProgressListener {
	final ThemeIdLoadListener parent;
	final StarThemeInfo info;
	
	ThemeIdCallback(ThemeIdLoadListener parent, StarThemeInfo info) {
		this.parent = parent;
		this.info = info;
	}
	@Override
	public void onProgress(int completed, int total) {
		if (total == 100)
			parent.manager.onCurrentThemeChangedTo(info);
	}
}
