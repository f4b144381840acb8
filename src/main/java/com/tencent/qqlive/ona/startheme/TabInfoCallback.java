/*
 * Progress callback for the picture download started by TabLoadListener. It applies the stored
 * theme through onCurrentThemeChangedTo.
 */
package com.tencent.qqlive.ona.startheme;

import com.tencent.qqlive.ona.image.BatchProgressListener;

class TabInfoCallback implements BatchProgressListener {
	final TabLoadListener parent;
	final StarThemeInfo info;
	TabInfoCallback(TabLoadListener parent, StarThemeInfo info) {
		this.parent = parent;
		this.info = info;
	}
	@Override
	public void onProgress(int completed, int total) {
		// apply the theme once the download reports 100
		if (total == 100)
			parent.manager.onCurrentThemeChangedTo(info);
	}
	
}
