/*
 * Hands a loaded bitmap to the manager singleton on manager.homeActivity. Type 0 shows the
 * watch-continue popup and type 1 posts the popup. A null result, a null bitmap or any other type
 * does nothing.
 */
package com.tencent.qqlive.ona.startheme;

import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;

class ThemeRequestCallback extends ImageLoadListenerAdapter {
	final StarThemeManager manager;
	private int type = 0;
	public ThemeRequestCallback(StarThemeManager manager, int type) {
		super();
		this.manager = manager;
		this.type = type;
		
	}
	@Override
	public void requestCompleted(ImageResult result) {
		if((result ==null) || (result.bitmap == null))
			return;
		if(type == 0) {
			StarThemeManager.getInstance().showWatchContinuePopup(manager.homeActivity, result.bitmap);
		} else if( type ==1 ){
			StarThemeManager.getInstance().postPopup(manager.homeActivity, result.bitmap);
		}
	}
	
}
